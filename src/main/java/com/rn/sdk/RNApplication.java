/*
 * Application base that loads an optional channel proxy by class name during attachBaseContext and
 * forwards attach, create and configuration-change events to it. When the proxy class is absent or
 * cannot be instantiated, the listener stays null and every forward is skipped.
 */
package com.rn.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.rn.sdk.fusion.RNApplicationListener;

/**
 *  Application 基类，将生命周期转发给渠道代理 Application
 */
public class RNApplication extends Application {
    private static final String RN_APPLICATION_PROXY_NAME = "com.rn.sdk.channel.ProxyApplication";

    private RNApplicationListener mListener = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The proxy must be loaded here because the framework calls attachBaseContext before
        // onCreate, and onCreate relies on mListener already being set.
        mListener = initProxyApplication();
        if (mListener != null) {
            mListener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mListener != null) {
            mListener.onProxyCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mListener != null) {
            mListener.onProxyConfigurationChanged(newConfig);
        }
    }

    private RNApplicationListener initProxyApplication() {
        RNApplicationListener ba = null;
        try {
            final Class appClass = Class.forName(RN_APPLICATION_PROXY_NAME);
            if (appClass != null) {
                // Needs a public no-argument constructor. A class that does not implement
                // RNApplicationListener throws ClassCastException, which none of the catch blocks
                // below handle.
                ba = (RNApplicationListener) appClass.newInstance();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Null after any caught failure, which turns all later listener calls into no-ops.
        return ba;
    }

}
