/*
 * Shows a full-screen splash sequence and then launches the game activity named in a string
 * resource. onCreate sets the window flags before inflating the layout, finds the image view and
 * starts a chain in appendAnimation. Each image fades in once, and the end listener looks for the
 * next numbered drawable: if it exists, appendAnimation runs again, otherwise startGameActivity
 * runs. The index and imageName fields carry the position in that chain from one callback to the
 * next.
 */
package com.wf.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 启动页面
 */
public class SplashPage extends Activity {
    private static final String SPLASH_LAYOUT = "wf_splash";
    private static final String SPLASH_IMAGE = "wf_splash_img";
    ImageView mImage = null;

    private int index = 0;
    /**
     * Base name for the numbered follow-up drawables. imageName starts equal to it, so the first
     * image shown is the drawable with the unnumbered name.
     */
    private String defaultName = SPLASH_LAYOUT;
    private String imageName = SPLASH_LAYOUT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requestWindowFeature is rejected once content
        // has been set.
        setFullScreen();
        setContentView(getResources().getIdentifier(SPLASH_LAYOUT, "layout", getPackageName()));
        mImage = (ImageView) findViewById(getResources().getIdentifier(SPLASH_IMAGE, "id", getPackageName()));
        appendAnimation();
    }

    /**
     * 设置窗口为全屏显示
     */
    private void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(lp);

        // On Android 9 and later the window may also draw into the display cutout along the short
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            WindowManager.LayoutParams lp1 = getWindow().getAttributes();
            lp1.layoutInDisplayCutoutMode
                    = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp1);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * 添加动画
     */
    private void appendAnimation() {
        // Fades from transparent to opaque over 2000 ms. A repeat count of 0 plays it once, so the
        // reverse repeat mode never takes effect.
        AlphaAnimation mAlpha = new AlphaAnimation(0.0f, 1.0f);
        mAlpha.setRepeatMode(AlphaAnimation.REVERSE);
        mAlpha.setRepeatCount(0);
        mAlpha.setDuration(2000);

        mImage.setBackgroundResource(getResources().getIdentifier(imageName, "drawable", getPackageName()));
        mImage.setAnimation(mAlpha);

        mAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                index++;
                // Example: after the first image, index becomes 1 and the name is "wf_splash1",
                // then "wf_splash2", and so on, until getIdentifier returns 0 for a missing
                // drawable.
                imageName = defaultName + index;
                if (getResources().getIdentifier(imageName, "drawable", getPackageName()) != 0) {
                    appendAnimation();
                } else {
                    startGameActivity();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 启动游戏页面
     */
    private void startGameActivity() {
        try {
            String gameClassName = getResources().getString(
                    getResources().getIdentifier("WF_Game_Activity",
                            "string", SplashPage.this.getPackageName()));
            // The resource holds a fully qualified class name. If the lookup or class loading
            // fails, the exception is only printed and the splash stays open.
            Class<?> cls = Class.forName(gameClassName);
            startActivity(new Intent(SplashPage.this, cls));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
