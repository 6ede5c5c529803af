/*
 * Hosts a NoScrollViewPager whose PageAdapter shows a list of sub-pages built by PageFactory for
 * the chosen function. openPager clears the current list, then picks a page type from the id and
 * from whether UserInfo.phone is empty, and loads the factory's pages through refreshListData. The
 * phone-change flow keeps its own list, which goChangePhone and changePhoneSuc extend with a
 * ChangePhonePage or ChangePhoneSucPage before paging to position 1 or 2. This class passes itself
 * to the factory and the change-phone page, so it can serve as their ManagerPagerCallBack.
 * initView must run before openPager, since clearData uses the adapter.
 */
package com.wf.sdk.account.page;

import android.app.Activity;
import android.text.TextUtils;

import com.wf.sdk.account.adapter.PageAdapter;
import com.wf.sdk.account.base.page.BasePage;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.ManagerPagerCallBack;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.factory.PageFactory;
import com.wf.sdk.account.widget.NoScrollViewPager;
import com.wf.sdk.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心页面管理类
 */
public class ManagerPage extends BasePage implements ManagerPagerCallBack {
    private static final String TAG = ManagerPage.class.getSimpleName();

    private NoScrollViewPager mVpManager;
    private PageAdapter mPageAdapter;

    /**
     * This is the same list the adapter is built with. refreshListData replaces its contents in
     * place, so the field and the adapter keep sharing one list.
     */
    List<BasePage> mPagers = new ArrayList<>();//pageView集合
    /*
        绑定/解绑/更换手机号的页面集合
     */
    List<BasePage> mChangePhonePages;

    public ManagerPage(Activity context, AccountCenterDialog baseDialog) {
        super(context, baseDialog);
    }

    @Override
    protected String getLayoutName() {
        return "page_manager";
    }

    @Override
    protected void initView() {
        mVpManager = getView("vp_manager");
        mPageAdapter = new PageAdapter(mPagers);
        mVpManager.setAdapter(mPageAdapter);
    }

    /**
     * 进入对应页面
     */
    public void openPager(int id, UserInfo userInfo) {
        LogUtil.iT(TAG, "openPager pager:" + id + ",userInfo:" + userInfo);
        clearData();
        // Any id other than 2, 3 or 4 goes back to the home page. For example, id 3 with a
        // non-empty phone loads CHANGE_PWD_BY_PHONE.
        switch (id) {
            case 2:
                bindPhone(userInfo);
                break;
            case 3:
                changePassword(userInfo);
                break;
            case 4:
                setUp(userInfo);
                break;
            default:
                mCenterDialog.scrollToHomePage();
                break;
        }
    }

    /**
     * 绑定手机页面
     */
    private void bindPhone(UserInfo userInfo) {
        // With no phone, the bind pages are loaded without being kept. With a phone, the
        // change-phone pages are kept in mChangePhonePages, so goChangePhone and changePhoneSuc
        // can append to that list later.
        if (TextUtils.isEmpty(userInfo.phone)) { // 绑定手机
            LogUtil.iT(TAG, "绑定手机:");
            List<BasePage> pages = PageFactory.getInstance().getPages(mContext, PageFactory.PageType.BIND_PHONE, mCenterDialog, this);
            LogUtil.iT(TAG, "bindPhone pages:" + pages);
            refreshListData(pages);
        } else { // 换绑
            LogUtil.iT(TAG, "解绑手机:");
            mChangePhonePages = PageFactory.getInstance().getPages(mContext, PageFactory.PageType.CHANGE_PHONE, mCenterDialog, this);
            LogUtil.iT(TAG, "bindPhone pages:" + mChangePhonePages);
            refreshListData(mChangePhonePages);
        }
    }

    /**
     * 更改密码页面
     */
    private void changePassword(UserInfo userInfo) {
        PageFactory.PageType pageType;
        // An empty or null phone means changing by old password; otherwise by phone code.
        if (TextUtils.isEmpty(userInfo.phone)) {
            pageType = PageFactory.PageType.CHANGE_PWD_BY_OLD_PWD;
        } else {
            pageType = PageFactory.PageType.CHANGE_PWD_BY_PHONE;
        }
        refreshListData(PageFactory.getInstance().getPages(mContext, pageType, mCenterDialog, this));
    }


    /**
     * 设置页面
     */
    private void setUp(UserInfo userInfo) {
        refreshListData(PageFactory.getInstance().getPages(mContext, PageFactory.PageType.ACCOUNT_SET, mCenterDialog, this));
    }

    /**
     * Empties both the shared list and the adapter before openPager loads new pages.
     */
    private void clearData() {
        mPagers.clear();
        mPageAdapter.clear();
    }

    /**
     * 刷新数据
     */
    private void refreshListData(List<BasePage> listData) {
        // Copies into mPagers instead of replacing the reference. Later additions to
        // mChangePhonePages therefore show only after this runs again.
        mPagers.clear();
        mPagers.addAll(listData);
        LogUtil.iT(TAG, "mPagers:" + mPagers);
        mPageAdapter.setData(mPagers);
    }

    /**
     * 回到第一个viewPager
     */
    public void backFirstPager() {
        // The false argument jumps to the first page without a smooth-scroll animation.
        mVpManager.setCurrentItem(0, false);
    }

    @Override
    public void goChangePhone() {
        LogUtil.iT(TAG, "goChangePhone:" + mChangePhonePages);
        // An existing ChangePhonePage is reused and reset through show(); otherwise a new one is
        // appended. The list is then reloaded, and position 1 is shown without animation.
        ChangePhonePage changePhonePage = containChangePhonePage();
        if (changePhonePage != null) {
            changePhonePage.show();
        } else {
            changePhonePage = new ChangePhonePage(mContext, mCenterDialog, this);
            LogUtil.iT(TAG, "changePhonePage:" + changePhonePage);
            mChangePhonePages.add(changePhonePage);
        }
        refreshListData(mChangePhonePages);
        mVpManager.setCurrentItem(1, false);
    }

    @Override
    public void changePhoneSuc(String phone) {
        // Same reuse-or-append rule as goChangePhone, for the success page, followed by a jump to
        // position 2.
        ChangePhoneSucPage changePhoneSucPage = containChangePhoneSucPage();
        if (changePhoneSucPage != null) {
            changePhoneSucPage.show();
        } else {
            changePhoneSucPage = new ChangePhoneSucPage(mContext, mCenterDialog);
            LogUtil.iT(TAG, "changePhoneSucPage:" + changePhoneSucPage);
            mChangePhonePages.add(changePhoneSucPage);
        }
        refreshListData(mChangePhonePages);
        mVpManager.setCurrentItem(2, false);
    }

    /**
     * Returns the first ChangePhonePage in mChangePhonePages, or null if there is none.
     */
    private ChangePhonePage containChangePhonePage() {
        for (BasePage basePage :
                mChangePhonePages) {
            if (basePage instanceof ChangePhonePage) {
                return (ChangePhonePage) basePage;
            }
        }
        return null;
    }

    /**
     * Returns the first ChangePhoneSucPage in mChangePhonePages, or null if there is none.
     */
    private ChangePhoneSucPage containChangePhoneSucPage() {
        for (BasePage basePage :
                mChangePhonePages) {
            if (basePage instanceof ChangePhoneSucPage) {
                return (ChangePhoneSucPage) basePage;
            }
        }
        return null;
    }
}
