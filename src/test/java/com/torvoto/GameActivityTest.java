package com.torvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.torvoto.activity.GameActivity;
import com.torvoto.channel.SDKInit;
import com.wf.sdk.MainLooper;
import com.wf.sdk.adapter.ActivityCallbackAdapter;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.callback.IExitAppCallBack;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.itfaces.IChannelSdk;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.model.UserRoleInfo;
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import backend.SdkBackend;

/**
 * The game shell's jobs, through GameActivity and the Lua functions as the game's Lua calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /** What reached the game's Lua functions, as name(args). */
    static final List<String> calls = new CopyOnWriteArrayList<>();

    /** A Lua function of the game that records its calls. */
    static JavaFunction luaFunction(final String name) {
        return new JavaFunction() {
            @Override
            public int invoke(LuaState L) {
                StringBuilder sb = new StringBuilder(name).append('(');
                for (int i = 1; i <= L.getTop(); i++) {
                    sb.append(i > 1 ? "," : "").append(L.type(i) == LuaType.BOOLEAN ? String.valueOf(L.toBoolean(i)) : L.toString(i));
                }
                calls.add(sb.append(')').toString());
                return 0;
            }
        };
    }

    /** Calls the Lua global name with the given functions as arguments. */
    static void callLua(LuaState L, String name, JavaFunction... args) {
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
            L.pushJavaFunction(luaFunction("onSDKInitComplete"));
            L.setGlobal("onSDKInitComplete");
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
            CnSdkImpl.getInstance().onInitSuccess();
        }

        @Override
        public void exit(IExitAppCallBack callBack) {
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

    private SdkBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = SdkBackend.start();
        calls.clear();
        SDKInit.isSDKInitComplete = false;
        SDKInit.isInLua = false;
        CoronaEnvironment.addRuntimeListener(MAIN_LUA);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static void idleUntil(String expected) throws InterruptedException {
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
        BaseLibManager.getInstance().getSdkConfig().put(CnSdkImpl.KEY_CHANNEL_SDK, channel);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        ShadowLooper.idleMainLooper();
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(terms.getContext().getResources().getIdentifier("bt_terms_confirm", "id", "com.torvoto")).performClick();
        final ShadowActivity shadow = shadowOf(game.get());
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return shadow.getLastRequestedPermission() != null;
            }
        });
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        game.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        return game;
    }

    @Test
    public void appStartRegistersTheLuaFunctionsAndHandsOnTheLifecycle() throws Exception {
        ActivityController<GameActivity> game = startGame("");
        LuaState L = CoronaApplication.getLuaState();
        for (String name : new String[]{"copyText", "getNetworkState", "isOpenRealName", "logout",
                "qiyuGetNoReadNum", "realNameAuth", "deliverySuccess", "sdkExit", "sdkInit", "sdkLogin", "sdkPay",
                "sdkRelease", "newSubmitExtraData", "thinkingBridging", "getVerifyCodeTicket",
                "setOrderCompleteListener", "setPhoneAssociationListener", "setVerifyCloseListener", "shareImage", "download",
                "setNetStateListener"}) {
            L.getGlobal(name);
            assertTrue(name, L.isFunction(-1));
            L.pop(1);
        }
        CnSdkImpl.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                calls.add("onPause");
            }
        });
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
        idleUntil("initComplete(0,2)");
        assertFalse(SDKInit.isSDKInitComplete);
    }

    @Test
    public void sdkExitBeforeInitRunsTheGameExit() throws Exception {
        startGame("");
        callLua(CoronaApplication.getLuaState(), "sdkExit", luaFunction("gameExit"), luaFunction("exitConfirm"));
        idleUntil("gameExit()");
    }

    @Test
    public void sdkExitAfterInitAsksTheChannel() throws Exception {
        startGame(ExitScreenChannel.class.getName());
        idleUntil("onSDKInitComplete(1)");
        callLua(CoronaApplication.getLuaState(), "sdkExit", luaFunction("gameExit"), luaFunction("exitConfirm"));
        idleUntil("exitConfirm()");
        assertFalse(calls.contains("gameExit()"));
    }

    @Test
    public void connectivityChangeReachesTheStoredFunction() throws Exception {
        GameActivity game = startGame("").get();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil("netState(true)");
        shadowOf(cm).setActiveNetworkInfo(null);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil("netState(false)");
    }
}
