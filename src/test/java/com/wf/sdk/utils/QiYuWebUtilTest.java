/*
 * Drives QiYuWebUtil under Robolectric. Each test builds a bare Activity. It then either opens the
 * dialog through the singleton's showDialog or calls the static urlJoinParam, and checks the
 * outcome through Robolectric shadows. Views are found by resource name (web_qiyu, iv_back)
 * through getIdentifier, so renaming those ids breaks the tests at run time, not at compile time.
 * The image-input test reaches the dialog's private imageName and static PATH fields, and the
 * chrome client's openFileChooser, by reflection, so those names must stay as they are.
 */
package com.wf.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.wf.sdk.dialog.QiYuWebViewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The QiYu customer-service page opens in its full-screen dialog, and the back icon closes it; its image input on an
 * older WebView; the page's address with the game's parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class QiYuWebUtilTest {

    @Test
    public void showDialogOpensThePageAndBackCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:39120/qiyu/chat?appId=1";
        QiYuWebUtil.getInstance().showDialog(activity, url);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QiYuWebViewDialog && dialog.isShowing());
        WebView web = dialog.findViewById(activity.getResources().getIdentifier("web_qiyu", "id", activity.getPackageName()));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Fails if the dialog loosens the WebView's mixed-content mode.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        dialog.findViewById(activity.getResources().getIdentifier("iv_back", "id", activity.getPackageName())).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theGamesParametersFollowTheUrlsOwnQuery() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = QiYuWebUtil.urlJoinParam(activity, "http://127.0.0.1:39120/qiyu/chat?lang=zh", null);
        // The third argument is null here. Only the prefix is pinned: the game's parameters must
        // follow the existing query lang=zh after an ampersand, with appId first. A join that adds
        // a second question mark, or that puts another parameter first, fails.
        assertTrue(url, url.startsWith("http://127.0.0.1:39120/qiyu/chat?lang=zh&appId="));
    }

    @Test
    public void olderWebViewImageInputIsAnsweredWhenReplacedCancelledOrPhotographed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QiYuWebUtil.getInstance().showDialog(activity, "http://127.0.0.1:39120/qiyu/chat?appId=1");
        QiYuWebViewDialog dialog = (QiYuWebViewDialog) ShadowDialog.getLatestDialog();
        WebView web = dialog.findViewById(activity.getResources().getIdentifier("web_qiyu", "id", activity.getPackageName()));
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // getMethod sees only public methods, so the chrome client must declare
        // openFileChooser(ValueCallback, String) public. The call goes through reflection because
        // the static type WebChromeClient offers no such method to call.
        Method openFileChooser = chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class);
        // The declaring class may be non-public, for example anonymous. Invoking even a public
        // method of it from this package would then throw IllegalAccessException without this.
        openFileChooser.setAccessible(true);
        final List<String> answers = new ArrayList<>();

        // A second image input replaces the first, which is answered; leaving the menu answers the second.
        openFileChooser.invoke(chrome, answer("first", answers), "image/*");
        openFileChooser.invoke(chrome, answer("second", answers), "image/*");
        // Dialog.cancel delivers its cancel listener through a message on the main looper, so the
        // looper is drained before the answers are read.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        // Order matters: the replaced first input must be answered with null before the cancelled
        // second one is.
        assertEquals(Arrays.asList("first null", "second null"), answers);

        // The player takes a photo: the camera app saves it under the name the dialog gave (set here, as Robolectric's
        // media provider refuses the file path that openCamera inserts), and the photo is the answer.
        openFileChooser.invoke(chrome, answer("photo", answers), "image/*");
        Field imageName = QiYuWebViewDialog.class.getDeclaredField("imageName");
        imageName.setAccessible(true);
        // Fixing the name makes the photo's path predictable, so the test can create the file the
        // result is read from.
        imageName.set(dialog, "shot.png");
        Field folder = QiYuWebViewDialog.class.getDeclaredField("PATH");
        folder.setAccessible(true);
        // PATH is static, hence get(null).
        File photo = new File((String) folder.get(null), "shot.png");
        photo.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(photo);
        // One byte, so the file exists and is not empty when the result is handled.
        out.write(1);
        out.close();
        // Request code 1 with a null data intent, which is what a camera app given an output
        // location returns. The expected answer is the file uri built from PATH and imageName.
        dialog.onActivityResult(1, Activity.RESULT_OK, null);
        // Index 2, because the first two answers came from the replaced and cancelled inputs.
        assertEquals("photo " + Uri.fromFile(photo), answers.get(2));
    }

    /**
     * Records each answer as "name value" in call order. A null value shows as "null" through
     * string concatenation.
     */
    private static ValueCallback<Uri> answer(final String name, final List<String> answers) {
        return new ValueCallback<Uri>() {
            public void onReceiveValue(Uri value) {
                answers.add(name + " " + value);
            }
        };
    }
}
