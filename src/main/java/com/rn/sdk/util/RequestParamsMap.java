/*
 * Sorted request-parameter map that turns its entries into a query string and an MD5 signature.
 * Entries are kept in ascending key order, because TreeMap sorts by key, so the same parameters
 * always give the same string. getURLEncodeRepresentation builds two strings in one pass: it
 * returns a URL-encoded one and stores a raw one in a field. signMap reads that field, so it must
 * be called after getURLEncodeRepresentation.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.rn.sdk.base.Constants;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class RequestParamsMap extends TreeMap<String, String> {

    private static final long serialVersionUID = -8614397657819786793L;

    /**
     * Raw "key=value&..." text without its trailing "&", built by getURLEncodeRepresentation and
     * hashed by signMap; it stays unset until getURLEncodeRepresentation has run on a non-empty
     * map.
     */
    private volatile String stringDataToBeSigned;
    
    /**
     * user_id and properties are always stored, with null turned into "", so they still count
     * toward the signature. Any other entry whose key or value is null or empty is dropped, and
     * the call returns "" instead of the previous value.
     */
    @Override
	public String put(String key, String value) {
    	//对user_id与properties 特殊处理
    	if("user_id".equals(key) || "properties".equals(key)){
    		return super.put(key, value == null ? "" : value);
    	}
    	//其他key取值value都不能为空
		if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
			return "";
		}
		return super.put(key, value);
	}

	public String getURLEncodeRepresentation() {
		String requestData = "";
		String tempData = "";
		Set<Map.Entry<String, String>> entrySet = entrySet();
        try {
            StringBuilder stringBuilderDataToBeSigned = new StringBuilder();
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : entrySet) {
                String tmpKey = entry.getKey();
                String tmpValue = entry.getValue();
                // Raw, unencoded pairs go into the string that gets signed, so the signature
                // covers the plain values rather than their encoded form.
                stringBuilderDataToBeSigned.append(tmpKey).append("=")
                        .append(tmpValue).append("&");
                // Encodes only the value as UTF-8 form data, so a space becomes "+". For {a:"x y",
                // b:"1"} the signed text is "a=x y&b=1" and the returned text is "a=x+y&b=1".
                stringBuilder.append(tmpKey).append("=")
                        .append(URLEncoder.encode(tmpValue, "utf-8")).append("&");
            }
            requestData = stringBuilderDataToBeSigned.toString();
            tempData = stringBuilder.toString();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The last character is the trailing "&" and is cut off. An empty map, or an exception
        // during encoding, leaves both strings "", so the field keeps its old value and "" is
        // returned.
        int length = requestData.length();
        if (length > 0)
            stringDataToBeSigned = requestData.substring(0, length - 1);
        length = tempData.length();
        return length > 0 ? tempData.substring(0, length - 1) : "";
    }
	
    /**
     * Returns the lowercase MD5 hex of the stored signing text with the key appended. An explicit
     * appKey takes priority; when it is empty, the key from Constants for this context is used.
     */
    public String signMap(final Context context, String appKey){
		if(!TextUtils.isEmpty(appKey)){
			return MessageDigestUtil
					.MD5_DIGEST_HEX(stringDataToBeSigned + appKey)
					.toLowerCase();
		}
		return MessageDigestUtil.MD5_DIGEST_HEX(stringDataToBeSigned + Constants.getAppKey(context)).toLowerCase();
	}
}
