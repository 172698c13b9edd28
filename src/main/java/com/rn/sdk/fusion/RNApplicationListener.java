/*
 * Declares three callbacks an implementer receives: the base Context at attach, a new
 * Configuration, and creation.
 */
package com.rn.sdk.fusion;

import android.content.Context;
import android.content.res.Configuration;

public interface RNApplicationListener {
    public abstract void onProxyAttachBaseContext(Context base);

    public abstract void onProxyConfigurationChanged(Configuration newConfig);

    public abstract void onProxyCreate();
}
