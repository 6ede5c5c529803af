package com.wf.sdk.model;

/**
 * One payment as the game asks for it (the cp* fields) and the SDK order it becomes.
 */
public class PayInfo {
    private String sdkOrderId;
    private String sdkParam;
    private int cpPrice;
    private String cpProductId;
    private String cpProductName;
    private String cpServerId;
    private String cpZoneId;
    private String cpRoleId;
    private String cpExtension;
    private String cpOrderId;
    private String cpCallbackUrl;
    private String cpCallbackVersion;

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getSdkParam() {
        return sdkParam;
    }

    public int getCpPrice() {
        return cpPrice;
    }

    public String getCpProductId() {
        return cpProductId;
    }

    public String getCpProductName() {
        return cpProductName;
    }

    public String getCpServerId() {
        return cpServerId;
    }

    public String getCpZoneId() {
        return cpZoneId;
    }

    public String getCpRoleId() {
        return cpRoleId;
    }

    public String getCpExtension() {
        return cpExtension;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getCpCallbackUrl() {
        return cpCallbackUrl;
    }

    public String getCpCallbackVersion() {
        return cpCallbackVersion;
    }
}
