/*
 * Tests image sharing started from Lua's shareImage. Each test starts an SdkBackend and the game,
 * writes a 300x200 PNG to the cache directory and registers a messaging app's package with the
 * shadow package manager. It then calls shareImage with the file path and a recording callback,
 * and clicks a platform button in the share dialog. The first test follows WeChat to shared(1),
 * then empties both app ids in the SDK config and expects a toast instead. The second test drives
 * QQ to failure with unmounted storage, then to success through a result handed to the game
 * activity.
 */
package com.torvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.plug.WFShare;
import com.wf.sdk.share.dialog.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.SdkBackend;

/**
 * Lua shareImage: the share dialog offers the platforms with an app id, and WeChat's share reaches the Lua callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {

    @Test
    public void shareImageWithTheShippedIdsReachesWeChatAndWithoutIdsToasts() throws Exception {
        // Stopped in finally, so the backend is stopped even when an assertion fails.
        SdkBackend backend = SdkBackend.start();
        try {
            GameActivityTest.calls.clear();
            CoronaEnvironment.addRuntimeListener(GameActivityTest.MAIN_LUA);
            final Activity game = GameActivityTest.startGame("").get();
            File image = new File(game.getCacheDir(), "shot.png");
            FileOutputStream out = new FileOutputStream(image);
            // Writes a real PNG so the shared file is non-empty. The quality argument 100 has no
            // effect for PNG.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            LuaState L = CoronaApplication.getLuaState();

            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            // With this package installed, the shadow package manager reports the WeChat app as
            // present.
            shadowOf(game.getPackageManager()).installPackage(weChat);
            L.getGlobal("shareImage");
            L.pushString(image.getAbsolutePath());
            L.pushJavaFunction(GameActivityTest.luaFunction("shared"));
            L.call(2, 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ShareDialog);
            // The QQ button is expected to be visible even though only the WeChat package is
            // installed here.
            assertEquals(View.VISIBLE, dialog.findViewById(id(game, "bt_share_qq_chat")).getVisibility());
            dialog.findViewById(id(game, "bt_share_wx_chat")).performClick();
            // One looper idle is enough for the WeChat click to reach the callback as shared(1)
            // and close the dialog.
            ShadowLooper.idleMainLooper();
            assertTrue(GameActivityTest.calls.contains("shared(1)"));
            assertFalse(dialog.isShowing());

            // With both ids empty in the shared config, shareImage shows a toast rather than the
            // dialog.
            BaseLibManager.getInstance().getSdkConfig().put(WFShare.KEY_QQ_APP_ID, "");
            BaseLibManager.getInstance().getSdkConfig().put(WFShare.KEY_WX_APP_ID, "");
            L.getGlobal("shareImage");
            L.pushString(image.getAbsolutePath());
            L.pushJavaFunction(GameActivityTest.luaFunction("shared"));
            L.call(2, 0);
            assertEquals("暂不支持分享", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.stop();
        }
    }

    static int id(android.content.Context context, String name) {
        // Resolves the id in the context's own package name.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    @Test
    public void qqChatShareResultComesBackThroughTheGameActivityToTheCallback() throws Exception {
        SdkBackend backend = SdkBackend.start();
        try {
            GameActivityTest.calls.clear();
            CoronaEnvironment.addRuntimeListener(GameActivityTest.MAIN_LUA);
            final Activity game = GameActivityTest.startGame("").get();
            File image = new File(game.getCacheDir(), "shot.png");
            FileOutputStream out = new FileOutputStream(image);
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            PackageInfo qq = new PackageInfo();
            qq.packageName = "com.tencent.mobileqq";
            // Installs QQ alone, so the QQ branch is the one taken.
            shadowOf(game.getPackageManager()).installPackage(qq);
            LuaState L = CoronaApplication.getLuaState();
            // QQ shares a copy of the image in the app's external files: without mounted storage the share fails.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
            L.getGlobal("shareImage");
            L.pushString(image.getAbsolutePath());
            L.pushJavaFunction(GameActivityTest.luaFunction("shared"));
            L.call(2, 0);
            // The first click runs with storage unmounted, so the callback gets shared(0).
            ShadowDialog.getLatestDialog().findViewById(id(game, "bt_share_qq_chat")).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(GameActivityTest.calls.contains("shared(0)"));

            // With storage mounted again, the same click now starts an activity for a result.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            L.getGlobal("shareImage");
            L.pushString(image.getAbsolutePath());
            L.pushJavaFunction(GameActivityTest.luaFunction("shared"));
            L.call(2, 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(id(game, "bt_share_qq_chat")).performClick();
            // The test checks the request code, the req_type extra and a non-empty file at
            // imageLocalUrl.
            ShadowActivity.IntentForResult toQq = shadowOf(game).getNextStartedActivityForResult();
            assertEquals(10103, toQq.requestCode);
            assertEquals(5, toQq.intent.getIntExtra("req_type", 0));
            assertTrue(new File(toQq.intent.getStringExtra("imageLocalUrl")).length() > 0);

            // Answers that same intent with RESULT_OK through the game activity. After idling, the
            // success toast shows and the callback gets shared(1).
            shadowOf(game).receiveResult(toQq.intent, Activity.RESULT_OK, new Intent());
            ShadowLooper.idleMainLooper();
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertTrue(GameActivityTest.calls.contains("shared(1)"));
        } finally {
            backend.stop();
        }
    }
}
