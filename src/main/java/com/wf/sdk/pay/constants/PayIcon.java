/*
 * Lists the payment kinds that have an icon and a label, and maps each one to a drawable and a
 * string resource looked up by name at runtime through ResUtil. The QR variants reuse the
 * drawables of their app counterparts: ALI_PAY_QR shares with ALI_PAY and WECHAT_PAY_QR shares
 * with WE_CHAT. Each QR variant still has its own label.
 */
package com.wf.sdk.pay.constants;

import android.content.Context;

import com.wf.sdk.base.utils.ResUtil;

/**
 * @description: 支付类型图标
 */
public enum PayIcon {
    YIN_LIAN,
    ALI_PAY,
    ALI_PAY_QR,
    WECHAT_PAY_QR,
    WE_CHAT;

    /**
     * 获取图标id
     */
    public static int getIconResId(Context context, PayIcon payIcon) {
        switch (payIcon) {
            case YIN_LIAN:
                return ResUtil.getDrawableId(context, "sdk_pay_game_pay_yinlian_icon");
            case ALI_PAY:
                return ResUtil.getDrawableId(context, "pay_alipay");
            case WE_CHAT:
                return ResUtil.getDrawableId(context, "pay_wx");
            case ALI_PAY_QR:
                return ResUtil.getDrawableId(context, "pay_alipay");
            case WECHAT_PAY_QR:
                return ResUtil.getDrawableId(context, "pay_wx");
            // Each of the five constants has its own case in both methods, so this fallback and
            // the empty-string one below are not reached for any of them.
            default:
                return 0;
        }

    }

    /**
     * 获取图标name
     */
    public static String getIconName(Context context, PayIcon payIcon) {
        switch (payIcon) {
            case YIN_LIAN:
                return ResUtil.getStringValue(context, "sdk_pay_pay_yl");
            case ALI_PAY:
                return ResUtil.getStringValue(context, "sdk_pay_pay_zfb");
            case WE_CHAT:
                return ResUtil.getStringValue(context, "sdk_pay_pay_wx");
            case ALI_PAY_QR:
                return ResUtil.getStringValue(context, "sdk_pay_pay_zfb_qr");
            case WECHAT_PAY_QR:
                return ResUtil.getStringValue(context, "sdk_pay_pay_wx_qr");
            default:
                return "";
        }
    }

}
