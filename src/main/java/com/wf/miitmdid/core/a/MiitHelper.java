/*
 * Fetches the device OAID through MdidSdkHelper and reports at most one outcome per request to an
 * AppIdsUpdater: either the id itself or one of the OAID_* marker strings. getDeviceIds loads the
 * app's certificate from assets once per instance, sets the SDK timeout and calls getOaid, which
 * starts the SDK with this object as its listener. Results reach onSupport either directly from
 * the error-code branches or later from the SDK. Every path ends in onFinish, where the
 * hasCallBack latch drops everything after the first result; getDeviceIds clears that latch at the
 * start of each request.
 */
package com.wf.miitmdid.core.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Passed to MdidSdkHelper.InitSdk as the identifier listener, so the SDK's onSupport call and the
 * local error-code branches share one delivery path.
 */
public class MiitHelper implements IIdentifierListener {
    private static final String TAG = "test";
    private Context mContext;

    /**
     * The certificate asset is looked up as the package name plus this suffix, e.g. package
     * com.example.game reads the asset com.example.game.cert.pem.
     */
    public static final String ASSET_FILE_NAME_CERT = ".cert.pem";

    public static final String OAID_NONSUPPORT = "oaid_nonsupport"; //设备不支持获取OAID
    public static final String OAID_TIME_OUT = "oaid_time_out";//设备支持获取OAID，但sdk超时未返回
    public static final String OAID_EMPTY = "oaid_empty";  //设备支持获取OAID，但是OAID = null，空

    /**
     * Static, so each getDeviceIds call from any instance overwrites it with that request's start
     * time.
     */
    public static long startTimeNanos ;

    /**
     * Latches once the first result is delivered; getDeviceIds clears it, so each new request,
     * including the retry after a permission grant, can report again.
     */
    private boolean hasCallBack ;

    public AppIdsUpdater listener;
    /**
     * Used both as the SDK's global timeout and as the delay of the local fallback timer in
     * getOaid.
     */
    public final int TIME_OUT_MILLIS = 5000;
    //callback
    public interface AppIdsUpdater {

        /**
         * @param oaid
         * 1.oaId请求成功，返回oaId
         * 2.OAID_NONSUPPORT 设备不支持获取OAID
         * 3.OAID_TIME_OUT   设备支持获取OAID，但sdk超时未返回
         * 4.OAID_EMPTY      设备支持获取OAID，但是OAID = null，空
         *
         *
         */
        void onIdsAvalid(String oaid);

        //如果设备获取oaId失败 backup
        void onIdsFail();

    }

    public MiitHelper(AppIdsUpdater idListener) {
        listener = idListener;
    }
    /**
     * Once InitCert returns true this stays true, so later requests on this instance skip reading
     * and loading the certificate; a false result is retried on the next request.
     */
    private boolean isCertInit = false;
    public void getDeviceIds(Context context) {
        this.mContext = context;
        Log.e(TAG, "获取oaid getDeviceIds: ");
        hasCallBack = false;
        startTimeNanos = System.nanoTime();
        if (!isCertInit) {
            try {
                startTimeNanos = System.nanoTime();
                isCertInit = MdidSdkHelper.InitCert(context, loadPemFromAssetFile(context, context.getPackageName() + ASSET_FILE_NAME_CERT));

            } catch (Error e) {
                e.printStackTrace();
                // An Error here delivers OAID_NONSUPPORT at once, yet execution still continues to
                // getOaid; anything that yields afterwards is dropped by the hasCallBack latch.
                onFinish(OAID_NONSUPPORT);
            }

            if (!isCertInit) {
                Log.e(TAG, "getDeviceIds: cert init failed");

            }
        }
        // Setting the timeout can also throw an Error; it is only printed and the request goes on.
        try {
            MdidSdkHelper.setGlobalTimeout(TIME_OUT_MILLIS);
        } catch (Error e) {
            e.printStackTrace();
        }
        getOaid(context);
    }

