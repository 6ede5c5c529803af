/*
 * Response body holding the server's list of available Payment entries.
 */
package com.wf.sdk.pay.bean;

import java.util.List;

/**
 * 可用支付方式列表
 */
public class PaysResponseData {
    public List<Payment> businessWayList;
}
