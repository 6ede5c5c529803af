/*
 * Mutable bean passed to IChannelSdk.pay. The cp* fields describe the item, role and game order,
 * and sdkOrderId names the SDK order. No field is checked, so each starts as null or 0.
 */
package com.wf.sdk.model;

/**
 * One payment as the game asks for it (the cp* fields) and the SDK order it becomes.
 */
public class PayInfo {
    /**
     * Read by CnSdkImpl: logged on failure, and on success handed to the game inside WFPayResult.
     */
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

    /**
     * Until this is called, getSdkOrderId returns null, and CnSdkImpl passes that null on to the
     * game.
     */
    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getSdkParam() {
        return sdkParam;
    }

    public int getCpPrice() {
        return cpPrice;
    }

    public void setCpPrice(int cpPrice) {
        this.cpPrice = cpPrice;
    }

    public String getCpProductId() {
        return cpProductId;
    }

    public void setCpProductId(String cpProductId) {
        this.cpProductId = cpProductId;
    }

    public String getCpProductName() {
        return cpProductName;
    }

    public void setCpProductName(String cpProductName) {
        this.cpProductName = cpProductName;
    }

    public String getCpServerId() {
        return cpServerId;
    }

    public void setCpServerId(String cpServerId) {
        this.cpServerId = cpServerId;
    }

    public String getCpZoneId() {
        return cpZoneId;
    }

    public void setCpZoneId(String cpZoneId) {
        this.cpZoneId = cpZoneId;
    }

    public String getCpRoleId() {
        return cpRoleId;
    }

    public void setCpRoleId(String cpRoleId) {
        this.cpRoleId = cpRoleId;
    }

    public String getCpExtension() {
        return cpExtension;
    }

    public void setCpExtension(String cpExtension) {
        this.cpExtension = cpExtension;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpCallbackUrl() {
        return cpCallbackUrl;
    }

    public void setCpCallbackUrl(String cpCallbackUrl) {
        this.cpCallbackUrl = cpCallbackUrl;
    }

    public String getCpCallbackVersion() {
        return cpCallbackVersion;
    }
}
