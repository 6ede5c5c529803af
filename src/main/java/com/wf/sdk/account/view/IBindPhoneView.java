/*
 * Result callbacks for the bind-phone screen: a success and a failure (code and message) for each
 * of two requests.
 */
package com.wf.sdk.account.view;

import com.wf.sdk.account.base.view.AbstractView;

/**
 * 绑定手机页面
 */
public interface IBindPhoneView extends AbstractView {
    void bindSuc();

    void bindFail(String code, String msg);

    void verifySuc();

    void verifyFail(String code, String msg);
}
