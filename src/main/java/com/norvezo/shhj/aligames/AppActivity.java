/*
 * Shows SDK events as text on a single screen. onCreate makes one TextView the whole content, then
 * calls RNSDK.initSdk with a GameListener and then RNSDK.login. Every later SDK result arrives on
 * that listener, which formats it and sends it through showStatus to both logcat and the screen.
 * Each lifecycle override calls super first and then the matching RNSDK method, so the SDK sees
 * events in the same order the framework delivers them.
 */
package com.norvezo.shhj.aligames;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.rn.sdk.RNSDK;
import com.rn.sdk.entity.PayResponseData;
import com.rn.sdk.entity.RespData;
import com.rn.sdk.entity.response.LoginResponseData;
import com.rn.sdk.inter.RNSDKListener;

/**
 * The game screen: initialises the SDK, forwards the lifecycle to it, logs in after init and
 * leaves through RNSDK.exit on Back.
 */
public class AppActivity extends Activity {

    /**
     * Set in onCreate before any SDK call, so listener callbacks that reach showStatus find a
     * view. setText is called directly, so callbacks have to arrive on the main thread.
     */
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is created and installed before initSdk so the status text exists before any
        // callback can reach showStatus.
        statusView = new TextView(this);
        setContentView(statusView);
        showStatus("starting");
        // savedInstanceState is passed through so the SDK can read back what it wrote in
        // onSaveInstanceState; on a fresh start it is null.
        RNSDK.initSdk(this, savedInstanceState, new GameListener());
        // Login is requested straight after initSdk returns, in the same onCreate call. Its
        // outcome comes back through onLoginSuccess or onLoginFailure on GameListener.
        RNSDK.login(this);
    }

    /**
     * Each status goes to logcat under the rn_sdk tag and replaces the text on screen, so only the
     * latest event stays visible.
     */
    private void showStatus(String status) {
        Log.i("rn_sdk", "AppActivity: " + status);
        statusView.setText(status);
    }

    /**
     * A non-static inner class so its callbacks can reach showStatus. Each callback only formats
     * its arguments into one status line.
     */
    private class GameListener implements RNSDKListener {
        @Override
        public void onLoginSuccess(LoginResponseData loginResponseData) {
            showStatus("logged in: " + loginResponseData.getRid());
        }

        @Override
        public void onLoginFailure(int code, String message) {
            showStatus("login failed: " + code + " " + message);
        }

        @Override
        public void onPaySuccess(PayResponseData payResponseData) {
            // Shows the order number from getCno and the charge from getProductCharge of the
            // payment result.
            showStatus("paid: " + payResponseData.getCno() + " " + payResponseData.getProductCharge());
        }

        @Override
        public void onPayCancel() {
            showStatus("pay cancelled");
        }

        @Override
        public void onPayFailure(int code, String message) {
            showStatus("pay failed: " + code + " " + message);
        }

        @Override
        public void offline() {
            showStatus("offline");
        }

        @Override
        public void onLogout() {
            showStatus("logged out");
        }

        @Override
        public void onSwitchAccount(int code, String message, Object data) {
            showStatus("switch account: " + code + " " + message);
        }

        @Override
        public void onMessageCountArrived(int unreadCount) {
            showStatus("unread messages: " + unreadCount);
        }

        @Override
        public void onCommonListener(String rnServiceName, String responseCallback, RespData responseData) {
            // getData returns an Object, so concatenation uses its toString, and a null data
            // prints as "null".
            showStatus(rnServiceName + ": " + responseData.getData());
        }

        @Override
        public void realNameCompleted(int status, String msg) {
            showStatus("real name: " + status + " " + msg);
        }

        @Override
        public void onBindAccountSuccess(String msg) {
            showStatus("bound: " + msg);
        }

        @Override
        public void onBindAccountFailure(int code, String message) {
            showStatus("bind failed: " + code + " " + message);
        }

        @Override
        public void onOpenGM(String url) {
            showStatus("open GM: " + url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RNSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RNSDK.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RNSDK.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        RNSDK.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RNSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RNSDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RNSDK.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RNSDK.onDestroy(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RNSDK.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super runs first, then the SDK writes into the same Bundle that the framework keeps and
        // later hands back to onCreate.
        super.onSaveInstanceState(outState);
        RNSDK.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does not finish the activity here; leaving is
        // up to RNSDK.exit.
        RNSDK.exit(this);
    }
}
