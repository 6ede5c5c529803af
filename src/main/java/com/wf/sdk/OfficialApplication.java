/*
 * Hooks the host application's creation: onProxyCreate logs, then hands the Application object
 * held by CnSdkImpl to AccountClientApi's application-level setup.
 */
package com.wf.sdk;

import com.wf.sdk.account.AccountClientApi;
import com.wf.sdk.adapter.ApplicationAdapter;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.internal.CnSdkImpl;

public class OfficialApplication extends ApplicationAdapter {
    private static final String TAG = OfficialApplication.class.getSimpleName();

    @Override
    public void onProxyCreate() {
        LogUtil.iT(TAG, "onProxyCreate");
        AccountClientApi.getInstance().applicionOnCreate(CnSdkImpl.getInstance().getApplication());
    }
}
