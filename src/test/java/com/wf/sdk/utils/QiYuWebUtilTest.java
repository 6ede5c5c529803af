package com.wf.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.wf.sdk.dialog.QiYuWebViewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The QiYu customer-service page opens in its full-screen dialog, and the back icon closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class QiYuWebUtilTest {

    @Test
    public void showDialogOpensThePageAndBackCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:39120/qiyu/chat?appId=1";
        QiYuWebUtil.getInstance().showDialog(activity, url);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QiYuWebViewDialog && dialog.isShowing());
        WebView web = (WebView) dialog.findViewById(activity.getResources().getIdentifier("web_qiyu", "id", activity.getPackageName()));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        dialog.findViewById(activity.getResources().getIdentifier("iv_back", "id", activity.getPackageName())).performClick();
        assertFalse(dialog.isShowing());
    }
}
