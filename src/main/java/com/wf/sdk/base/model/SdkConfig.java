/*
 * Holds SDK settings as strings in a map and reads them back as typed values. A missing key reads
 * as "" through getString(key), which the numeric and boolean getters turn into 0 or false; a
 * present but malformed value makes the parse methods throw NumberFormatException. getIntConfig
 * differs from getInt: an absent key gives the caller's default, while a key present with an empty
 * value gives 0. The named accessors at the end map fixed keys to these getters.
 */
package com.wf.sdk.base.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SdkConfig {

    private Map<String, String> configMaps = new HashMap<>();

    public SdkConfig() {
    }

    /**
     * Copies the entries one at a time through put; a null map leaves the config empty.
     */
    public SdkConfig(Map<String, String> originalMap) {
        this();
        if (originalMap != null) {
            for (String key : originalMap.keySet()) {
                this.put(key, originalMap.get(key));
            }
        }
    }

    public boolean contains(String key){
        return configMaps.containsKey(key);
    }

    /**
     * 增加sdk配置信息
     *
     * @param key   键
     * @param value 值
     */
    public void put(String key, String value) {
        configMaps.put(key, value);
    }

    /**
     * A key stored with a null value returns null here, not ""; the typed getters still treat that
     * as empty.
     */
    public String getString(String key) {
        if (configMaps.containsKey(key)) {
            return configMaps.get(key);
        }
        return "";
    }

    public String getString(String key, String defaultValue) {
        if (configMaps.containsKey(key)) {
            return configMaps.get(key);
        }
        return defaultValue;
    }

    /**
     * e.g. for getGameId: SDK_APPID absent gives 1, present as "" gives 0, "12" gives 12.
     */
    public int getIntConfig(String key, int defaultValue) {
        if (!configMaps.containsKey(key)) {
            return defaultValue;
        }
        return getInt(key);
    }

    public int getInt(String key) {
        String value = getString(key);
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    public Float getFloat(String key) {
        String value = getString(key);
        return TextUtils.isEmpty(value) ? 0f : Float.parseFloat(value);
    }

    public Double getDouble(String key) {
        String value = getString(key);
        return TextUtils.isEmpty(value) ? 0d : Double.parseDouble(value);
    }

    public Long getLong(String key) {
        String value = getString(key);
        // Non-numeric or out-of-range text throws NumberFormatException instead of falling back to
        // 0.
        return TextUtils.isEmpty(value) ? 0l : Long.parseLong(value);
    }

    public Boolean getBoolean(String key) {
        String value = getString(key);
        // Boolean.parseBoolean gives true only for "true" in any case; any other non-empty text
        // gives false.
        return TextUtils.isEmpty(value) ? false : Boolean.parseBoolean(value);
    }

    public Short getShort(String key) {
        String value = getString(key);
        return TextUtils.isEmpty(value) ? (short) 0 : Short.parseShort(value);
    }

    public Byte getByte(String key) {
        String value = getString(key);
        return TextUtils.isEmpty(value) ? (byte) 0 : Byte.parseByte(value);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Keys come out in HashMap order, not insertion order.
        for (String key : configMaps.keySet()) {
            stringBuilder.append(key).append("=").append(configMaps.get(key)).append("\n");
        }
        return stringBuilder.toString();
    }

    public int getGameId() {
        return getIntConfig("SDK_APPID", 1);
    }

    public int getChildGameId() {
        return getIntConfig("SDK_SUB_APPID", 1);
    }

    public int getChannelId() {
        return getIntConfig("SDK_CHANNELID", 0);
    }

    public String getHost(Context context) {
        return getString("OL_HOST");
    }

    public String getEventUrl() {
        return getString("Event_URL");
    }

    /**
     * Returns 0 when IS_TEST is absent or empty.
     */
    public int isTest() {
        return getInt("IS_TEST");// 获取IS_TEST在sdk配置参数中的值
    }

    public int isCpDebug() {
        return getInt("isCpDebug");
    }

}
