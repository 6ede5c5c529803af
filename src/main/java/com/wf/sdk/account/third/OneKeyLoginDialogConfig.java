/*
 * Builds the login page for a PhoneNumberAuthHelper and installs it on that helper. configAuthPage
 * is the entry point. It clears earlier custom views and chooses a sensor orientation from the
 * current activity, or BEHIND on Android 8.0. It then refreshes mScreenWidthDp and mScreenHeightDp
 * through updateScreenSize and registers a custom action bar whose back button leaves the auth
 * page for FastLoginDialog. Last, it creates an AuthUIConfig from getAuthUiConfig and sets it on
 * the helper. Dialog width follows the display in portrait and is fixed in landscape; height is
 * always fixed.
 */
package com.wf.sdk.account.third;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.wf.sdk.account.dialog.FastLoginDialog;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.term.UserAgreementManager;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.DensityUtil;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

public class OneKeyLoginDialogConfig {

    private static final String TAG = OneKeyLoginDialogConfig.class.getSimpleName();
    public Activity mActivity;
    public Context mContext;

    public PhoneNumberAuthHelper mAuthHelper;

    /**
     * Fixed at construction; it decides only whether the back button in the custom action bar is
     * GONE or VISIBLE.
     */
    private final boolean mHideBack;

    // 屏幕的宽度和高度（dp）
    public int mScreenWidthDp;
    /**
     * Both screen fields are written only by updateScreenSize, so they stay 0 until configAuthPage
     * has run once.
     */
    public int mScreenHeightDp;
    /**
     * Static factory that just forwards to the constructor, so each call yields a new, independent
     * object.
     */
    public static OneKeyLoginDialogConfig init(Activity activity, PhoneNumberAuthHelper authHelper, boolean hideBack) {
        return new OneKeyLoginDialogConfig(activity, authHelper, hideBack);
    }

    public OneKeyLoginDialogConfig(Activity activity, PhoneNumberAuthHelper authHelper, boolean hideBack) {
        mActivity = activity;
        // The application context is kept beside the activity; the action bar's layout and
        // back-button lookups go through it.
        mContext = activity.getApplicationContext();
        mAuthHelper = authHelper;
        mHideBack = hideBack;
    }


