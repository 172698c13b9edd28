/*
 * Wraps the QR-code endpoints of the "cnplatLoginNew" service as asynchronous requests, one method
 * per endpoint. Each method builds an RTApiRequest, adds its form fields and hands the reply to
 * the caller's R2Callback. The uuid given to the later calls links them to one code, but this
 * class stores nothing and enforces no order between the calls.
 */
package com.rn.sdk.commonapi;

import android.content.Context;

import com.rn.sdk.execute.bean.ResponseBaseData;
import com.rn.sdk.execute.net.R2Callback;
import com.rn.sdk.execute.net.RTApiRequest;

public class QRCodeApi {

    /**
     * Read outside the lock in getInstance, so it is volatile: without that, a thread skipping the
     * synchronized block could see a reference to a partly built object.
     */
    private static volatile QRCodeApi SINGLETON;

    public static QRCodeApi getInstance() {
        if (SINGLETON == null) {
            synchronized (QRCodeApi.class) {
                if (SINGLETON == null) {
                    SINGLETON = new QRCodeApi();
                }
            }
        }
        return SINGLETON;
    }

    private QRCodeApi() {
    }

    /**
     * Takes no uuid; of the methods here, only this one sends no post data of its own.
     */
    public void getQrcode(Context mContext, final R2Callback<ResponseBaseData> callback) {

        new RTApiRequest(mContext, "cnplatLoginNew", "getQrcode").
                executeAsyncWithCallback(callback);
    }

    public void getQrcodeInfo(Context mContext, String uuid, String status, final R2Callback<ResponseBaseData> callback) {

        // Sends uuid and status with no login token, so the caller needs no signed-in session for
        // this lookup.
        RTApiRequest request = new RTApiRequest(mContext, "cnplatLoginNew",
                "getQrcodeInfo");
        request.addPostData("uuid", uuid);
        request.addPostData("status", status);
        request.executeAsyncWithCallback(callback);
    }


    public void authorizeQrcode(Context mContext, String uuid, String status, String extraData, final R2Callback<ResponseBaseData> callback) {

        RTApiRequest request = new RTApiRequest(mContext, "cnplatLoginNew",
                "authorizeQrcode");
        request.addPostData("uuid", uuid);
        request.addPostData("status", status);
        request.addPostData("extraData", extraData);
        // Of the five calls here, only this one and scanQrcode run setLoginToken; getQrcode,
        // getQrcodeInfo and qrcodeLogin send their fields without it.
        request.setLoginToken();
        request.executeAsyncWithCallback(callback);
    }

    public void qrcodeLogin(Context mContext, String uuid, final R2Callback<ResponseBaseData> callback) {
        RTApiRequest request = new RTApiRequest(mContext, "cnplatLoginNew",
                "qrcodeLogin");
        // Like getQrcodeInfo, this call sends the uuid without setLoginToken.
        request.addPostData("uuid", uuid);
        request.executeAsyncWithCallback(callback);
    }

    public void scanQrcode(Context mContext, String uuid, final R2Callback<ResponseBaseData> callback) {

        RTApiRequest request = new RTApiRequest(mContext, "cnplatLoginNew",
                "scanQrcode");
        request.addPostData("uuid", uuid);
        request.setLoginToken();
        request.executeAsyncWithCallback(callback);
    }
}
