/*
 * Validates 18-character resident ID numbers in three stages: the format by regex, then characters
 * 7 to 14 as a real birth date from 1900 up to now, then the MOD 11-2 check character computed
 * from the first 17 digits.
 */
package com.galratix.u_world.baselibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验（18位居民身份证）
 */
public class IdCardUtils {

    //前17位的加权因子（ISO 7064 MOD 11-2）
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    //余数0~10对应的校验码
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IdCardUtils() {
        //no instance
    }

    /**
     * 17位数字 + 校验位（数字或X，x也可），第7~14位是不晚于今天的有效出生日期
     */
    public static boolean isValidIdCard(String idCard) {
        if (idCard == null || !idCard.matches("^[0-9]{17}[0-9Xx]$")) {
            return false;
        }
        // substring(6, 14) is the eight characters at indices 6 to 13, the yyyyMMdd birth date.
        if (!isValidBirthday(idCard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum modulo 11 indexes CHECK_CODES: a sum of 189 gives 189 % 11 = 2, which
        // requires 'X'; toUpperCase lets a lowercase 'x' match too.
        return CHECK_CODES[sum % 11] == Character.toUpperCase(idCard.charAt(17));
    }

    private static boolean isValidBirthday(String birthday) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects a date such as the 30th of February instead of rolling it
        // into March.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            // The year is read from the text itself, so years before 1900 fail, and a date after
            // the current moment fails as well.
            return Integer.parseInt(birthday.substring(0, 4)) >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
