/*
 * Password checks that match the whole string with Pattern.matches.
 */
package com.priromex.common;

import java.util.regex.Pattern;

/**
 * 正则验证
 */
public class RegExpValidatorUtils {

    /**
     * 密码长度为6-18位
     */
    public static boolean IsPasswLength(String str) {
        // Any characters count except line breaks, so a six-character "abc 12" passes and five
        // characters fail.
        return Pattern.matches("^.{6,18}$", str);
    }

    /**
     * 密码只能是字母和数字，并且同时有字母和数字
     */
    public static boolean IsPasswordNumber(String str) {
        // The two lookaheads each demand at least one digit and one letter, so "abc123" passes and
        // "abcdef" fails.
        return Pattern.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]+$", str);
    }
}
