/*
 * Encodes a request body before sending and decodes a response body afterward, following the mode
 * in RequestHeader.em unless validateHeader equals "skip". Base64 applies only when the URL ends
 * with reportError or reportEvent and em is B4; otherwise AES keyed by header.ekRes applies when
 * em is AES, and any other case returns the data unchanged.
 */
package com.wf.sdk.base.utils;

import android.text.TextUtils;

import com.wf.sdk.base.constants.EncryptWay;
import com.wf.sdk.base.model.RequestHeader;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

public class EncryptUtil {

    private static final String SKIP = "skip";

    private static final List<String> EVENT_URL_SUFFIX = Arrays.asList("reportError", "reportEvent");

    public static String encryptData(String url, String postData, RequestHeader header) {
        if (!SKIP.equals(header.validateHeader)) {
            if (isEventUrl(url) && EncryptWay.B4.value == header.em) {
                try {
                    postData = CommonUtils.base64Encode(postData);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // On encoding failure the caller's header is switched to CLEAR, so the
                    // unencoded body is sent with a matching mode.
                    header.em = EncryptWay.CLEAR.value;
                }
            } else if (EncryptWay.AES.value == header.em) {
                postData = AesEncryptUtil.aesEncrypt(postData, header.ekRes);
            }
        }
        return postData;
    }

    public static String decryptData(String url, String postData, RequestHeader header) {
        if (!SKIP.equals(header.validateHeader)) {
            if (isEventUrl(url) && EncryptWay.B4.value == header.em) {
                postData = CommonUtils.base64Decode(postData);
            } else if (EncryptWay.AES.value == header.em) {
                postData = AesEncryptUtil.aesDecrypt(postData, header.ekRes);
            }
        }
        return postData;
    }

    private static boolean isEventUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            for (String suffix : EVENT_URL_SUFFIX) {
                // A pure suffix test: "…/log/reportEvent" matches, but the same path followed by a
                // query string does not; a null or empty URL never matches.
                if (url.endsWith(suffix)) {
                    return true;
                }
            }
            return false;
        }
    }
}
