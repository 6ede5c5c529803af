/*
 * Builds and keeps the payment handlers for the current pay session, keyed by payment-way id.
 * addPay replaces the stored server list and the static handler map, then asks initPay for each
 * entry. initPay picks a handler from the id, from whether the Alipay or WeChat client is
 * installed, and from whether the same list also offers that wallet's QR-code way; an id with no
 * handler is left out of the map. filterPay, getPay, getPayName and getPayCode all read what
 * addPay stored, so addPay must run first. One lazily created instance is shared through
 * getInstance.
 */
package com.wf.sdk.pay.factory;

import android.app.Activity;
import android.text.TextUtils;

import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.pay.bean.Payment;
import com.wf.sdk.pay.constants.PayType;
import com.wf.sdk.pay.imp.AliPayH5Imp;
import com.wf.sdk.pay.imp.AlipayImpl;
import com.wf.sdk.pay.imp.AlipayQRCodeImp;
import com.wf.sdk.pay.imp.TcAliPayImp;
import com.wf.sdk.pay.imp.TcWxPayImp;
import com.wf.sdk.pay.imp.WechatQRCodeImp;
import com.wf.sdk.pay.imp.XzWxH5Imp;
import com.wf.sdk.pay.plugin.IUniversalPay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayStrategyFactory {

    private static final String TAG = "PayStrategyFactory";

    private static PayStrategyFactory sInstance = null;
    private final List<Payment> mPays = new ArrayList();

    /**
     * Static, so its handlers belong to the class rather than the instance; each addPay call
     * empties and refills it.
     */
    private static Map<String, IUniversalPay> sUniversalPays = new HashMap();

    public static PayStrategyFactory getInstance() {

        if (sInstance == null) {
            sInstance = new PayStrategyFactory();
        }

        return sInstance;
    }


    /**
     * Returns null for an id that addPay skipped or never saw.
     */
    public IUniversalPay getPay(String payWayId) {
        return sUniversalPays.get(payWayId);
    }


    /**
     * 动态初始化支付方式
     */
    public void addPay(Activity context, List<Payment> pays) {

        // Both stores are cleared before the list is added, because initPay's QR-code checks scan
        // mPays and must see only the new list.
        mPays.clear();
        sUniversalPays.clear();

        mPays.addAll(pays);

        for (Payment pay : pays) {

            String payWayId = pay.getId();
            register(payWayId, initPay(context, payWayId));
        }

    }

    /**
     * An empty id or a null handler is silently ignored, which is how ways rejected by initPay
     * stay out of the map; a repeated id overwrites the earlier handler.
     */
    public void register(String payWayId, IUniversalPay iPay) {
        if (!TextUtils.isEmpty(payWayId) && iPay != null) {
            sUniversalPays.put(payWayId, iPay);
        }
    }

    /**
     * 依据服务器返回的可加载支付方式的Id，实例化相应的支付方式。
     */
    private IUniversalPay initPay(Activity context, String payWayId) {

        boolean wechatInstall = wechatInstall(context);
        boolean alipayInstall = aliPayInstall(context);
        boolean containWeChatQRPay = containsWechatQrCodePay();
        boolean containsAlipayQRPay = containsAlipayQrCodePay();

        // h5支付宝，如果本地没有安装支付宝，并且服务器提供了扫码支付，则不显示该支付方式
        if (PayType.ALI_H5.getPayWayId().equals(payWayId) && (alipayInstall || !containsAlipayQRPay)) {
            return new AliPayH5Imp(context);
        }

        // h5微信，如果本地没有安装微信，并且服务器提供了扫码支付，则不显示该支付方式
        if (PayType.XZ_WX_H5.getPayWayId().equals(payWayId) && (wechatInstall || !containWeChatQRPay)) {
            return new XzWxH5Imp(context);
        }

        // 原生支付宝，如果本地没有安装支付宝，并且服务器提供了扫码支付，则不显示该支付方式
        if (PayType.ALI_SDK.getPayWayId().equals(payWayId) && (alipayInstall || !containsAlipayQRPay)) {
            return new AlipayImpl(context);
        }

        // 原生微信，如果本地没有安装微信，并且服务器提供了扫码支付，则不显示该支付方式
        if (PayType.TC_WE_CHAT.getPayWayId().equals(payWayId) && (wechatInstall || !containWeChatQRPay)) {
            return new TcWxPayImp(context);
        }

        // TC支付宝，如果本地没有安装支付宝，并且服务器提供了扫码支付，则不显示该支付方式
        if (PayType.TC_ALIPAY.getPayWayId().equals(payWayId) && (alipayInstall || !containsAlipayQRPay)) {
            return new TcAliPayImp(context);
        }

        // 本地没有支付宝客户端，才显示支付宝扫码支付，否则，不显示该支付方式
        if (PayType.ALIPAY_QRCODE.getPayWayId().equals(payWayId) && !alipayInstall) {
            return new AlipayQRCodeImp(context);
        }

        // 本地没有微信客户端，才显示微信扫码支付，否则，不显示该支付方式
        if (PayType.WECHAT_NATIVE.getPayWayId().equals(payWayId) && !wechatInstall) {
            return new WechatQRCodeImp(context);
        }

        // A null result makes register skip the id.
        LogUtil.iT(TAG, "未显示的支付方式 payWayId:" + payWayId);
        return null;
    }

    /**
     * 是否安装了微信客户端
     */
    private boolean wechatInstall(Activity activity) {
        return CommonUtils.checkApkExist(activity, "com.tencent.mm");
    }

    /**
     * 是否安装了支付宝客户端
     */
    private boolean aliPayInstall(Activity activity) {
        return CommonUtils.checkApkExist(activity, "com.eg.android.AlipayGphone");
    }

    /**
     * 是否包含微信扫码支付功能
     */
    private boolean containsWechatQrCodePay() {
        for (Payment pay : mPays) {
            if (PayType.WECHAT_NATIVE.getPayWayId().equals(pay.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否包含支付宝扫码支付功能
     */
    private boolean containsAlipayQrCodePay() {
        for (Payment pay : mPays) {
            if (PayType.ALIPAY_QRCODE.getPayWayId().equals(pay.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a new list in server order, keeping only entries whose id has a registered handler.
     */
    public List<Payment> filterPay(List<Payment> pays) {

        List<Payment> filterPay = new ArrayList();
        for (Payment pay : pays) {

            String id = pay.getId();
            IUniversalPay iUniversalPay = sUniversalPays.get(id);
            if (iUniversalPay != null) {
                filterPay.add(pay);
            }
        }

        return filterPay;
    }

    /**
     * Falls back to the id itself when no stored payment matches; the first match wins.
     */
    public String getPayName(String payWayId) {

        String payName = payWayId;
        for (Payment payment : mPays) {

            if (payment.getId().equals(payWayId)) {
               payName = payment.getName();
               break;
            }
        }

        return payName;
    }

    /**
     * 获取支付方式编码
     */
    public String getPayCode(String payWayId) {
        // Like getPayName, an unmatched id is returned as its own code.
        String payCode = payWayId;
        for (Payment pay : mPays) {

            if (pay.getId().equals(payWayId)) {
                payCode = pay.getCode();
                break;
            }
        }

        return payCode;
    }

}
