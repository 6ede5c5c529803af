/*
 * Wraps SharedPreferences for account data in a file named "sp_account" plus the game id, which
 * AccountManager's init data supplies once at class load. Strings are written Base64-encoded with
 * CODE_PREFIX in front. On read they are decoded only if the prefix is present, so unprefixed
 * values come back as stored. getString also migrates each key: a non-empty value in the older
 * "sp_ckaccount" file is copied into the current file and removed from the old one before the
 * read. Ints and booleans are stored unencoded and read from the current file, except where
 * getAccountType or getIntOldSp read the old file.
 */
package com.wf.sdk.account.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;

import java.io.UnsupportedEncodingException;

public class AccountStoreUtil {

    private static final String TAG = AccountStoreUtil.class.getSimpleName();

    /**
     * Default returned by string getters when a key holds nothing.
     */
    public static final String UN_KNOW = "";

    public static final String WF_ACCOUNT_USER_NAME_KEY = "account_user_name";
    public static final String WF_ACCOUNT_USER_EMAIL_KEY = "account_user_email";
    public static final String WF_ACCOUNT_USER_PASSWORD_KEY = "account_user_password";
    public static final String WF_ACCOUNT_USER_AUTH_CONTROL = "user_auth_control";
    public static final String WF_ACCOUNT_USER_PHONE_KEY = "account_user_phone";
    public static final String WF_ACCOUNT_USER_TOKEN_KEY = "account_user_token";
    public static final String WF_ACCOUNT_LOGIN_UID = "account_login_uid";
    public static final String WF_ACCOUNT_LOGIN_TOKEN = "account_login_token";
    public static final String WF_ACCOUNT_FIRST_LOGIN = "account_first_login";

    public static final String WF_ACCOUNT_TYPE = "account_Type";
    public static final String WF_ACCOUNT_LOGIN_TYPE = "account_login_type";
    /*账号列表*/
    public static final String WF_ACCOUNT_USER_LIST_KEY = "account_user_list";

    /*试玩用户名*/
    public static final String TRIAL_PLAY_ACCOUNT = "trial_play_account";
    public static final String TRIAL_PLAY_PASSWORD = "trial_play_password";

    public static final String LOGIN_INFO = "loginInfo";

    public static final String TERMS_VERSION = "terms_version";


    private static final String PREFERENCES_NAME_OLD = "sp_ckaccount";
    private static final String PREFERENCES_NAME;

    static {
        // Runs when the class loads. If getInitData returns null, reading gameId throws and class
        // initialization fails.
        String gameId = String.valueOf(AccountManager.getInstance().getInitData().gameId);
        PREFERENCES_NAME = "sp_account" + gameId;
    }


    /** Shared by the setters, which are synchronized so no two of them swap it between put and commit. */
    private static SharedPreferences.Editor mEditor = null;


    /**
     * Base64-encodes the value through CommonUtils and prepends CODE_PREFIX. A null value is
     * stored as an empty string, which later reads return as the default. If encoding throws,
     * nothing is put for the key, commit still runs and the old value stays. A null context
     * returns false.
     */
    public static synchronized boolean setString(Context context, String key, String value) {
        if (context == null) {
            return false;
        }

        mEditor = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE).edit();

