package com.torvoto;

import static com.torvoto.GameActivityTest.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.torvoto.activity.GameActivity;
import com.torvoto.channel.SDKInit;
import com.wf.sdk.MainLooper;
import com.wf.sdk.OfficialSdk;
import com.wf.sdk.base.utils.Md5Util;
import com.wf.sdk.base.utils.gson.GsonFactory;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.pay.activities.UniversalPayActivity;
import com.wf.sdk.plug.AppPay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.SdkBackend;

/**
 * The official channel (the channel the shipped config names) through the game's own chain: Lua, the shell,
 * CnSdkImpl, OfficialSdk and its account and pay clients, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialSdkTest {

    private SdkBackend backend;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        backend = SdkBackend.start();
        calls.clear();
        SDKInit.isSDKInitComplete = false;
        SDKInit.isInLua = false;
        CoronaEnvironment.addRuntimeListener(GameActivityTest.MAIN_LUA);
        game = GameActivityTest.startGame(OfficialSdk.class.getName()).get();
        GameActivityTest.idleUntil("onSDKInitComplete(1)");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Waits for the latest dialog to be the one that holds the view named, and returns that view. */
    private static View dialogView(final String name) throws InterruptedException {
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && find(dialog, name) != null;
            }
        });
        return find(ShadowDialog.getLatestDialog(), name);
    }

    private static View find(Dialog dialog, String name) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id", "com.torvoto"));
    }

    @Test
    public void initRunsThroughOfficialSdk() {
        assertTrue(CnSdkImpl.getInstance().getChannelSdk() instanceof OfficialSdk);
        assertTrue(SDKInit.isSDKInitComplete);
    }

    @Test
    public void passwordLoginFromLuaReachesLuaWithTheUserId() throws Exception {
        String userId = backend.register("player01", Md5Util.getMd5("secret88"), "110101199003070011");
        GameActivityTest.callLua(CoronaApplication.getLuaState(), "sdkLogin", GameActivityTest.luaFunction("login"));
        // No saved account and no cellular number for one-key login: the phone login dialog, then password login.
        dialogView("tv_phone_login_password").performClick();
        ((EditText) dialogView("et_password_login_account")).setText("player01");
        ((EditText) dialogView("et_password_login_password")).setText("secret88");
        dialogView("bt_password_login_confirm").performClick();
        // A verified adult's first login is told so once.
        dialogView("bt_already_verify_confirm").performClick();
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return !calls.isEmpty() && calls.get(calls.size() - 1).startsWith("login(");
            }
        });
        assertTrue(calls.toString(), calls.get(calls.size() - 1).contains("\"a\":\"" + userId + "\""));
    }

    @Test
    public void deliverySuccessFromLuaReachesTheOrderCompleteListener() throws Exception {
        LuaState L = CoronaApplication.getLuaState();
        GameActivityTest.callLua(L, "setOrderCompleteListener", GameActivityTest.luaFunction("orderComplete"));
        L.getGlobal("deliverySuccess");
        L.pushInteger(1);
        L.call(1, 0);
        GameActivityTest.idleUntil("orderComplete()");
    }

    @Test
    public void payThroughOfficialSdkOpensThePayScreen() throws Exception {
        PayInfo payInfo = GsonFactory.getSingletonGson().fromJson(
                "{cpPrice:600,cpProductId:'gem_60',cpProductName:'60钻石',cpServerId:'1',cpRoleId:'r1',cpOrderId:'cp-1'}", PayInfo.class);
        AppPay.getInstance().pay(payInfo);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(UniversalPayActivity.class.getName(), intent.getComponent().getClassName());
        UniversalPayActivity pay = Robolectric.buildActivity(UniversalPayActivity.class, intent).setup().get();
        TextView product = pay.findViewById(pay.getResources().getIdentifier("tv_product_name", "id", "com.torvoto"));
        assertEquals("60钻石", product.getText().toString());
    }
}
