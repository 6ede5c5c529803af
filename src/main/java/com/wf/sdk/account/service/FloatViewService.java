/*
 * Bound service that owns at most one floating view and lets a bound client create, show, hide,
 * replace or remove it through the binder returned from onBind. Every binder call works on the
 * single mFloatView field. The client must call createFloat or reCreateFloat first, because show,
 * hide and removeFloat do nothing while that field is null. removeFloat and onDestroy both destroy
 * the view and clear the field, so a later show does nothing until the view is built again.
 */
package com.wf.sdk.account.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;

import com.wf.sdk.account.widget.FloatView;
import com.wf.sdk.base.utils.LogUtil;

public class FloatViewService extends Service {

    private static final String TAG = "FloatViewService";

    /**
     * Null until createFloat or reCreateFloat runs, and null again after removeFloat or onDestroy;
     * show, hide and removeFloat check it before use.
     */
    private FloatView mFloatView;

    /**
     * onBind returns this one instance to every client, so all bound clients drive the same view.
     */
    private FloatBinder mBinder = new FloatBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.iT(TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears the view down when the service ends, so the view does not outlive the service that
        // owns it.
        if (mFloatView != null) {
            mFloatView.destroy();
            mFloatView = null;
        }
    }

    public class FloatBinder extends Binder {
        /**
         * 创建悬浮窗
         */
        public void createFloat(Activity context, boolean redRock, boolean isOpenService, boolean isOpenUserCenter) {
            // Assigns a new view without touching a view already held here; reCreateFloat is the
            // variant that destroys the previous one first.
            mFloatView = new FloatView.Builder().
                    setOpenService(isOpenService).
                    setOpenUserCenter(isOpenUserCenter).
                    setRedRock(redRock).
                    builder(context);
        }


        public void show() {
            if (mFloatView != null) {
                mFloatView.show();
            }
        }

        public void show(boolean isRedRock) {
            if (mFloatView != null) {
                mFloatView.show();
            }
        }

        public void hide() {
            if (mFloatView != null) {
                mFloatView.hide();
            }
        }

        public void removeFloat() {
            if (mFloatView != null) {
                mFloatView.destroy();
                mFloatView = null;
            }
        }

        public void reCreateFloat(Activity context, boolean redRock, boolean isOpenService, boolean isOpenUserCenter) {
            // The view it replaces is destroyed first, so it leaves the screen.
            if (mFloatView != null) {
                mFloatView.destroy();
            }
            mFloatView = new FloatView.Builder().
                    setOpenService(isOpenService).
                    setOpenUserCenter(isOpenUserCenter).
                    setRedRock(redRock).
                    builder(context);
        }

    }

}
