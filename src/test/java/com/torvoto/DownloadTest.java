package com.torvoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.wf.sdk.MainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

import backend.SdkBackend;

/**
 * Lua download(url): the APK comes from a local HTTP server with its progress in the dialog, then goes to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Test
    public void downloadShowsProgressAndStartsTheInstaller() throws Exception {
        final byte[] apk = new byte[300 * 1024];
        new Random(7).nextBytes(apk);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(200, apk.length);
                OutputStream body = exchange.getResponseBody();
                body.write(apk);
                body.close();
            }
        });
        server.start();
        SdkBackend backend = SdkBackend.start();
        try {
            CoronaEnvironment.addRuntimeListener(GameActivityTest.MAIN_LUA);
            Activity game = GameActivityTest.startGame("").get();
            ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // A volume with room for the APK and the 500 MB the installer is given.
            ShadowStatFs.registerStats(game.getExternalFilesDir(null), 1000000, 1000000, 1000000);
            LuaState L = CoronaApplication.getLuaState();
            L.getGlobal("download");
            L.pushString("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");
            L.call(1, 0);

            final Dialog dialog = ShadowDialog.getLatestDialog();
            final TextView text = (TextView) dialog.findViewById(ShareImageTest.id(game, "tv_download_percent"));
            MainLooper.runUntil(new MainLooper.Condition() {
                @Override
                public boolean met() {
                    return "请重启游戏，进行安装".equals(text.getText().toString());
                }
            });
            ProgressBar bar = (ProgressBar) dialog.findViewById(ShareImageTest.id(game, "pb_download"));
            assertEquals(apk.length, bar.getMax());
            assertEquals(apk.length, bar.getProgress());
            File file = new File(game.getExternalFilesDir(null), "yxsdk/game.apk");
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            Intent install = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.torvoto.fileproviderFD", install.getData().getAuthority());
            assertEquals(file.getAbsolutePath(), install.getData().getPath());
        } finally {
            backend.stop();
            server.stop(0);
        }
    }
}
