/*
 * Validates account, password, phone, code and order input against fixed patterns. Each check
 * returns true on success; on failure, tips shows a centred toast from a string resource and
 * returns false, so "ok || tips(...)" reads as check-or-warn. Combined checks are chained with &&,
 * so only the first failing field is reported and the later fields are not checked.
 */
package com.wf.sdk.account.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.ResUtil;

import java.util.regex.Pattern;

/**
 * 输入校验：不通过时弹出提示并返回 false
 */
public class CheckUtil {

    /**
     * 账号：6-20 位字母或数字
     */
    private static final Pattern USERNAME = Pattern.compile("[a-zA-Z0-9]{6,20}");
    /**
     * 密码：6-20 位，不含空格和中文
     */
    private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7e]{6,20}");
    /**
     * Eleven digits starting with 1, for example 13812345678; matches() needs the whole string, so
     * spaces or a country prefix fail.
     */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    /**
     * Exactly six digits; five or seven digits fail.
     */
    private static final Pattern VERIFY_CODE = Pattern.compile("\\d{6}");

    public static boolean checkRegisterUsername(Activity activity, String username) {
        // An empty value gets its own prompt, separate from the format prompt, so the user can
        // tell which rule was missed.
        if (TextUtils.isEmpty(username)) {
            return tips(activity, "account_input_account");
        }
        // matches() covers the whole string: abc12 (five characters) and abc_123 (underscore) both
        // fail.
        return USERNAME.matcher(username).matches() || tips(activity, "account_account_rule");
    }

    public static boolean checkRegisterPassword(Activity activity, String password) {
        if (TextUtils.isEmpty(password)) {
            return tips(activity, "account_input_password");
        }
        // The pattern accepts printable ASCII from ! to ~, so a space or any non-ASCII character
        // makes the password fail.
        return PASSWORD.matcher(password).matches() || tips(activity, "account_password_rule");
    }

    public static boolean checkRegister(Activity activity, String username, String password) {
        // The password is checked and warned about only when the username passes.
        return checkRegisterUsername(activity, username) && checkRegisterPassword(activity, password);
    }

    /**
     * 是否勾选了用户协议
     */
    public static boolean checkBox(Activity activity, boolean checked) {
        return checked || tips(activity, "account_check_terms");
    }

    public static boolean checkPhoneNumber(Activity activity, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return tips(activity, "account_input_phone");
        }
        return PHONE.matcher(phone).matches() || tips(activity, "account_phone_error");
    }

    public static boolean checkVerifyCode(Activity activity, String code) {
        if (TextUtils.isEmpty(code)) {
            return tips(activity, "account_input_verify_code");
        }
        return VERIFY_CODE.matcher(code).matches() || tips(activity, "account_verify_code_error");
    }

    /**
     * 换绑手机：原手机验证码、新手机号、新手机验证码
     */
    public static boolean checkChangeBind(Activity activity, String originalCode, String newPhone, String newCode) {
        // The first failing field stops the chain; the original code is checked first, then the
        // new phone, then the new code.
        return checkVerifyCode(activity, originalCode) && checkPhoneNumber(activity, newPhone) && checkVerifyCode(activity, newCode);
    }

    /**
     * 用原密码改密码：原密码不为空，新密码合规、两次一致且与原密码不同
     */
    public static boolean checkPasswords(Activity activity, String oldPassword, EditText newPassword, EditText again) {
        if (TextUtils.isEmpty(oldPassword)) {
            return tips(activity, "account_input_old_password");
        }
        // checkNewPassword has already shown its own toast, so this just returns false.
        if (!checkNewPassword(activity, newPassword, again)) {
            return false;
        }
        // Runs only after the new password is known to be valid; the old password is compared as
        // given, and the new one after trimming.
        return !oldPassword.equals(text(newPassword)) || tips(activity, "account_password_same");
    }

    public static boolean checkNewPassword(Activity activity, EditText newPassword, EditText again) {
        if (!checkRegisterPassword(activity, text(newPassword))) {
            return false;
        }
        // Both fields are trimmed before the comparison, so spaces at either end of either field
        // do not make them differ.
        return text(newPassword).equals(text(again)) || tips(activity, "account_password_differ");
    }

    public static boolean checkOrder(Activity activity, String order) {
        // Only emptiness is checked; any non-empty text passes.
        return !TextUtils.isEmpty(order) || tips(activity, "account_input_order");
    }

    private static String text(EditText editText) {
        // trim drops leading and trailing whitespace before any check, so a field holding only
        // spaces counts as empty.
        return editText.getText().toString().trim();
    }

    private static boolean tips(Activity activity, String stringName) {
        // Always returns false so it can end an || chain; the message is looked up by resource
        // name on each call.
        CommonUtils.centerToast(activity, ResUtil.getStringValue(activity, stringName));
        return false;
    }
}
