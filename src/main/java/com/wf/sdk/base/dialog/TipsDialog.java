/*
 * Builds a one- or two-button tip dialog. The Builder collects text, colors, flags and a click
 * listener, and the constructor copies them into fields. When BaseDialog calls the getLayoutId and
 * initView hooks, the dialog inflates the "dialog_tips" layout and finds its four text views by
 * resource name through ResUtil. init then applies the settings. A click on either button
 * dismisses the dialog unless noDismiss was set, and then calls the matching listener method. The
 * width hooks make this dialog narrower than the base defaults.
 */
package com.wf.sdk.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wf.sdk.base.interfaces.IDialogClickListener;
import com.wf.sdk.base.utils.ResUtil;

public class TipsDialog extends AbstractCommonDialog implements View.OnClickListener {

    private static final String TAG = TipsDialog.class.getSimpleName();


    private Context mContext;
    private String mTitle;
    private String mContent;
    private String mLeft;
    private String mRight;
    private int mLeftColor;
    private int mRightColor;
    private boolean mHideTitle;
    private boolean mOneBt;
    private boolean mNoDismiss;
    private TextView mTvTipsTitle;
    private TextView mTvTipsContent;
    private TextView mTvTipsLeft;
    private TextView mTvTipsRight;
    private IDialogClickListener mTipsListener;

    public TipsDialog(Context context, Builder builder){
        // The context must be an Activity. Any other Context makes this cast throw
        // ClassCastException.
        super((Activity)(context));
        mContext = context;
        mTitle = builder.mTitle;
        mContent = builder.mContent;
        mLeft = builder.mLeft;
        mRight = builder.mRight;
        mHideTitle = builder.mHideTitle;
        mOneBt = builder.mOneBt;
        mLeftColor = builder.mLeftColor;
        mRightColor = builder.mRightColor;
        mTipsListener = builder.mListener;
        mNoDismiss = builder.mNoDismiss;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(mContext, "dialog_tips");
    }

    @Override
    protected void initView() {
        mTvTipsTitle = (TextView) findViewById(ResUtil.getViewId(mContext, "tv_tips_title"));
        mTvTipsContent = (TextView) findViewById(ResUtil.getViewId(mContext, "tv_tips_content"));
        mTvTipsLeft = (TextView) findViewById(ResUtil.getViewId(mContext, "tv_tips_left"));
        mTvTipsRight = (TextView) findViewById(ResUtil.getViewId(mContext, "tv_tips_right"));
        mTvTipsLeft.setOnClickListener(this);
        mTvTipsRight.setOnClickListener(this);

        // The left button is made visible first, so init hides it only when setOneBt(true) was
        // used.
        mTvTipsLeft.setVisibility(View.VISIBLE);

        // Must run after the views are found above, because init writes to all four of them.
        init();
    }
    
    private void init(){
        mTvTipsTitle.setVisibility(mHideTitle? View.GONE:View.VISIBLE);
        // A null or empty string keeps the text from the layout, so every builder setter is
        // optional.
        if(!TextUtils.isEmpty(mTitle)){
            mTvTipsTitle.setText(mTitle);
        }
        if(!TextUtils.isEmpty(mContent)){
            mTvTipsContent.setText(mContent);
        }
        if(!TextUtils.isEmpty(mLeft)){
            mTvTipsLeft.setText(mLeft);
        }
        if(!TextUtils.isEmpty(mRight)){
            mTvTipsRight.setText(mRight);
        }
        if(mOneBt){
            mTvTipsLeft.setVisibility(View.GONE);
        }
        // A color of 0 is the builder's default and keeps the layout's color. Because of that, a
        // fully transparent color (0) cannot be set this way.
        if(mLeftColor!=0){
            mTvTipsLeft.setTextColor(mLeftColor);
        }
        if(mRightColor!=0){
            mTvTipsRight.setTextColor(mRightColor);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The ids are resolved with the same names used in initView, so each click matches the
        // view that was wired up there.
        if (id == ResUtil.getViewId(mContext, "tv_tips_left")) {
            // The dialog is dismissed before the listener runs. With noDismiss set it stays open
            // and the listener decides.
            if(!mNoDismiss) {
                dismiss();
            }
            if(mTipsListener!=null){
                mTipsListener.onLeft();
            }
        } else if (id == ResUtil.getViewId(mContext, "tv_tips_right")) {
            if(!mNoDismiss) {
                dismiss();
            }
            if (mTipsListener != null) {
                mTipsListener.onRight();
            }
        }
    }
    /**
     * For a 360 dp portrait screen: 360 minus 84 gives 276, which is below 290, so the width is
     * 290 dp. A 411 dp screen gives 327, which is in range, so the dialog fills the width with 42
     * dp side padding.
     */
    @Override
    protected int getMaxWidthDp() {
        return 330;
    }

    @Override
    protected int getMinWidthDp() {
        return 290;
    }

    @Override
    protected int getPaddingHorizontal() {
        return 42;
    }

    /**
     * Fields left unset keep Java defaults: null text, false flags, 0 colors and no listener. init
     * and onClick treat each of these as "keep the layout value" or "do nothing".
     */
    public static class Builder{
        private String mTitle;
        private boolean mHideTitle;
        private String mContent;
        private String mLeft;
        private String mRight;
        private int mLeftColor;
        private int mRightColor;
        private boolean mOneBt;
        private IDialogClickListener mListener;
        private boolean mNoDismiss;

        public Builder setTitle(String mTitle) {
            this.mTitle = mTitle;
            return this;
        }

        public Builder setContent(String mContent) {
            this.mContent = mContent;
            return this;
        }

        public Builder setLeft(String mLeft) {
            this.mLeft = mLeft;
            return this;
        }

        public Builder setRight(String mRight) {
            this.mRight = mRight;
            return this;
        }

        public Builder setLeftColor(int mLeftColor) {
            this.mLeftColor = mLeftColor;
            return this;
        }

        public Builder setRightColor(int mRightColor) {
            this.mRightColor = mRightColor;
            return this;
        }

        public Builder setHideTitle(boolean mHideTitle) {
            this.mHideTitle = mHideTitle;
            return this;
        }

        public Builder setOneBt(boolean mOneBt) {
            this.mOneBt = mOneBt;
            return this;
        }

        public Builder setNoDismiss(boolean noDismiss) {
            this.mNoDismiss = noDismiss;
            return this;
        }

        public Builder setListener(IDialogClickListener mListener) {
            this.mListener = mListener;
            return this;
        }

        /**
         * Each call creates a new dialog from the current builder values. The caller still has to
         * call show().
         */
        public TipsDialog build(Context context){
            return new TipsDialog(context,this);
        }


    }
}
