/*
 * Shows a full-screen splash image from the drawable named game_splash, then launches the activity
 * class named by activityName and finishes itself. The launch waits 2000 ms when the drawable
 * exists and happens at once when it does not. Back presses are ignored, so the splash cannot be
 * dismissed early.
 */
package com.wf.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class SplashActivity extends Activity {

    /**
     * A fully qualified class name resolved by Class.forName; it is assigned in appendAnimation
     * before the runnable is posted.
     */
    private String activityName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setFullScreen runs before appendAnimation because requestWindowFeature must be called
        // before any content view is set.
        super.onCreate(savedInstanceState);
        setFullScreen();
        appendAnimation();

    }

    private void appendAnimation() {
        ImageView imageView = new ImageView(this);
        Handler handler = new Handler(this.getMainLooper());
        // getIdentifier returns 0 when there is no such drawable. Then no image is set, and the
        // next activity is posted immediately instead of after 2000 ms.
        int resId = getResources().getIdentifier("game_splash", "drawable", this.getPackageName());
        setContentView(imageView, resId);
        activityName = "{CKSDK_Game_Activity}";
        if (resId == 0) {
            handler.post(runnable);
        } else {
            handler.postDelayed(runnable, 2000);
        }
    }

    private void setContentView(ImageView imageView, int resId) {
        if (resId != 0) {
            Drawable drawable = getResources().getDrawable(resId);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageDrawable(drawable);
            setContentView(imageView);
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            startNextActivity();
        }
    };

    private void startNextActivity() {
        try {
            // If the class cannot be loaded, the exception is printed, nothing is started and
            // finish is skipped, so the splash stays on screen.
            Class clazz = Class.forName(activityName);
            Intent intent = new Intent(this, clazz);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 没有刘海屏的全面屏 隐藏底部虚拟
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(attributes);
        // 刘海屏全屏显示FLAG_LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }


    @Override
    public void onBackPressed() {

    }
}
