/*
 * Drives the account centre dialog against an SdkBackend server started for each test. setUp
 * initialises the base library and AccountClientApi from the backend's config. signIn registers
 * and logs in an account, and each test then opens the centre and works its views by resource name
 * through the view, text, type and click helpers. Network replies are posted to the main looper,
 * so waits go through MainLooper.runUntil on visible state, an SMS code the backend recorded, or a
 * toast. tearDown stops the server and dismisses the centre.
 */
package com.wf.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.wf.sdk.MainLooper;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.BindPhoneCallback;
import com.qiyukf.unicorn.api.Unicorn;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.wf.sdk.account.activity.CustomerServiceActivity;
import com.wf.sdk.account.activity.LogoffAccountActivity;
import com.wf.sdk.account.activity.WebServiceActivity;
import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.callback.CheckPaymentLimitCallback;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.qiyu.QiYuSdk;
import com.wf.sdk.account.qiyu.QiYuUnreadCountChangeListener;
import com.wf.sdk.account.service.FloatViewService;
import com.wf.sdk.account.third.tap.TapTapLoginApi;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.widget.FloatView;
import com.wf.sdk.account.callback.InitCallback;
import com.wf.sdk.account.callback.LogoutCallback;
import com.wf.sdk.account.dialog.PasswordLoginDialog;
import com.wf.sdk.account.constants.BusinessType;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.PwdLoginRequestData;
import com.wf.sdk.account.net.bean.RegisterRequestData;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.model.SdkConfig;
import com.wf.sdk.base.term.UserAgreementManager;
import com.wf.sdk.base.term.interfaces.IAgreementCallback;
import com.wf.sdk.base.utils.Md5Util;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.base.utils.file.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowWindowManagerImpl;


