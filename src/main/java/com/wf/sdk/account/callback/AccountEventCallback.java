/*
 * Account events: the user after a successful login, and the role data the game submits.
 */
package com.wf.sdk.account.callback;

import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.bean.UserInfo;

/**
 * 账号事件回调：登录成功、提交角色信息
 */
public interface AccountEventCallback {
    void onLoginSuccess(UserInfo userInfo);

    void submitRoleInfo(RoleInfo roleInfo);
}
