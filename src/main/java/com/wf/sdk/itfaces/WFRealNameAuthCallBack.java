/*
 * Callback receiving a real-name verification status as an int.
 */
package com.wf.sdk.itfaces;

public interface WFRealNameAuthCallBack {
    void autoResult(int status);
}
