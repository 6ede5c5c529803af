/*
 * Keeps one shared holder that binds FloatViewService and forwards show, hide and removal to its
 * FloatBinder. Binding is asynchronous: createFloat only starts it, and the float is built in
 * onServiceConnected, where an earlier showFloat, recorded in mShowPending, is replayed.
 * mConnection doubles as the created flag, so destroyFloat clears it to let a later createFloat
 * bind again.
 */
package com.wf.sdk.account.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.wf.sdk.account.service.FloatViewService;
import com.wf.sdk.base.utils.LogUtil;

/**
 * 悬浮窗：绑定 FloatViewService，通过它的 FloatBinder 创建、显示、隐藏、移除悬浮窗
 */
public class FloatPresentImpl {

    private static final String TAG = "FloatPresentImpl";
    private static FloatPresentImpl sInstance;

    /**
     * The activity that bound the service, kept so that destroyFloat unbinds from the same
     * context.
     */
    private Activity mActivity;
    private ServiceConnection mConnection;
    /**
     * Null until the service connects, and null again after a disconnect or destroyFloat; while it
     * is null, show and hide only update mShowPending.
     */
    private FloatViewService.FloatBinder mFloatBinder;
    /**
     * showFloat called before the service was connected; the float shows once it is.
     */
    private boolean mShowPending;

    private FloatPresentImpl() {
    }

    public static FloatPresentImpl getInstance() {
        if (sInstance == null) {
            sInstance = new FloatPresentImpl();
        }
        return sInstance;
    }

    /**
     * The float is made when the service is connected, on the activity's attached window.
     */
    public void createFloat(final Activity activity, final boolean redRock, final boolean isOpenService, final boolean isOpenUserCenter) {
        // A second call while bound only logs, even with a different activity or different flags;
        // destroyFloat must run first to change them.
        if (mConnection != null) {
            LogUtil.iT(TAG, "悬浮窗已创建");
            return;
        }
        mActivity = activity;
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtil.iT(TAG, "onServiceConnected:" + service);
                // A binder of another type is ignored, leaving mFloatBinder null, so show and hide
                // stay no-ops.
                if (!(service instanceof FloatViewService.FloatBinder)) {
                    return;
                }
                mFloatBinder = (FloatViewService.FloatBinder) service;
                mFloatBinder.createFloat(activity, redRock, isOpenService, isOpenUserCenter);
                if (mShowPending) {
                    mFloatBinder.show();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the binder is dropped; mConnection stays set, so createFloat still returns
                // early.
                mFloatBinder = null;
            }
        };
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later through
        // mConnection.
        activity.bindService(new Intent(activity, FloatViewService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    public boolean isCreateFloat() {
        // True from the moment binding starts, before the float actually exists.
        return mConnection != null;
    }

    public void showFloat() {
        mShowPending = true;
        if (mFloatBinder != null) {
            mFloatBinder.show();
        }
    }

    public void hideFloat(Activity activity) {
        // Clearing the flag stops a later connection from showing a float that was hidden in the
        // meantime.
        mShowPending = false;
        if (mFloatBinder != null) {
            mFloatBinder.hide();
        }
    }

    public void destroyFloat() {
        mShowPending = false;
        if (mFloatBinder != null) {
            mFloatBinder.removeFloat();
            mFloatBinder = null;
        }
        // Unbinds with the same activity that bound; afterwards isCreateFloat is false.
        if (mConnection != null) {
            mActivity.unbindService(mConnection);
            mConnection = null;
            mActivity = null;
        }
    }
}
