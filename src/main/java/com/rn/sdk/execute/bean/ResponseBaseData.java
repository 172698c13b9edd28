/*
 * A minimal concrete ResponseData that leaves parsing to the superclass and reads nothing extra
 * from the data object.
 */
package com.rn.sdk.execute.bean;

import com.rn.sdk.entity.response.ResponseData;

import org.json.JSONObject;

public class ResponseBaseData extends ResponseData {
	public ResponseBaseData(String originalJsonResponseStr){
		super(originalJsonResponseStr);
		
	}

	@Override
	public void parseData(JSONObject dataJson) {
		
	}
}
