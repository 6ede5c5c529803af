package com.wf.sdk.adapter;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game activity's lifecycle as CnSdkImpl hands it to each registered callback. Every method does
 * nothing here; a callback overrides those it needs.
 */
public class ActivityCallbackAdapter {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