    private void getOaid(Context context) {
        // Stays 0 if InitSdk throws an Error. 0 matches none of the known codes, so the fallback
        // timer is started, but OAID_NONSUPPORT was already delivered, and the timer then finds
        // hasCallBack true and does nothing.
        int errCode = 0;
        try {
            errCode = MdidSdkHelper.InitSdk(context, true, true, false, false, this);
        } catch (Error e) {
            e.printStackTrace();
            onFinish(OAID_NONSUPPORT);

        } catch (Throwable throwable) {
            throw throwable;
        }
        IdSupplierImpl emptyIdSupplier = new IdSupplierImpl();

        if (errCode == 1008616) {
            Log.e(TAG, "cert not init or check not pass");
            // A device, manufacturer, cert or config that is not supported reports OAID_NONSUPPORT
            // (no supplier); an SDK call error passes an empty IdSupplierImpl, giving OAID_EMPTY.
            onSupport(null);
        } else if (errCode == 1008612) {
            Log.e(TAG, "device not supported");
            onSupport(null);
        } else if (errCode == 1008613) {
            Log.e(TAG, "failed to load config file");
            onSupport(null);
        } else if (errCode == 1008611) {
            Log.e(TAG, "manufacturer not supported");
            onSupport(null);
        } else if (errCode == 1008615) {
            Log.e(TAG, "sdk call error");
            onSupport(emptyIdSupplier);
        } else if (errCode == 1008614) {
            Log.e(TAG, "result delay (async)");
        } else if (errCode == 1008610) {
            Log.e(TAG, "result ok (sync)");
        } else {
            Log.e(TAG, "getDeviceIds: unknown code: " + errCode);
            // For an unrecognised code, this waits TIME_OUT_MILLIS (5000 ms) on the main thread and
            // reports OAID_TIME_OUT only if no result has arrived by then.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!hasCallBack) {
                        Log.i(TAG, " oaid获取超时 oaid_time_out:");
                        onFinish(OAID_TIME_OUT);
                    }
                }
            }, TIME_OUT_MILLIS);
        }
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        String idText;
        if (idSupplier == null) {
            Log.e(TAG, "不支持获取oaId oaid_nonsupport:");
            onFinish(OAID_NONSUPPORT);
            return;
        }
        String oId = idSupplier.getOAID();
        idText = "获取oaId text:" + "support: " + (idSupplier.isSupported() ? "true" : "false") + "\n" +
                "oaId: " + oId + "\n";

        Log.i(TAG, idText);


        if (!TextUtils.isEmpty(oId)) {
            Log.e(TAG, "oaid获取成功:" + oId);
            onFinish(oId);

        } else {
            Log.e(TAG, "oaid获取到的值为空 oaid_empty:" + oId);

            //否则是null表示获取失败
            //先判断是否支持OAID的获取，以及时否受去权限，有权限的话，判断是否存储
            //然后判断是否支持OAID的获取，有权限，以及存储ID为null的情况下，就要申请对应的权限了
            if (idSupplier.isSupported() && idSupplier.isLimited() && idSupplier.isSupportRequestOAIDPermission()) {
                // Uses the mContext stored by getDeviceIds. On grant, the whole request restarts
                // through getDeviceIds, which resets hasCallBack; denial or ask-again reports
                // OAID_EMPTY.
                MdidSdkHelper.requestOAIDPermission(mContext, new IPermissionCallbackListener() {
                    @Override
                    public void onGranted(String[] permissions) {
                        getDeviceIds(mContext);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                        onFinish(OAID_EMPTY);
                    }

                    @Override
                    public void onAskAgain(List<String> permissions) {
                        onFinish(OAID_EMPTY);
                    }

                });
            } else {

                onFinish(OAID_EMPTY);
            }
        }
    }

    /**
     * Uses the same once-only latch as onFinish, but reports through onIdsFail instead of passing
     * a marker string.
     */
    private void onIdsFailCallback() {
        if (!hasCallBack) {
            hasCallBack = true;
            if (listener != null) {
                listener.onIdsFail();
            }
        }
    }

    /**
     * Reads the asset line by line and adds a newline after each line, so the lines a and b come
     * back as a, newline, b, newline; the reader uses the platform default charset. An
     * IOException, such as a missing asset, is logged and yields an empty string, which the caller
     * still passes to InitCert.
     */
    public static String loadPemFromAssetFile(Context context, String fileName) {
        BufferedReader reader = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The single exit for every outcome. Only the first call per request reaches the listener, and
     * a null listener still sets the latch.
     */
    private void onFinish(final String oaid) {
        if (!hasCallBack) {
            hasCallBack = true;
            if (listener != null) {
                listener.onIdsAvalid(oaid);
            }
        }
    }
}
