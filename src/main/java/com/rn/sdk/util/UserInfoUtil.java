/*
 * Keeps the list of local login accounts in one app file as a JSON object keyed by each user's
 * rid. Every public call rereads the whole file with parseUsers, changes the map in memory, then
 * rewrites it in full through saveUserInfo. getAllUsers returns the stored users sorted by User's
 * own ordering. The file name is the MD5 hex of a fixed string.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.rn.sdk.RNSDKApi;
import com.rn.sdk.entity.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地存储的用户信息操作帮助类,存本地文件
 */
@SuppressWarnings("CallToThreadDumpStack")
public class UserInfoUtil {
	/**
	 * 
	 * deleteUser
	 * @param context
	 * @param user
	 * @return 
	 */
	public static boolean deleteUser(Context context,User user){
		Logger.d("UserInfoUtil deleteUser() called");
		// Rewrites the file even when the rid is not stored, since removing an absent key leaves
		// the map unchanged.
		Map<String, User> users = parseUsers(context);
		if(users.containsKey(user.getRid())){
			Logger.d("user info contains current user, so delete");
		}else{
			Logger.d("user info not containes current user");
		}
		users.remove(user.getRid());
		return saveUserInfo(context, users);
	}
	/**
	 * 保存没一个用户
	 * @param context
	 * @param user
	 * @return
	 */
	public static boolean saveUser(Context context,User user){
		Logger.d("UserInfoUtil saveUser() called");
		Map<String, User> users = parseUsers(context);
		if(users.containsKey(user.getRid())){
			Logger.d("user info contains current user, so update");
		}else{
			Logger.d("user info not containes current user, so add");
		}
		//每次保存都更新最新时间
		user.setTimestamp();
		
		// The timestamp is refreshed just before this, so every save counts as the latest, whether
		// it adds a user or replaces an existing one with the same rid.
		users.put(user.getRid(), user);
		return saveUserInfo(context, users);
	}
	
	/**
	 * 
	 * getAllUsers
	 * @param context
	 * @return 
	 */
	public static List<User> getAllUsers(Context context) {
		// With a null context, the SDK's application instance is used to reach the same file.
		if(context == null){
			Logger.e("List<User> getAllUsers: context is null");
			context = RNSDKApi.getInstance().getApplication();
		}
		List<User> users = new ArrayList<User>();
		Set<Map.Entry<String, User>> entrySet = parseUsers(context).entrySet();
		for(Map.Entry<String, User> entry : entrySet){
			users.add(entry.getValue());
		}
		// Uses User's natural ordering, so User must be Comparable; the order is whatever its
		// compareTo defines.
		Collections.sort(users);
		Logger.e("List<User> getAllUsers:"+users.toString());
		return users;
	}
	/**
	 * 保存用户信息
	 * @param context
	 * @param users
	 * @return
	 */
	private static boolean saveUserInfo(Context context, Map<String, User> users) {
		JSONObject jsonUsers = new JSONObject();
		// A null or empty map is written as "{}", which clears all stored users.
		if (users != null && users.size() > 0) {
			Set<Map.Entry<String, User>> entrySet = users.entrySet();
			try {
				for(Map.Entry<String, User> entry : entrySet){
					jsonUsers.put(entry.getKey(), entry.getValue().toJSON());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Logger.e("List<User> saveUserInfo:"+jsonUsers.toString());
		return saveUserInfoStr(context, jsonUsers.toString());
	}
	/**
	 * 解析已保存的用户信息
	 * @param context
	 * @return
	 */
	private static Map<String, User> parseUsers(Context context) {
		// A missing or empty file gives an empty map, so callers can always use the result.
		Map<String, User> users = new HashMap<String, User>();
		String userInfoStr = getUserInfoStr(context);
		if (!TextUtils.isEmpty(userInfoStr)) {
			try {
				// If parsing throws partway through, the users added before the error are kept and
				// the rest are lost; an invalid file gives an empty map.
				JSONObject jsonUsers = new JSONObject(userInfoStr); //先转成json对象
				Iterator<String> it = jsonUsers.keys();
				while(it.hasNext()){
					String key = it.next();
					// Each value is parsed as a separate User object, and the outer key, not any
					// field inside it, becomes the map key.
					User user = new User(jsonUsers.optJSONObject(key)); //单个解析
					users.put(key, user);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return users;
	}

	/**
	 * 保存用户信息字符串
	 * @param context
	 * @param userInfoStr
	 * @return
	 */
	private static boolean saveUserInfoStr(Context context, final String userInfoStr) {
		boolean saved = writeUserInfoToAppFile(context, userInfoStr);
		if (saved) {
			Logger.d("user info saved(updated) in app file");
		}
		
		return saved;
	}
	/**
	 * 获取保存的用户信息字符串
	 * @param context
	 * @return
	 */
	private static String getUserInfoStr(Context context) {
		String userInfoStr = readUserInfoFromAppFile(context);
		if (!TextUtils.isEmpty(userInfoStr)) {
			Logger.d("get user info from app file");
		} else {
			Logger.e("not get user info from app file");
		}
		
		return userInfoStr;
	}


	/**
	 * 
	 * readUserInfoFromAppFile
	 * @param context
	 * @return 
	 */
	private static String readUserInfoFromAppFile(Context context) {
		return AppFileUtil.readContent(context, getUserInfoFileName());
	}

	/**
	 * 
	 * writeUserInfoToAppFile
	 * @param context
	 * @param userStr
	 * @return 
	 */
	private static boolean writeUserInfoToAppFile(Context context, String userStr) {
		return AppFileUtil.writeContent(context, getUserInfoFileName(), userStr);
	}
	
	/**
	 * The file name is derived by hashing, so reads and writes always reach the same file.
	 */
	private static String getUserInfoFileName() {
		return MessageDigestUtil.MD5_DIGEST_HEX("rn_user_info");
	}

}
