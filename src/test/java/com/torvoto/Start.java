package com.torvoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.torvoto.activity.GameActivity;
import com.wf.sdk.SplashPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.SdkBackend;

/**
 * The start (README): launches the app under Robolectric with the backend stand-in running, follows the
 * splash to the game screen, and prints what the player sees, which Lua functions are registered and what
 * reaches the game's Lua. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** A Lua function of the game that prints its calls. */
    private static JavaFunction lua(final String name) {
        return new JavaFunction() {
            @Override
            public int invoke(LuaState L) {
                List<String> args = new ArrayList<>();
                for (int i = 1; i <= L.getTop(); i++) {
                    args.add(L.toString(i));
                }
                System.out.println("Lua: " + name + args);
                return 0;
            }
        };
    }

    /** The texts of a view tree. */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Prints the texts of the dialog on top, or of the game screen. */
    private static void printScreen(GameActivity game) {
        List<String> screen = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        texts((dialog != null && dialog.isShowing() ? dialog.getWindow() : game.getWindow()).getDecorView(), screen);
        System.out.println("On screen: " + (dialog != null && dialog.isShowing() ? "dialog " : "game screen ") + screen);
    }

    @Test
    public void start() throws Exception {
        SdkBackend backend = SdkBackend.start();
        // The game's main.lua: it asks for init as soon as the runtime has loaded the functions.
        CoronaEnvironment.addRuntimeListener(new CoronaRuntimeListener() {
            @Override
            public void onLoaded(CoronaRuntime runtime) {
                LuaState L = runtime.getLuaState();
                L.pushJavaFunction(lua("onSDKInitComplete"));
                L.setGlobal("onSDKInitComplete");
                L.getGlobal("sdkInit");
                L.pushJavaFunction(lua("sdkInit callback"));
                L.call(1, 0);
            }

            @Override
            public void onExiting(CoronaRuntime runtime) {
            }
        });
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        for (int i = 0; i < 30 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash screen (wf_splash) shown, then: " + next.getComponent().getClassName());
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        LuaState L = CoronaApplication.getLuaState();
        List<String> functions = new ArrayList<>();
        L.pushNil();
        while (L.next(LuaState.GLOBALSINDEX)) {
            if (L.isFunction(-1)) {
                functions.add(L.toString(-2));
            }
            L.pop(1);
        }
        java.util.Collections.sort(functions);
        System.out.println("Lua functions (globals): " + functions);

        printScreen(game);
        // The player agrees to the terms; the shipped config (OpenPermission=1) then asks for the phone state,
        // with the server's tip above the system prompt, which the player allows.
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(game.getResources().getIdentifier("bt_terms_confirm", "id", game.getPackageName())).performClick();
        ShadowActivity.PermissionsRequest request = null;
        for (int i = 0; i < 300 && request == null; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            request = shadowOf(game).getLastRequestedPermission();
        }
        printScreen(game);
        System.out.println("Permission asked: " + java.util.Arrays.toString(request.requestedPermissions));
        shadowOf(game.getApplication()).grantPermissions(request.requestedPermissions);
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        printScreen(game);
        backend.stop();
    }
}
