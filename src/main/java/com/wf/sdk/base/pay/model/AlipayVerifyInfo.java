/*
 * Verify info for one pay way, sent as OrderRequestData.verifyInfo and carrying the chosen payWay.
 */
package com.wf.sdk.base.pay.model;

/**
 * 支付宝下单校验信息
 */
public class AlipayVerifyInfo extends BaseVerifyInfo {
    public String payWay;

    public AlipayVerifyInfo(String payWay) {
        this.payWay = payWay;
    }
}
