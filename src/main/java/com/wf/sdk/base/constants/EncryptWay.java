/*
 * value is the number put into RequestHeader.em; event reports use B4, which is 2.
 */
package com.wf.sdk.base.constants;

/**
 * 请求体加密方式，0 表示未设置
 */
public enum EncryptWay {
    AES(1),
    B4(2),
    CLEAR(3);

    public final int value;

    EncryptWay(int value) {
        this.value = value;
    }
}
