/*
 * Holds fixed SDK constants: the package name, a version string, the channel name and a debug flag
 * that is off.
 */
package com.rn.sdk;

public class Profile {
    public static final String SDK_PKG = "com.rn.sdk";
    public static final String SDK_VERSION_NAME = "7.3.6";
    public final static String CHANNEL = "r2games";
    public static final boolean IS_DEBUG = false;

}
