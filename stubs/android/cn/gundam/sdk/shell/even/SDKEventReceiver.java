/*
 * Stand-in for the UC (aligames) channel SDK, which no registry here serves: the base of an
 * event receiver; its @Subscribe methods get the SDK's events.
 */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
