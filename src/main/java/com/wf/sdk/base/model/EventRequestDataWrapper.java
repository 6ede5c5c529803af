/*
 * Event report body whose list holds either newly built EventRequestData objects or saved JSON
 * objects. Both kinds go into one list, which is serialized as the events array.
 */
package com.wf.sdk.base.model;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件上报请求体：新事件，或本地保存后重新上报的事件 json
 */
public class EventRequestDataWrapper {

    /**
     * Typed as Object so that both kinds can sit in the same list.
     */
    public List<Object> events = new ArrayList<>();

    public void addData(EventRequestData data) {
        events.add(data);
    }

    public void addData(JsonObject savedEvent) {
        events.add(savedEvent);
    }
}
