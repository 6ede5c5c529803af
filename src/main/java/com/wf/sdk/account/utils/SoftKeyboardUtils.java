/*
 * Decides from AccountManager's init data whether password fields use the secure keyboard, and
 * wraps attaching that keyboard to a field and closing it.
 */
package com.wf.sdk.account.utils;

import android.app.Activity;
import android.widget.EditText;

import com.netease.neteasesafekeyboard.PopwinSoftkeyboard;
import com.wf.sdk.account.internal.AccountManager;

/**
 * 密码框的安全键盘：配置 secureKeyboard 为 1 时使用
 */
public class SoftKeyboardUtils {

    public static boolean needSecureKeyboard() {
        return AccountManager.getInstance().getInitData().secureKeyboard == 1;
    }

    /**
     * @return 绑定到输入框的安全键盘；不使用安全键盘时为 null
     */
    public static PopwinSoftkeyboard initSoftKeyboard(Activity activity, EditText editText) {
        // Returns null when the switch is off, so callers must handle null; dismissSoftKeyboard
        // already does.
        if (!needSecureKeyboard()) {
            return null;
        }
        return PopwinSoftkeyboard.getInstance(activity).initEditText(editText, true);
    }

    public static void dismissSoftKeyboard(Activity activity, PopwinSoftkeyboard softKeyboard) {
        // Does nothing for null, for a keyboard that is not showing, or when the activity is
        // finishing.
        if (softKeyboard != null && softKeyboard.isShowing() && !activity.isFinishing()) {
            softKeyboard.dismiss();
        }
    }
}
