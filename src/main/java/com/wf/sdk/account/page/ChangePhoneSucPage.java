/*
 * Shows the success screen after a phone change, with a tip giving the allowed number of days from
 * InitManager. It returns the dialog to its home page after three seconds, or at once when the
 * back icon is tapped. The delayed return is posted on a main-looper Handler. Its pending
 * callbacks are dropped before each new post and after the back tap.
 */
package com.wf.sdk.account.page;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.base.page.BasePage;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.base.init.InitManager;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 更换绑定手机号成功页面
 */

public class ChangePhoneSucPage extends BasePage implements View.OnClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = ChangePhoneSucPage.class.getSimpleName();
    private TextView mTvChangeBindSucTips;
    private int mAllowChangeMobileDays;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds before the automatic return to the home page.
     */
    private final int CLOSE_TIME = 3000;

    public ChangePhoneSucPage(Activity activity, AccountCenterDialog centerDialog) {
        super(activity, centerDialog);
    }

    @Override
    protected String getLayoutName() {
        return "page_change_phone_suc";
    }

    @Override
    protected void initView() {
        ImageView ivBack = getView("iv_change_suc_back");
        mTvChangeBindSucTips = getView("tv_change_bind_suc_tips");
        ivBack.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        LogUtil.iT(TAG, "show:");
        mAllowChangeMobileDays = InitManager.getInstance().getAllowChangeMobileDays();
        // The day count is read again on each show, so the tip follows the current InitManager
        // value.
        mTvChangeBindSucTips.setText(String.format(ResUtil.getStringValue(mContext, "account_string_change_bind_tips"), mAllowChangeMobileDays));
        // Every show() replaces a pending delayed return with a new one, and the main-looper
        // handler runs it on the UI thread.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCenterDialog.scrollToHomePage();
            }
        }, CLOSE_TIME);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getViewId("iv_change_suc_back")) {
            mCenterDialog.scrollToHomePage();
            // Dropping the pending callback keeps the timed return from scrolling home a second
            // time after the tap already did.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
