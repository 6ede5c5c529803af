/*
 * Hosts the online customer-service screen, with two fragments in one container: a web service
 * page at index 0 and a main service page at index 1. onCreate binds the title views and back
 * button. initFragment then picks the web page when the user is logged in and a service URL is
 * set, and the main page otherwise. switchFragment hides the previous fragment, adds the target on
 * first use and toggles the title bar, which shows only on the main page. A back press goes first
 * to the fragment registered through setSelectedFragment, then to the fragment back stack, and
 * last to clickBack.
 */
package com.wf.sdk.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.wf.sdk.account.base.fragment.BaseServiceFragment;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.callback.BackHandledInterface;
import com.wf.sdk.account.fragment.MainServiceFragment;
import com.wf.sdk.account.fragment.WebServiceFragment;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线客服页面
 */
public class CustomerServiceActivity extends AppCompatActivity implements View.OnClickListener,BackHandledInterface {
    private static final String TAG = "CustomerServiceActivity";
    /**
     * Order matters. switchFragment and clickBack address fragments by index, so the web page must
     * stay at 0 and the main page at 1.
     */
    final List<BaseServiceFragment> mFragments = new ArrayList<>();
    /**
     * Starts at 0, so the first switch hides the web fragment even when it has not been added yet.
     */
    private int mLastFgIndex;
    private TextView mTvCustomerServiceTitle;
    private ImageView mIvContactBack;
    private RelativeLayout mRlCostumerServiceTitle;
    private BaseServiceFragment mBackHandedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "activity_custom_service"));
        mIvContactBack = (ImageView) getView("iv_contact_back");
        mTvCustomerServiceTitle = (TextView) getView("tv_customer_service_title");
        // Views are looked up before initFragment, because hideTitle uses the title layout during
        // the first switch.
        mRlCostumerServiceTitle = (RelativeLayout) getView("rl_costumer_service_title");

        mIvContactBack.setOnClickListener(this);
        setCustomerServiceTitle(ResUtil.getStringValue(this, "account_game_service_center"));
        initFragment();
    }

    /**
     * 初始化选中tab
     */
    private void initFragment() {
        boolean showWebService = showWebService();
        LogUtil.iT(TAG, "initFragment:" + showWebService);
        WebServiceFragment webServiceFragment = new WebServiceFragment();
        mFragments.add(webServiceFragment);

        MainServiceFragment mainServiceFragment = new MainServiceFragment();
        mFragments.add(mainServiceFragment);

        int tabIndex = 1;//默认到首页
        if (showWebService) {
            tabIndex = 0;
        }
        switchFragment(tabIndex);
    }

    private boolean showWebService() {
        boolean isLogin = AccountManager.getInstance().isLogin();
        AccountParameter parameter = AccountManager.getInstance().getInitData();
        // Both conditions are needed. For example, a logged-in user whose onlineServiceUrl is
        // empty gets the main page.
        return isLogin && !TextUtils.isEmpty(parameter.onlineServiceUrl);
    }

    /**
     * 切换fragment
     *
     * @param index
     */
    private void switchFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment toFg = mFragments.get(index);
        // The previous index is read before mLastFgIndex is updated. Switching to the current
        // index hides and then shows the same fragment, so it stays visible.
        Fragment fromFg = mFragments.get(mLastFgIndex);
        mLastFgIndex = index;
        hideTitle(index);
        //切换tab
        ft.hide(fromFg);
        // Each fragment is added once. Later switches only show or hide it, so it keeps its state.
        if (!toFg.isAdded()) {
            ft.add(ResUtil.getViewId(this, "fl_customer_service"), toFg);
        }
        ft.show(toFg);
        // Commits even after the activity state was saved, so the change may be lost if the
        // activity is restored.
        ft.commitAllowingStateLoss();
    }


    /**
     * 切换到首页
     */
    public void jumpToMain() {
        LogUtil.iT(TAG, "jumpToMain");
        switchFragment(1);
    }

    /**
     * 设置在线客服标题
     */
    private void setCustomerServiceTitle(String serviceName) {
        if (mTvCustomerServiceTitle != null)
            mTvCustomerServiceTitle.setText(serviceName);
    }

    /**
     * 控制界面是否隐藏标题栏
     *
     * @param hide 为1时显示标题栏，否则隐藏
     */
    private void hideTitle(int hide) {
        // Example: index 1 makes the title bar visible, while index 0 hides it and gives the web
        // page the full screen.
        mRlCostumerServiceTitle.setVisibility(hide == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == mIvContactBack) {
            onBack();
        }
    }

    private void onBack() {
        LogUtil.iT(TAG,"onBack mBackHandedFragment:"+mBackHandedFragment);
        //交由子fragment先进行处理
        if(mBackHandedFragment!=null&&mBackHandedFragment.onBackPressed()){
            //子fragment消费掉事件
        }else{
            //子fragment未消费事件
            if(getSupportFragmentManager().getBackStackEntryCount()==0){
                // With no back-stack entries left, the tab logic decides what back does.
                clickBack();
            }else{
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    private void clickBack() {
        // Only the main page reacts here: it returns to the web page when that page is available
        // and closes the activity otherwise. On the web page this does nothing.
        if (mLastFgIndex == 1) {
            if(showWebService()){
                switchFragment(0);
            }else{
                finish();
            }
        }
    }

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, CustomerServiceActivity.class));
    }

    public View getView(String id) {
        return this.findViewById(ResUtil.getViewId(this, id));
    }

    public int getViewId(String id) {
        return ResUtil.getViewId(this, id);
    }

    @Override
    public void setSelectedFragment(BaseServiceFragment selectedFragment) {
        // The registered fragment is offered each back event first in onBack. While it is null,
        // the event goes straight to the back stack and tab logic.
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the title bar's back button.
        onBack();
    }

}
