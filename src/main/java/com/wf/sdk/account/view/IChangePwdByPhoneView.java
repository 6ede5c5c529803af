/*
 * Result callbacks for changing the password through the bound phone: a code step and the change
 * itself, each with a success and a failure.
 */
package com.wf.sdk.account.view;

import com.wf.sdk.account.base.view.AbstractView;

/**
 * 用绑定手机修改密码页面
 */
public interface IChangePwdByPhoneView extends AbstractView {
    void verifySuc();

    void verifyFail(String code, String msg);

    void changePasswordSuc(String msg);

    void changePasswordFail(String code, String msg);
}
