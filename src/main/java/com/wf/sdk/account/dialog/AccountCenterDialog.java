/*
 * Shows a full-screen account center that displays the logged-in account masked or in full, opens
 * customer service, logs out, and pages between a home page and a manager page. One instance lives
 * in a static field: showDialog creates or re-shows it, and dismissDialog dismisses it and clears
 * the field, so the next showDialog builds a new dialog. init inflates the layout, sizes the
 * window by orientation and wires the clicks. show then registers the unread-count listener,
 * reports an event and fills in the user name. It then either builds the two pages or, for a
 * TapTap login, hides the pager and shrinks the panel.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.wf.sdk.account.AccountClientApi;
import com.wf.sdk.account.adapter.PageAdapter;
import com.wf.sdk.account.base.dialog.BaseAccountDialog;
import com.wf.sdk.account.base.page.BasePage;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.page.HomePage;
import com.wf.sdk.account.page.ManagerPage;
import com.wf.sdk.account.qiyu.QiYuUnreadCountChangeListener;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.widget.NoScrollViewPager;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AccountCenterDialog extends BaseAccountDialog implements View.OnClickListener {
    private static final String TAG = AccountCenterDialog.class.getSimpleName();
    /**
     * The one dialog handed out by showDialog; null before the first show and again after each
     * dismissDialog.
     */
    private static AccountCenterDialog sCenterDialog;

    private LinearLayout mLlCenterRoot;
    /**
     * Both heights stay zero until onWindowFocusChanged records them; increaseHeight and
     * normalHeight pass them straight to changeHeight.
     */
    private int mLlCenterRootMaxHeight;
    private int mLlCenterRootNormalHeight;
    private TextView mTvCenterUsername;
    private TextView mTvCenterChange;
    private LinearLayout mLlCenterChange;
    private ImageView mIvCenterService;
    private NoScrollViewPager mVpCenter;
    private ImageView mIvCenterClose;
    private ImageView mIvCenterEye;
    private View mViewRedDotLogo;
    /**
     * Last unread count applied to the red dot; it starts at 0, so a first count of 0 returns
     * early and leaves the dot as the layout set it.
     */
    private int preCount = 0;
    /**
     * True while the account is shown masked; it starts true, so the name first appears masked,
     * and each eye click flips it.
     */
    private AtomicBoolean mHideAccount = new AtomicBoolean(true);

    private PageAdapter mPageAdapter;

    /**
     * Private so instances come only from showDialog; the dialog style is looked up by resource
     * name.
     */
    private AccountCenterDialog(Activity context) {
        super(context, ResUtil.getStyleId(context,"account_center_dialog_style"));
    }

    @Override
    protected void init() {
        // Order matters: rootView is inflated first because initWindow passes it to
        // setContentView, and initView runs last to look up the child views by name.
        rootView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutId(mContext, getLayoutName()), null);
        initWindow();
        initView();
    }

    /**
     * 控制dialog全屏。
     */
    private void initWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Consuming the system window insets keeps the content from being padded for the status
        // and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                return insets.consumeSystemWindowInsets();
            }
        });
        hideNavigationBar(window);
        // Back still cancels the dialog even though outside touches do not.
        setCancelable(true);
        // 点击空白处不会自动消失；
        setCanceledOnTouchOutside(false);
        setContentView(rootView);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // In landscape the panel docks to the start edge at a fixed width from resources and fills
        // the height; in portrait it spans the width at the bottom and wraps its content height.
        if (CommonUtils.isLandscape(mContext)) {
            layoutParams.gravity = Gravity.START;
            layoutParams.width = getLandWidthDp();
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        int animationId = ResUtil.getStyleId(mContext, "center_dialog_animation");
        window.setWindowAnimations(animationId);
        // Written back last so the gravity, size and animation set above take effect.
        window.setAttributes(layoutParams);
    }

    /**
     * @return 横屏下的宽度；
     */
    public int getLandWidthDp() {
        int dimenId = ResUtil.getDimenId(mContext, "account_center_dialog_width_land");
        float dimension = mContext.getResources().getDimension(dimenId);
        // getDimension already converts the resource to pixels; the cast drops the fraction, e.g.
        // 360.6 becomes 360.
        return (int) dimension;
    }

    /**
     * 隐藏底部的虚拟按键；
     */
    private void hideNavigationBar(final Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Whenever the system bars change visibility, for example after a swipe, the flags are set
        // again so the bars hide once more.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        // 布局内容会自动嵌入到导航栏下方；
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        // 布局内容会自动嵌入状态栏下方；
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // 隐藏应用程序的状态栏；
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // 隐藏导航栏；
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        // 滑动后系统栏短暂显示再自动隐藏；
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplied on every start so the bars are hidden each time the dialog comes back; this
        // set uses IMMERSIVE instead of IMMERSIVE_STICKY and leaves out LAYOUT_FULLSCREEN.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        // 布局内容会自动嵌入到导航栏下方；
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        // 隐藏应用程序的状态栏；
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // 隐藏导航栏；
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        // 沉浸式全屏；
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
        );
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_account_center";
    }

    @Override
    protected void initView() {
        // Each view is found by its resource name; the four clickable controls all report to
        // onClick.
        mTvCenterUsername = getView("tv_center_username");
        mTvCenterChange = getView("tv_center_change");
        mLlCenterChange = getView("ll_center_change");
        mIvCenterService = getView("iv_center_service");
        mVpCenter = getView("vp_center");
        mIvCenterClose = getView("iv_center_close");
        mIvCenterEye = getView("iv_center_eye");
        mViewRedDotLogo = getView("view_red_dot_logo");
        mLlCenterRoot = getView("ll_center_root");
        mIvCenterEye.setOnClickListener(this);
        mLlCenterChange.setOnClickListener(this);
        mIvCenterService.setOnClickListener(this);
        mIvCenterClose.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // Undoes the registration made in show before the dialog closes.
        AccountClientApi.getInstance().addUnreadCountChangeListeners(mUnreadCountChangeListener, false);
        super.dismiss();
    }

    /**
     * Registered in show and removed in dismiss; each count change goes straight to refreshRedDot.
     */
    QiYuUnreadCountChangeListener mUnreadCountChangeListener = new QiYuUnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            LogUtil.iT(TAG, "onUnreadCountChange，count：" + count);
            refreshRedDot(count);
        }
    };

    /**
     * 刷新小红点展示；
     *
     * @param count 消息未读数；
     */
    private void refreshRedDot(int count) {
        // A repeated count returns early; e.g. counts 0, 3, 3, 0 make the dot visible at the first
        // 3 and invisible at the last 0.
        if (count == preCount) {
            return;
        }
        if (count > 0) {
            mViewRedDotLogo.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the dot's space in the layout, unlike GONE.
            mViewRedDotLogo.setVisibility(View.INVISIBLE);
        }
        preCount = count;
    }

    @Override
    public void show() {
        super.show();
        // Paired with the call in dismiss, which passes the same listener object with false, so a
        // dialog shown again after back listens again.
        AccountClientApi.getInstance().addUnreadCountChangeListeners(mUnreadCountChangeListener, true);
        // Event 650 is reported on every show, including re-shows of the same instance.
        AccountEventManager.getInstance().submitEvent(650);
        // The stored login type is compared with the enum's name, so only a stored value exactly
        // equal to TAP_TAP takes the TapTap branch.
        boolean isTapTapLogin = LoginType.TAP_TAP.name().equals(AccountDao.getInstance().getLoginType(mContext));
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        if (userInfo != null) {
            mTvCenterUsername.setText(getDisPlayAccount(userInfo.account));
        }
        // A TapTap login gets no pages, so mPageAdapter stays null and the panel is shrunk in
        // portrait.
        if (isTapTapLogin) {
            mVpCenter.setVisibility(View.GONE);
            disableVp();
        } else {
            initViewPage();
            // This height is only logged; the heights actually used are recorded in
            // onWindowFocusChanged.
            int liHeight = mLlCenterRoot.getHeight();
            LogUtil.iT(TAG, "show height:" + liHeight);
        }
    }

    /**
     * 记录用户中心的常规高度和加高后的高度；
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Recorded from the root's height at the first focus change that finds it laid out, so an
        // increased height is never taken for the normal one. For example, 600 px normal at
        // density 3 gives 600 + 150 = 750 px max.
        if (mLlCenterRootNormalHeight == 0) {
            mLlCenterRootNormalHeight = mLlCenterRoot.getHeight();
            int extraHeight = CommonUtils.dip2px(mContext, 50.0F);
            mLlCenterRootMaxHeight = mLlCenterRootNormalHeight + extraHeight;
        }
    }

    /**
     * 初始化首页和管理页；未登录时提示并关闭；
     */
    private void initViewPage() {
        // The home page goes at index 0 and the manager page at index 1; scrollToHomePage and
        // scrollToOtherPage fetch them by these indexes.
        List<BasePage> pages = new ArrayList<>();
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        LogUtil.iT(TAG, "userInfo:" + userInfo);
        if (userInfo != null) {
            HomePage homePage = new HomePage(mContext, this);
            ManagerPage managerPage = new ManagerPage(mContext, this);
            pages.add(homePage);
            pages.add(managerPage);
            PageAdapter adapter = new PageAdapter(pages);
            // Kept so the scroll methods can get the pages back; it is set only here, when a user
            // is logged in.
            mPageAdapter = adapter;
            mVpCenter.setAdapter(adapter);
            // false switches to the first page without the scroll animation.
            mVpCenter.setCurrentItem(0, false);
        } else {
            CommonUtils.centerToast(mContext, ResUtil.getStringValue(mContext, "account_login_first"));
            // dismissDialog also clears the static instance, so the next showDialog builds a new
            // dialog.
            dismissDialog();
        }
    }

    /**
     * 刷新个人中心展示的用户名；
     */
    public void refreshDisplayedAccount () {
        // Reads the current user each call, so a user must be logged in when this runs; the name
        // keeps the current masked or full form.
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        mTvCenterUsername.setText(getDisPlayAccount(userInfo.account));
    }

    public void scrollToHomePage() {
        // Jumps without animation to index 0, asks the home page to show itself, then rewrites the
        // user name.
        mVpCenter.setCurrentItem(0, false);
        HomePage homePage = (HomePage) mPageAdapter.getItem(0);
        homePage.show();
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        mTvCenterUsername.setText(getDisPlayAccount(userInfo.account));
    }

    public void scrollToOtherPage(int index) {
        // The manager page is always taken from index 1 whatever index is; index is passed only to
        // openPager, after the pager has switched and the page has refreshed its data.
        BasePage item = mPageAdapter.getItem(1);
        if (item instanceof ManagerPage) {
            UserInfo userInfo = AccountManager.getInstance().getUserInfo();
            mVpCenter.setCurrentItem(1, false);
            LogUtil.iT(TAG, "userInfo:" + userInfo);
            item.refreshData(userInfo);
            ManagerPage managerPage = (ManagerPage) item;
            managerPage.openPager(index, userInfo);
        } else {
            // If index 1 holds another page type, nothing changes beyond this log line.
            LogUtil.iT(TAG, "类型转换出错！！！！！！！:");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The ids are resolved by name at run time and are not constants, so they are compared in
        // an if-else chain.
        if (id == getViewId("ll_center_change")) {
            LogUtil.iT(TAG, "切换账号:");
            logout();
        } else if (id == getViewId("iv_center_service")) {
            LogUtil.iT(TAG, "客服中心:");
            AccountEventManager.getInstance().submitEvent(652);
            LoginFlowManager.getInstance().showService(mContext);
        } else if (id == getViewId("iv_center_close")) {
            LogUtil.iT(TAG, "关闭:");
            dismissDialog();
        } else if (id == getViewId("iv_center_eye")) {
            // 账户信息之类的：显示隐藏；
            LogUtil.iT(TAG, "展示隐藏 account:");
            // Each click flips the masked state and redraws the name from the current user.
            String account = AccountManager.getInstance().getUserInfo().account;
            String showAccount = controlDisPlayAccount(account);
            mTvCenterUsername.setText(showAccount);
        }
    }

    private void logout() {
        // The event is reported first, then the account is logged out and the dialog closed.
        AccountEventManager.getInstance().submitEvent(651);
        AccountManager.getInstance().logout();
        dismissDialog();
    }

    /**
     * 竖屏时加高用户中心；
     */
    public void increaseHeight() {
        // Only portrait changes height, because in landscape the window already fills the height.
        if (!CommonUtils.isLandscape(mContext)) {
            LogUtil.iT(TAG, "mLlCenterRootMaxHeight:" + mLlCenterRootMaxHeight);
            changeHeight(mLlCenterRootMaxHeight);
        }
    }

    /**
     * 竖屏时恢复用户中心常规高度；
     */
    public void normalHeight() {
        if (!CommonUtils.isLandscape(mContext)) {
            LogUtil.iT(TAG, "mLlCenterRootNormalHeight:" + mLlCenterRootNormalHeight);
            changeHeight(mLlCenterRootNormalHeight);
        }
    }

    /**
     * 不展示分页时，竖屏下缩小用户中心高度；
     */
    private void disableVp() {
        if (!CommonUtils.isLandscape(mContext)) {
            // Without pages the panel is set to a fixed 120 dp, converted to pixels for the screen
            // density.
            changeHeight(CommonUtils.dip2px(mContext, 120.0F));
        }
    }

    /**
     * 改变用户中心高度；
     *
     * @param height height;
     */
    private void changeHeight(int height) {
        // New layout params replace the old ones, so the top margin is read from resources and set
        // again; the params are RelativeLayout ones, so the root's parent must be a
        // RelativeLayout.
        float imgMarginTop = mContext.getResources().getDimension(ResUtil.getDimenId(mContext, "account_center_back_margin_top"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.setMargins(0, (int) imgMarginTop, 0, 0);
        mLlCenterRoot.setLayoutParams(layoutParams);
    }

    /**
     * 处理账户信息展示
     *
     * @param account account
     */
    private String controlDisPlayAccount(String account) {
        // The state is flipped before formatting, so the returned text matches the new state.
        resetAccountShowStatus();
        return getDisPlayAccount(account);
    }

    /**
     * 切换账号的隐藏/展示状态；
     */
    private void resetAccountShowStatus() {
        mHideAccount.set(!mHideAccount.get());
    }

    private String getDisPlayAccount(String account) {
        String accountShow;
        // Besides returning the text, this swaps the eye icon, so every caller keeps the icon and
        // the text in step; e.g. masked "abcdef" becomes "ab****".
        if (mHideAccount.get()) {
            mIvCenterEye.setImageResource(ResUtil.getDrawableId(mContext, "account_eye_close"));
            // 展示前2位；
            accountShow = account.substring(0, 2) + "****";
        } else {
            mIvCenterEye.setImageResource(ResUtil.getDrawableId(mContext, "account_eye_open"));
            accountShow = account;
        }
        return accountShow;
    }

    public static AccountCenterDialog showDialog(Activity activity) {
        // Three cases: no instance builds and shows one, a hidden instance is shown again, and a
        // visible one is left alone.
        if (sCenterDialog == null) {
            sCenterDialog = new AccountCenterDialog(activity);
            sCenterDialog.show();
        } else if (!sCenterDialog.isShowing()) {
            sCenterDialog.show();
        } else {
            LogUtil.iT(TAG, "用户中心已展示啦");
        }
        return sCenterDialog;
    }

    public static void dismissDialog() {
        if (sCenterDialog != null) {
            // dismiss removes the unread listener before the field is cleared.
            sCenterDialog.dismiss();
            sCenterDialog = null;
        }
    }
}
