/*
 * Exercises UserAgreementManager.checkUserAgreement against a per-test SdkBackend, following each
 * step by the dialog it opens or the callback it reaches. The callback appends "finish" or "exit"
 * to outcome; mark() notes the latest dialog and the outcome length, and waitForOutcomeOrDialog
 * runs the main looper until either changes, so check() and click() each return whatever the flow
 * did next. The terms version saved through SpUtil decides whether terms are shown, and the tests
 * cover first run, the popup switch turned off, a newer server version and no network.
 */
package com.wf.sdk.base.term;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.wf.sdk.MainLooper;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.dialog.TipsDialog;
import com.wf.sdk.base.term.dialog.TermsDialog;
import com.wf.sdk.base.term.interfaces.IAgreementCallback;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.base.utils.file.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementManagerTest {

    private SdkBackend backend;
    private Activity activity;
    /**
     * Callbacks append in order, so "finishexit" means one finish followed by one exit.
     */
    private final StringBuilder outcome = new StringBuilder();
    private final IAgreementCallback callback = new IAgreementCallback() {
        public void onFinish() {
            outcome.append("finish");
        }

        public void onExit() {
            outcome.append("exit");
        }
    };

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

    /**
     * Snapshot taken by mark() just before each action; waitForOutcomeOrDialog compares against
     * it.
     */
    private Dialog before;
    private int length;

    /**
     * Must run before the action it watches: taken afterwards, a dialog or callback that arrived
     * synchronously would already be in the snapshot and the wait would never see a change.
     */
    private void mark() {
        before = ShadowDialog.getLatestDialog();
        length = outcome.length();
    }

    /** Runs the main looper until the flow ends or a new dialog shows, and returns the latest dialog. */
    private Dialog waitForOutcomeOrDialog() throws InterruptedException {
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                // Compared by reference, so any dialog other than the noted one counts as new,
                // even one of the same class.
                return outcome.length() > length || ShadowDialog.getLatestDialog() != before;
            }
        });
        // When the flow ended with a callback, this is the same dialog noted by mark(), possibly
        // null.
        return ShadowDialog.getLatestDialog();
    }

    private Dialog check() throws InterruptedException {
        mark();
        UserAgreementManager.getInstance().checkUserAgreement(activity, callback);
        return waitForOutcomeOrDialog();
    }

    private Dialog click(Dialog dialog, String id) throws InterruptedException {
        mark();
        dialog.findViewById(ResUtil.getViewId(activity, id)).performClick();
        return waitForOutcomeOrDialog();
    }

    private String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResUtil.getViewId(activity, id))).getText().toString();
    }

    @Test
    public void firstRunShowsTheBundledTermsAndAgreeingSavesTheServerVersion() throws Exception {
        // Nothing saved yet, so the bundled base_terms_content string is shown rather than server
        // text.
        Dialog terms = check();
        assertTrue(terms instanceof TermsDialog);
        assertEquals(ResUtil.getStringValue(activity, "base_terms_content"), text(terms, "tvTermContent"));

        click(terms, "bt_terms_confirm");
        assertEquals("finish", outcome.toString());
        // Agreeing stores the version the server published, 1 with the backend's default
        // agreement.
        assertEquals(1, SpUtil.getTermsVersion(activity));
        assertTrue(BaseLibManager.getInstance().isTermAgree());
    }

    @Test
    public void withThePopupSwitchOffAgreeingToTheBundledTermsIsKept() throws Exception {
        // With the switch at 0 and version 0 published without content, the first check still
        // shows terms and agreeing finishes.
        backend.protocolPopupSwitch = 0;
        backend.publishAgreement(0, null);
        click(check(), "bt_terms_confirm");
        assertEquals("finish", outcome.toString());

        // Publishing version 1 makes the next check show terms again; agreeing saves 1, so the
        // third check finishes without a dialog and outcome holds three finishes.
        backend.publishAgreement(1, "<p>第 1 版协议</p>");
        click(check(), "bt_terms_confirm");
        assertEquals(1, SpUtil.getTermsVersion(activity));
        check();
        assertEquals("finishfinishfinish", outcome.toString());
    }

    @Test
    public void aNewerServerVersionAsksAgainAndDisagreeingOffersExit() throws Exception {
        // Version 1 saved and the server on version 1: check finishes without any dialog.
        SpUtil.setTermsVersion(activity, 1);
        check();
        assertEquals("finish", outcome.toString());

        backend.publishAgreement(2, "<p>第 2 版协议</p>");
        Dialog terms = check();
        // The server's HTML is shown as text, so the tags are gone; trim drops the whitespace the
        // rendering leaves around it.
        assertEquals("第 2 版协议", text(terms, "tvTermContent").trim());
        // Declining opens a TipsDialog over the terms, which stay showing behind it.
        Dialog refusal = click(terms, "bt_terms_cancel");
        assertTrue(refusal instanceof TipsDialog);
        assertEquals(ResUtil.getStringValue(activity, "base_refuse_tips_content"), text(refusal, "tv_tips_content"));
        assertTrue(terms.isShowing());

        // The tip's left button exits; the saved version stays 1 because version 2 was never
        // agreed.
        click(refusal, "tv_tips_left");
        assertEquals("finishexit", outcome.toString());
        assertEquals(1, SpUtil.getTermsVersion(activity));
    }

    @Test
    public void withoutNetworkTheSavedCopyIsUsedElseThePlayerMayRetryOrExit() throws Exception {
        // Stopping the backend first leaves the flow no server to reach.
        backend.stop();
        // With nothing saved and no network the bundled terms still show, and agreeing opens the
        // network tip instead of finishing.
        Dialog terms = check();
        Dialog tip = click(terms, "bt_terms_confirm");
        assertEquals(ResUtil.getStringValue(activity, "base_net_tips_text"), text(tip, "tv_tips_content"));
        assertEquals(ResUtil.getStringValue(activity, "base_retry_term"), text(tip, "tv_tips_right"));
        // The retry button brings back a TermsDialog, and no callback has run.
        assertTrue(click(tip, "tv_tips_right") instanceof TermsDialog);
        assertEquals("", outcome.toString());

        // A saved version plus saved agreement JSON lets the offline check finish from the saved
        // copy; the popup text read back comes from that JSON's
        // popupContent.deviceAuthorityPopupsContent field.
        SpUtil.setTermsVersion(activity, 1);
        SpUtil.setUserAgreementData(activity, "{\"popupContent\":{\"deviceAuthorityPopupsContent\":\"已保存的提示\"}}");
        check();
        assertEquals("finish", outcome.toString());
        assertEquals("已保存的提示", UserAgreementManager.getInstance().getStorageAuthorityPopupsContent());
    }
}
