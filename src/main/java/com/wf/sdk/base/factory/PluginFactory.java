package com.wf.sdk.base.factory;

import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 本包支持的插件，由 sdk 配置 supportPlugins 列出（逗号分隔，如 "1"：oaid 与 apk 下载）
 */
public class PluginFactory {

    private static final String TAG = PluginFactory.class.getSimpleName();
    public static final String KEY_SUPPORT_PLUGINS = "supportPlugins";

    private static PluginFactory sInstance;

    public static synchronized PluginFactory getInstance() {
        if (sInstance == null) {
            sInstance = new PluginFactory();
        }
        return sInstance;
    }

    public boolean isSupportPlugin(int plugin) {
        String plugins = BaseLibManager.getInstance().getSdkConfig().getString(KEY_SUPPORT_PLUGINS);
        return Arrays.asList(plugins.replace(" ", "").split(",")).contains(String.valueOf(plugin));
    }

    /**
     * The plug-in the config names by class: its static getInstance() where it is a singleton, else a new
     * instance. Null when the name is empty, the class is not in this build or is not a type.
     */
    public <T> T getPlugin(String className, Class<T> type) {
        if (className == null || className.isEmpty()) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(className);
            Object plugin;
            try {
                Method getInstance = cls.getMethod("getInstance");
                plugin = getInstance.invoke(null);
            } catch (NoSuchMethodException e) {
                plugin = cls.newInstance();
            }
            return type.isInstance(plugin) ? type.cast(plugin) : null;
        } catch (Exception e) {
            LogUtil.e(TAG, "插件不可用 " + className + ": " + e);
            return null;
        }
    }
}
