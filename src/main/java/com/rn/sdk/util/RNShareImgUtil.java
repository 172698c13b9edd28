/*
 * Singleton that forwards image-save requests by reflection to a static savePhoto method of a
 * class looked up by name, so the feature works only when that class is present at runtime. Both
 * public methods first check that the class loads and, when it does not, return without doing
 * anything, including calling the callback; they differ only in which savePhoto overload receives
 * their arguments.
 */
package com.rn.sdk.util;

import android.app.Activity;

import com.rn.sdk.entity.RNShareInfo;
import com.rn.sdk.inter.RNCallback;

public class RNShareImgUtil {

    private static final String SaveNetPhotoUtilsApi = "com.rn.sdk.channel.util.SaveNetPhotoUtils";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RNShareImgUtil instance;

    public static RNShareImgUtil getInstance(){
        if (instance == null){
            synchronized (RNShareImgUtil.class){
                if(instance == null){
                    instance = new RNShareImgUtil();
                }
            }
        }
        return instance;
    }

    private RNShareImgUtil(){

    }

    private boolean isSaveNetPhotoUtilsApiUsed() {
        boolean hasUsed = false;
        try {
            // Only loading is tested; whether savePhoto exists with the expected signature is
            // found out later by the reflective call.
            Class.forName(SaveNetPhotoUtilsApi);
            hasUsed = true;
            Logger.i("SaveNetPhotoUtilsApi is used");

        } catch (Exception ex) {
            hasUsed = false;
            Logger.e("SaveNetPhotoUtilsApi is NOT used");
        }
        return hasUsed;
    }

    /**
     * 保存网络图片
     *
     * @param activity Activity
     * @param  filePath 文件路径
     * @param  type 类型
     * @param  callback 回调函数
     */
    public void onClickShare(final Activity activity, final String filePath, final String type, final RNCallback callback){

        if(!isSaveNetPhotoUtilsApiUsed()){
            return;
        }

        Logger.d("RNShareImgUtil onClickShare() called, thread id = " + Thread.currentThread().getId());

        Class<?>[] paramTypes = new Class[] {Activity.class, String.class, String.class, RNCallback.class};
        Object[] paramValues = new Object[] {activity, filePath, type, callback};

        // The result is discarded and invokeStaticMethod catches and logs reflection failures, so
        // a missing overload just does nothing.
        ReflectUtil.invokeStaticMethod(SaveNetPhotoUtilsApi, "savePhoto", paramTypes, paramValues);


    }

    /**
     * 保存图片信息
     *
     * @param activity Activity
     * @param  shareInfo 分享下载图片
     */
    public void onClickShareImageLinks(final Activity activity, final RNShareInfo shareInfo,final RNCallback callback){

        if(!isSaveNetPhotoUtilsApiUsed()){
            return;
        }

        Logger.d("RNShareImgUtil onClickShareImageLinks() called, thread id = " + Thread.currentThread().getId());

        Class<?>[] paramTypes = new Class[] {Activity.class, RNShareInfo.class, RNCallback.class};
        Object[] paramValues = new Object[] {activity, shareInfo, callback};

        // These three parameter types select a different savePhoto overload than the four used by
        // onClickShare.
        ReflectUtil.invokeStaticMethod(SaveNetPhotoUtilsApi, "savePhoto", paramTypes, paramValues);


    }
}
