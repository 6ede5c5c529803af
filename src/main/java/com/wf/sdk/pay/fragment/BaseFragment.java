/*
 * Base for pay-center fragments. onAttach keeps the host activity, and onCreateView inflates the
 * subclass layout, then calls initView and initData in that order before returning the view.
 */
package com.wf.sdk.pay.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.wf.sdk.pay.activities.UniversalPayActivity;

/**
 * 支付中心页面的Fragment：加载布局，初始化控件，再初始化数据
 */
public abstract class BaseFragment extends Fragment {

    protected UniversalPayActivity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host activity is a UniversalPayActivity.
        mContext = (UniversalPayActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is already set here because onAttach runs before onCreateView; attachToRoot is
        // false because the fragment manager adds the view itself.
        View view = inflater.inflate(getLayoutId(mContext), container, false);
        initView(view);
        initData();
        return view;
    }

    protected abstract int getLayoutId(Activity context);

    protected abstract void initView(View view);

    protected abstract void initData();
}
