/*
 * Stand-in for the UC (aligames) channel SDK, which no registry here serves: screen orientation.
 */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