    /**
     * Each call first removes both the XML and the view registrations, so calling it again
     * replaces the action bar instead of stacking a second one.
     */
    public void configAuthPage(final Activity activity) {
        // 移除自定义布局
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        // 竖屏
        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // A landscape activity switches the choice to SENSOR_LANDSCAPE; in every other case
        // SENSOR_PORTRAIT stays.
        if (CommonUtils.isLandscape(activity)){
            // 横屏
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        // 适配 android 8.0
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // On API 26 exactly, BEHIND overrides both choices. updateScreenSize resolves BEHIND
            // to the activity's own requested orientation for the size fields, while the UI config
            // itself still receives BEHIND.
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        // 更新屏幕尺寸变量值
        updateScreenSize(orientation);
        // 添加自定义布局
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(ResUtil.getLayoutId(mContext, "one_key_login_action_bar"), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The view is found by its resource name, so the layout
                        // "one_key_login_action_bar" must contain an id named
                        // "iv_one_key_login_back" for the calls below to work.
                        ImageView onekeyLoginBack = ResUtil.getViewByRootView(view, mContext, "iv_one_key_login_back");
                        int visibility = mHideBack ? View.GONE : View.VISIBLE;
                        onekeyLoginBack.setVisibility(visibility);
                        onekeyLoginBack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Quits the auth page before showing the dialog, so the two
                                // screens are not shown at the same time; the dialog is built on
                                // the activity passed to configAuthPage.
                                mAuthHelper.quitLoginPage();
                                FastLoginDialog dialog = new FastLoginDialog(activity);
                                dialog.show();
                            }
                        });
                    }
                })
                .build());

        // The orientation chosen above goes into the UI config too, so the page and the earlier
        // size update use the same value.
        AuthUIConfig.Builder builder = getAuthUiConfig(orientation);
        AuthUIConfig authUiConfig = builder.create();
        LogUtil.iT(TAG, "authUiConfig:" + authUiConfig);
        mAuthHelper.setAuthUIConfig(authUiConfig);
    }


    /**
     * Returns an uncreated builder; configAuthPage calls create() on it. The privacy checkbox
     * starts unchecked. sloganOffsetX serves as both the privacy text margin and the login
     * button's side margins, so both line up on the same inset.
     */
    @NonNull
    private AuthUIConfig.Builder getAuthUiConfig(int orientation) {
        // 竖屏对话框

        // 协议
        String userAgreementUrl = UserAgreementManager.getInstance().getAgreementUrlByKey("userAgreement");
        String privacyAgreementUrl = UserAgreementManager.getInstance().getAgreementUrlByKey("privacyAgreement");
        UserAgreementManager.getInstance().getAgreementUrlByKey("sdkAgreement");
        float btMargin = mActivity.getResources().getDimension(ResUtil.getDimenId(mActivity,"account_bt_margin_left"));
        LogUtil.iT(TAG, "btMargin:"+btMargin);
        // The dimen is read in pixels and converted to dp because the builder margins take dp; for
        // example, 48 px at density 2 gives 24 dp.
        int sloganOffsetX = CommonUtils.px2dip(mActivity, btMargin);
        int dialogWidth = getDialogWidth();
        int dialogHeight = getDialogHeight();
        LogUtil.iT(TAG, "dialogWidth:"+dialogWidth);
        return new AuthUIConfig.Builder()
                .setAppPrivacyOne(ResUtil.getStringValue(mActivity, "account_user_agreement"), userAgreementUrl)
                .setAppPrivacyTwo(ResUtil.getStringValue(mActivity, "account_privacy_agreement"), privacyAgreementUrl)
                .setAppPrivacyColor(mActivity.getResources().getColor(ResUtil.getColorId(mActivity, "ac_text_default")), mActivity.getResources().getColor(ResUtil.getColorId(mActivity, "ac_text_blue")))
                .setPrivacyBefore(ResUtil.getStringValue(mActivity, "account_agree_privacy_before"))
                .setPrivacyState(false)
                .setPrivacyOffsetY_B(5)
                .setPrivacyTextSizeDp(12)
                .setProtocolGravity(Gravity.CENTER)
                .setCheckboxHidden(false)
                .setCheckedImgPath("account_checkbox_checked")
                .setUncheckedImgPath("account_checkbox_normal")
                .setCheckBoxWidth(22)
                .setCheckBoxHeight(22)
                .setPrivacyMargin(sloganOffsetX)
                .setProtocolLayoutGravity(Gravity.START | Gravity.TOP)
                .setNavHidden(true)
                .setNavReturnHidden(true)
                .setDialogBottom(false)
                .setStatusBarHidden(true)
                .setNavTextSizeDp(0)
                .setStatusBarUIFlag(520)
                .setNumFieldOffsetY(48)
                .setNumberSizeDp(30)
                .setLogBtnMarginLeftAndRight(sloganOffsetX)
                .setLogBtnHeight(48)
                .setLogBtnTextSizeDp(16)
                .setLogBtnText(ResUtil.getStringValue(mActivity, "account_one_key_login"))
                .setLogBtnBackgroundPath("account_btn_bg_dark")
                .setLogBtnOffsetY(120)
                .setLogBtnToastHidden(true)
                .setVendorPrivacyPrefix("")
                .setVendorPrivacySuffix("")
                .setSwitchOffsetY_B(60)
                .setSwitchAccText(ResUtil.getStringValue(mContext,"account_one_key_other_login"))
                .setSwitchAccTextSizeDp(14)
                .setSwitchAccTextColor(mContext.getResources().getColor(ResUtil.getColorId(mContext, "account_color_one_key_other")))
                .setSloganHidden(true)
                .setPageBackgroundPath("account_dialog_bg")
                .setAuthPageActIn("one_key_enter","one_key_exit")
                .setAuthPageActOut("one_key_enter","one_key_exit")
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setScreenOrientation(orientation)
                ;
    }

    /**
     * Width in dp. Landscape is always 350. Portrait takes the display width in dp, subtracts a 54
     * dp margin and clamps the result to 320..350.
     */
    private int getDialogWidth() {
        int dialogWidth;
        // 横屏固定宽度
        if (CommonUtils.isLandscape(mActivity)) {
            dialogWidth = 350;
        }else {
            // Examples: 360 dp wide gives 306, raised to 320; 411 dp gives 357, lowered to 350.
            int margin = 54;
            Point point = getPoint();
            int widthDp = DensityUtil.px2dip(mContext, point.x);
            dialogWidth = widthDp - margin;
            if (dialogWidth > 350) {
                dialogWidth = 350;
            }else if (dialogWidth < 320) {
                // 最小宽度320
                dialogWidth = 320;
            } else {
                // Inside the range the width is recomputed from pixels: the margin is subtracted
                // in pixels and the result converted back. For 400 dp that gives about 346 dp.
                int width = point.x - DensityUtil.dip2px(mActivity, margin);
                dialogWidth = DensityUtil.px2dip(mActivity, width);
            }
        }
        return dialogWidth;
    }

    /**
     * The same 310 dp in both orientations.
     */
    private int getDialogHeight() {
        return 310;
    }

    @NonNull
    private Point getPoint() {
        // Display.getSize reports the app's usable area in pixels, which can be smaller than the
        // physical panel.
        Display defaultDisplay = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        return point;
    }

    /**
     * 根据屏幕方向更新屏幕宽高（dp）
     *
     * @param requestedOrientation 授权页的屏幕方向
     */
    protected void updateScreenSize(int requestedOrientation) {
        // 屏幕窗口的高宽
        int screenHeight = AccountUtil.px2dp(mContext, AccountUtil.getPhoneHeightPixels(mContext));
        // These are device pixel sizes converted to dp before any swap. Which of them becomes the
        // width depends on the orientation resolved below.
        int screenWidth = AccountUtil.px2dp(mContext, AccountUtil.getPhoneWidthPixels(mContext));
        Display display = this.mActivity.getWindowManager().getDefaultDisplay();
        // The display's current rotation is used only when the requested orientation is none of
        // the fixed portrait or landscape values listed below, for example an unspecified or
        // sensor-free setting.
        int rotation = display.getRotation();
        // 跟随当前 Activity 的方向
        if (ActivityInfo.SCREEN_ORIENTATION_BEHIND == requestedOrientation) {
            // BEHIND takes over the activity's requested orientation. If that is fixed, one of the
            // branches below overrides the display rotation.
            requestedOrientation = mActivity.getRequestedOrientation();
        }
        // 横竖屏固定时，根据参数选取屏幕高宽
        if (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == requestedOrientation
                || ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == requestedOrientation
                || ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE == requestedOrientation) {
            // A forced landscape becomes ROTATION_90 so the sizes are swapped below. Example:
            // screenWidth 360 and screenHeight 780 give mScreenWidthDp 780 and mScreenHeightDp
            // 360.
            rotation = Surface.ROTATION_90;
        } else if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == requestedOrientation
                || ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT == requestedOrientation
                || ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT == requestedOrientation) {
            // ROTATION_180 only marks portrait here; it takes the same unswapped branch as
            // ROTATION_0.
            rotation = Surface.ROTATION_180;
        }
        if (Surface.ROTATION_0 == rotation
                || Surface.ROTATION_180 == rotation) {
            this.mScreenWidthDp = screenWidth;
            this.mScreenHeightDp = screenHeight;
        } else if (Surface.ROTATION_90 == rotation
                || Surface.ROTATION_270 == rotation) {
            this.mScreenWidthDp = screenHeight;
            this.mScreenHeightDp = screenWidth;
        }
    }
}
