/*
 * Phone-change flow of account management: start the change, then report the new number.
 */
package com.wf.sdk.account.callback;

/**
 * 账号管理页面的换绑手机流程回调
 */
public interface ManagerPagerCallBack {
    void goChangePhone();

    void changePhoneSuc(String phone);
}
