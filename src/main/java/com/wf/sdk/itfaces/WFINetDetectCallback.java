/*
 * Callback receiving a network-detection result as one string.
 */
package com.wf.sdk.itfaces;

public interface WFINetDetectCallback {
    void onResult(String result);
}
