/*
 * Reads a QR-code session from a response: its status, its expiry and the code's URL, then pulls
 * the uuid query parameter out of that URL.
 */
package com.rn.sdk.entity.response;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class QRCodeInfoResponseData extends ResponseData {

    private String qrCodeUrl;
    private String uuid;
    private long expiresAt;
    private int status;

    public QRCodeInfoResponseData(String originalJsonResponseStr) {
        super(originalJsonResponseStr);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {

        if(dataJSON == null){
            return;
        }

        status = dataJSON.optInt("status");
        expiresAt = dataJSON.optLong("expiresAt");
        // The "uuid" key carries the whole URL, not the bare id; the id is extracted below.
        qrCodeUrl = dataJSON.optString("uuid");

        if (!TextUtils.isEmpty(qrCodeUrl)) {
            // Takes the text after the first "uuid=" up to the next '&' or the end, e.g.
            // "scan?uuid=ab12&t=1" gives "ab12"; no match gives "".
            Pattern pattern = Pattern.compile("uuid=([^&]*)");
            Matcher matcher = pattern.matcher(qrCodeUrl);
            if (matcher.find()) {
                uuid = matcher.group(1);
            } else {
                uuid = "";
            }
        } else {
            uuid = "";
        }

    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public int getStatus() {
        return status;
    }
}
