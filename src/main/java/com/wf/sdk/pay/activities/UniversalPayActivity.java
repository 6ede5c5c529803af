/*
 * Hosts the payment center screen: it reads a PayParam from the launching intent, places a
 * PayCenterFragment carrying those params into the fl_pay container, and reports an event to
 * PayEventManager. The back key, the back button, and a destroy while the destroy flag is set all
 * lead to payCancelAndFinish. That method tells PaymentManager the payment was cancelled and
 * finishes the screen. The callBackPayCancel flag limits that cancel report to at most once per
 * instance. Other code can toggle the destroy flag and store the chosen pay-way id through the
 * public accessors.
 */
package com.wf.sdk.pay.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.fragment.BaseFragment;
import com.wf.sdk.pay.fragment.PayCenterFragment;
import com.wf.sdk.pay.manager.PayEventManager;
import com.wf.sdk.pay.manager.PaymentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 支付中心页面
 */
public class UniversalPayActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "UniversalPayActivity";

    /**
     * Index into mFragments of the fragment currently shown; it starts at 0, so entry 0 must exist
     * before switchFragment first runs.
     */
    private int mLastFgIndex;// 上次Fragment所在的位置
    private ImageView mPayGamePrevious;// 游戏弹窗返回按钮

    /**
     * When true, onDestroy reports a cancel; onFinish clears it before finishing, so the explicit
     * close path is the one that reports.
     */
    private boolean mDestroyButNoCallBack = false;
    private PayParam mPayParam;
    final List<BaseFragment> mFragments = new ArrayList<>();// Fragment集合
    private String mPayWayId;//支付方式id
    private boolean callBackPayCancel;//是否已回调支付取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "activity_universal_pay"));
        //数据
        if (getIntent().hasExtra("payParams")) {
            mPayParam = (PayParam) getIntent().getSerializableExtra("payParams");
        }
        LogUtil.iT(TAG, mPayParam.toString());
        initView();
        PayEventManager.submitPayEvent(415, mPayParam);
    }

    private void initView() {
        mPayGamePrevious = findViewById(ResUtil.getViewId(this, "pay_game_previous"));
        mPayGamePrevious.setOnClickListener(this);
        initFragment();
    }

    /**
     * 正常创建
     */
    private void initFragment() {
        LogUtil.iT(TAG, "initFragment:");
        PayCenterFragment mPayCenterFragment = new PayCenterFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("payParams", mPayParam);
        mPayCenterFragment.setArguments(mBundle);
        // The list holds only this one fragment, so 0 is the only index switchFragment can take
        // here.
        mFragments.add(mPayCenterFragment);
        //打开第 0 个Fragment
        switchFragment(0);
    }

    /**
     * Fragment 切换
     */
    private void switchFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment nextFragment = mFragments.get(index);
        // On the first call mLastFgIndex is still 0, so prev and next are the same fragment;
        // hiding and then showing it in one transaction leaves it visible.
        Fragment prevFragment = mFragments.get(mLastFgIndex);
        mLastFgIndex = index;
        ft.hide(prevFragment);
        if (!nextFragment.isAdded()) {
            // Added only once; a later switch to a fragment that is already added just shows it.
            ft.add(ResUtil.getViewId(this, "fl_pay"), nextFragment);
        }
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost of that change not being restored.
        ft.show(nextFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.iT(TAG, "初始化时还没点击支付收银台home后再回游戏，会执行onDestroy方法。这种情况回调游戏支付失败:" + getDestroyButNoCallBack());
        // Covers the screen being destroyed without the user closing it; a user close has already
        // cleared the flag in onFinish, so it does not report again here.
        if (getDestroyButNoCallBack()) {
            payCancelAndFinish();
        }
    }

    @Override
    public void onBackPressed() {
        // 处理返回键
        onFinish();
    }


    /**
     * 取消
     */
    private void payCancel() {
        PaymentManager.getInstance().onCancel();
    }

    /**
     * 支付取消并finish
     */
    public void payCancelAndFinish() {
        if (!callBackPayCancel) {
            //多个地方调用，只回调一次游戏
            callBackPayCancel = true;
            payCancel();
            finish();
        }
    }


    public boolean getDestroyButNoCallBack() {
        return mDestroyButNoCallBack;
    }

    public void setDestroyButNoCallBack(boolean destroyButNoCallBack) {
        LogUtil.iT(TAG, "setDestroyButNoCallBack:" + destroyButNoCallBack);
        mDestroyButNoCallBack = destroyButNoCallBack;
    }

    public void setPayWayId(String payWayId) {
        mPayWayId = payWayId;
    }

    public String getPayWayId() {
        return mPayWayId;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResUtil.getViewId(this, "pay_game_previous")) {//返回 (关闭页面) 按钮
            onFinish();
        }
    }

    private void onFinish() {
        // Clearing the flag first means the onDestroy that follows finish() will not call
        // payCancelAndFinish a second time.
        setDestroyButNoCallBack(false);
        payCancelAndFinish();
    }
}
