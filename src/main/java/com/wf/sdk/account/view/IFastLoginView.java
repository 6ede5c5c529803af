/*
 * Result callbacks for quick login; besides success and failure, logoff is a third outcome that
 * hands back the UserInfo.
 */
package com.wf.sdk.account.view;

import com.wf.sdk.account.base.view.AbstractView;
import com.wf.sdk.account.bean.UserInfo;

/**
 * 快速登录页面
 */
public interface IFastLoginView extends AbstractView {
    void fastLoginSuc(UserInfo userInfo);

    void fastLoginFail(String code, String msg);

    void logoff(UserInfo userInfo);
}
