package com.wf.sdk.base.factory;

import com.wf.sdk.base.BaseLibManager;

import java.util.Arrays;

/**
 * 本包支持的插件，由 sdk 配置 supportPlugins 列出（逗号分隔，如 "1"：oaid 与 apk 下载）
 */
public class PluginFactory {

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
}
