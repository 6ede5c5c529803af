/*
 * Stores configuration as string pairs and converts values to numbers or booleans when read. Each
 * typed getter reads through getString, so a missing key gives null, except getInt, which returns
 * Integer.MIN_VALUE because it returns a primitive.
 */
package com.wf.sdk.obj;

import java.util.HashMap;
import java.util.Map;

public class WFSDKParams  {
    private static final String TAG = "WFSDKParams";
    private Map<String, String> configMaps;

    public WFSDKParams() {
        configMaps = new HashMap<>();
    }

    /**
     * Each entry is copied into this instance's own map through put; a null map leaves the
     * instance empty.
     */
    public WFSDKParams(Map<String, String> params) {
        this();
        if(params != null) {
            for(String key:params.keySet()) {
                put(key, params.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return configMaps.containsKey(key);
    }

    public void put(String key, String value) {
        configMaps.put(key, value);
    }

    /**
     * A key stored with a null value also returns null here, so use contains to tell it apart from
     * a missing key.
     */
    public String getString(String key)  {
        if(configMaps.containsKey(key)) {
            return configMaps.get(key);
        }
        return null;
    }

    /**
     * A stored "-2147483648" reads the same as a missing key, and text such as "abc" throws
     * NumberFormatException.
     */
    public int getInt(String key)  {
        String params = getString(key);
        if(params == null) {
            return Integer.MIN_VALUE;
        }
        return Integer.parseInt(params);
    }

    public Float getFloat(String key)  {
        String params = getString(key);
        if(params == null) {
            return null;
        }
        return Float.parseFloat(params);
    }

    public Double getDouble(String key)  {
        String params = getString(key);
        if(params == null) {
            return null;
        }
        return Double.parseDouble(params);
    }

    public Long getLong(String key)  {
        String params = getString(key);
        if(params == null) {
            return null;
        }
        return Long.parseLong(params);
    }

    public Boolean getBoolean(String key)  {
        String params = getString(key);
        if(params == null) {
            return null;
        }
        // Only "true", in any letter case, gives true; "yes" or "1" gives false rather than null.
        return Boolean.parseBoolean(params);
    }

    public Short getShort(String key)  {
        String params = getString(key);
        if(params == null) {
            return null;
        }
        return Short.parseShort(params);
    }

    public Byte getByte(String key)  {
        String params = getString(key);
        if(params == null) {
            return null;
        }
        return Byte.parseByte(params);
    }

    /**
     * Writes one key=value line per entry, in HashMap iteration order rather than insertion order.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for(String key:configMaps.keySet()) {
            result.append(key).append("=").append(configMaps.get(key)).append("\n");
        }
        return result.toString();
    }
}
