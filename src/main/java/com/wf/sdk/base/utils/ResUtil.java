/*
 * Resolves resources by name and type in the app's own package through getIdentifier, so layouts,
 * views and strings are found without generated R constants.
 */
package com.wf.sdk.base.utils;

import android.content.Context;
import android.view.View;

/**
 * 按名字查找资源 id，找不到时返回 0
 */
public class ResUtil {

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getDimenId(Context context, String name) {
        return getId(context, name, "dimen");
    }

    public static int getAnimId(Context context, String name) {
        return getId(context, name, "anim");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    /**
     * 找不到该字符串时返回 ""
     */
    public static String getStringValue(Context context, String name) {
        int id = getId(context, name, "string");
        // Checking for 0 first avoids the resource-not-found exception that getString would throw.
        return id == 0 ? "" : context.getString(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getViewByRootView(View rootView, Context context, String name) {
        return (T) rootView.findViewById(getViewId(context, name));
    }
}
