/*
 * Checks PermissionManager's permission flow against an SdkBackend started for each test. The
 * agreement data is loaded first, then initPermission shows a PermissionWarningDialog carrying the
 * server's tip and requests READ_PHONE_STATE once the main looper has idled. The counter results
 * counts onResult calls, so each assertion on it tells how many times init has completed. Without
 * the server's tip, init completes at once with no prompt.
 */
package com.wf.sdk.base.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.wf.sdk.MainLooper;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.interfaces.ICommonOneResultCallBack;
import com.wf.sdk.base.permission.dialog.PermissionWarningDialog;
import com.wf.sdk.base.term.UserAgreementManager;
import com.wf.sdk.base.term.interfaces.IAgreementCallback;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.base.utils.file.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    private SdkBackend backend;
    private Activity activity;
    private int results;
    private boolean termsLoaded;

    @Before
    public void setUp() throws Exception {
        // A fresh backend for each test; tearDown stops it after the test.
        backend = SdkBackend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // BaseLibManager is initialised with the activity before any manager is called.
        BaseLibManager.getInstance().init(activity);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private final ICommonOneResultCallBack callback = new ICommonOneResultCallBack() {
        public void onResult() {
            results++;
        }
    };

    private void loadTerms() throws InterruptedException {
        // With version 1 saved, checkUserAgreement finishes without a terms dialog; the second
        // test clears backend.permissionTip before this call, so the tip reaches the manager with
        // the agreement data fetched here.
        SpUtil.setTermsVersion(activity, 1);
        UserAgreementManager.getInstance().checkUserAgreement(activity, new IAgreementCallback() {
            public void onFinish() {
                termsLoaded = true;
            }

            public void onExit() {
            }
        });
        // The agreement check answers asynchronously; runUntil keeps the main looper running until
        // onFinish has set termsLoaded.
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return termsLoaded;
            }
        });
    }

    @Test
    public void thePanelShowsTheServersTextOverTheSystemPromptUntilItsResult() throws Exception {
        loadTerms();
        PermissionManager.getInstance().initPermission(activity, callback);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof PermissionWarningDialog);
        TextView content = (TextView) panel.findViewById(ResUtil.getViewId(activity, "tv_permission_content"));
        assertEquals(SdkBackend.PERMISSION_TIP, content.getText().toString());
        // The request only shows up after 20 ms of main-looper time; the panel stays open
        // meanwhile.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionManager.READ_PHONE_STATE_RESULT_CODE, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // Nothing reported yet: init waits for the prompt's answer.
        assertEquals(0, results);

        // Robolectric never answers the prompt, so the test calls the result hook itself; a denial
        // still completes init and closes the panel.
        PermissionManager.getInstance().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(panel.isShowing());
        assertEquals(1, results);

        // asked once already: no panel and no prompt the second time
        PermissionManager.getInstance().initPermission(activity, callback);
        // The second call completes at once and shows no new dialog, since the latest dialog is
        // still the first panel.
        assertEquals(2, results);
        assertSame(panel, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutTheServersTipInitGoesOnWithoutAsking() throws Exception {
        // With no tip from the server, initPermission calls back once straight away and never
        // requests the permission.
        backend.permissionTip = null;
        loadTerms();
        PermissionManager.getInstance().initPermission(activity, callback);
        assertEquals(1, results);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
