/*
 * Starts the RN SDK once the application is created, after the base class has forwarded onCreate
 * to any channel proxy.
 */
package com.norvezo.shhj.aligames;

import android.util.Log;

import com.rn.sdk.RNApplication;
import com.rn.sdk.RNSDK;

public class GameApplication extends RNApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("rn_sdk","RNSDK.init");
        RNSDK.init(this);
    }
}
