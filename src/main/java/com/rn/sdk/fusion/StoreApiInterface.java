/*
 * Defines what an implementation must provide: setup with the Application and a JSON config,
 * feature checks by integer code, account, payment and role-reporting actions, and forwarding of
 * Activity lifecycle events.
 */
package com.rn.sdk.fusion;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.rn.sdk.entity.RNPayData;
import com.rn.sdk.inter.RNCallback;
import com.rn.sdk.inter.RNSDKListener;

import java.util.HashMap;

import org.json.JSONObject;

public interface StoreApiInterface {
    public void init(Application app, JSONObject jsonConfig);
    /**
     * Takes an integer feature code; the meaning of each code is left to the implementation.
     */
    public boolean isSupport(int code);
    public void sdkInit(Activity act, Bundle savedInstanceState, RNSDKListener listener);
    public void login(Activity act);
    public void showUserCenter(Activity act);
    // 设置游戏是否进入战斗
    public void setGameInBattle(Activity act, boolean isInBattle);
    public void bindPhone(Activity act);
    public void showForum(Activity act,HashMap<String, String> forumParam);

    public void showRealNameDialog(Activity act);
    /**
     * Reports its result through the callback rather than a return value.
     */
    public void queryUserStatus(Activity act, RNCallback callback);

    /**
     * Receives a whole RNQuickRoleInfo object, while setRoleData takes the role fields one by one.
     */
    public void reportQucikRoleData(Activity act, RNQuickRoleInfo quickRoleInfo);
    public void pay(Activity act, RNPayData payData);
    /**
     * Every role value, including the level and the times, is passed as a String.
     */
    public void setRoleData(Activity act, String roleId, String roleName
            , String roleLevel, String roleCreateTime, String lastLoginTime
            , String serverId, String ext, RNCallback callback);

    public void logout(Activity act);

    public void exit(Activity act);

    /**
     * Lifecycle hooks named after the Activity callbacks. onNewIntent, onSaveInstanceState and
     * onConfigurationChanged receive no Activity.
     */
    public void onStart(Activity act);

    public void onRestart(Activity act);

    public void onStop(Activity act);

    public void onResume(Activity act);

    public void onPause(Activity act);

    public void onDestroy(Activity act);

    public void onNewIntent(Intent intent);

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);

    public void onSaveInstanceState(Bundle outState);

    public void onConfigurationChanged(Configuration newConfig);
}
