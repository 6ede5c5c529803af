/*
 * Base for account prompt dialogs. It turns the subclass's layout name and any view id name into
 * resource ids through ResUtil at run time, so subclasses refer to resources only by string.
 */
package com.wf.sdk.account.base.dialog;

import android.app.Activity;
import android.view.View;

import com.wf.sdk.base.dialog.AbstractCommonDialog;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 账号模块的提示类弹框：布局按名字 getLayoutName() 加载，宽度规则同 AbstractCommonDialog
 */
public abstract class BaseAccountCommonDialog extends AbstractCommonDialog {

    public BaseAccountCommonDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // The lookup is by name, so a wrong name shows up only at run time.
        return ResUtil.getLayoutId(mContext, getLayoutName());
    }

    protected abstract String getLayoutName();

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(String idName) {
        return (T) rootView.findViewById(getViewId(idName));
    }

    protected int getViewId(String idName) {
        return ResUtil.getViewId(mContext, idName);
    }
}
