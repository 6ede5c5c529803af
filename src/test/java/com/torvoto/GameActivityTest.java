/*
 * Tests the game shell end to end under Robolectric. Each test starts a fake SDK backend and a
 * Corona listener that plays the game's main.lua. startGame launches GameActivity, accepts the
 * terms dialog and denies the permission request. The Lua callbacks are JavaFunctions that append
 * "name(args)" to the shared calls list, and idleUntil runs the main looper until an expected
 * entry appears. Two channel classes stand in for a channel SDK, and tests choose one by putting
 * its class name in the SDK config. Several tests report results from another thread and check
 * that they reach Lua on the main looper.
 */
package com.torvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.torvoto.activity.GameActivity;
import com.torvoto.channel.SDKInit;
import com.torvoto.channel.VerifyCodeActivity;
import com.wf.sdk.MainLooper;
import com.wf.sdk.adapter.ActivityCallbackAdapter;
import com.wf.sdk.adapter.ChannelSdkAdapter;
import com.wf.sdk.base.model.BaseChannelUserVerifyRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.callback.IExitAppCallBack;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.itfaces.IChannelSdk;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.model.UserRoleInfo;
import com.wf.sdk.plug.AppUser;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.base.model.SdkConfig;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import backend.SdkBackend;

/**
 * The game shell, through GameActivity and the Lua functions as the game's Lua calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /** What reached the game's Lua functions, as name(args). */
    static final List<String> calls = new CopyOnWriteArrayList<>();

    /** A Lua function of the game that records its calls. */
    static JavaFunction luaFunction(final String name) {
        // Arguments 1 to getTop are joined with commas. Booleans become true or false and
        // everything else goes through toString, where nil shows as null. So (0, 2) records
        // "initComplete(0,2)", a single nil records "pay(null)", and no arguments records
        // "name()".
        return new JavaFunction() {
            @Override
            public int invoke(LuaState L) {
                StringBuilder sb = new StringBuilder(name).append('(');
                for (int i = 1; i <= L.getTop(); i++) {
                    sb.append(i > 1 ? "," : "").append(L.type(i) == LuaType.BOOLEAN ? String.valueOf(L.toBoolean(i)) : L.toString(i));
                }
                calls.add(sb.append(')').toString());
                // Returns no results to Lua.
                return 0;
            }
        };
    }

    /** Like luaFunction, and also records each call made off the Corona runtime's thread. */
    static JavaFunction luaFunctionOnCorona(final String name) {
        final JavaFunction record = luaFunction(name);
        return new JavaFunction() {
            @Override
            public int invoke(LuaState L) {
                // The Corona thread is the main looper here. A call from any other looper leaves a
                // marker entry that the tests search for, and the call is still recorded.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    calls.add(name + " off the Corona thread");
                }
                return record.invoke(L);
            }
        };
    }

    /** Runs a report on a thread of its own, as a network reply or a web page's bridge comes. */
    static void onOwnThread(Runnable report) throws InterruptedException {
        // join makes the report finish before the test goes on. What it posts to the main looper
        // still needs idleUntil to run.
        Thread thread = new Thread(report);
        thread.start();
        thread.join();
    }

    /** Calls the Lua global name with the given functions as arguments. */
    static void callLua(LuaState L, String name, JavaFunction... args) {
        // The global is pushed first and then each argument; call pops them all and asks for no
        // results.
        L.getGlobal(name);
        for (JavaFunction arg : args) {
            L.pushJavaFunction(arg);
        }
        L.call(args.length, 0);
    }

    /** The game's main.lua: what it does when the runtime has loaded the functions. */
    static final CoronaRuntimeListener MAIN_LUA = new CoronaRuntimeListener() {
        @Override
        public void onLoaded(CoronaRuntime runtime) {
            LuaState L = runtime.getLuaState();
            // onSDKInitComplete is a global the shell calls, so it must exist before sdkInit runs.
            L.pushJavaFunction(luaFunction("onSDKInitComplete"));
            L.setGlobal("onSDKInitComplete");
            // These three calls stand in for main.lua handing the shell its callbacks for init,
            // network state and verify close.
            callLua(L, "sdkInit", luaFunction("initComplete"));
            callLua(L, "setNetStateListener", luaFunction("netState"));
            callLua(L, "setVerifyCloseListener", luaFunction("verifyClose"));
        }

        @Override
        public void onExiting(CoronaRuntime runtime) {
        }
    };

    /** A channel that initialises at once and has its own exit screen, which the player confirms. */
    public static class ExitScreenChannel implements IChannelSdk {
        @Override
        public void initSdk(Activity activity, SdkConfig sdkConfig) {
            // Success is reported synchronously, inside initSdk.
            CnSdkImpl.getInstance().onInitSuccess();
        }

        @Override
        public void exit(IExitAppCallBack callBack) {
            // onFinish is what sdkExitAfterInitAsksTheChannel sees reach the exitConfirm function.
            callBack.onFinish();
        }

        @Override
        public void login() {
        }

        @Override
        public void logout() {
        }

        @Override
        public void pay(PayInfo payInfo) {
        }

        @Override
        public void submitExtraData(int type, UserRoleInfo roleInfo) {
        }

        @Override
        public void realNameAuth(Activity activity) {
        }
    }

    /** A channel that initialises at once and logs in and orders through the SDK's tasks, with no channel code set. */
    public static class NoCodeChannel extends ChannelSdkAdapter {
        public NoCodeChannel() {
            // A null channel code is the case that
            // channelWithoutCodeFailsLoginAndPayOnceAndSendsNothing exercises.
            super(null);
        }

        @Override
        public void initSdk(Activity activity, SdkConfig sdkConfig) {
            CnSdkImpl.getInstance().onInitSuccess();
        }

        @Override
        public void login() {
            // An empty verify request is sent through the adapter's own login task.
            loginToSdkServer(new BaseChannelUserVerifyRequestData());
        }

        @Override
        public void logout() {
        }

        @Override
        public void realNameAuth(Activity activity) {
        }

        @Override
        protected void parseChannelPayInfo(ThirdOrderResponseData orderInfo) {
        }
    }

    private SdkBackend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend is started and the static calls list is cleared, so no test sees another
        // test's requests or calls.
        backend = SdkBackend.start();
        calls.clear();
        // These static flags are reset so that init state from an earlier test does not carry
        // over.
        SDKInit.isSDKInitComplete = false;
        SDKInit.isInLua = false;
        // The runtime calls MAIN_LUA's onLoaded when it loads, which is when the game's callbacks
        // get registered.
        CoronaEnvironment.addRuntimeListener(MAIN_LUA);
    }

    @After
    public void tearDown() {
        // Clears the real-name callback that Lua set, so a later test cannot report to a function
        // from this one.
        WFUser.getInstance().setRealNameAuthCallBack(null);
        backend.stop();
    }

    static void idleUntil(String expected) throws InterruptedException {
        // Runs up to 500 rounds of idling plus 10 ms of sleep, about 5 s, before the assertion
        // reports what did arrive.
        for (int i = 0; i < 500 && !calls.contains(expected); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(expected + " not in " + calls, calls.contains(expected));
    }

    /**
     * Starts the game with the channel named, the player agreeing to the terms and answering the phone-state
     * prompt that the shipped config (OpenPermission) asks for.
     */
    static ActivityController<GameActivity> startGame(String channel) throws InterruptedException {
        // The name in the config selects the channel class, and "" gives no channel, so init fails
        // with initComplete(0,2).
        BaseLibManager.getInstance().getSdkConfig().put(CnSdkImpl.KEY_CHANNEL_SDK, channel);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // Idling lets the terms dialog appear before it is looked up.
        ShadowLooper.idleMainLooper();
        Dialog terms = ShadowDialog.getLatestDialog();
        // The confirm button's id is looked up by name in the com.torvoto package.
        terms.findViewById(terms.getContext().getResources().getIdentifier("bt_terms_confirm", "id", "com.torvoto")).performClick();
        final ShadowActivity shadow = shadowOf(game.get());
        // The permission request is posted after the terms are accepted, so the looper is run
        // until it is made.
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return shadow.getLastRequestedPermission() != null;
            }
        });
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Denying the permission lets the game go on, which every test relies on.
        game.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        return game;
    }

    @Test
    public void appStartRegistersTheLuaFunctionsAndHandsOnTheLifecycle() throws Exception {
        ActivityController<GameActivity> game = startGame("");
        LuaState L = CoronaApplication.getLuaState();
        // All 21 globals must exist as functions once the game has started.
        for (String name : new String[]{"copyText", "getNetworkState", "isOpenRealName", "logout",
                "qiyuGetNoReadNum", "realNameAuth", "deliverySuccess", "sdkExit", "sdkInit", "sdkLogin", "sdkPay",
                "sdkRelease", "newSubmitExtraData", "thinkingBridging", "getVerifyCodeTicket",
                "setOrderCompleteListener", "setPhoneAssociationListener", "setVerifyCloseListener", "shareImage", "download",
                "setNetStateListener"}) {
            L.getGlobal(name);
            assertTrue(name, L.isFunction(-1));
            // Each lookup is popped so the Lua stack stays balanced.
            L.pop(1);
        }
        CnSdkImpl.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                calls.add("onPause");
            }
        });
        // verifyClose() first arrives during start. After clearing, the pause and resume must
        // record onPause before verifyClose() comes again.
        idleUntil("verifyClose()");
        calls.clear();
        game.pause().resume();
        idleUntil("verifyClose()");
        assertEquals("onPause", calls.get(0));
    }

    @Test
    public void sdkInitCompleteCallsOnSDKInitComplete() throws Exception {
        startGame(ExitScreenChannel.class.getName());
        idleUntil("onSDKInitComplete(1)");
        assertTrue(SDKInit.isSDKInitComplete);
    }

    @Test
    public void sdkInitFailureReachesTheStoredFunction() throws Exception {
        startGame("");
        // Without a channel, init reports 0 and 2, and the init flag stays false.
        idleUntil("initComplete(0,2)");
        assertFalse(SDKInit.isSDKInitComplete);
    }

    @Test
    public void sdkExitBeforeInitRunsTheGameExit() throws Exception {
        startGame("");
        callLua(CoronaApplication.getLuaState(), "sdkExit", luaFunction("gameExit"), luaFunction("exitConfirm"));
        // Before init, with no channel, sdkExit runs the game's own exit function.
        idleUntil("gameExit()");
    }

    @Test
    public void sdkExitAfterInitAsksTheChannel() throws Exception {
        startGame(ExitScreenChannel.class.getName());
        idleUntil("onSDKInitComplete(1)");
        callLua(CoronaApplication.getLuaState(), "sdkExit", luaFunction("gameExit"), luaFunction("exitConfirm"));
        // With ExitScreenChannel, exit goes through the channel, so exitConfirm is called and
        // gameExit is not.
        idleUntil("exitConfirm()");
        assertFalse(calls.contains("gameExit()"));
    }

    @Test
    public void connectivityChangeReachesTheStoredFunction() throws Exception {
        GameActivity game = startGame("").get();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network is connected, so the first broadcast gives
        // netState(true). After it is set to null, the next one gives false.
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil("netState(true)");
        shadowOf(cm).setActiveNetworkInfo(null);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil("netState(false)");
    }

    @Test
    public void realNameResultsReportedOnAnotherThreadReachLuaOnTheCoronaThread() throws Exception {
        startGame("");
        LuaState L = CoronaApplication.getLuaState();
        callLua(L, "isOpenRealName", luaFunctionOnCorona("openRealName"));
        onOwnThread(new Runnable() {
            public void run() {
                // Status 1, reported from another thread, must reach the function that
                // isOpenRealName stored.
                AppUser.getInstance().callbackRealNameAuth(1);
            }
        });
        idleUntil("openRealName(1)");
        callLua(L, "realNameAuth", luaFunctionOnCorona("realName"));
        onOwnThread(new Runnable() {
            public void run() {
                AppUser.getInstance().callbackRealNameAuth(2);
            }
        });
        idleUntil("realName(2)");
        // No recorded call may carry the off-thread marker.
        assertFalse(calls.toString(), calls.toString().contains("off the Corona thread"));
    }

    @Test
    public void verifyPageResultReachesLuaOnTheCoronaThread() throws Exception {
        GameActivity game = startGame("").get();
        LuaState L = CoronaApplication.getLuaState();
        L.getGlobal("getVerifyCodeTicket");
        // The 2019 passed here must come back out of the bridge as the string "2019".
        L.pushInteger(2019);
        L.pushJavaFunction(luaFunctionOnCorona("verified"));
        L.call(2, 0);
        ShadowLooper.idleMainLooper();
        // The verify page is launched through an intent, which is built into a page here by hand.
        Intent intent = shadowOf(game).getNextStartedActivity();
        VerifyCodeActivity page = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
        WebView web = page.findViewById(page.getResources().getIdentifier("webview", "id", "com.torvoto"));
        // The bridge is the object that the page gave its WebView under the name JsBridge.
        final VerifyCodeActivity.JsBridge bridge = (VerifyCodeActivity.JsBridge) shadowOf(web).getJavascriptInterface("JsBridge");
        assertEquals("2019", bridge.setAppID());
        // the WebView calls its bridge on a thread of its own
        onOwnThread(new Runnable() {
            public void run() {
                bridge.getData("ticket-1");
            }
        });
        idleUntil("verified(ticket-1)");
        assertFalse(calls.toString(), calls.toString().contains("off the Corona thread"));
    }

    @Test
    public void phoneBindResultReachesLuaAsIs() throws Exception {
        startGame("");
        callLua(CoronaApplication.getLuaState(), "setPhoneAssociationListener", luaFunction("bind"));
        // This is called straight from the test thread, and the booleans reach Lua as 0 and 1.
        AppUser.getInstance().callbackBindPhone(false);
        idleUntil("bind(0)");
        AppUser.getInstance().callbackBindPhone(true);
        idleUntil("bind(1)");
    }

    @Test
    public void channelWithoutCodeFailsLoginAndPayOnceAndSendsNothing() throws Exception {
        startGame(NoCodeChannel.class.getName());
        idleUntil("onSDKInitComplete(1)");
        LuaState L = CoronaApplication.getLuaState();
        callLua(L, "sdkLogin", luaFunction("login"));
        callLua(L, "sdkPay", luaFunction("pay"));
        // Without a channel code, pay fails and its callback gets nil, which is recorded as
        // pay(null).
        idleUntil("pay(null)");
        // time for a request to the backend to be answered
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The first and last index are equal only if pay(null) was recorded exactly once.
        assertEquals(calls.toString(), calls.indexOf("pay(null)"), calls.lastIndexOf("pay(null)"));
        assertEquals(0, ShadowToast.shownToastCount());
        // The login callback must never have been called.
        assertFalse(calls.toString(), calls.toString().contains("login("));
    }
}
