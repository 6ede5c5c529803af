/*
 * Callback with a single no-argument onConsume notification.
 */
package com.wf.sdk.itfaces;

public interface ICompleteOrder {
    void onConsume();
}
