/*
 * Static helpers for the account screens: reading switches from AccountManager's init data,
 * classifying result codes, formatting login times and phone numbers, ordering saved accounts, and
 * hiding the keyboard. Both sorting methods share LOGIN_TIME_DESC, which turns each lastLoginTime
 * into a number through AccountTimesUtil. The class keeps no state beyond its constants.
 */
package com.wf.sdk.account.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.DensityUtil;
import com.wf.sdk.base.utils.gson.GsonFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 账号模块的工具方法
 */
public class AccountUtil {

    /**
     * 服务器返回：账号在注销冷静期
     */
    private static final String CODE_LOGOFF = "A0250";
    /**
     * 服务器返回：token 已失效、已过期（与防沉迷心跳相同）
     */
    private static final String CODE_TOKEN_INVALID = "A0230";
    private static final String CODE_TOKEN_EXPIRED = "A0200";

    /**
     * 是否显示悬浮窗
     */
    public static boolean showFloatView() {
        // Only the value 1 turns the float on; 0 or any other number leaves it off.
        return AccountManager.getInstance().getInitData().openFloatView == 1;
    }

    /**
     * 悬浮窗是否带用户中心入口；AccountParameter 没有用户中心的配置，所以不带
     */
    public static boolean showUserCenter() {
        return false;
    }

    public static String formatTips(String code, String msg) {
        return CommonUtils.formatTips(code, msg);
    }

    /**
     * Exact, case-sensitive match; a null code gives false rather than throwing.
     */
    public static boolean isLogoff(String code) {
        return CODE_LOGOFF.equals(code);
    }

    public static boolean isTokenInvalid(String code) {
        return CODE_TOKEN_INVALID.equals(code) || CODE_TOKEN_EXPIRED.equals(code);
    }

    /**
     * 最近登录时间的展示：今天的显示“x分钟前”“x小时前”，更早的显示日期；没有时间时为空
     */
    public static String getLastLoginTimesContent(Context context, String lastLoginTime) {
        // A non-empty time that toDate cannot turn into a date also gives an empty string, so
        // neither formatter below ever sees it.
        if (TextUtils.isEmpty(lastLoginTime) || AccountTimesUtil.toDate(lastLoginTime) == null) {
            return "";
        }
        if (AccountTimesUtil.isToday(lastLoginTime)) {
            return AccountTimesUtil.formatTime(context, lastLoginTime);
        }
        return AccountTimesUtil.getMonthDay(lastLoginTime);
    }

    /**
     * userId 到账号 json 的表，按最近登录时间从新到旧排成列表；列表第一项是当前账号
     */
    public static List<String> sortMapByLoginTime(Map<String, String> userIdToJson) {
        // Each JSON is parsed only to read userId and lastLoginTime; the result holds the original
        // strings, not re-serialized objects.
        List<UserInfo> users = new ArrayList<>();
        for (String json : userIdToJson.values()) {
            users.add(GsonFactory.getSingletonGson().fromJson(json, UserInfo.class));
        }
        Collections.sort(users, LOGIN_TIME_DESC);
        List<String> result = new ArrayList<>();
        for (UserInfo userInfo : users) {
            // The lookup goes back through the parsed userId, so each JSON's userId must equal its
            // map key; otherwise get returns null and a null entry lands in the list.
            result.add(userIdToJson.get(userInfo.userId));
        }
        return result;
    }

    /**
     * 按登录次数从多到少排序，次数相同时最近登录的在前
     */
    public static List<UserInfo> sortListByCountAndTime(List<UserInfo> users) {
        // Sorts a copy, so the caller's list keeps its order; the UserInfo objects themselves are
        // shared.
        List<UserInfo> result = new ArrayList<>(users);
        Collections.sort(result, new Comparator<UserInfo>() {
            @Override
            public int compare(UserInfo o1, UserInfo o2) {
                if (o1.loginCount != o2.loginCount) {
                    // Descending count: if o1 has 5 logins and o2 has 3, then 3 - 5 = -2, so the
                    // user with 5 comes first.
                    return o2.loginCount - o1.loginCount;
                }
                return LOGIN_TIME_DESC.compare(o1, o2);
            }
        });
        return result;
    }

    /**
     * Newest first; a user without a login time counts as the oldest. The sort is stable, so
     * equal times keep their order.
     */
    private static final Comparator<UserInfo> LOGIN_TIME_DESC = new Comparator<UserInfo>() {
        @Override
        public int compare(UserInfo o1, UserInfo o2) {
            // The arguments are swapped to sort newest first: times 200 for o1 and 100 for o2 give
            // Long.compare(100, 200) = -1, so o1 goes ahead.
            return Long.compare(loginTime(o2), loginTime(o1));
        }

        private long loginTime(UserInfo userInfo) {
            return TextUtils.isEmpty(userInfo.lastLoginTime) ? 0 : AccountTimesUtil.date2TimeStamp(userInfo.lastLoginTime);
        }
    };

    public static void hideSoftKeyboard(Activity activity, List<EditText> editTexts) {
        for (EditText editText : editTexts) {
            hideInputMethod(activity, editText);
            editText.clearFocus();
        }
    }

    public static void hideInputMethod(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 手机号中间四位打码，如 13812345678 显示为 138****5678；不足 7 位的原样返回
     */
    public static String formatPhoneNumber(String phone) {
        // Null, empty, and up to six characters skip masking; null becomes an empty string, so the
        // result is never null.
        if (TextUtils.isEmpty(phone) || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        // Keeps the first three and last four characters, so 15900001111 gives 159****1111; at
        // exactly seven characters nothing is hidden, since 1234567 gives 123****4567.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static int px2dp(Context context, int px) {
        return DensityUtil.px2dip(context, px);
    }

    public static int getPhoneHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getPhoneWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
