/*
 * A singleton facade the game calls. Almost every method forwards unchanged to the CnSdkImpl
 * singleton: the listener, init, exit, release, and the host activity's lifecycle, result, intent
 * and permission callbacks. startNetDetect is the exception: it builds a ping config from the
 * URLs' hosts and runs LqPing itself. CnSdkImpl receives activity events only through the matching
 * forwards here.
 */
package com.wf.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.lq.itfaces.LqPingListener;
import com.lq.model.LqPingConfig;
import com.lq.ping.LqPing;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.itfaces.WFINetDetectCallback;
import com.wf.sdk.itfaces.WFISDKListener;

import org.json.JSONObject;

import java.net.URL;
import java.util.List;

/**
 * The SDK as the game sees it: its listener, its start, the game activity's lifecycle, exit and release.
 */
public class WFSDK {
    private static WFSDK sInstance;

    /**
     * Created lazily; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized WFSDK getInstance() {
        if (sInstance == null) {
            sInstance = new WFSDK();
        }
        return sInstance;
    }

    public void setSDKListener(WFISDKListener listener) {
        CnSdkImpl.getInstance().setSDKListener(listener);
    }

    public void initSDK(Activity activity) {
        CnSdkImpl.getInstance().init(activity);
    }

    /**
     * Ends with showExit (the game shows its own exit screen), or onFinish / onCancle after the
     * channel's own screen.
     */
    public void exitGame(WFExitIAPListener listener) {
        CnSdkImpl.getInstance().exit(listener);
    }

    public void release() {
        CnSdkImpl.getInstance().release();
    }

    /**
     * Pings the hosts of the urls; the callback gets the worst average time and loss over them, as JSON
     * {"avg":..,"loss":..}.
     */
    public void startNetDetect(List<URL> urls, final WFINetDetectCallback callback) {
        // Only the domain list is filled; times, the TCP fields and the HTTP fields keep their
        // field defaults (times 0, tcpPort -1, empty hosts).
        LqPingConfig config = new LqPingConfig();
        // Only the host of each URL is pinged, so paths, ports and schemes are dropped; two URLs
        // on the same host add that host twice, and an empty list gives an empty domain list.
        for (URL url : urls) {
            config.domains.add(url.getHost());
        }
        // The TCP and HTTP result methods are empty, so only plain ping results reach the
        // callback, as the JSON object's string form.
        new LqPing(config, new LqPingListener() {
            @Override
            public void onPingResult(JSONObject result) {
                callback.onResult(result.toString());
            }

            @Override
            public void onTcpPingResult(JSONObject result) {
            }

            @Override
            public void onHttpPingResult(JSONObject result) {
            }
        }).startPing();
    }

    /**
     * This and the lifecycle methods below pass the activity's arguments to CnSdkImpl without
     * change.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CnSdkImpl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        CnSdkImpl.getInstance().onConfigurationChanged(newConfig);
    }

    public void onNewIntent(Intent intent) {
        CnSdkImpl.getInstance().onNewIntent(intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CnSdkImpl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onStart() {
        CnSdkImpl.getInstance().onStart();
    }

    public void onRestart() {
        CnSdkImpl.getInstance().onRestart();
    }

    public void onResume() {
        CnSdkImpl.getInstance().onResume();
    }

    public void onPause() {
        CnSdkImpl.getInstance().onPause();
    }

    public void onStop() {
        CnSdkImpl.getInstance().onStop();
    }

    public void onDestroy() {
        CnSdkImpl.getInstance().onDestroy();
    }
}
