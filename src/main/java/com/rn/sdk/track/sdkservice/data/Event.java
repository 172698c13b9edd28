/*
 * Pairs one event id with its request JSON text, which is how an event is stored as a database row
 * and sent in an upload batch.
 */
package com.rn.sdk.track.sdkservice.data;

import com.rn.sdk.util.UUIDUtil;

/**
 * 事件 model类 {@link #uuid}
 * 事件请求 json串 {@link #request}
 *
 */
public class Event {
    private String uuid;
    private String request;//请求参数

    public Event(String uuid, String request) {
        this.uuid = uuid;
        this.request = request;
    }

    public Event(EventRequestData eventRequestData) {
        this.uuid = UUIDUtil.generateUUID();
        // The id has to reach the request data before it is serialized, so that the #uuid inside
        // the JSON matches the uuid column later used to delete the row.
        eventRequestData.setDataId(uuid);
        this.request = eventRequestData.toRequestPostParameters();
    }

    public String getRequest() {
        return request;
    }

    public String getUUid() {
        return uuid;
    }

    @Override
    public String toString() {
        return "Event{" +
                "uuid='" + uuid + '\'' +
                ", request='" + request + '\'' +
                '}';
    }
}
