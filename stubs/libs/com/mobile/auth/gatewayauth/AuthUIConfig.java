// Stand-in for the Aliyun phone-number one-key login SDK (com.mobile.auth.gatewayauth), a sign-in service no
// registry here serves.
// The look of the auth page; the stand-in builds no page, so it keeps the settings by name.
package com.mobile.auth.gatewayauth;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthUIConfig {

    private final Map<String, Object> mSettings;

    private AuthUIConfig(Map<String, Object> settings) {
        mSettings = settings;
    }

    @Override
    public String toString() {
        return "AuthUIConfig" + mSettings;
    }

    public static class Builder {

        private final Map<String, Object> mSettings = new LinkedHashMap<>();

        private Builder put(String name, Object value) {
            mSettings.put(name, value);
            return this;
        }

        /**
         * The copy keeps a config already created unchanged by later builder calls. Nothing here
         * checks or applies a setting, unlike the SDK, whose auth page is drawn from them.
         */
        public AuthUIConfig create() {
            return new AuthUIConfig(new LinkedHashMap<>(mSettings));
        }

        /**
         * Both arguments are folded into one "first,second" text, so setAppPrivacyOne("Terms",
         * "u") keeps "Terms,u", and a comma inside either part can't be told apart afterwards.
         */
        public Builder setAppPrivacyOne(String first, String second) {
            return put("appPrivacyOne", first + "," + second);
        }

        public Builder setAppPrivacyTwo(String first, String second) {
            return put("appPrivacyTwo", first + "," + second);
        }

        /**
         * The two colours are kept as one decimal text, not as ints: (1, 2) is stored as "1,2".
         */
        public Builder setAppPrivacyColor(int first, int second) {
            return put("appPrivacyColor", first + "," + second);
        }

        public Builder setPrivacyBefore(String value) {
            return put("privacyBefore", value);
        }

        public Builder setPrivacyState(boolean value) {
            return put("privacyState", value);
        }

        public Builder setPrivacyOffsetY_B(int value) {
            return put("privacyOffsetY_B", value);
        }

        public Builder setPrivacyTextSizeDp(int value) {
            return put("privacyTextSizeDp", value);
        }

        public Builder setProtocolGravity(int value) {
            return put("protocolGravity", value);
        }

        public Builder setCheckboxHidden(boolean value) {
            return put("checkboxHidden", value);
        }

        public Builder setCheckedImgPath(String value) {
            return put("checkedImgPath", value);
        }

        public Builder setUncheckedImgPath(String value) {
            return put("uncheckedImgPath", value);
        }

        public Builder setCheckBoxWidth(int value) {
            return put("checkBoxWidth", value);
        }

        public Builder setCheckBoxHeight(int value) {
            return put("checkBoxHeight", value);
        }

        public Builder setPrivacyMargin(int value) {
            return put("privacyMargin", value);
        }

        public Builder setProtocolLayoutGravity(int value) {
            return put("protocolLayoutGravity", value);
        }

        public Builder setNavHidden(boolean value) {
            return put("navHidden", value);
        }

        public Builder setNavReturnHidden(boolean value) {
            return put("navReturnHidden", value);
        }

        public Builder setDialogBottom(boolean value) {
            return put("dialogBottom", value);
        }

        public Builder setStatusBarHidden(boolean value) {
            return put("statusBarHidden", value);
        }

        public Builder setNavTextSizeDp(int value) {
            return put("navTextSizeDp", value);
        }

        public Builder setStatusBarUIFlag(int value) {
            return put("statusBarUIFlag", value);
        }

        public Builder setNumFieldOffsetY(int value) {
            return put("numFieldOffsetY", value);
        }

        public Builder setNumberSizeDp(int value) {
            return put("numberSizeDp", value);
        }

        public Builder setLogBtnMarginLeftAndRight(int value) {
            return put("logBtnMarginLeftAndRight", value);
        }

        public Builder setLogBtnHeight(int value) {
            return put("logBtnHeight", value);
        }

        public Builder setLogBtnTextSizeDp(int value) {
            return put("logBtnTextSizeDp", value);
        }

        public Builder setLogBtnText(String value) {
            return put("logBtnText", value);
        }

        public Builder setLogBtnBackgroundPath(String value) {
            return put("logBtnBackgroundPath", value);
        }

        public Builder setLogBtnOffsetY(int value) {
            return put("logBtnOffsetY", value);
        }

        public Builder setLogBtnToastHidden(boolean value) {
            return put("logBtnToastHidden", value);
        }

        public Builder setVendorPrivacyPrefix(String value) {
            return put("vendorPrivacyPrefix", value);
        }

        public Builder setVendorPrivacySuffix(String value) {
            return put("vendorPrivacySuffix", value);
        }

        public Builder setSwitchOffsetY_B(int value) {
            return put("switchOffsetY_B", value);
        }

        public Builder setSwitchAccText(String value) {
            return put("switchAccText", value);
        }

        public Builder setSwitchAccTextSizeDp(int value) {
            return put("switchAccTextSizeDp", value);
        }

        public Builder setSwitchAccTextColor(int value) {
            return put("switchAccTextColor", value);
        }

        public Builder setSloganHidden(boolean value) {
            return put("sloganHidden", value);
        }

        public Builder setPageBackgroundPath(String value) {
            return put("pageBackgroundPath", value);
        }

        public Builder setAuthPageActIn(String first, String second) {
            return put("authPageActIn", first + "," + second);
        }

        public Builder setAuthPageActOut(String first, String second) {
            return put("authPageActOut", first + "," + second);
        }

        public Builder setDialogWidth(int value) {
            return put("dialogWidth", value);
        }

        public Builder setDialogHeight(int value) {
            return put("dialogHeight", value);
        }

        public Builder setScreenOrientation(int value) {
            return put("screenOrientation", value);
        }
    }
}
