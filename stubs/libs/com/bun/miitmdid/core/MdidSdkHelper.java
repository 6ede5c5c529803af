/*
 * Stand-in for com.bun.miitmdid.core.MdidSdkHelper of the MSA OAID SDK (a device service that no registry
 * here serves). It answers as a device without that service: a certificate is accepted when it is a PEM
 * text, and InitSdk then reports "manufacturer not supported" (without one, "cert not ready"). It never calls
 * the listener back, and it grants no OAID permission.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

import java.util.Collections;

public class MdidSdkHelper {

    private static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;
    private static final int INIT_ERROR_CERT_ERROR = 1008616;

    private static boolean certInit;

    public static boolean InitCert(Context context, String pem) {
        certInit = pem != null && pem.contains("-----BEGIN CERTIFICATE-----");
        return certInit;
    }

    public static void setGlobalTimeout(long timeout) {
        // every answer here is immediate: there is nothing to time out
    }

    public static int InitSdk(Context context, boolean isSDKLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        return certInit ? INIT_ERROR_MANUFACTURER_NOSUPPORT : INIT_ERROR_CERT_ERROR;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        listener.onDenied(Collections.<String>emptyList());
    }
}