        if (value == null) {
            mEditor.putString(key, "");
        } else {

            try {
                String encoded = CommonUtils.base64Encode(value);
                encoded = CODE_PREFIX + encoded;

                mEditor.putString(key, encoded);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // commit writes synchronously and returns whether the write succeeded.
        return mEditor.commit();
    }


    /**
     * Marker that separates encoded values from plain ones; readers strip exactly its length
     * before decoding.
     */
    public static final String CODE_PREFIX = "YmFzZTY0X3ZhbHVlX3ByZWZpeA_";

    /**
     * A non-empty value under the key in the old file is re-saved through setString, which encodes
     * it into the current file. The key is then removed from the old file, so later calls skip
     * this step. The value is always read from the current file.
     */
    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }

        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME_OLD,
                Context.MODE_PRIVATE);

        if (!TextUtils.isEmpty(sp.getString(key, defValue))) {
            setString(context, key, sp.getString(key, defValue));
            removeOld(context, key);
        }

        return getStringForDefSp(context, key, defValue);
    }


    /**
     * Reads only the current file, with no migration. An empty stored value or one equal to
     * defValue returns defValue. A value with CODE_PREFIX is stripped and Base64-decoded, and any
     * other value is returned raw.
     */
    private static String getStringForDefSp(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }

        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);

        String value = sp.getString(key, defValue);

        if (TextUtils.isEmpty(value)) {
            return defValue;
        }

        if (value != null && !value.equals(defValue)) {
            if (value.startsWith(CODE_PREFIX)) {
                value = value.substring(CODE_PREFIX.length());
                value = CommonUtils.base64Decode(value);

            }

            // Only the key is logged, not the value.
            LogUtil.iT(TAG, "getString  key:" + key);
            return value;
        }

        return defValue;
    }

    /**
     * Affects only the current file; removeOld is the counterpart for the old file.
     */
    public static boolean remove(Context context, String key) {
        if (context == null) {
            return false;
        }

        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        return sp.edit().remove(key).commit();
    }


    public static boolean removeOld(Context context, String key) {
        if (context == null) {
            return false;
        }

        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME_OLD,
                Context.MODE_PRIVATE);
        return sp.edit().remove(key).commit();
    }


    public static String getUsername(Context mContext) {
        return getString(mContext, AccountStoreUtil.WF_ACCOUNT_USER_NAME_KEY, UN_KNOW);
    }

    public static void setUsername(Context mContext, String username) {
        AccountStoreUtil.setString(mContext, AccountStoreUtil.WF_ACCOUNT_USER_NAME_KEY, username);
    }

    public static String getEmail(Context mContext) {
        return getString(mContext, AccountStoreUtil.WF_ACCOUNT_USER_EMAIL_KEY, UN_KNOW);
    }

    public static void setEmail(Context mContext, String email) {
        AccountStoreUtil.setString(mContext, AccountStoreUtil.WF_ACCOUNT_USER_EMAIL_KEY, email);
    }

    public static String getToken(Context mContext) {
        // Unlike most string getters, reads the current file directly and never migrates this key
        // from the old file.
        return getStringForDefSp(mContext, AccountStoreUtil.WF_ACCOUNT_USER_TOKEN_KEY, "");
    }

    public static void setToken(Context mContext, String token) {
        setString(mContext, AccountStoreUtil.WF_ACCOUNT_USER_TOKEN_KEY, token);
    }

    public static String getPassword(Context mContext) {
        return AccountStoreUtil.getString(mContext, AccountStoreUtil.WF_ACCOUNT_USER_PASSWORD_KEY,
                UN_KNOW);
    }

    public static void setPassword(Context mContext, String pwd) {
        AccountStoreUtil.setString(mContext, AccountStoreUtil.WF_ACCOUNT_USER_PASSWORD_KEY,
                pwd);
    }

    public static String getUserAuthControl(Context mContext) {
        return AccountStoreUtil.getString(mContext, AccountStoreUtil.WF_ACCOUNT_USER_AUTH_CONTROL,
                "0");
    }

    public static void setUserAuthControl(Context mContext, String control) {
        AccountStoreUtil.setString(mContext, AccountStoreUtil.WF_ACCOUNT_USER_AUTH_CONTROL,
                control);
    }

    public static void setLoginUid(Context context, String uid) {
        AccountStoreUtil.setString(context, AccountStoreUtil.WF_ACCOUNT_LOGIN_UID, uid);
    }

    public static String getLoginUid(Context context) {
        return AccountStoreUtil.getString(context, AccountStoreUtil.WF_ACCOUNT_LOGIN_UID, "");
    }

    public static void setLoginToken(Context context, String token) {
        AccountStoreUtil.setString(context, AccountStoreUtil.WF_ACCOUNT_LOGIN_TOKEN, token);
    }


    public static int getAccountType(Context context) {
        // A stored 0 is treated like a missing key, so the old file is checked next. That old
        // value is returned but not copied into the current file.
        int type = getInt(context, WF_ACCOUNT_TYPE, 0);
        LogUtil.iT(TAG, "getAccountType =" + type);

        if (type == 0) {
            return getIntOldSp(context, WF_ACCOUNT_TYPE, 0);
        }

        // Reads the current file again; the result equals type.
        return getInt(context, WF_ACCOUNT_TYPE, 0);
    }

    public static void setAccountType(Context context, int type) {
        setInt(context, WF_ACCOUNT_TYPE, type);
    }


    public static String getLoginToken(Context context) {
        return getString(context, WF_ACCOUNT_LOGIN_TOKEN, "");
    }

    /**
     * putBoolean takes a primitive, so a null value is unboxed and throws.
     */
    public static synchronized void setBoolean(Context mContext, String key, Boolean value) {
        if (mContext == null) {
            return;
        }

        mEditor = mContext
                .getSharedPreferences(PREFERENCES_NAME,
                        Context.MODE_PRIVATE).edit();
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    /**
     * defValue is unboxed by getBoolean, so a null default would throw.
     */
    public static boolean getBoolean(Context mContext, String key,
                                     Boolean defValue) {
        if (mContext == null) {
            return defValue;
        }

        return mContext
                .getSharedPreferences(PREFERENCES_NAME,
                        Context.MODE_PRIVATE).getBoolean(key, defValue);
    }


    /**
     * Terms version lives in the current file. Callers can use getTermsVersionForOldSp and
     * removeOldTermsVersion to move an old value themselves.
     */
    public static void setTermsVersion(Context context, int version) {
        setInt(context, TERMS_VERSION, version);
    }

    public static int getTermsVersion(Context context) {
        return getInt(context, TERMS_VERSION, 0);
    }

    public static int getTermsVersionForOldSp(Context context) {
        return getIntOldSp(context, TERMS_VERSION, 0);
    }

    public static boolean removeOldTermsVersion(Context context) {
        return removeOld(context, TERMS_VERSION);
    }


    public static String getPhone(Context mContext) {
        return AccountStoreUtil
                .getString(mContext, AccountStoreUtil.WF_ACCOUNT_USER_PHONE_KEY, "");
    }

    public static void setPhone(Context mContext, String phone) {
        AccountStoreUtil.setString(mContext, AccountStoreUtil.WF_ACCOUNT_USER_PHONE_KEY,
                phone);
    }

    public static boolean setLoginInfo(Context context, String data) {
        return AccountStoreUtil.setString(context, LOGIN_INFO, data);
    }

    public static String getLoginInfo(Context context) {
        return AccountStoreUtil.getString(context, LOGIN_INFO, "");
    }

    public static synchronized void setInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }

        mEditor = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE).edit();
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }

        return context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE).getInt(key, defValue);
    }

    /**
     * Reads the old file only and leaves the value in place.
     */
    public static int getIntOldSp(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }

        return context.getSharedPreferences(PREFERENCES_NAME_OLD,
                Context.MODE_PRIVATE).getInt(key, defValue);
    }


    public static void setFirstLogin(Context context, boolean first) {
        setBoolean(context, WF_ACCOUNT_FIRST_LOGIN, first);
    }

    public static boolean getFirstLogin(Context context) {
        // Returns true until a value has been saved.
        return getBoolean(context, WF_ACCOUNT_FIRST_LOGIN, true);
    }

    public static void setLoginType(Context context, String type) {
        setString(context, WF_ACCOUNT_LOGIN_TYPE, type);
    }

    public static String getLoginType(Context context) {
        return getString(context, WF_ACCOUNT_LOGIN_TYPE, "");
    }

    public static void setTrialPlayAccount(Context context, String account) {
        setString(context, TRIAL_PLAY_ACCOUNT, account);
    }

    public static String getTrialPlayAccount(Context context) {
        return getString(context, TRIAL_PLAY_ACCOUNT, "");
    }

    public static void setTrialPlayPassword(Context context, String password) {
        setString(context, TRIAL_PLAY_PASSWORD, password);
    }

    public static String getTrialPlayPassword(Context context) {
        return getString(context, TRIAL_PLAY_PASSWORD, "");
    }

}
