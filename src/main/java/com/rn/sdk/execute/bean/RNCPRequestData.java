/*
 * A plain holder for one request the game sends to the gateway: credentials, the target service
 * and api, and the form fields as a string map. None of the values are checked here.
 */
package com.rn.sdk.execute.bean;

import java.util.HashMap;

/**
 * 游戏通过 executeRequestWithCallback 发往网关的请求：appId/appKey、service、api 和表单参数
 */
public class RNCPRequestData {

    private String appId;
    private String appKey;
    private String apiService;
    private String api;
    /**
     * Stored by reference, so changes the caller makes to the map after setRequestData show up in
     * this request.
     */
    private HashMap<String, String> requestData;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getApiService() {
        return apiService;
    }

    public void setApiService(String apiService) {
        this.apiService = apiService;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public HashMap<String, String> getRequestData() {
        return requestData;
    }

    public void setRequestData(HashMap<String, String> requestData) {
        this.requestData = requestData;
    }

    @Override
    public String toString() {
        // toString omits appKey, and prints the form map through HashMap's own toString.
        return "RNCPRequestData{appId='" + appId + "', apiService='" + apiService + "', api='" + api
                + "', requestData=" + requestData + "}";
    }
}
