/*
 * A static map links each phone to its send time in SystemClock.elapsedRealtime, which counts from
 * boot and ignores wall-clock changes; the countdown survives leaving the screen but not a process
 * restart.
 */
package com.wf.sdk.account.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录每个手机号上次发送登录验证码的时间：60 秒内再进验证码页不重发，接着倒计时
 */
public class VerifyCodeUtils {

    public static final long COUNT_DOWN = 60000L;
    private static final Map<String, Long> sSendTimes = new HashMap<>();

    public static void recordTime(String phone) {
        sSendTimes.put(phone, SystemClock.elapsedRealtime());
    }

    public static void cleanRecord(String phone) {
        sSendTimes.remove(phone);
    }

    /**
     * @return 该手机号的验证码倒计时还剩的毫秒数；没有发过或已过 60 秒为 0
     */
    public static long getRemainTime(String phone) {
        Long sendTime = sSendTimes.get(phone);
        if (sendTime == null) {
            return 0;
        }
        // A code sent at 100000 ms and checked at 130000 ms gives 60000 - 30000 = 30000 ms left.
        long remain = COUNT_DOWN - (SystemClock.elapsedRealtime() - sendTime);
        return remain > 0 ? remain : 0;
    }
}
