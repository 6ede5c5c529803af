/*
 * Agreement-config request body; the version goes out as a string.
 */
package com.wf.sdk.base.term.model;

/**
 * 协议配置请求体，version 为本地已同意的协议版本
 */
public class UserAgreementRequestData {
    public String version;

    public UserAgreementRequestData(String version) {
        this.version = version;
    }
}
