/*
 * Builds trial credentials from SecureRandom draws: the account is sw plus eight digits (ten
 * characters), and the password is eight characters, so both pass CheckUtil's username and
 * password patterns.
 */
package com.wf.sdk.account.utils;

import java.security.SecureRandom;

/**
 * 试玩账号：随机生成账号和密码，都符合注册规则（6-20 位字母或数字）
 */
public class TrialPlayUtil {

    private static final String ACCOUNT_PREFIX = "sw";
    private static final String DIGITS = "0123456789";
    /**
     * 24 lowercase letters, without l and o, plus the digits 2 to 9: 32 characters in all.
     */
    private static final String LETTERS_AND_DIGITS = "abcdefghijkmnpqrstuvwxyz23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 如 sw12345678
     */
    public static String generateAccount() {
        return ACCOUNT_PREFIX + random(DIGITS, 8);
    }

    public static String generatePassword() {
        return random(LETTERS_AND_DIGITS, 8);
    }

    private static String random(String chars, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
