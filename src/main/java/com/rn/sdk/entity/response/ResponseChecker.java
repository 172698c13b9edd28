/*
 * Returns whatever getError gives for the response; responseData must not be null.
 */
package com.rn.sdk.entity.response;

import com.rn.sdk.entity.Error;

/**
 * 检查后台返回结果：code 为 0 时返回 null，否则返回对应的 Error
 */
public class ResponseChecker {

    public static Error check(ResponseData responseData) {
        return responseData.getError();
    }
}
