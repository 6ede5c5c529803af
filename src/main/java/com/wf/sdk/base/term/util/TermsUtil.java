/*
 * Checks for the bundled agreement page in the app's assets.
 */
package com.wf.sdk.base.term.util;

import android.content.Context;

import com.wf.sdk.base.utils.CommonUtils;

/**
 * 用户协议工具
 */
public class TermsUtil {

    /**
     * 随包的本地协议文件
     */
    public static final String LOCAL_USER_AGREEMENT = "userAgreement.html";

    /**
     * True only if the asset can be opened, which CommonUtils.isAssetExists tests.
     */
    public static boolean existsLocalUserAgreement(Context context) {
        return CommonUtils.isAssetExists(context, LOCAL_USER_AGREEMENT);
    }
}
