/*
 * Drives the game's Lua download function against a local HttpServer. The server serves 300 KB of
 * seeded random bytes at /game.apk and answers 404 at /gone.apk. setUp clears the downloader
 * singletons, starts the fake SDK backend and the game through GameActivityTest, and registers a
 * large volume for the external files directory. download fakes the active network and calls the
 * Lua global. awaitText runs the main looper until the dialog's percent text matches. One test
 * checks the progress bar, the saved bytes and the install intent. The other checks the
 * mobile-data prompt, the error text, that no file is left behind and that the server was asked
 * only once.
 */
package com.torvoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.wf.sdk.MainLooper;
import com.wf.sdk.utils.DownLoadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.widget.DownLoadDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import backend.SdkBackend;

/**
 * Lua download(url): the APK comes from a local HTTP server with its progress in the dialog, then goes to the installer;
 * on mobile data the player is asked first, and a failure shows in the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * The payload is 300 × 1024 = 307200 bytes, filled in by setUp.
     */
    private final byte[] apk = new byte[300 * 1024];
    /**
     * Counts requests for /gone.apk. It is atomic because the server's handler runs on a thread of
     * its own.
     */
    private final AtomicInteger goneAsked = new AtomicInteger();
    private HttpServer server;
    private SdkBackend backend;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // the downloader's singletons outlive a test: each test starts with none
        ReflectionHelpers.setStaticField(DownLoadManager.class, "instance", null);
        // With the configuration gone, FileDownloader has to be configured afresh by this test's
        // download.
        ReflectionHelpers.setStaticField(FileDownloader.class, "sConfiguration", null);
        // Status listeners left over from an earlier test would otherwise still receive this
        // test's events.
        ReflectionHelpers.<List<?>>getStaticField(FileDownloader.class, "sStatusListeners").clear();
        // Seed 7 gives the same bytes on every run, so a failure can be reproduced.
        new Random(7).nextBytes(apk);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // Sending the full length up front gives the downloader a known total, which the
                // progress bar uses as its maximum.
                exchange.sendResponseHeaders(200, apk.length);
                OutputStream body = exchange.getResponseBody();
                body.write(apk);
                body.close();
            }
        });
        server.createContext("/gone.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                goneAsked.incrementAndGet();
                // A length of -1 means the 404 has no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        backend = SdkBackend.start();
        // Adding MAIN_LUA makes the runtime set up the game's Lua listeners when it loads, as the
        // real main.lua would.
        CoronaEnvironment.addRuntimeListener(GameActivityTest.MAIN_LUA);
        // An empty channel means no channel SDK; downloading does not need one.
        game = GameActivityTest.startGame("").get();
        // A volume with room for the APK and the 500 MB the installer is given.
        ShadowStatFs.registerStats(game.getExternalFilesDir(null), 1000000, 1000000, 1000000);
    }

    @After
    public void tearDown() {
        // The backend and the server are stopped separately, and a server started in setUp is
        // stopped even when the test fails.
        backend.stop();
        server.stop(0);
    }

    /** Lua download(path of the local server) on a network of the given type. */
    private void download(int networkType, int subtype, String path) {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state, type, subtype, availability and state; the type and
        // subtype decide whether the player is asked about mobile data.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, subtype, true, NetworkInfo.State.CONNECTED));
        LuaState L = CoronaApplication.getLuaState();
        L.getGlobal("download");
        L.pushString("http://127.0.0.1:" + server.getAddress().getPort() + path);
        // Calls download with one argument and no results. It runs on the test thread, and the
        // transfer itself continues elsewhere.
        L.call(1, 0);
    }

    private static void awaitText(final TextView text, final String expected) throws InterruptedException {
        // The main looper is run until the text matches, because the dialog is updated by messages
        // posted there.
        MainLooper.runUntil(new MainLooper.Condition() {
            @Override
            public boolean met() {
                return expected.equals(text.getText().toString());
            }
        });
    }

    @Test
    public void downloadShowsProgressAndStartsTheInstaller() throws Exception {
        download(ConnectivityManager.TYPE_WIFI, 0, "/game.apk");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The percent view ends with this text once the download has finished.
        awaitText(dialog.findViewById(ShareImageTest.id(game, "tv_download_percent")), "请重启游戏，进行安装");
        ProgressBar bar = dialog.findViewById(ShareImageTest.id(game, "pb_download"));
        // Both the maximum and the progress equal 307200, so the bar counts bytes, not percent.
        assertEquals(apk.length, bar.getMax());
        assertEquals(apk.length, bar.getProgress());
        // The APK lands under yxsdk/ in the external files directory, named after the last segment
        // of the URL.
        File file = new File(game.getExternalFilesDir(null), "yxsdk/game.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from the game's file provider, and its path is the
        // file's absolute path.
        assertEquals("com.torvoto.fileproviderFD", install.getData().getAuthority());
        assertEquals(file.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void onMobileDataThePlayerIsAskedFirstAndAFailedDownloadShowsWhy() throws Exception {
        // An LTE mobile network is what triggers the question before the download starts.
        download(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "/gone.apk");
        Dialog progress = null;
        // The progress dialog appears before the prompt, so the prompt is the latest dialog. This
        // loop keeps the last DownLoadDialog among those shown.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            progress = shown instanceof DownLoadDialog ? shown : progress;
        }
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的网络为数据流量，是否继续下载", shadowOf(ask).getMessage().toString());
        // Confirming the prompt starts the request that gets the 404.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitText(progress.findViewById(ShareImageTest.id(game, "tv_download_percent")),
                "TYPE_HTTP_FILE_NOT_EXIST：TYPE_HTTP_FILE_NOT_EXIST;errorMessage:http 404");
        // A failed download leaves no file behind.
        assertFalse(new File(game.getExternalFilesDir(null), "yxsdk/gone.apk").exists());
        // The failure stays, and the download is not restarted on its own.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("TYPE_HTTP_FILE_NOT_EXIST：TYPE_HTTP_FILE_NOT_EXIST;errorMessage:http 404",
                ((TextView) progress.findViewById(ShareImageTest.id(game, "tv_download_percent"))).getText().toString());
        // Exactly one request reached /gone.apk, so the failure caused no retry.
        assertEquals(1, goneAsked.get());
    }
}