import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import backend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {

    private SdkBackend backend;
    private Activity activity;
    /**
     * Kept as a field so tests can change URLs and flags after setUp. Some of them call init again
     * with it; others change it in place and expect the later screens to use the new value.
     */
    private AccountParameter parameter;
    /**
     * This is the dialog that view, text, type and click search. A test must assign it from
     * AccountCenterDialog.showDialog before using those helpers, because findViewById is called on
     * it directly.
     */
    private Dialog center;

    @Before
    public void setUp() throws Exception {
        // The server is started before the SDK is initialised, so any request made from init
        // onward has a server to answer it.
        backend = SdkBackend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The base library is initialised before its SdkConfig is read on the next line; the host,
        // game id and channel all come from that config.
        BaseLibManager.getInstance().init(activity.getApplication());
        SdkConfig config = BaseLibManager.getInstance().getSdkConfig();
        parameter = new AccountParameter();
        parameter.url = config.getHost(activity);
        parameter.gameId = config.getGameId();
        parameter.channelId = config.getChannelId();
        // The logoff test expects the page it loads to start with this URL, followed by the user's
        // id and token.
        parameter.deleteAccountUrl = config.getHost(activity) + "/user/logoff";
        // The init callbacks are left empty, and setUp does not wait for init to finish before
        // logging out.
        AccountClientApi.getInstance().init(activity, parameter, new InitCallback() {
            public void onSuccess() {
            }

            public void onFailed(String code, String msg) {
            }
        });
        // The SDK's singletons outlive a test: each starts logged out.
        AccountClientApi.getInstance().logout();
    }

    @After
    public void tearDown() {
        backend.stop();
        // The dialog is dismissed through the static helper because tests open the centre with
        // AccountCenterDialog.showDialog. Without this, a centre left showing would still be there
        // when the next test runs.
        AccountCenterDialog.dismissDialog();
    }

    /** Registers an account on the stand-in and logs it in the way every login path ends. */
    UserInfo signIn(final String account) throws Exception {
        // The password is registered and sent as its MD5. The old-password test later types the
        // plain secret123 into the page, and it passes only if what the page sends matches this
        // value.
        final String password = Md5Util.getMd5("secret123");
        // A one-element array lets the anonymous callback store the user that the wait condition
        // below reads.
        final UserInfo[] user = {null};
        // The login request is chained inside the register reply, so it is sent only after the
        // account exists on the server.
        AccountNetApi.register(activity, new RegisterRequestData(account, password, "register", "register", "register", "register"), new Reply<UserInfo>() {
            public void onSuccess(ResponseResult<UserInfo> registered) {
                AccountNetApi.passwordLogin(activity, new PwdLoginRequestData(account, password), new Reply<UserInfo>() {
                    public void onSuccess(ResponseResult<UserInfo> login) {
                        user[0] = login.data;
                    }
                });
            }
        });
        // Blocks until the login reply has been delivered on the main looper. A failed request
        // throws from Reply.onFailed, and a reply that never comes ends with MainLooper's 20 s
        // timeout.
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return user[0] != null;
            }
        });
        // Hands the user to AccountManager, whose getUserInfo and isLogin the tests below assert
        // on.
        AccountManager.getInstance().loginSuc(activity, user[0]);
        return user[0];
    }

    /**
     * Base class for every listener here: any request failure becomes an AssertionError, so
     * subclasses only supply onSuccess.
     */
    abstract static class Reply<T> implements ITaskListener<T> {
        public void onFailed(Throwable t) {
            throw new AssertionError(t);
        }
    }

    <T extends View> T view(String id) {
        // Searches only the centre dialog and returns null when the id is not in it. Views outside
        // the centre, such as the tips dialog or started activities, are looked up directly in the
        // tests.
        return center.findViewById(ResUtil.getViewId(activity, id));
    }

    String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    void click(String id) {
        // performClick returns true only when a click listener ran, so clicking a view that has no
        // listener fails, with the id as the message. The looper is then idled so that whatever
        // the click posted runs before the next step.
        assertTrue(id, view(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Clicks, then runs the main looper until the stand-in's answer has changed what shows. */
    void clickAndWait(String id, final MainLooper.Condition condition) throws InterruptedException {
        click(id);
        MainLooper.runUntil(condition);
    }

    MainLooper.Condition shown(final String id) {
        return new MainLooper.Condition() {
            public boolean met() {
                // Requires the view both to exist in the centre and to be shown, meaning it and
                // all its ancestors are visible and attached. Because the null case is checked
                // first, the condition can be polled while pages are still switching.
                return view(id) != null && view(id).isShown();
            }
        };
    }

    /** What the page's script does: calls a method of the object the app handed to the WebView. */
    static void callJs(Object js, String name) throws Exception {
        // getMethod finds only public methods. setAccessible is still needed when the public
        // method is declared in a non-public class, such as an anonymous or private inner bridge
        // class, because invoke would otherwise refuse it.
        Method method = js.getClass().getMethod(name);
        method.setAccessible(true);
        method.invoke(js);
        // Runs whatever the bridge method posted to the main thread, so its effects can be
        // asserted right after this call.
        ShadowLooper.idleMainLooper();
    }

    String sms(String phone, BusinessType type) {
        // Returns the code the backend recorded for this phone and business type, or null until
        // one has been sent. Tests poll it to know that a send request reached the server.
        return backend.accounts.smsCode(phone, type.value);
    }

    /** The SDK's init config from the backend, as the game's start fetches it with the terms already agreed. */
    void fetchInitConfig() throws InterruptedException {
        // Terms version 1 is stored before the check runs. The phone-change steps call this again
        // after changing backend.allowChangeMobileDays, so that the SDK has fetched the new value.
        SpUtil.setTermsVersion(activity, 1);
        final boolean[] done = {false};
        UserAgreementManager.getInstance().checkUserAgreement(activity, new IAgreementCallback() {
            public void onFinish() {
                done[0] = true;
            }

            public void onExit() {
            }
        });
        // Only onFinish sets the flag, so a check that ended through onExit would leave this wait
        // to time out.
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return done[0];
            }
        });
    }

    @Test
    public void bindPhoneFromTheGameThenChangeItInTheAccountCentre() throws Exception {
        // An account named after the phone it binds, which follows the phone when it changes.
        signIn("13800001111");
        // Filled by the game-side BindPhoneCallback once the bind succeeds.
        final String[] bound = {null};
        AccountClientApi.getInstance().setBindPhoneCallback(new BindPhoneCallback() {
            public void onBindPhoneSuccess(String phone) {
                bound[0] = phone;
            }
        });
        AccountClientApi.getInstance().showBindPhone(activity);
        center = AccountCenterDialog.showDialog(activity);
        assertTrue(center.isShowing());
        // The username shows masked as its first two characters followed by four asterisks. The
        // eye icon switches it to the full account name.
        assertEquals("13****", text("tv_center_username"));
        click("iv_center_eye");
        assertEquals("13800001111", text("tv_center_username"));

        type("et_bind_phone", "13800001111");
        click("bt_bind_phone_verify");
        // Waits until the backend holds a BIND code for the phone, which shows the send request
        // arrived before the code is read back and typed.
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return sms("13800001111", BusinessType.BIND) != null;
            }
        });
        type("et_bind_phone_verify", sms("13800001111", BusinessType.BIND));
        // The home page's phone row becoming visible is the sign that the bind reply has arrived.
        // The callback and AccountManager's user must then both carry the phone, and the row's
        // label reads as already bound.
        clickAndWait("bt_bind_phone_confirm", shown("rl_home_phone"));
        assertEquals("13800001111", bound[0]);
        assertEquals("13800001111", AccountManager.getInstance().getUserInfo().phone);
        assertEquals(ResUtil.getStringValue(activity, "account_already_bound"), text("tv_home_go_bind"));

        // Just bound: the backend's init config allows a change after 30 days only.
        fetchInitConfig();
        click("rl_home_phone");
        // The bound-phone page masks the number as its first three digits, four asterisks and its
        // last four digits.
        assertEquals("138****1111", text("tv_bound_phone"));
        click("bt_bound_phone_confirm");
        // The refusal is shown as a toast; only the presence of 30 in its text is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("30"));

        // Setting zero days lifts the wait. The config is fetched again so the SDK sees the new
        // value before confirm is tried.
        backend.allowChangeMobileDays = 0;
        fetchInitConfig();
        // Leaves the bound-phone page and reopens it, so confirm is tried again under the newly
        // fetched config.
        click("iv_bound_phone_back");
        click("rl_home_phone");
        click("bt_bound_phone_confirm");
        // The code for the original phone is requested first, then the new number is typed and its
        // own code requested. Both codes must exist before either is typed in.
        click("bt_original_phone_verify");
        type("et_change_phone", "13900002222");
        click("bt_change_phone_verify");
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                // Both the old and the new phone receive a code under CHANGE_BIND, and the wait
                // needs both before it ends.
                return sms("13800001111", BusinessType.CHANGE_BIND) != null && sms("13900002222", BusinessType.CHANGE_BIND) != null;
            }
        });
        type("et_original_phone_verify", sms("13800001111", BusinessType.CHANGE_BIND));
        type("et_change_phone_verify", sms("13900002222", BusinessType.CHANGE_BIND));
        // The success tips view becoming shown marks the end of the change request.
        clickAndWait("bt_change_phone_confirm", shown("tv_change_bind_suc_tips"));
        assertEquals("13900002222", AccountManager.getInstance().getUserInfo().phone);
        // The centre's username follows the new phone, because this account was named after the
        // phone it bound.
        assertEquals("13900002222", text("tv_center_username"));
        // After 3 s of looper time the success page has given way to home, which the visible phone
        // row shows.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(view("rl_home_phone").isShown());

        // With a bound phone the password is changed by an SMS code to it.
        click("rl_home_password");
        // With a phone bound, only one code is needed: it goes to the currently bound phone under
        // FIND_BACK.
        click("bt_password_phone_verify");
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return sms("13900002222", BusinessType.FIND_BACK) != null;
            }
        });
        type("et_password_phone_verify", sms("13900002222", BusinessType.FIND_BACK));
        type("et_phone_password_new", "newpass456");
        // The new password is typed twice, and both entries match.
        type("et_phone_password_new_again", "newpass456");
        // The next login answers the account's new name.
        changePasswordThenNextLoginAsksForIt("bt_password_phone_confirm", "13900002222", "newpass456");
    }

    /** After a password change the player is logged out, and the next login asks for the new password. */
    void changePasswordThenNextLoginAsksForIt(String confirm, String account, String password) throws Exception {
        // Holds the response code of the login made after the change; it stays null until that
        // reply arrives.
        final String[] tips = {null};
        // The confirm button sends the change. Success is known only from the toast text, which
        // the next wait compares.
        click(confirm);
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return ShadowToast.getTextOfLatestToast() != null
                        && ShadowToast.getTextOfLatestToast().equals(ResUtil.getStringValue(activity, "account_change_pwd_success"));
            }
        });
        // Advances 1.5 s of looper time, after which the test expects the centre to be closed and
        // the player logged out.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(center.isShowing());
        assertFalse(AccountManager.getInstance().isLogin());
        // Called with a null callback, login is expected to open PasswordLoginDialog as the latest
        // dialog.
        AccountClientApi.getInstance().login(activity, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PasswordLoginDialog);
        // The follow-up login goes straight through AccountNetApi with the MD5 of the new
        // password, the same form signIn used, rather than through the dialog's fields.
        AccountNetApi.passwordLogin(activity, new PwdLoginRequestData(account, Md5Util.getMd5(password)), new Reply<UserInfo>() {
            public void onSuccess(ResponseResult<UserInfo> login) {
                tips[0] = login.code;
            }
        });
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return tips[0] != null;
            }
        });
        // Comparing with SdkBackend.SUCCESS confirms that the backend accepted the new password
        // for this account.
        assertEquals(SdkBackend.SUCCESS, tips[0]);
    }

    @Test
    public void withoutAPhoneThePasswordIsChangedByTheOldOne() throws Exception {
        // The account name is not a phone number, so the centre's password row is expected to open
        // the old-password page instead of the SMS one.
        signIn("player02");
        AccountClientApi.getInstance().showAccountCenter(activity);
        center = AccountCenterDialog.showDialog(activity);
        click("rl_home_password");
        // The old password is typed in plain; signIn registered the MD5 of this same text.
        type("et_password_o", "secret123");
        type("et_password_o_new", "changed789");
        type("et_password_o_again", "changed789");
        changePasswordThenNextLoginAsksForIt("bt_password_o_confirm", "player02", "changed789");
    }

    @Test
    public void logoffFromTheSettingsPageLogsOutOnceTheRequestIsMade() throws Exception {
        // The returned user supplies the userId and token that the logoff URL is checked against.
        UserInfo user = signIn("player03");
        final boolean[] loggedOut = {false};
        AccountClientApi.getInstance().setLogoutCallback(new LogoutCallback() {
            public void onLogout() {
                loggedOut[0] = true;
            }
        });
        AccountClientApi.getInstance().showAccountCenter(activity);
        center = AccountCenterDialog.showDialog(activity);
        // Settings, then the cancellation row, open a tips dialog that sits outside the centre, so
        // it is fetched with ShadowDialog rather than view().
        click("rl_home_set");
        click("rl_set_cancellation");
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.findViewById(ResUtil.getViewId(activity, "tv_tips_left")).performClick());
        // The tips button starts LogoffAccountActivity from the game activity. Robolectric only
        // records the intent, so the activity is built from it here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        LogoffAccountActivity logoff = Robolectric.buildActivity(LogoffAccountActivity.class, intent).setup().get();
        WebView web = logoff.findViewById(ResUtil.getViewId(logoff, "web_logoff_account"));
        // userId, token and appId=1 must come first in the query string. Only this prefix is
        // compared, so any later parameters may vary.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(parameter.deleteAccountUrl + "?userId=" + user.userId + "&token=" + user.token + "&appId=1&"));

        // logoff is the name the activity gave its JavaScript interface on the WebView.
        Object js = shadowOf(web).getJavascriptInterface("logoff");
        // deleteSuc closes the centre while the player stays logged in; the logout and its
        // callback wait until logoffClose.
        callJs(js, "deleteSuc");
        assertFalse(center.isShowing());
        assertTrue(AccountManager.getInstance().isLogin());
        callJs(js, "logoffClose");
        assertTrue(logoff.isFinishing());
        assertTrue(loggedOut[0]);
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void customerServiceShowsTheWebTabToAPlayerAndTheMainTabToAnyone() throws Exception {
        // Set after init. The test expects the service page to load this URL with the player's id
        // and token appended.
        parameter.onlineServiceUrl = parameter.url + "/service/online";
        UserInfo user = signIn("player04");
        AccountClientApi.getInstance().showAccountCenter(activity);
        center = AccountCenterDialog.showDialog(activity);
        click("iv_center_service");
        // The service icon starts CustomerServiceActivity from the game activity, and the activity
        // is built from that recorded intent.
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View title = service.getView("rl_costumer_service_title");
        // A hidden title bar means the web tab is showing; it becomes visible once jumpToMain
        // switches to the main tab.
        assertEquals(View.GONE, title.getVisibility());
        WebView web = (WebView) service.getView("web_online_service");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(parameter.onlineServiceUrl + "?userId=" + user.userId + "&token=" + user.token));
        callJs(shadowOf(web).getJavascriptInterface("webService"), "jumpToMain");
        assertEquals(View.VISIBLE, title.getVisibility());
        // Back from the main tab returns to the web tab; there, with no page history, back stays.
        service.onBackPressed();
        assertEquals(View.GONE, title.getVisibility());
        // A second back press on the web tab, with no page history, must not finish the activity.
        service.onBackPressed();
        assertFalse(service.isFinishing());

        // Once logged out, the service page is opened through LoginFlowManager. It starts on the
        // main tab, with the title visible, and back then finishes it.
        AccountClientApi.getInstance().logout();
        LoginFlowManager.getInstance().showService(activity);
        service = Robolectric.buildActivity(CustomerServiceActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, service.getView("rl_costumer_service_title").getVisibility());
        service.onBackPressed();
        assertTrue(service.isFinishing());
    }

    @Test
    public void theSubmitPageKeepsItsAddressWhenRecreatedAndALoadEndingAfterCloseIsIgnored() throws Exception {
        // Only the submit URL is set. This test neither signs in nor reinitialises.
        parameter.qySubmitUrl = parameter.url + "/service/submit";
        LoginFlowManager.getInstance().showService(activity);
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The submit entry starts WebServiceActivity from the service activity, so its intent is
        // read from the service activity's shadow, not the game activity's.
        assertTrue(service.getView("tv_service_submit").performClick());
        ActivityController<WebServiceActivity> page = Robolectric.buildActivity(WebServiceActivity.class, shadowOf(service).getNextStartedActivity()).setup();
        // A rotation: the new screen loads the same page.
        page.recreate();
        // The WebView is looked up on the recreated activity, which must have loaded the submit
        // URL again.
        WebView web = (WebView) page.get().getView("web_customer_service");
        assertEquals(parameter.qySubmitUrl, shadowOf(web).getLastLoadedUrl());
        // Closed while the page still loads; the load ends afterwards.
        page.get().finish();
        page.pause().stop().destroy();
        // The page-finished callback arrives after destroy; the test passes as long as this late
        // call throws nothing.
        shadowOf(web).getWebViewClient().onPageFinished(web, parameter.qySubmitUrl);
    }

    @Test
    public void theFloatViewIsCreatedAtInitShownOnceLoggedInAndOpensTheAccountCentre() throws Exception {
        // The binder is registered for the service's component, so a bindService call for
        // FloatViewService receives this same binder. The test later uses it to re-create the
        // float.
        FloatViewService.FloatBinder binder = (FloatViewService.FloatBinder) Robolectric.setupService(FloatViewService.class).onBind(null);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(activity, FloatViewService.class), binder);
        // Set before init is called again below, so the float view is created at that init.
        parameter.openFloatView = 1;
        // docked on the right, midway down
        parameter.floatViewLocation = 5;
        AccountClientApi.getInstance().init(activity, parameter, null);
        // Runs what init posted, after which the float is expected among the views held by the
        // window manager.
        ShadowLooper.idleMainLooper();
        View floatView = null;
        // Scans the views the shadow window manager holds and keeps the last FloatView it finds.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view instanceof FloatView) floatView = view;
        }
        // The float exists but stays hidden until a login; onResume alone does not show it.
        assertEquals(View.GONE, floatView.getVisibility());
        AccountClientApi.getInstance().onResume();
        assertEquals(View.GONE, floatView.getVisibility());
        signIn("player05");
        // signIn ends in loginSuc, after which the float is expected to be visible.
        assertEquals(View.VISIBLE, floatView.getVisibility());
        // The float's account text is expected to have a click listener, which opens the centre
        // checked below.
        assertTrue(floatView.findViewById(ResUtil.getViewId(activity, "tv_account")).performClick());
        center = AccountCenterDialog.showDialog(activity);
        assertTrue(center.isShowing());
        // Rotated: the view stays flush with the right edge of the new width.
        Rect screen = new Rect();
        // The first reading only fills the rect; it is measured again after the resize, and only
        // that second width is used.
        activity.getWindow().getDecorView().getGlobalVisibleRect(screen);
        // Switches to landscape and dispatches the resize to the decor view, so the screen width
        // has changed before the float receives the new configuration.
        RuntimeEnvironment.setQualifiers("+land");
        Shadow.<ShadowViewRootImpl>extract(activity.getWindow().getDecorView().getViewRootImpl()).callDispatchResized();
        ShadowLooper.idleMainLooper();
        activity.getWindow().getDecorView().getGlobalVisibleRect(screen);
        floatView.dispatchConfigurationChanged(activity.getResources().getConfiguration());
        // The layout x is the float's left offset, so flush with the right edge means the screen
        // width minus the float's width.
        assertEquals(screen.width() - floatView.getWidth(), ((WindowManager.LayoutParams) floatView.getLayoutParams()).x);
        // onPause hides the float again.
        AccountClientApi.getInstance().onPause();
        assertEquals(View.GONE, floatView.getVisibility());
        // A float made anew replaces the old one on screen, and removing it leaves none.
        binder.reCreateFloat(activity, false, false, false);
        // onDestroy is expected to remove the float from the window manager; the loop checks that
        // no FloatView remains, old or re-created.
        AccountClientApi.getInstance().onDestroy();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            assertFalse(view instanceof FloatView);
        }
    }

    @Test
    public void qiYuGetsTheUserAndLevelAndTellsOfUnreadMessages() throws Exception {
        // The application hook runs before init; the user info set below is then read back from
        // Unicorn.
        AccountClientApi.getInstance().applicionOnCreate(activity.getApplication());
        AccountClientApi.getInstance().init(activity, parameter, null);
        UserInfo user = signIn("player06");
        AccountClientApi.getInstance().setUserInfo(activity, parameter.gameId, user.userId);
        assertEquals(user.userId, Unicorn.userInfo().userId);

        final int[] unread = {-1};
        QiYuUnreadCountChangeListener listener = new QiYuUnreadCountChangeListener() {
            public void onUnreadCountChange(int count) {
                unread[0] = count;
            }
        };
        // With true, the listener is added and told the current count, 0, at once. A later call
        // with false removes it, so the single message after that leaves the count at 2.
        AccountClientApi.getInstance().addUnreadCountChangeListeners(listener, true);
        assertEquals(0, unread[0]);
        AccountClientApi.getInstance().showAccountCenter(activity);
        center = AccountCenterDialog.showDialog(activity);
        // closed with back, then shown again
        center.onBackPressed();
        // Reopened after back closed it, so the red dot is checked on a freshly shown centre.
        center = AccountCenterDialog.showDialog(activity);
        // Two incoming messages reach the listener and show the red dot on the centre's logo.
        Unicorn.receiveMessages(2);
        assertEquals(2, unread[0]);
        assertEquals(View.VISIBLE, view("view_red_dot_logo").getVisibility());
        AccountClientApi.getInstance().addUnreadCountChangeListeners(listener, false);
        Unicorn.receiveMessages(1);
        assertEquals(2, unread[0]);

        // A notification tap opens the chat; with a role known, the player's level is asked of the backend first.
        RoleInfo role = new RoleInfo();
        role.roleId = "r1";
        role.serverId = "s1";
        // A role is submitted, so the notification path below has a role to ask the backend about
        // before opening the chat.
        AccountClientApi.getInstance().submitRoleInfo(1, role);
        // The intent carries the notify-content extra that onNewIntent is given for a notification
        // tap.
        AccountClientApi.getInstance().onNewIntent(new Intent().putExtra("com.qiyukf.nim.EXTRA.NOTIFY_CONTENT", "hi"));
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return Unicorn.openedSource() != null;
            }
        });
        assertEquals("notification", Unicorn.openedSource().title);
        // The level text comes from the backend's answer and is also expected inside the user data
        // Unicorn holds.
        assertEquals("普通用户", QiYuSdk.getInstance().getQiYuLevel());
        assertTrue(Unicorn.userInfo().data.contains("普通用户"));
    }

    @Test
    public void paymentLimitAsksTapTapOnlyForATapTapLogin() throws Exception {
        parameter.tapClientId = "tap-client";
        parameter.tapClientToken = "tap-token";
        AccountClientApi.getInstance().init(activity, parameter, null);
        signIn("player07");
        final StringBuilder answers = new StringBuilder();
        CheckPaymentLimitCallback callback = new CheckPaymentLimitCallback() {
            public void onContinuePay() {
                answers.append("continue;");
            }

            public void onLimit() {
                answers.append("limit;");
            }

            public void onFail() {
                answers.append("fail;");
            }
        };
        // The first check is for an ordinary login, and it answers continue without TapTap.
        AccountClientApi.getInstance().checkPaymentLimit(activity, 6, callback);
        // Logged in through TapTap (as its login stores it) but with no compliance session: TapTap refuses.
        AccountDao.getInstance().setLoginType(activity, LoginType.TAP_TAP.name());
        // The login type is stored as TapTap, but there is no TapTap session yet, so this check
        // answers fail.
        AccountClientApi.getInstance().checkPaymentLimit(activity, 6, callback);
        ShadowLooper.idleMainLooper();
        // A TapTap account is set on the device and logged in through TapTapLoginApi; the looper
        // then runs so the session exists before the third check.
        TapTapLogin.setDeviceAccount(new TapTapAccount("union-7", new AccessToken("kid-7", "mac-7")));
        TapTapLoginApi.getInstance().login();
        ShadowLooper.idleMainLooper();
        AccountClientApi.getInstance().checkPaymentLimit(activity, 6, callback);
        // submitPayment is not given the callback, so it adds no answer; three answers are
        // expected in all.
        AccountClientApi.getInstance().submitPayment(activity, 6);
        ShadowLooper.idleMainLooper();
        // The answers appear in the order of the three checks.
        assertEquals("continue;fail;continue;", answers.toString());
    }
}
