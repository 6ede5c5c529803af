/*
 * Base for account dialogs built on a named theme. Dialog.onCreate calls the subclass's init(),
 * which is expected to inflate rootView, set the content view and call initView(); getView and
 * getViewId then look up children of rootView by id name through ResUtil.
 */
package com.wf.sdk.account.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.wf.sdk.base.utils.ResUtil;

/**
 * 账号弹框基类：第一次 show 时调用 init()，由子类加载 rootView、setContentView 并 initView()
 */
public abstract class BaseAccountDialog extends Dialog {

    /**
     * Kept as an Activity for the ResUtil lookups, which need a context.
     */
    protected Activity mContext;
    protected View rootView;

    public BaseAccountDialog(Activity context) {
        // The default theme is looked up by its resource name.
        this(context, ResUtil.getStyleId(context, "base_sdk_dialog_style"));
    }

    public BaseAccountDialog(Activity context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the subclass constructor, so its fields are already set.
        init();
    }

    /**
     * Must assign rootView, because getView reads rootView and calling it before then throws a
     * NullPointerException.
     */
    protected abstract void init();

    protected abstract String getLayoutName();

    protected abstract void initView();

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(String idName) {
        return (T) rootView.findViewById(getViewId(idName));
    }

    protected int getViewId(String idName) {
        return ResUtil.getViewId(mContext, idName);
    }
}
