/*
 * Callback that receives either the fetched OAID string or the failure.
 */
package com.rn.sdk.oaid;

/**
 * AID 获取返回结果
 */
public interface IGetter {

    void onOAIDGetComplete(String result);
    void onOAIDGetError(Exception error);
}
