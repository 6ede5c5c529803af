/*
 * Result callbacks for changing the bound phone: success and failure pairs for the original-phone
 * code, the new-phone code, and the change itself; each failure carries a result code and message.
 */
package com.wf.sdk.account.view;

import com.wf.sdk.account.base.view.AbstractView;

/**
 * 换绑手机页面
 */
public interface IChangePhoneView extends AbstractView {
    void changePhoneSuc();

    void changePhoneFail(String code, String msg);

    void originalVerifySuc();

    void originalVerifyFail(String code, String msg);

    void verifySuc();

    void verifyFail(String code, String msg);
}
