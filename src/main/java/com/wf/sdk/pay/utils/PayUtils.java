/*
 * Helpers for the pay center: icon lookup by pay-way id, red highlighting of an amount, and
 * building the order request from a PayParam.
 */
package com.wf.sdk.pay.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.constants.PayIcon;
import com.wf.sdk.pay.constants.PayType;

/**
 * 支付工具：支付方式图标、金额样式、下单请求体
 */
public class PayUtils {

    /**
     * 支付方式id对应的图标类型，未知的支付方式显示银联图标
     */
    public static PayIcon getIconType(String payWayId) {
        // Linear scan over PayType. equals is called on the enum's id, so a null payWayId matches
        // nothing and falls through to YIN_LIAN.
        for (PayType payType : PayType.values()) {
            if (payType.getPayWayId().equals(payWayId)) {
                return payType.getPayIcon();
            }
        }
        return PayIcon.YIN_LIAN;
    }

    /**
     * 金额（从第一个数字起）标红
     */
    public static SpannableString formatMoney(String moneyText) {
        SpannableString spannableString = new SpannableString(moneyText);
        int start = 0;
        // Skips leading non-digits, so "¥6.00" starts at index 1 and "6.00元" at 0; any text after
        // the first digit, such as a trailing 元, turns red too.
        while (start < moneyText.length() && !Character.isDigit(moneyText.charAt(start))) {
            start++;
        }
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, moneyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 下单请求体，支付方式为所选的支付方式
     */
    public static OrderRequestData<BaseVerifyInfo> getOrderRequestData(PayParam payParam) {
        OrderRequestData<BaseVerifyInfo> requestData = new OrderRequestData<>();
        requestData.token = payParam.token;
        requestData.userId = payParam.userId;
        // Throws NumberFormatException unless payWayId is a decimal integer string; for example,
        // "122" becomes 122.
        requestData.wayId = Integer.parseInt(payParam.payWayId);
        requestData.productId = payParam.productId;
        requestData.serverId = payParam.serverId;
        requestData.zoneId = payParam.zoneId;
        requestData.roleId = payParam.roleId;
        requestData.cpOrderId = payParam.cpOrderId;
        requestData.price = payParam.price;
        requestData.cpParam = payParam.cpParam;
        requestData.cpCallbackUrl = payParam.cpCallbackUrl;
        return requestData;
    }
}
