/*
 * Maps each server pay-way id to the channel code used when ordering and to the icon shown for it.
 * PayUtils.getIconType scans values() for an id match.
 */
package com.wf.sdk.pay.constants;

/**
 * 支付方式：服务器的支付方式id、下单渠道编码、图标
 */
public enum PayType {
    /**
     * Ids are strings compared with equals and are not in numeric order. Several types share one
     * icon; for example, ALI_SDK, ALI_H5 and TC_ALIPAY all use ALI_PAY.
     */
    ALI_SDK("122", "alipay", PayIcon.ALI_PAY),
    ALI_H5("136", "alipay_h5", PayIcon.ALI_PAY),
    ALIPAY_QRCODE("137", "alipay_qrcode", PayIcon.ALI_PAY_QR),
    WECHAT_NATIVE("138", "wechat_native", PayIcon.WECHAT_PAY_QR),
    TC_ALIPAY("139", "tc_alipay", PayIcon.ALI_PAY),
    TC_WE_CHAT("140", "tc_wechat", PayIcon.WE_CHAT),
    XZ_WX_H5("135", "xz_wx_h5", PayIcon.WE_CHAT);

    private final String payWayId;
    private final String channelCode;
    private final PayIcon payIcon;

    PayType(String payWayId, String channelCode, PayIcon payIcon) {
        this.payWayId = payWayId;
        this.channelCode = channelCode;
        this.payIcon = payIcon;
    }

    public String getPayWayId() {
        return payWayId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public PayIcon getPayIcon() {
        return payIcon;
    }
}
