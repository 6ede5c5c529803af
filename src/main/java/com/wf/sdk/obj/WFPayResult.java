package com.wf.sdk.obj;

/**
 * Tells the game that a payment succeeded, and which order it paid.
 */
public class WFPayResult {
    private final String orderId;

    public WFPayResult(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
