/*
 * Reply to an account recovery, holding the recovered accounts as UserInfo objects.
 */
package com.wf.sdk.account.net.bean;

import com.wf.sdk.account.bean.UserInfo;

import java.util.List;

/**
 * 找回账号结果
 */
public class RetrieveResponseData {
    public List<UserInfo> userInfoList;  //  找回的账号
}
