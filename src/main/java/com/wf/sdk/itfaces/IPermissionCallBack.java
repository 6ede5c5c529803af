/*
 * Callback reporting that a permission was granted or denied.
 */
package com.wf.sdk.itfaces;

public interface IPermissionCallBack {
    void onGranted();

    void onDenied();
}
