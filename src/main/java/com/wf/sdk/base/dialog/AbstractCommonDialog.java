/*
 * Sizes the dialog window by screen orientation once BaseDialog asks for it through setSize.
 * Subclasses tune the result by overriding the three width and padding hooks. In landscape the
 * window always takes the maximum width with no decor padding. In portrait the usable width, which
 * is the screen width minus padding on both sides, is checked against the minimum and maximum
 * widths.
 */
package com.wf.sdk.base.dialog;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.DensityUtil;
import com.wf.sdk.base.utils.LogUtil;

/**
 * 竖屏 宽度限制在最小与最大宽度之间（默认最多 400）；  高度自适应
 * 横屏  宽度为最大宽度
 */
public abstract class AbstractCommonDialog extends BaseDialog {

    private static final String TAG = AbstractCommonDialog.class.getSimpleName();

    /**
     * All three defaults are in dp and are turned into pixels through DensityUtil.
     */
    private final int defaultMaxWidthDp = 400;
    private final int defaultMinWidthDp = 320;
    private final int defaultPaddingHorizontal = 27;


    public AbstractCommonDialog(Activity context) {
        super(context);
    }

    @Override
    protected void setSize() {
        if (CommonUtils.isLandscape(mContext)) {// 横屏
            setLandscape();
        } else {//竖屏
            setPortraitSize();
        }
    }

    private void setLandscape() {
        int maxWidthDp = getMaxWidthDp();
        Point point = getPoint();
        LogUtil.iT(TAG, "point.y>> " + point.y);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtil.dip2px(mContext, maxWidthDp);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Clearing the decor padding makes the visible width exactly the max width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    private void setPortraitSize() {
        int paddingHorizontal = getPaddingHorizontal();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Point point = getPoint();
        int totalWidthPx = point.x;
        int totalWidthDp = DensityUtil.px2dip(mContext, totalWidthPx);
        // Example with the defaults: 360 dp minus 54 gives 306, which is below 320, so the width
        // is 320 dp. 480 dp gives 426, so the width is capped at 400 dp. 400 dp gives 346, which
        // is within range.
        int availableWidth = totalWidthDp - paddingHorizontal * 2;
        if (availableWidth > getMaxWidthDp()) {
            LogUtil.iT(TAG, "大屏幕，最多显示 " + getMaxWidthDp());
            lp.width = DensityUtil.dip2px(mContext, getMaxWidthDp());
        } else if (availableWidth < getMinWidthDp()) {
            LogUtil.iT(TAG, "小屏幕，最少显示 " + getMinWidthDp());
            lp.width = DensityUtil.dip2px(mContext, getMinWidthDp());
        } else {
            LogUtil.iT(TAG, "默认屏幕，显示左右间距 " + paddingHorizontal);
            // In range, so the window fills the screen and the side padding alone produces the
            // margins. The result equals the availableWidth computed above.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            paddingHorizontal = DensityUtil.dip2px(mContext, paddingHorizontal);
            getWindow().getDecorView().setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        }
        getWindow().setAttributes(lp);
        LogUtil.iT(TAG, "totalWidthDp >> " + totalWidthDp);
    }

    private Point getPoint() {
        // getSize fills the point with the display size in pixels, which is why the width is
        // converted to dp above.
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        return point;
    }

    protected int getMaxWidthDp() {
        return defaultMaxWidthDp;
    }

    protected int getMinWidthDp() {
        return defaultMinWidthDp;
    }

    protected int getPaddingHorizontal() {
        return defaultPaddingHorizontal;
    }
}
