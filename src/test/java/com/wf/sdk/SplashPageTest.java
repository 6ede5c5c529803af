/*
 * Checks the splash screen from start to finish. It draws the window repeatedly so the fade can
 * advance, then expects the splash activity to have started the game activity, named by class, and
 * to be finishing.
 */
package com.wf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashPageTest {

    @Test
    public void splashFadesInThenStartsTheNamedGameActivity() {
        ActivityController<SplashPage> controller = Robolectric.buildActivity(SplashPage.class).setup();
        SplashPage splash = controller.get();
        View decor = splash.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // The fade runs while the window draws: draw frames across its 2 s.
        for (int i = 0; i < 30 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            // Each pass draws one frame and advances the main looper by 100 ms. Thirty passes
            // cover 3 s, which is more than the 2 s fade, and the loop stops early once a start is
            // queued.
            decor.draw(canvas);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        Intent started = shadowOf(splash).peekNextStartedActivity();
        // The null check turns a missing start into an assertion failure rather than a
        // NullPointerException.
        assertEquals("com.torvoto.activity.GameActivity", started == null ? null : started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
