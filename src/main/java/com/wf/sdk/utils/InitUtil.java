/*
 * Collects the device OAID once, caches it through SpUtil, and also holds two early-startup
 * helpers for the Application. The Application-level initOaid hands the app to OaidUtil when the
 * plugin factory reports support for plugin 1. The Context-level initOaid either reuses the cached
 * value or looks it up through MiitHelper on a max-priority background thread, stores the answer,
 * and hands the caller's callback to the main-thread runner. A failed lookup is stored as
 * UNKNOWN_OAID, so the cache stops looking empty, and getOaidToServer maps that marker back to an
 * empty string.
 */
package com.wf.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.wf.miitmdid.core.a.MiitHelper;
import com.wf.miitmdid.core.a.OaidUtil;
import com.wf.sdk.base.factory.PluginFactory;
import com.wf.sdk.base.thread.ThreadManager;
import com.wf.sdk.base.utils.DeviceUtil;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.file.SpUtil;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.itfaces.ICommonResultCallBack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InitUtil {

    private static final String TAG = InitUtil.class.getSimpleName();
    /**
     * Stored in place of a real OAID when the lookup fails; it makes checkOaidInit true, so no
     * lookup is retried, and getOaidToServer reports it as empty.
     */
    public static final String UNKNOWN_OAID = "unknow";

    /**
     * The failure marker becomes an empty string and any other stored value is returned unchanged;
     * for example, a stored "unknow" gives "".
     */
    public static String getOaidToServer(Context context){
        String oaid = SpUtil.getOaid(context);
        return UNKNOWN_OAID.equals(oaid) ? "" : oaid;
    }

    public static void setOaid(String oaid, Context context){
        SpUtil.setOaid(context,oaid);
    }

    /**
     * True once any value has been stored, including the failure marker; only a null or empty
     * stored value counts as not initialised.
     */
    public static boolean checkOaidInit(Context context){
        return !TextUtils.isEmpty(SpUtil.getOaid(context));
    }

    public static void initOaid(Application application){
        // OaidUtil.initApplication runs only when plugin 1 is supported, and any exception from it
        // is printed and swallowed so startup carries on.
        if(PluginFactory.getInstance().isSupportPlugin(1)){
            LogUtil.iT(TAG, "oaid InitEntry");
            try{
                OaidUtil.initApplication(application);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }


    public static void initOaid(final Context context, final ICommonResultCallBack wfioaidCallBack){
        // When a value is already cached, the callback is queued at once with no lookup; otherwise
        // it is queued only after MiitHelper answers through onIdsAvalid or onIdsFail.
        if(!checkOaidInit(context)){
            // The lookup runs off the calling thread on ThreadManager's max-priority executor, and
            // only its two callbacks write the cache.
            ThreadManager.getMaxPriority().execute(new Runnable() {
                @Override
                public void run() {
                    LogUtil.iT(TAG, "oaId InitEntry");
                    MiitHelper mi = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                        @Override
                        public void onIdsAvalid(String oaid) {
                            LogUtil.iT(TAG, "oaId:" + oaid);
                            setOaid(oaid,context);
                            callbackOaid(wfioaidCallBack);
                        }

                        @Override
                        public void onIdsFail() {
                            LogUtil.iT(TAG,"OnIdsFail");
                            // Storing the marker instead of nothing keeps checkOaidInit true, so
                            // later calls answer at once rather than starting another lookup.
                            setOaid(UNKNOWN_OAID,context);
                            callbackOaid(wfioaidCallBack);
                        }
                    });

                    mi.getDeviceIds(context);
                }
            });
        }else{
            LogUtil.iT(TAG, "oaId:" + getOaidToServer(context));
            callbackOaid(wfioaidCallBack);
        }
    }

    /**
     * Hands onResult to CnSdkImpl.runOnMainThread instead of calling it on the worker thread that
     * delivered the id.
     */
    private static void callbackOaid(final ICommonResultCallBack wfioaidCallBack){
        CnSdkImpl.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                wfioaidCallBack.onResult();
            }
        });
    }

    //解决安卓21的机型无法Multi Dex
    public static void initMutiDex(Application application){
        // MultiDex.install runs only on API 21 and below, and a failure there is printed and
        // ignored.
        if(Build.VERSION.SDK_INT <= 21){
            try{
                MultiDex.install(application);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    //解决Android P的警告问题
    public static void dealAndroid28Warning(){
        // Above version 27, this gets the current ActivityThread through its static
        // currentActivityThread method and sets its private mHiddenApiWarningShown field to true
        // by reflection. Any reflection failure, such as a missing method or field, is printed and
        // ignored.
        if(DeviceUtil.getAndroidVersion() > 27){
            try {
                Class<?> forName = Class.forName("android.app.ActivityThread");
                Method m = forName.getDeclaredMethod("currentActivityThread");
                m.setAccessible(true);
                Object activityThread = m.invoke(null);
                Field mHiddenApiWarningShown = forName.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
