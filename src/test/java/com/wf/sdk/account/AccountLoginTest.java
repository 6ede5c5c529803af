/*
 * Plays a player through the login dialogs. restart clears the SDK's singletons and builds a new
 * activity and parameter; init waits for AccountClientApi to initialise; login opens the flow with
 * a callback that stores the user and collects registrations. The click, type and await helpers
 * wait on the main looper for the latest dialog to be of a given class before touching its views.
 * Real-name verification, SMS codes read from the backend, device numbers and TapTap accounts set
 * through static methods, and stopping or restarting SdkBackend steer each branch, and awaitLogin
 * is the common end.
 */
package com.wf.sdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.wf.sdk.MainLooper;
import com.wf.sdk.account.activity.LogoffAccountActivity;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.BindPhoneCallback;
import com.wf.sdk.account.callback.InitCallback;
import com.wf.sdk.account.callback.LoginCallback;
import com.wf.sdk.account.callback.LogoutCallback;
import com.wf.sdk.account.constants.BusinessType;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.dialog.AlreadyVerifyDialog;
import com.wf.sdk.account.dialog.FastLoginDialog;
import com.wf.sdk.account.dialog.PasswordLoginDialog;
import com.wf.sdk.account.dialog.PhoneLoginDialog;
import com.wf.sdk.account.dialog.PhoneVerifyDialog;
import com.wf.sdk.account.dialog.RegisterDialog;
import com.wf.sdk.account.dialog.RetrieveAccountDialog;
import com.wf.sdk.account.dialog.RetrieveByOrderDialog;
import com.wf.sdk.account.dialog.RetrieveResultDialog;
import com.wf.sdk.account.dialog.TrialPlayDialog;
import com.wf.sdk.account.internal.AccountAntiManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.third.OneKeyLogin;
import com.wf.sdk.account.third.tap.TapTapLoginApi;
import com.wf.sdk.account.utils.CheckBoxUtils;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.antiaddiction.dialog.AntiOneBtTipsDialog;
import com.wf.sdk.base.antiaddiction.dialog.AntiVerifyDialog;
import com.wf.sdk.base.antiaddiction.internal.AntiAddictionUtil;
import com.wf.sdk.base.thread.ThreadManager;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.Md5Util;
import com.wf.sdk.base.utils.ResUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import backend.SdkBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The login flows, each through AccountClientApi and the screens it opens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    /**
     * After this ID the real-name dialog lets the login go straight on.
     */
    private static final String ADULT_ID = "110105198001010016";
    /**
     * After this ID the minor tip dialog, AntiOneBtTipsDialog, is expected before the login
     * completes.
     */
    private static final String MINOR_ID = "110105201501010017";

    private SdkBackend backend;
    private Activity activity;
    private AccountParameter parameter;
    /**
     * Set by the login callback. restart and logoutAndLogin reset it to null so that awaitLogin
     * waits for the next login rather than the previous one.
     */
    private UserInfo loggedIn;
    /**
     * Collects the user ids passed to onRegister. restart does not clear it, so it accumulates
     * over a whole test.
     */
    private final List<String> registered = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = SdkBackend.start();
        // Both are set through static methods, so they are cleared here: no cellular number and no
        // TapTap account unless a test sets them.
        PhoneNumberAuthHelper.setDeviceNumber(null);
        TapTapLogin.setDeviceAccount(null);
        restart();
    }

    @After
    public void tearDown() {
        // the real-name dialog's double-click guard outlives the test: leave it as it was found
        ReflectionHelpers.setStaticField(CommonUtils.class, "sLastClickTime", 0L);
        backend.stop();
    }

    /** A new start of the game: the SDK's singletons begin anew, the saved accounts stay. */
    private void restart() {
        // These four classes keep their instance in sInstance, while TapTapLoginApi and
        // AntiAddictionUtil use a field named instance.
        for (Class<?> type : new Class<?>[]{AccountManager.class, LoginFlowManager.class, OneKeyLogin.class, AccountAntiManager.class}) {
            ReflectionHelpers.setStaticField(type, "sInstance", null);
        }
        ReflectionHelpers.setStaticField(TapTapLoginApi.class, "instance", null);
        ReflectionHelpers.setStaticField(AntiAddictionUtil.class, "instance", null);
        // The click guard's last-click time is also cleared, so the first click after a restart is
        // not measured against a click from before it.
        ReflectionHelpers.setStaticField(CommonUtils.class, "sLastClickTime", 0L);
        // A new activity for every start, so dialogs and started activities from the previous
        // start are recorded on the old activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseLibManager.getInstance().init(activity.getApplication());
        parameter = new AccountParameter();
        parameter.url = BaseLibManager.getInstance().getSdkConfig().getHost(activity);
        parameter.gameId = BaseLibManager.getInstance().getSdkConfig().getGameId();
        // One-key login is configured for every start; tests vary the device number instead of
        // this key.
        parameter.aliFastLoginKey = "aliyun-one-key-secret";
        loggedIn = null;
    }

    private void init() throws InterruptedException {
        final boolean[] initialised = {false};
        // Any init failure becomes an AssertionError, and the wait below runs the main looper
        // until onSuccess.
        AccountClientApi.getInstance().init(activity, parameter, new InitCallback() {
            public void onSuccess() {
                initialised[0] = true;
            }

            public void onFailed(String code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return initialised[0];
            }
        });
    }

    private void login() {
        // This call returns at once. Whatever it shows, or a silent login, is waited for
        // afterwards with await or awaitLogin.
        AccountClientApi.getInstance().login(activity, new LoginCallback() {
            public void onLoginSuccess(UserInfo userInfo) {
                loggedIn = userInfo;
            }

            public void onLoginFail(String code, String msg) {
                // A failed login fails the test. The failure tests instead check which dialog is
                // left showing and that isLogin is false.
                throw new AssertionError(code + " " + msg);
            }

            public void onRegister(String userId) {
                registered.add(userId);
            }
        });
    }

    /**
     * Waits until the most recent dialog is of this class and showing. An older dialog of the
     * class that is still open does not count, and the latest dialog is read again after the wait.
     */
    private Dialog await(final Class<? extends Dialog> type) throws InterruptedException {
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return type.isInstance(dialog) && dialog.isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(ResUtil.getViewId(activity, id));
    }

    private void click(Class<? extends Dialog> type, String id) throws InterruptedException {
        // Each click waits for its dialog first, so a flow's steps can be written in order without
        // a separate wait for each reply. performClick's result is not checked.
        view(await(type), id).performClick();
    }

    private void type(Class<? extends Dialog> type, String id, String text) throws InterruptedException {
        this.<TextView>view(await(type), id).setText(text);
    }

    private void tickTerms(Class<? extends Dialog> type, String id) throws InterruptedException {
        // Clicking the terms box toggles it, so it is clicked only when CheckBoxUtils reports it
        // unticked, since an earlier screen or start may have ticked it already.
        if (!CheckBoxUtils.isChecked(activity)) {
            click(type, id);
        }
    }

    private UserInfo awaitLogin() throws InterruptedException {
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return loggedIn != null;
            }
        });
        // Besides the callback firing, AccountManager must report the login.
        assertTrue(AccountManager.getInstance().isLogin());
        return loggedIn;
    }

    /** A new account is not verified: the real-name dialog takes an adult's ID, and the login goes on. */
    private UserInfo verifyAdult() throws InterruptedException {
        verify(ADULT_ID);
        return awaitLogin();
    }

    private void verify(String idCard) throws InterruptedException {
        type(AntiVerifyDialog.class, "et_anti_verify_name", "张三");
        type(AntiVerifyDialog.class, "et_anti_verify_id", idCard);
        // Confirms the entered name and ID. The tests then await either the login or the minor tip
        // dialog.
        click(AntiVerifyDialog.class, "bt_anti_verify_confirm");
    }

    /** From the phone login screen: ask for a code, read it off the phone and type it in. */
    private void phoneLogin(String phone) throws InterruptedException {
        type(PhoneLoginDialog.class, "et_phone_login_phone", phone);
        click(PhoneLoginDialog.class, "bt_phone_login_code");
        // The code is read only once the verify dialog shows. No confirm click follows, because
        // typing the full code is what starts the login.
        await(PhoneVerifyDialog.class);
        // A login by an unregistered number is sent its code under the REGISTER business type.
        type(PhoneVerifyDialog.class, "etv_verify_code", backend.accounts.smsCode(phone, BusinessType.REGISTER.value));
    }

    private void logoutAndLogin() {
        AccountClientApi.getInstance().logout();
        // Cleared between logout and login so that awaitLogin waits for the new login.
        loggedIn = null;
        login();
    }

    @Test
    public void phoneLoginWithSmsCodeVerifiesTheRealNameOfANewAccount() throws Exception {
        init();
        login();
        // A number the backend has not seen, so the login also registers it.
        phoneLogin("13800000001");
        UserInfo user = verifyAdult();
        assertEquals("13800000001", user.phone);
        // One registration, for the phone that was new.
        assertEquals(1, registered.size());
    }

    @Test
    public void passwordLoginOfAPlayerVerifiedInAnotherGameConfirmsTheRealName() throws Exception {
        // Registered with an ID directly at the backend, so the login shows AlreadyVerifyDialog
        // instead of the real-name form.
        String userId = backend.register("player03", Md5Util.getMd5("secret03"), ADULT_ID);
        init();
        login();
        // The phone login screen opens first, and its password link switches to
        // PasswordLoginDialog.
        click(PhoneLoginDialog.class, "tv_phone_login_password");
        type(PasswordLoginDialog.class, "et_password_login_account", "player03");
        // Typed in plain, while the backend holds the MD5 that was given to register.
        type(PasswordLoginDialog.class, "et_password_login_password", "secret03");
        click(PasswordLoginDialog.class, "bt_password_login_confirm");
        click(AlreadyVerifyDialog.class, "bt_already_verify_confirm");
        assertEquals(userId, awaitLogin().userId);
    }

    @Test
    public void oneKeyLoginOfAMinorShowsTheTipAndRoleSubmitStartsTheHeartbeatUntilLogout() throws Exception {
        // A cellular number on the device makes one-key login available, and that number becomes
        // the account's phone.
        PhoneNumberAuthHelper.setDeviceNumber("13800000002");
        // a Friday, 20:30 in China: minors may play
        backend.clock = Clock.fixed(Instant.parse("2026-12-18T12:30:00Z"), ZoneOffset.UTC);
        final String[] boundPhone = {null};
        AccountClientApi.getInstance().setBindPhoneCallback(new BindPhoneCallback() {
            public void onBindPhoneSuccess(String phone) {
                boundPhone[0] = phone;
            }
        });
        init();
        login();
        // Waits for getCallbackFromArea to return 1 before the auth helper's login button is
        // pressed.
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return OneKeyLogin.getInstance().getCallbackFromArea() == 1;
            }
        });
        // The auth helper is read from its static sInstance field, so its login button can be
        // pressed as the player would press it.
        PhoneNumberAuthHelper helper = ReflectionHelpers.getStaticField(PhoneNumberAuthHelper.class, "sInstance");
        helper.clickLoginButton(true);
        verify(MINOR_ID);
        // Confirming the minor tip lets the login finish.
        click(AntiOneBtTipsDialog.class, "bt_anti_one_confirm");
        UserInfo user = awaitLogin();
        assertEquals("13800000002", user.phone);
        // a new account that comes with its phone tells the game which phone it is bound to
        assertEquals("13800000002", boundPhone[0]);

        RoleInfo role = new RoleInfo();
        role.roleId = "r1";
        role.serverId = "s1";
        // Submitting a role is expected to start heartbeats, which the backend counts; the first
        // one ends the wait.
        AccountClientApi.getInstance().submitRoleInfo(315, role);
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return backend.heartbeats.get() > 0;
            }
        });

        final boolean[] loggedOut = {false};
        AccountClientApi.getInstance().setLogoutCallback(new LogoutCallback() {
            public void onLogout() {
                loggedOut[0] = true;
            }
        });
        AccountClientApi.getInstance().logout();
        // Checked straight after logout with no looper run, so onLogout must be called before
        // logout returns.
        assertTrue(loggedOut[0]);
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void savedTokenLogsInAtStartAndSwitchingAccountOffersTheSavedAccount() throws Exception {
        // First start: a phone login registers and verifies an account, and the SDK saves its
        // token.
        init();
        login();
        phoneLogin("13800000003");
        String userId = verifyAdult().userId;

        restart();
        init();
        // Second start: the saved token logs in with no dialog and gives the same user id.
        login();
        assertEquals(userId, awaitLogin().userId);

        logoutAndLogin();
        // After a logout, FastLoginDialog offers the saved account, and its button logs in as it.
        click(FastLoginDialog.class, "bt_fast_login");
        assertEquals(userId, awaitLogin().userId);

        // a token the backend no longer knows sends the player to log in again
        backend.stop();
        // The new server does not know the saved account or token, so the login must end on
        // PhoneLoginDialog with nobody logged in.
        backend = SdkBackend.start();
        restart();
        init();
        login();
        await(PhoneLoginDialog.class);
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void registerWithSliderThenPasswordLoginAfterSwitchingAccount() throws Exception {
        // With the slider URL and keys set, the register link opens RegisterDialog with its slider
        // web view; the openAccountRegister tests get TrialPlayDialog instead.
        parameter.registerSliderUrl = parameter.url + "/captcha/slider";
        parameter.aliYunScene = "register";
        parameter.aliYunAppKey = "slider-app-key";
        init();
        login();
        click(PhoneLoginDialog.class, "tv_phone_login_password");
        click(PasswordLoginDialog.class, "tv_password_login_register");
        type(RegisterDialog.class, "et_register_username", "player01");
        type(RegisterDialog.class, "et_register_password", "secret01");
        tickTerms(RegisterDialog.class, "ll_register_check");
        // the slider page hands its result to the JS bridge
        Object bridge = org.robolectric.Shadows.shadowOf((WebView) view(await(RegisterDialog.class), "wv_register_verify"))
                .getJavascriptInterface("messageHandlers");
        // Calls the bridge as the slider page's script would, with a result JSON. This completes
        // the register, and the flow moves on to real-name verification.
        ReflectionHelpers.callInstanceMethod(bridge, "getSlideData", ReflectionHelpers.ClassParameter.from(String.class,
                "{\"token\":\"t\",\"sessionId\":\"s\",\"sig\":\"g\",\"scene\":\"register\"}"));
        String userId = verifyAdult().userId;
        assertEquals("player01", loggedIn.account);
        // The new account's id was passed to onRegister.
        assertTrue(registered.contains(userId));

        logoutAndLogin();
        // tv_fast_other leaves the saved-account screen for the other ways to log in.
        click(FastLoginDialog.class, "tv_fast_other");
        click(PhoneLoginDialog.class, "tv_phone_login_password");
        // The password screen is prefilled with the saved account, and confirm is pressed without
        // typing a password.
        assertEquals("player01", this.<TextView>view(await(PasswordLoginDialog.class), "et_password_login_account").getText().toString());
        click(PasswordLoginDialog.class, "bt_password_login_confirm");
        assertEquals(userId, awaitLogin().userId);
    }

    @Test
    public void trialPlayRegistersAGeneratedAccount() throws Exception {
        // Turns trial play on, which makes the trial link appear on the phone login screen.
        parameter.openTrialPlay = 1;
        init();
        login();
        click(PhoneLoginDialog.class, "tv_phone_login_trial");
        final Dialog trial = await(TrialPlayDialog.class);
        // The dialog fills in a generated account and password. The account is read only once the
        // password box is non-empty.
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return ((TextView) view(trial, "et_trial_play_password")).getText().length() > 0;
            }
        });
        String account = ((TextView) view(trial, "et_trial_play_username")).getText().toString();
        tickTerms(TrialPlayDialog.class, "ll_trial_play_check");
        click(TrialPlayDialog.class, "bt_trial_play_confirm");
        // The verified login is for the generated account shown in the dialog.
        assertEquals(account, verifyAdult().account);
    }

    @Test
    public void aRegisterWhoseLoginThenFailsLeavesThePasswordLoginAlone() throws Exception {
        parameter.openAccountRegister = true;
        init();
        login();
        click(PhoneLoginDialog.class, "tv_phone_login_password");
        click(PasswordLoginDialog.class, "tv_password_login_register");
        // With openAccountRegister set, the register link opens TrialPlayDialog rather than
        // RegisterDialog.
        Dialog register = await(TrialPlayDialog.class);
        type(TrialPlayDialog.class, "et_trial_play_username", "player08");
        type(TrialPlayDialog.class, "et_trial_play_password", "secret08");
        tickTerms(TrialPlayDialog.class, "ll_trial_play_check");
        click(TrialPlayDialog.class, "bt_trial_play_confirm");
        // The account is made and its answer is on its way to the main thread; then the network goes.
        while (!backend.accounts.exists("player08")) {
            // Sleeps instead of running the looper, so the register reply stays queued on the main
            // thread while the server is stopped below.
            Thread.sleep(10);
        }
        // An active count of zero on the highest-priority pool means the request thread has
        // finished.
        while (((ThreadPoolExecutor) ThreadManager.getMaxPriority()).getActiveCount() > 0) {
            Thread.sleep(10);
        }
        // Stopped before the looper delivers the register reply, so the login that follows cannot
        // reach the server.
        backend.stop();
        // await runs the looper. The expected end is the password login screen, the register
        // dialog closed, and nobody logged in.
        await(PasswordLoginDialog.class);
        assertFalse(register.isShowing());
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void plainRegisterFromPasswordLogin() throws Exception {
        parameter.openAccountRegister = true;
        init();
        login();
        click(PhoneLoginDialog.class, "tv_phone_login_password");
        click(PasswordLoginDialog.class, "tv_password_login_register");
        type(TrialPlayDialog.class, "et_trial_play_username", "player02");
        type(TrialPlayDialog.class, "et_trial_play_password", "secret02");
        tickTerms(TrialPlayDialog.class, "ll_trial_play_check");
        click(TrialPlayDialog.class, "bt_trial_play_confirm");
        // The verified login is for the account name typed into the register form.
        assertEquals("player02", verifyAdult().account);
    }

    @Test
    public void tapTapLoginThenSilentLoginAtStart() throws Exception {
        parameter.tapClientId = "tap-client";
        parameter.tapClientToken = "tap-token";
        // With a TapTap account on the device, the TapTap link logs in with it.
        TapTapLogin.setDeviceAccount(new TapTapAccount("union-1", new AccessToken("kid-1", "mac-1")));
        init();
        login();
        click(PhoneLoginDialog.class, "tv_phone_login_taptap");
        String userId = verifyAdult().userId;
        // The account centre shows the TapTap account's name, masked.
        AccountClientApi.getInstance().showAccountCenter(activity);
        Dialog center = ShadowDialog.getLatestDialog();
        assertTrue(center instanceof AccountCenterDialog && center.isShowing());
        // The expected text is a two-letter prefix followed by four asterisks.
        assertEquals("ta****", ((TextView) view(center, "tv_center_username")).getText().toString());
        // Dismissed so the centre does not stay shown across the restart.
        AccountCenterDialog.dismissDialog();

        restart();
        // restart builds a new parameter, so the TapTap keys are set again.
        parameter.tapClientId = "tap-client";
        parameter.tapClientToken = "tap-token";
        init();
        login();
        // No dialog: the saved TapTap login is checked without the player and ends in the same
        // user.
        assertEquals(userId, awaitLogin().userId);

        // No network at the next start: TapTap's check fails and the login screen opens.
        restart();
        parameter.tapClientId = "tap-client";
        parameter.tapClientToken = "tap-token";
        init();
        // The network is removed after init has succeeded, so only the login runs without it.
        Shadows.shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login();
        await(PhoneLoginDialog.class);
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void retrieveAccountByDeviceAndByOrder() throws Exception {
        init();
        login();
        phoneLogin("13800000004");
        UserInfo user = verifyAdult();
        // An order is created for this user directly through the backend, so retrieval by order
        // has something to find.
        String orderId = createOrder(user);

        logoutAndLogin();
        click(FastLoginDialog.class, "tv_fast_other");
        click(PhoneLoginDialog.class, "tv_phone_login_password");
        click(PasswordLoginDialog.class, "tv_password_login_retrieve");
        click(RetrieveAccountDialog.class, "rl_retrieve_device");
        ListView found = view(await(RetrieveResultDialog.class), "lv_result_content");
        // Retrieval by device finds one account: the one logged in on this device during this
        // test.
        assertEquals(1, found.getAdapter().getCount());

        click(RetrieveResultDialog.class, "iv_result_back");
        click(RetrieveAccountDialog.class, "rl_retrieve_order");
        type(RetrieveByOrderDialog.class, "et_retrieve_order", orderId);
        click(RetrieveByOrderDialog.class, "bt_order_confirm");
        found = view(await(RetrieveResultDialog.class), "lv_result_content");
        // The phone login named the account after its phone.
        assertEquals("13800000004", ((UserInfo) found.getAdapter().getItem(0)).account);
    }

    @Test
    public void aWrongSmsCodeClearsTheCodeBoxAndAWrongPasswordKeepsTheDialog() throws Exception {
        backend.register("player05", Md5Util.getMd5("secret05"), ADULT_ID);
        init();
        login();
        type(PhoneLoginDialog.class, "et_phone_login_phone", "13800000005");
        click(PhoneLoginDialog.class, "bt_phone_login_code");
        // A wrong code. Typing it sends it, and the expected toast follows with the code box
        // emptied.
        type(PhoneVerifyDialog.class, "etv_verify_code", "000000");
        awaitToast("验证码错误或已失效(A0240)");
        assertEquals("", this.<TextView>view(await(PhoneVerifyDialog.class), "etv_verify_code").getText().toString());
        // A login that cannot reach the server is a failed login too: the code box is cleared for another try.
        backend.stop();
        // With the server stopped, typing a full code again must also empty the box. The wait is
        // on the text only, because no toast is checked.
        final TextView code = view(await(PhoneVerifyDialog.class), "etv_verify_code");
        code.setText("123456");
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return code.getText().length() == 0;
            }
        });
        backend = SdkBackend.start();
        // The new server starts empty, so player05 is registered again before the password step.
        backend.register("player05", Md5Util.getMd5("secret05"), ADULT_ID);

        click(PhoneVerifyDialog.class, "iv_verify_back");
        click(PhoneLoginDialog.class, "tv_phone_login_password");
        type(PasswordLoginDialog.class, "et_password_login_account", "player05");
        // A wrong password: after the toast, the password dialog must still be the latest one
        // showing.
        type(PasswordLoginDialog.class, "et_password_login_password", "secret00");
        click(PasswordLoginDialog.class, "bt_password_login_confirm");
        awaitToast("账号或密码错误(A0210)");
        await(PasswordLoginDialog.class);
        assertFalse(AccountManager.getInstance().isLogin());
    }

    private void awaitToast(final String text) throws InterruptedException {
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                // Compares against the latest toast only, so a matching toast that another toast
                // has replaced does not count.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void loginOfADeletedAccountOpensTheLogoffPageWhichOffersLoginWhenClosed() throws Exception {
        String userId = backend.register("player06", Md5Util.getMd5("secret06"), ADULT_ID);
        // The account is deleted at the backend before the login, so the password login leads to
        // the logoff page instead of a session.
        backend.accounts.delete(userId);
        parameter.deleteAccountUrl = parameter.url + "/user/logoff";
        init();
        login();
        click(PhoneLoginDialog.class, "tv_phone_login_password");
        type(PasswordLoginDialog.class, "et_password_login_account", "player06");
        type(PasswordLoginDialog.class, "et_password_login_password", "secret06");
        click(PasswordLoginDialog.class, "bt_password_login_confirm");
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                // The logoff page is started from the game activity, and the wait ends once an
                // intent is queued there.
                return Shadows.shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        // The intent carries the deleted account's userId.
        assertEquals(userId, intent.getStringExtra("userId"));
        LogoffAccountActivity logoff = Robolectric.buildActivity(LogoffAccountActivity.class, intent).setup().get();
        Object js = Shadows.shadowOf((WebView) logoff.findViewById(ResUtil.getViewId(logoff, "web_logoff_account"))).getJavascriptInterface("logoff");
        // Closing the page is expected to finish it and return the player, still logged out, to
        // the phone login screen.
        ReflectionHelpers.callInstanceMethod(js, "logoffClose");
        assertTrue(logoff.isFinishing());
        await(PhoneLoginDialog.class);
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void tokenLoginWithoutNetworkFallsBackToPasswordLoginOfTheSavedAccount() throws Exception {
        backend.register("player07", Md5Util.getMd5("secret07"), ADULT_ID);
        init();
        login();
        click(PhoneLoginDialog.class, "tv_phone_login_password");
        type(PasswordLoginDialog.class, "et_password_login_account", "player07");
        type(PasswordLoginDialog.class, "et_password_login_password", "secret07");
        click(PasswordLoginDialog.class, "bt_password_login_confirm");
        // Confirming the already-verified dialog finishes the first login, which saves the account
        // on the device.
        click(AlreadyVerifyDialog.class, "bt_already_verify_confirm");
        awaitLogin();

        // The server is gone before the restart, so the saved token cannot be checked. The flow is
        // expected to open the password login with the saved account filled in.
        backend.stop();
        restart();
        init();
        login();
        assertEquals("player07", this.<TextView>view(await(PasswordLoginDialog.class), "et_password_login_account").getText().toString());
        assertFalse(AccountManager.getInstance().isLogin());
    }

    /** An order the player placed in the game, straight through the backend's pay path. */
    private String createOrder(UserInfo user) throws Exception {
        // Posts directly to the backend's alipay create-order path with the user's id and token
        // and a price of 600.
        HttpURLConnection connection = (HttpURLConnection) new URL(parameter.url + "/pay/createOrder/alipay").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"userId\":\"" + user.userId + "\",\"token\":\"" + user.token + "\",\"price\":600}").getBytes(StandardCharsets.UTF_8));
        }
        // Returns data.orderId from the reply. A reply without it makes this chain throw and fails
        // the test.
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data").get("orderId").getAsString();
    }
}
