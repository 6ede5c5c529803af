/*
 * Agreement dialog whose HTML text comes from the constructor and whose two buttons report through
 * IDialogClickListener. Only confirm dismisses it, so the caller decides what happens after a
 * refusal.
 */
package com.wf.sdk.base.term.dialog;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.wf.sdk.base.dialog.AbstractCommonDialog;
import com.wf.sdk.base.interfaces.IDialogClickListener;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 用户协议弹框：左边不同意（弹框保留），右边同意（关闭弹框）。内容可带 html 链接。
 */
public class TermsDialog extends AbstractCommonDialog implements View.OnClickListener {

    private final String mContent;
    private IDialogClickListener mListener;

    public TermsDialog(Activity context, String content) {
        super(context);
        mContent = content;
        // Not cancelable, so the back key and outside taps cannot close it without a choice.
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(mContext, "dialog_account_terms");
    }

    @Override
    protected void initView() {
        TextView tvContent = ResUtil.getViewByRootView(rootView, mContext, "tvTermContent");
        // A null content renders as empty text instead of failing.
        tvContent.setText(Html.fromHtml(mContent == null ? "" : mContent));
        // Needed so that links in the HTML respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        ResUtil.getViewByRootView(rootView, mContext, "bt_terms_cancel").setOnClickListener(this);
        ResUtil.getViewByRootView(rootView, mContext, "bt_terms_confirm").setOnClickListener(this);
    }

    public void setListener(IDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The id is resolved by name on each click, and any view other than confirm counts as the
        // left button.
        if (v.getId() == ResUtil.getViewId(mContext, "bt_terms_confirm")) {
            dismiss();
            if (mListener != null) {
                mListener.onRight();
            }
        } else if (mListener != null) {
            mListener.onLeft();
        }
    }
}
