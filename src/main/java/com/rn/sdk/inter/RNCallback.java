package com.rn.sdk.inter;

public interface RNCallback {
    /**
     * Callers pass RNCode.OK for success and RNCode.CANCEL for failure or cancel.
     */
    void onCompleted(int code, String msg, Object data);
}
