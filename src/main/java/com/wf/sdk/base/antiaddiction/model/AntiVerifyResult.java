package com.wf.sdk.base.antiaddiction.model;

/**
 * 实名认证成功的结果
 */
public class AntiVerifyResult {
}
