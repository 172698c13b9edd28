/*
 * Fetches an update download URL through UserApi and reports the outcome through the RNCallback. A
 * successful transport response is rebuilt from its raw server string and passed to
 * ResponseChecker; a business error it returns is forwarded with null data, otherwise the callback
 * gets RNCode.OK, an empty message and the URL.
 */
package com.rn.sdk.handler;

import android.content.Context;

import com.rn.sdk.RNCode;
import com.rn.sdk.commonapi.user.UserApi;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.entity.response.UpdateResponseData;
import com.rn.sdk.execute.bean.ResponseBaseData;
import com.rn.sdk.execute.net.R2Callback;
import com.rn.sdk.inter.RNCallback;

public class UpdateHandler {
    public void handle(Context context, final RNCallback callback) {
        UserApi.getInstance().getUpdateUrl(context,new R2Callback<ResponseBaseData>() {
            @Override
            public void onSuccess(ResponseBaseData result) {
                UpdateResponseData updateResponseData = new UpdateResponseData(result.getOriginalServerResponseString());
                com.rn.sdk.entity.Error errorCheckResult = ResponseChecker.check(updateResponseData);


                //返回具体的业务错误码
                if (null != errorCheckResult) {
                    callback.onCompleted(errorCheckResult.getCode(), errorCheckResult.getMsg(), null);
                } else {
                    String downloadUrl = updateResponseData.getUrl();

                    callback.onCompleted(RNCode.OK, "", downloadUrl);
                }
            }

            @Override
            public void onError(com.rn.sdk.entity.Error error) {
                // This path and onSuccess call callback without a null check, so handle needs a
                // non-null callback.
                callback.onCompleted(error.getCode(), error.getMsg(), null);
            }

            @Override
            public void onCancel() {
                if(null != callback) {
                    callback.onCompleted(RNCode.CANCEL, "cancelled", null);
                }
            }
        });
    }
}
