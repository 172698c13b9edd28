/*
 * Validates a map of event keys to params keys against a JSON object and rewrites entries in
 * place. For example, {"level":"lv"} checked against params {"level":3} becomes {"level":"level"},
 * while a key found under neither name makes the whole result null.
 */
package com.rn.sdk.ad.helper;

import android.text.TextUtils;

import com.rn.sdk.util.Logger;

import java.util.Map;

import org.json.JSONObject;

public class KeysChecker {

    /**
     * 检测params是否包含
     * 若存在则返回修改后的EventParams,若不存在,则返回null
     * @param params
     * @param eventParams
     * @return
     */
    public static Map<String, String> check(JSONObject params, Map<String, String> eventParams) {
        for (Map.Entry<String, String> entry : eventParams.entrySet()) {
            String sourceKey = entry.getKey();
            String paramsKey = entry.getValue();
            if(!TextUtils.isEmpty(paramsKey) && params.has(paramsKey)){
                continue;
            }
            if(params.has(sourceKey)) {
                // Only the value of an existing key is replaced, which is not a structural change,
                // so the entrySet iteration continues normally.
                eventParams.put(sourceKey, sourceKey);
                continue;
            }
            Logger.e("KeysChecker Failed (invalid params),CANNOT Find (" + paramsKey + "," + sourceKey + ")");
            return null;
        }
        return eventParams;
    }

}
