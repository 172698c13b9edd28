package com.rn.sdk.inter;

public interface RNCallback {
    /**
     * Callers shown pass 0 for success and -1 for failure or cancel.
     */
    void onCompleted(int code, String msg, Object data);
}
