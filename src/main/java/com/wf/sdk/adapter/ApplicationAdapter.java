package com.wf.sdk.adapter;

/**
 * An application proxy: the part of a channel or plug-in that runs when the application is created.
 * CnSdkImpl creates the proxies the SDK config names and calls onProxyCreate on each.
 */
public class ApplicationAdapter {

    public void onProxyCreate() {
    }
}
