/*
 * REGISTER is the only place listed here where agreement links are shown.
 */
package com.wf.sdk.base.constants;

/**
 * 展示协议链接的位置
 */
public enum TermPoint {
    REGISTER
}
