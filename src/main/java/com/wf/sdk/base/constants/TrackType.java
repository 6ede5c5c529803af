/*
 * getType gives the lowercase name of the id source that EventUtil.getTrackType chose.
 */
package com.wf.sdk.base.constants;

/**
 * 打点id的类别
 */
public enum TrackType {
    OAID("oaid"),
    UUID("uuid");

    private final String type;

    TrackType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
