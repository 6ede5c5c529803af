// Stand-in for the Aliyun phone-number one-key login SDK (com.mobile.auth.gatewayauth), a sign-in service no
// registry here serves.
// Gets the app's own view added to the auth page, once it is created.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {

    public abstract void onViewCreated(View view);
}
