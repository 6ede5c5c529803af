package com.wf.sdk.base.pay.model;

/**
 * 下单时附带的支付方式校验信息，各支付方式继承
 */
public class BaseVerifyInfo {
}
