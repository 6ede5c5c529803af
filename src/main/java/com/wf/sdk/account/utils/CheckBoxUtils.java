/*
 * A single static flag holds the state for the whole process; onChange flips it and resets the
 * ImageView to the drawable that initCheckBoxImageResource picks by resource name.
 */
package com.wf.sdk.account.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.wf.sdk.base.utils.ResUtil;

/**
 * 注册页“同意用户协议”勾选框：默认不勾选，注册页与试玩页共用同一个勾选状态
 */
public class CheckBoxUtils {

    private static boolean sChecked = false;

    public static int initCheckBoxImageResource(Activity activity) {
        return ResUtil.getDrawableId(activity, sChecked ? "account_checkbox_checked" : "account_checkbox_normal");
    }

    public static boolean isChecked(Activity activity) {
        return sChecked;
    }

    public static void onChange(Activity activity, ImageView imageView) {
        sChecked = !sChecked;
        imageView.setImageResource(initCheckBoxImageResource(activity));
    }
}
