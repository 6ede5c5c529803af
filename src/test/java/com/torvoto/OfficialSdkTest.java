/*
 * Drives the official channel end to end from the game's Lua globals under Robolectric. setUp
 * starts an SdkBackend and the game, then waits until Lua has been told init finished. Tests then
 * call Lua functions such as sdkLogin, sdkPay and realNameAuth, and wait for the recorded strings
 * in the shared calls list. Dialog views are looked up by resource name in the latest shown
 * dialog. The pay screen is built by the test from the intent the game started. The pay and
 * real-name tests log in through loginFromLua first, and tearDown resets static SDK state so it
 * does not carry into the next test.
 */
package com.torvoto;

import static com.torvoto.GameActivityTest.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.torvoto.activity.GameActivity;
import com.torvoto.channel.SDKInit;
import com.wf.sdk.MainLooper;
import com.wf.sdk.OfficialSdk;
import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.base.antiaddiction.constants.IdentityStatus;
import com.wf.sdk.base.antiaddiction.dialog.AntiVerifyDialog;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.Md5Util;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.pay.activities.UniversalPayActivity;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.plug.WFUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import backend.SdkBackend;

/**
 * The official channel (the channel the shipped config names) through the game's own chain: Lua, the shell,
 * CnSdkImpl, OfficialSdk and its account and pay clients, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialSdkTest {

    /**
     * Started fresh in each setUp and stopped in tearDown; tests register accounts and deliver
     * orders through it.
     */
    private SdkBackend backend;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        backend = SdkBackend.start();
        // The calls list and the SDKInit flags are static, so they are cleared before the game
        // starts, or the previous test's init state would satisfy the wait below.
        calls.clear();
        SDKInit.isSDKInitComplete = false;
        SDKInit.isInLua = false;
        CoronaEnvironment.addRuntimeListener(GameActivityTest.MAIN_LUA);
        // startGame is given OfficialSdk's class name; initRunsThroughOfficialSdk checks that
        // CnSdkImpl ends up holding that channel.
        game = GameActivityTest.startGame(OfficialSdk.class.getName()).get();
        // Blocks until Lua has received onSDKInitComplete(1), so every test body runs after init
        // has completed.
        GameActivityTest.idleUntil("onSDKInitComplete(1)");
    }

    @After
    public void tearDown() {
        // the game's real-name callback and the dialog's double-click guard outlive the test
        WFUser.getInstance().setRealNameAuthCallBack(null);
        // Zeroing the last click time lets the first click in the next test pass the double-click
        // check.
        ReflectionHelpers.setStaticField(CommonUtils.class, "sLastClickTime", 0L);
        backend.stop();
    }

    /** Waits for the latest dialog to be the one that holds the view named, and returns that view. */
    private static View dialogView(final String name) throws InterruptedException {
        // Polls instead of reading the latest dialog once, because dialogs open later on the
        // looper and an earlier dialog can still be the latest; the wait ends only when the latest
        // dialog is showing and holds the named view.
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && find(dialog, name) != null;
            }
        });
        // Looks the view up again after the wait, in whichever dialog is latest at that moment.
        return find(ShadowDialog.getLatestDialog(), name);
    }

    private static View find(Dialog dialog, String name) {
        // getIdentifier returns 0 for a name it does not know, so a misspelt name keeps dialogView
        // waiting rather than failing at once.
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id", "com.torvoto"));
    }

    @Test
    public void initRunsThroughOfficialSdk() {
        assertTrue(CnSdkImpl.getInstance().getChannelSdk() instanceof OfficialSdk);
        assertTrue(SDKInit.isSDKInitComplete);
    }

    @Test
    public void accountClientInitFailureReachesLua() throws Exception {
        // Calls the account client's failure path directly, as if its own init had failed, and
        // expects Lua to be told initComplete(0,2).
        AccountManager.getInstance().initFailed("-1", "网络异常");
        GameActivityTest.idleUntil("initComplete(0,2)");
    }

    /** The game's login from Lua with a password account; the userId Lua gets. */
    private String loginFromLua(String account) throws Exception {
        // sdkLogin gets a recording function named login, so its result is stored in calls as
        // login(...).
        GameActivityTest.callLua(CoronaApplication.getLuaState(), "sdkLogin", GameActivityTest.luaFunction("login"));
        // No saved account and no cellular number for one-key login: the phone login dialog, then password login.
        dialogView("tv_phone_login_password").performClick();
        ((EditText) dialogView("et_password_login_account")).setText(account);
        ((EditText) dialogView("et_password_login_password")).setText("secret88");
        dialogView("bt_password_login_confirm").performClick();
        // A verified adult's first login is told so once.
        dialogView("bt_already_verify_confirm").performClick();
        // Only the last recorded call is checked, so an older login string already in the list
        // cannot end the wait.
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return !calls.isEmpty() && calls.get(calls.size() - 1).startsWith("login(");
            }
        });
        // Returns the whole recorded string; callers search it for the userId.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void passwordLoginFromLuaReachesLuaWithTheUserId() throws Exception {
        // The backend is given the MD5 of secret88, the password loginFromLua types. register
        // returns the userId that Lua's result must carry under key a.
        String userId = backend.register("player01", Md5Util.getMd5("secret88"), "110101199003070011");
        assertTrue(loginFromLua("player01").contains("\"a\":\"" + userId + "\""));
    }

    @Test
    public void deliverySuccessFromLuaReachesTheOrderCompleteListener() throws Exception {
        LuaState L = CoronaApplication.getLuaState();
        // The listener is set before deliverySuccess is called with the integer 1, and it must
        // then be called with no arguments.
        GameActivityTest.callLua(L, "setOrderCompleteListener", GameActivityTest.luaFunction("orderComplete"));
        L.getGlobal("deliverySuccess");
        L.pushInteger(1);
        L.call(1, 0);
        GameActivityTest.idleUntil("orderComplete()");
    }

    /** The game's pay callback: records the result table as pay(isSuccess,orderID). */
    private static final JavaFunction PAY_RESULT = new JavaFunction() {
        @Override
        public int invoke(LuaState L) {
            L.getField(1, "isSuccess");
            L.getField(1, "orderID");
            calls.add("pay(" + L.toString(-2) + "," + L.toString(-1) + ")");
            return 0;
        }
    };

    /** Lua sdkPay for 60 gems at 6.00 yuan; the pay screen it opens, with the server's ways shown. */
    private UniversalPayActivity payFromLua() throws Exception {
        LuaState L = CoronaApplication.getLuaState();
        L.getGlobal("sdkPay");
        // Ten arguments in order: the amount 600, eight strings and the callback, matching
        // call(10, 0).
        L.pushInteger(600);
        for (String arg : new String[]{"gem_60", "60钻石", "1", "1", "r1", "ext", "cp-1", "http://127.0.0.1/cb"}) {
            L.pushString(arg);
        }
        L.pushJavaFunction(PAY_RESULT);
        L.call(10, 0);
        // The pay screen is started as an activity, not shown as a dialog. The test waits for the
        // started intent, checks its class and builds the activity itself.
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return shadowOf(game).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(UniversalPayActivity.class.getName(), intent.getComponent().getClassName());
        final UniversalPayActivity pay = Robolectric.buildActivity(UniversalPayActivity.class, intent).setup().get();
        assertEquals("60钻石", ((TextView) find(pay, "tv_product_name")).getText().toString());
        // Returns only once the pay ways list has an adapter.
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return ((ListView) find(pay, "lv_pays")).getAdapter() != null;
            }
        });
        return pay;
    }

    /**
     * Same lookup as the dialog version, against an activity's views.
     */
    private static View find(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", "com.torvoto"));
    }

    @Test
    public void sdkPayFromLuaGivesTheDeliveredOrderIdAndACancelToLua() throws Exception {
        // The player logs in before paying, with the account registered just above.
        backend.register("player02", Md5Util.getMd5("secret88"), "110101199003070011");
        loginFromLua("player02");
        UniversalPayActivity pay = payFromLua();
        find(pay, "bt_pay_center_pay").performClick();
        // Waiting for the QR code view confirms the pay button opened its dialog before the order
        // is delivered.
        dialogView("iv_qrcode");
        // The SDK order id is read back from the payParams extra of the intent that started the
        // pay screen. Delivering that id at the backend is what the screen's polls then report as
        // pay(1,orderId).
        String orderId = ((PayParam) pay.getIntent().getSerializableExtra("payParams")).sdkOrderId;
        backend.deliver(orderId);
        awaitCall("pay(1," + orderId + ")");

        // A second pay screen, backed out of, must reach Lua as pay(0,) with no order id.
        payFromLua().onBackPressed();
        awaitCall("pay(0,)");
    }

    /** Waits for a call to reach Lua, with the clock running for the pay screen's delayed polls. */
    private static void awaitCall(final String expected) throws InterruptedException {
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                // Each check advances the main looper clock by one second so delayed polls run,
                // and runUntil repeats the check until the expected string is recorded.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return calls.contains(expected);
            }
        });
    }

    @Test
    public void realNameFromLuaAnswersAVerifiedPlayerAtOnceAndVerifiesAnUnverifiedOne() throws Exception {
        backend.register("player03", Md5Util.getMd5("secret88"), "110101199003070011");
        loginFromLua("player03");
        LuaState L = CoronaApplication.getLuaState();
        L.getGlobal("isOpenRealName");
        L.pushJavaFunction(GameActivityTest.luaFunction("realName"));
        // isOpenRealName returns its answer on the stack. The test expects 1, then pops it to keep
        // the Lua stack balanced.
        L.call(1, 1);
        assertEquals(1, L.toInteger(-1));
        L.pop(1);
        // For the player registered with an id number, realNameAuth answers realName(2) without
        // opening a dialog.
        GameActivityTest.callLua(L, "realNameAuth", GameActivityTest.luaFunction("realName"));
        GameActivityTest.idleUntil("realName(2)");

        // A logged-in player the SDK holds unverified gets the login's own real-name dialog.
        calls.clear();
        // Changes only the status held in the SDK's memory, so the next realNameAuth takes the
        // unverified branch without a new login.
        AccountManager.getInstance().getUserInfo().identityStatus = IdentityStatus.NO_VERIFIED.index;
        GameActivityTest.callLua(L, "realNameAuth", GameActivityTest.luaFunction("realName"));
        // The dialog is expected straight after the Lua call, without idling the looper.
        Dialog verify = ShadowDialog.getLatestDialog();
        assertTrue(verify instanceof AntiVerifyDialog);
        ((EditText) dialogView("et_anti_verify_name")).setText("张三");
        ((EditText) dialogView("et_anti_verify_id")).setText("110105198001010016");
        // After confirming, Lua gets realName(2) again and the dialog has closed.
        dialogView("bt_anti_verify_confirm").performClick();
        GameActivityTest.idleUntil("realName(2)");
        assertFalse(verify.isShowing());
    }

    @Test
    public void newSubmitExtraDataWithNoZoneLeavesZoneAndServerUnset() {
        LuaState L = CoronaApplication.getLuaState();
        L.getGlobal("newSubmitExtraData");
        // Seventeen arguments of ints and strings, pushed in this order. The stored role must keep
        // roleId r1, while serverId becomes "0" and serverName stays null.
        Object[] args = {1, "enterServer", "r1", "勇者", "1700000000", -1, "", -1, "", 0, 0, "10", "100", -1, "", "男", "-1"};
        for (Object arg : args) {
            // args holds only Integer and String values, so anything that is not an Integer is
            // cast to String.
            if (arg instanceof Integer) {
                L.pushInteger((Integer) arg);
            } else {
                L.pushString((String) arg);
            }
        }
        L.call(args.length, 0);
        // The role is read back from AccountManager right after the Lua call returns.
        RoleInfo role = AccountManager.getInstance().getRoleInfo();
        assertEquals("r1", role.roleId);
        assertEquals("0", role.serverId);
        assertNull(role.serverName);
    }
}
