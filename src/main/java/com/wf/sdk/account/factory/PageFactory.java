/*
 * Lazily created singleton that builds the starting page for each account-center flow. getPages
 * returns a new ArrayList on every call, holding exactly one page chosen by PageType.
 */
package com.wf.sdk.account.factory;

import android.app.Activity;

import com.wf.sdk.account.base.page.BasePage;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.page.AccountSetPage;
import com.wf.sdk.account.page.BindPhonePage;
import com.wf.sdk.account.page.BoundPhonePage;
import com.wf.sdk.account.page.ChangePwdByOldPwdPage;
import com.wf.sdk.account.page.ChangePwdByPhonePage;
import com.wf.sdk.account.page.ManagerPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心管理页的各个流程的首页
 */
public class PageFactory {

    private static PageFactory sInstance;

    public enum PageType {
        BIND_PHONE, CHANGE_PHONE, CHANGE_PWD_BY_OLD_PWD, CHANGE_PWD_BY_PHONE, ACCOUNT_SET
    }

    private PageFactory() {
    }

    public static PageFactory getInstance() {
        if (sInstance == null) {
            sInstance = new PageFactory();
        }
        return sInstance;
    }

    /**
     * @return 新建的可修改列表，只含该流程的第一页；换绑流程的后续页由 ManagerPage 追加
     */
    public List<BasePage> getPages(Activity activity, PageType pageType, AccountCenterDialog centerDialog, ManagerPage managerPage) {
        List<BasePage> pages = new ArrayList<>();
        // Each of the five PageType values has a case; a null pageType throws NullPointerException
        // at the switch.
        switch (pageType) {
            case BIND_PHONE:
                pages.add(new BindPhonePage(activity, centerDialog, managerPage));
                break;
            case CHANGE_PHONE:
                pages.add(new BoundPhonePage(activity, centerDialog, managerPage));
                break;
            case CHANGE_PWD_BY_OLD_PWD:
                pages.add(new ChangePwdByOldPwdPage(activity, centerDialog, managerPage));
                break;
            case CHANGE_PWD_BY_PHONE:
                pages.add(new ChangePwdByPhonePage(activity, centerDialog, managerPage));
                break;
            case ACCOUNT_SET:
                // This is the only starting page built without managerPage.
                pages.add(new AccountSetPage(activity, centerDialog));
                break;
        }
        return pages;
    }
}
