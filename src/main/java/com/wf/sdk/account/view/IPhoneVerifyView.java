/*
 * Result callbacks for SMS-code login: success and failure for the code request and for the login,
 * plus logoff as a third login outcome carrying the user.
 */
package com.wf.sdk.account.view;

import com.wf.sdk.account.base.view.AbstractView;
import com.wf.sdk.account.bean.UserInfo;

/**
 * 手机验证码登录页面
 */
public interface IPhoneVerifyView extends AbstractView {
    void verifySuc();

    void verifyFail(String code, String msg);

    void loginSuc(UserInfo userInfo);

    void loginFailed(String code, String msg);

    void logoff(UserInfo userInfo);
}
