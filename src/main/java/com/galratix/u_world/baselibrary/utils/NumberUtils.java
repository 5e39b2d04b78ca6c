/*
 * Three precompiled regexes check passwords, signed decimals and signed integers; each check
 * treats null as invalid and requires the whole string to match.
 */
package com.galratix.u_world.baselibrary.utils;

import java.util.regex.Pattern;

/**
 * 数字与密码格式校验
 */
public class NumberUtils {

    //8~16位，只含字母和数字，且两者都有
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8,16}$");
    //十进制数，可带符号和小数部分，如 -12.5
    private static final Pattern DECIMAL = Pattern.compile("^[-+]?[0-9]+(\\.[0-9]+)?$");
    //十进制整数，可带符号
    private static final Pattern NUMBER = Pattern.compile("^[-+]?[0-9]+$");

    private NumberUtils() {
        //no instance
    }

    /**
     * The two lookaheads need at least one digit and one letter anywhere: "abc12345" passes,
     * "abcdefgh" fails for lack of a digit, and any symbol or space fails the character class.
     */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * "1.5" and "-12" match, while "1." and ".5" do not, since digits are required on both sides
     * of the point.
     */
    public static boolean isDecimal(String str) {
        return str != null && DECIMAL.matcher(str).matches();
    }

    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str).matches();
    }
}
