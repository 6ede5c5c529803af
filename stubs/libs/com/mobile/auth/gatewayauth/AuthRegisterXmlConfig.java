// Stand-in for the Aliyun phone-number one-key login SDK (com.mobile.auth.gatewayauth), a sign-in service no
// registry here serves.
// A layout of the app's own, added to the auth page, and the delegate that binds it.
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {

    final int layoutId;
    final AbstractPnsViewDelegate delegate;

    private AuthRegisterXmlConfig(Builder builder) {
        layoutId = builder.mLayoutId;
        delegate = builder.mDelegate;
    }

    public static class Builder {

        private int mLayoutId;
        private AbstractPnsViewDelegate mDelegate;

        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            mLayoutId = layoutId;
            mDelegate = delegate;
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig(this);
        }
    }
}
