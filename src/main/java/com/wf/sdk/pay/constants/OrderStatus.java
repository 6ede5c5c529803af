package com.wf.sdk.pay.constants;

/**
 * 订单状态（0:未支付；3:支付成功并已发货）
 */
public enum OrderStatus {
    SUCCESS_DELIVERY(3);

    private final int value;

    OrderStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
