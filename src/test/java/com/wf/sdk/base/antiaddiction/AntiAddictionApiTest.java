/*
 * Drives the anti-addiction flows against a local SdkBackend through a Robolectric activity. It
 * covers the real-name verification dialog, heartbeat scheduling and cancellation, and the
 * exit-game dialogs. Each callback appends a tag such as "exit;" to outcome, so a test checks
 * which callbacks fired, and in what order, by comparing one string. The helpers find dialog views
 * by resource name through ResUtil. They wait on the main looper until a callback, a toast, a
 * heartbeat count or a showing dialog of the expected type appears. tearDown calls cancelAnti
 * before stopping the backend, so no heartbeat from one test outlives it.
 */
package com.wf.sdk.base.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import com.wf.sdk.MainLooper;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.antiaddiction.constants.IdentityStatus;
import com.wf.sdk.base.antiaddiction.dialog.AntiOneBtTipsDialog;
import com.wf.sdk.base.antiaddiction.interfaces.IAntiHeartBeatCallback;
import com.wf.sdk.base.antiaddiction.interfaces.IVerifyCallback;
import com.wf.sdk.base.antiaddiction.model.AntiInitBean;
import com.wf.sdk.base.antiaddiction.model.AntiVerifyBean;
import com.wf.sdk.base.antiaddiction.model.AntiVerifyResult;
import com.wf.sdk.base.dialog.TipsDialog;
import com.wf.sdk.base.utils.ResUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionApiTest {

    private SdkBackend backend;
    private Activity activity;
    /**
     * Log of callback tags in firing order; tests measure its length before an action to detect
     * that a new callback has fired.
     */
    private final StringBuilder outcome = new StringBuilder();
    /**
     * Shared by the heartbeat and exit-dialog tests; every exit adds one "exit;" entry.
     */
    private final IAntiHeartBeatCallback exitCallback = new IAntiHeartBeatCallback() {
        public void onExitGame() {
            outcome.append("exit;");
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
        AntiAddictionApi.getInstance().cancelAnti();
        backend.stop();
    }

    /**
     * Looks up the view id by its resource name, so the helpers work with the dialog's layout
     * names rather than R constants.
     */
    private void setText(Dialog dialog, String id, String text) {
        ((EditText) dialog.findViewById(ResUtil.getViewId(activity, id))).setText(text);
    }

    private String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResUtil.getViewId(activity, id))).getText().toString();
    }

    /**
     * Types the ID number, presses confirm, then waits for either a new callback tag or a toast
     * text different from the one shown before.
     */
    private void submit(final Dialog dialog, String idCard) throws InterruptedException {
        // Snapshots of the latest toast and the outcome length, taken before the click, so the
        // wait below reacts only to this submission.
        final String toastBefore = ShadowToast.getTextOfLatestToast();
        final int length = outcome.length();
        setText(dialog, "et_anti_verify_id", idCard);
        dialog.findViewById(ResUtil.getViewId(activity, "bt_anti_verify_confirm")).performClick();
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                String toast = ShadowToast.getTextOfLatestToast();
                return outcome.length() > length || (toast != null && !toast.equals(toastBefore));
            }
        });
    }

    @Test
    public void realNameVerificationChecksTheInputThenTheServerDecides() throws Exception {
        String token = backend.issueToken("10001");
        AntiAddictionApi.getInstance().showAntiVerifiedDialog(activity, new AntiVerifyBean("10001", token, "请完成实名认证"),
                new IVerifyCallback() {
                    public void onContinue(AntiVerifyResult result) {
                        outcome.append("continue;");
                    }

                    public void onCancelVerify() {
                        outcome.append("cancel;");
                    }

                    public void onExitGame() {
                        outcome.append("exit;");
                    }
                });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the content string passed in the AntiVerifyBean.
        assertEquals("请完成实名认证", text(dialog, "tv_anti_verify_content"));
        setText(dialog, "et_anti_verify_name", "张三");

        // A 10-digit number is refused with the local base_id_input_tips toast, and no callback
        // fires.
        submit(dialog, "1101012000");
        assertEquals(ResUtil.getStringValue(activity, "base_id_input_tips"), ShadowToast.getTextOfLatestToast());

        // An 18-digit number passes the input check, but the backend refuses it; the toast shows
        // its tips with the code in brackets, and the dialog stays open.
        submit(dialog, "110101200001011231");
        assertEquals("身份证号码不正确(A0411)", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        Thread.sleep(2000); // the confirm button's double-click guard
        // The backend accepts this number, so onContinue fires once and the dialog is dismissed.
        submit(dialog, "110101200001011232");
        assertEquals("continue;", outcome.toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Waits until the backend has counted exactly beats heartbeats and the next beat is already
     * scheduled.
     */
    private void waitForBeats(final int beats) throws InterruptedException {
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                // the reply has been handled once the next beat is scheduled ahead
                return backend.heartbeats.get() == beats && nextBeatIn() > 0;
            }
        });
    }

    /**
     * Milliseconds from the current uptime to the main looper's next scheduled task; for example,
     * right after a reply with a 5000 ms interval it reads 5000.
     */
    private long nextBeatIn() {
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void theHeartbeatBeatsAtTheServersIntervalUntilCancelled() throws Exception {
        String token = backend.issueToken("10002");
        // An adult account starts no heartbeat: running every pending main-looper task leaves the
        // backend count at 0.
        AntiAddictionApi.getInstance().initAnti(activity, new AntiInitBean("10002", token, IdentityStatus.ADULT.index), exitCallback);
        ShadowLooper.idleMainLooper();
        assertEquals(0, backend.heartbeats.get());

        // Set before the minor's init, so the first heartbeat reply already carries the 5000 ms
        // interval.
        backend.heartbeatIntervalMillis = 5000;
        AntiAddictionApi.getInstance().initAnti(activity, new AntiInitBean("10002", token, IdentityStatus.MINOR.index), exitCallback);
        waitForBeats(1);
        // Exactly 5000 because nothing has moved the looper clock between scheduling the next beat
        // and this check.
        assertEquals(5000, nextBeatIn());
        // Advancing the clock by one interval fires the second beat, and the test then waits for
        // the backend to count it.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return backend.heartbeats.get() == 2;
            }
        });

        // cancelled while the reply is on its way
        AntiAddictionApi.getInstance().cancelAnti();
        // Gives the in-flight reply time to arrive after the cancel.
        Thread.sleep(200);
        // Ten seconds covers two intervals, so any beat rescheduled by that reply would fire here.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Thread.sleep(200);
        // The count staying at 2 shows that neither the late reply nor a timer sent another beat,
        // and no exit callback fired.
        assertEquals(2, backend.heartbeats.get());
        assertEquals("", outcome.toString());
    }

    /**
     * Waits until the latest dialog is of the given type and is showing, then returns it.
     */
    private Dialog waitForDialog(final Class<?> type) throws InterruptedException {
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void playTimeUsedUpOrAnExpiredTokenEndsInExitGame() throws Exception {
        // A zero play limit means an unverified user has no time left, so init should lead
        // straight to the one-button tip.
        backend.playLimitMillis = 0;
        AntiAddictionApi.getInstance().initAnti(activity,
                new AntiInitBean("10003", backend.issueToken("10003"), IdentityStatus.NO_VERIFIED.index), exitCallback);
        Dialog tip = waitForDialog(AntiOneBtTipsDialog.class);
        assertEquals("您今日的游戏时间已用完，请注意休息", text(tip, "tv_anti_one_content"));
        assertEquals(ResUtil.getStringValue(activity, "base_exit_game"), text(tip, "bt_anti_one_confirm"));
        tip.findViewById(ResUtil.getViewId(activity, "bt_anti_one_confirm")).performClick();
        // The tip's exit button calls exitCallback directly, without waiting on the looper.
        assertEquals("exit;", outcome.toString());

        AntiAddictionApi.getInstance().initAnti(activity,
                new AntiInitBean("10003", "expired-token", IdentityStatus.NO_VERIFIED.index), exitCallback);
        // An expired token produces a TipsDialog with the backend's tips instead of the play-time
        // tip.
        Dialog expired = waitForDialog(TipsDialog.class);
        assertEquals("登录已过期，请重新登录", text(expired, "tv_tips_content"));
        expired.findViewById(ResUtil.getViewId(activity, "tv_tips_right")).performClick();
        // The second exit adds to the first, giving two tags in total.
        assertEquals("exit;exit;", outcome.toString());
    }
}
