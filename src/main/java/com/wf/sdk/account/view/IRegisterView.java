/*
 * Result callbacks for the register screen: registration, login, and the account-exists check,
 * whose answer is only a boolean.
 */
package com.wf.sdk.account.view;

import com.wf.sdk.account.base.view.AbstractView;
import com.wf.sdk.account.bean.UserInfo;

/**
 * 注册页面
 */
public interface IRegisterView extends AbstractView {
    void registerSuccess(UserInfo userInfo);

    void registerFail(String code, String msg);

    void loginSuccess(UserInfo userInfo);

    void loginFail(String code, String msg);

    void checkAccountResult(boolean exist);
}
