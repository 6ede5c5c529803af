/*
 * One Gson with default settings, shared by all callers; Gson instances are thread-safe.
 */
package com.wf.sdk.base.utils.gson;

import com.google.gson.Gson;

/**
 * 全局共用的 Gson
 */
public class GsonFactory {

    private static final Gson GSON = new Gson();

    public static Gson getSingletonGson() {
        return GSON;
    }
}
