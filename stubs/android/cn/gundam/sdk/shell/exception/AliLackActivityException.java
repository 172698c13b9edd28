/*
 * Stand-in for the UC (aligames) channel SDK, which no registry here serves: thrown when a call
 * gets no Activity.
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException() {
        super("activity is null");
    }
}
