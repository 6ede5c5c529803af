/*
 * Checks WebActivityManager.showWebActivities against a per-test SdkBackend in three rounds within
 * one test. With no activities and refuseWithoutActivities off, nothing is shown; with it on, the
 * server's refusal appears as a toast with its code; once activities exist, the first one opens in
 * a CommonWebDialog. The last round checks the exact URL its WebView loads, built from the request
 * fields and the device language.
 */
package com.wf.sdk.base.webactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.wf.sdk.MainLooper;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.dialog.CommonWebDialog;
import com.wf.sdk.base.utils.DeviceInfoUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.base.webactivities.model.WebActiviesRequestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class WebActivityManagerTest {

    private SdkBackend backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = SdkBackend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseLibManager.getInstance().init(activity);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theFirstActivityOpensWithItsQueryAndNoActivityShowsTheServersTips() throws Exception {
        WebActiviesRequestData request = new WebActiviesRequestData();
        request.userId = "10001";
        request.roleId = "r 1";
        request.serverId = "s1";
        backend.refuseWithoutActivities = false;
        WebActivityManager.getInstance().showWebActivities(activity, request);
        // A silent outcome cannot be waited for, so the test sleeps a second for the reply and
        // then drains the main looper before asserting that nothing appeared.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        backend.refuseWithoutActivities = true;
        WebActivityManager.getInstance().showWebActivities(activity, request);
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // The toast joins the server's message and its code in parentheses.
        assertEquals("暂无活动(A0404)", ShadowToast.getTextOfLatestToast());

        String page = SdkBackend.configuredHost() + "/act/spring";
        // Two activities are added; only the first, id 7, is expected in the loaded URL.
        backend.addActivity("7", page);
        backend.addActivity("8", page + "2");
        WebActivityManager.getInstance().showWebActivities(activity, request);
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return ShadowDialog.getLatestDialog() instanceof CommonWebDialog;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = (WebView) dialog.findViewById(ResUtil.getViewId(activity, "wv_common"));
        // The URL uses a hyphen where getLang uses an underscore, e.g. zh_CN becomes zh-CN.
        String language = DeviceInfoUtil.getLang(activity).replace("_", "-");
        // roleId "r 1" is form-encoded as r+1, fromArea goes out empty because the request never
        // sets it, and appId, subAppId and channelId are not taken from the request.
        assertEquals(page + "?appId=1&subAppId=1&channelId=0&userId=10001&roleId=r+1&serverId=s1&fromArea=&language="
                + language + "&actId=7", shadowOf(webView).getLastLoadedUrl());
    }
}
