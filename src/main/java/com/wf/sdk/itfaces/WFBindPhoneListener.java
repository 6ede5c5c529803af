/*
 * Listener receiving the bind result as a boxed Boolean, which can be null.
 */
package com.wf.sdk.itfaces;

public interface WFBindPhoneListener {
    void onBindResult(Boolean isSucceed);
}
