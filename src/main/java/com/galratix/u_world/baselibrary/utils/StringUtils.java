/*
 * String helpers: null-or-empty and equality checks that treat the literal text "null" like a
 * missing value, map and path conversions, and price formatting with thousands grouping behind the
 * base_rmb string resource. It also covers TextView paint and span styling, a numeric check and
 * phone masking. The price formatters first build the unformatted text and replace it with the
 * DecimalFormat result on success; on any exception they print it and keep the unformatted text.
 * Many of the other methods call isEmptyOrNull, so changing its rule changes them too.
 */
package com.galratix.u_world.baselibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.galratix.u_world.baselibrary.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 字符串操作工具
 *
 */
public class StringUtils {

    private static final String TAG = StringUtils.class.getSimpleName();

    private StringUtils() {
    }

    /**
     * 判断给跑的字符串是否为空
     *
     * @param value
     * @return
     */
    public static boolean isEmptyOrNull(String value) {
        boolean isEmpty;
        // TextUtils.isEmpty is true only for null and zero length, so whitespace counts as a
        // value. The "null" match is exact, so "NULL" or " null" are not empty.
        if (TextUtils.isEmpty(value)) {//为空值
            isEmpty = true;
        } else if ("null".equals(value)) {//"null"字符串
            isEmpty = true;
        } else {
            isEmpty = false;
        }

        return isEmpty;
    }


    /**
     * 是否相等
     *
     * @param first
     * @param second
     * @param caseSensitive 为true时直接比较（区分大小写），否则忽略大小写比较
     * @return
     */
    public static Boolean isEqual(String first, String second, Boolean caseSensitive) {

        // As the doc states, true means an exact comparison. first must then be non-null, and a
        // null flag throws on unboxing.
        if (caseSensitive) {
            return first.equals(second);
        }

        // Two null or empty values, in any mix, are equal: (null, "", false) gives true.
        if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            return true;
        }

        if ("null".equals(first) && "null".equals(second)) {
            return true;
        }

        // After the paired cases, one side that is empty or "null" against anything else is
        // unequal: ("null", "", false) gives false.
        if (isEmptyOrNull(first) || isEmptyOrNull(second)) {
            return false;
        }

        // Case is folded with the default locale's toUpperCase.
        return first.toUpperCase().equals(second.toUpperCase());
    }

    /**
     * 把Map<String,Obj>转成Map<String,String>
     *
     * @param map
     * @return
     */
    public static Map<String, String> toStringMap(Map<String, Object> map) {
        Map<String, String> strMap = new HashMap<>();

        // Keys are copied unchanged. A null value becomes "" and any other value becomes its
        // toString(). A null map throws NullPointerException here.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            strMap.put(entry.getKey(), nullToEmpty(entry.getValue()));
        }
        return strMap;
    }

    /**
     * 将空对象转为空字符串
     *
     * @param value
     * @return
     */
    public static String nullToEmpty(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * 获取字符串中的最后一段路径
     * /path/to/file.node
     * file.node
     *
     * @param str
     * @return
     */
    public static String getLastSegment(String str) {
        String segment = "";


        if (!isEmptyOrNull(str)) {
            // Without a slash the result is "", not the input, and a trailing slash also gives "":
            // both "file.node" and "/a/b/" return "".
            if (str.contains("/")) {
                segment = str.substring(str.lastIndexOf("/") + 1, str.length());
            }

        }


        return segment;
    }

    /**
     * 获取路径字符串的文件名（不包含后缀）
     *
     * @param str 完整的文件路径
     * @return
     */
    public static String getBaseName(String str) {
        String segment = "";


        if (!isEmptyOrNull(str)) {
            if (str.contains("/")) {
                segment = str.substring(str.lastIndexOf("/") + 1, str.length());
                // Only the last dot is cut. "/p/file.tar.gz" gives "file.tar", and "/p/.hidden"
                // gives "" because its dot is at index 0.
                int dotIndex = segment.lastIndexOf(".");
                if (dotIndex >= 0) {
                    segment = segment.substring(0, dotIndex);
                }
            }

        }


        return segment;
    }

    /**
     * 格式化对前端显示的价格
     * 如：￥17,999
     *
     * @param context
     * @param price
     * @return
     */
    public static String formatCurrency(Context context, String price) {
        String amount = (context.getResources().getString(R.string.base_rmb)) + price;
        if (!isEmptyOrNull(price)) {
            try {
                // A dot or an exponent letter selects the two-decimal format, so "1e3" gives
                // 1,000.00. Otherwise Long.parseLong is grouped without decimals, so "17999" gives
                // 17,999. Text such as "abc" fails to parse and leaves the prefix plus "abc".
                if (price.contains(".")||price.contains("E")||price.contains("e")) {
                    // DecimalFormat rounds HALF_EVEN by default and uses the default locale's
                    // separators.
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    amount = (context.getResources().getString(R.string.base_rmb)) + df.format(Double.parseDouble(price));
                } else {
                    DecimalFormat df = new DecimalFormat("#,###");
                    amount = (context.getResources().getString(R.string.base_rmb)) + df.format(Long.parseLong(price));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Empty or "null" input returns the dash text with no currency prefix.
            amount = "——";
        }
        return amount;
    }

    /**
     * 格式化对前端显示的价格
     * 如：￥17,999
     *
     * @param context
     * @param price
     * @return
     */
    public static String formatCurrency(Context context, int price) {
        String amount = ( context.getResources().getString(R.string.base_rmb)) + price;
        // String.valueOf of an int is never empty or "null", so the grouped form is always
        // produced. Negative values keep their sign: -1234 gives the prefix plus -1,234.
        if (!isEmptyOrNull(String.valueOf(price))) {
            try {
                DecimalFormat df = new DecimalFormat("#,###");
                amount = ( context.getResources().getString(R.string.base_rmb)) + df.format(price);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            amount = "——";
        }
        return amount;
    }

    /**
     * 格式化对前端显示的价格
     * 如：￥17,999
     *
     * @param context
     * @param price
     * @return
     */
    public static String formatCurrency(Context context, long price) {
        String amount = (context.getResources().getString(R.string.base_rmb)) + price;
        if (!isEmptyOrNull(String.valueOf(price))) {
            try {
                // Same as the int overload but with the long range: 12345678901 gives the prefix
                // plus 12,345,678,901.
                DecimalFormat df = new DecimalFormat("#,###");
                amount = (context.getResources().getString(R.string.base_rmb)) + df.format(price);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            amount = "——";
        }
        return amount;
    }

    /**
     * 格式化对前端显示的价格
     * 如：￥17,999.00
     *
     * @param context
     * @param price
     * @return
     */
    public static String formatCurrency(Context context, double price) {
        String amount = (context.getResources().getString(R.string.base_rmb)) + price;
        if (!isEmptyOrNull(String.valueOf(price))) {
            try {
                // #,##0.00 keeps at least one integer digit and exactly two decimals: 0.5 gives
                // 0.50 and 1234.567 gives 1,234.57.
                DecimalFormat df = new DecimalFormat("#,##0.00");
                amount = ( context.getResources().getString(R.string.base_rmb)) + df.format(price);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            amount = "——";
        }
        return amount;
    }


    /**
     * 将double类型的价格按照千分位分隔，并保留两位小数
     *
     * @param price
     * @return
     */
    public static String formatGroupedDecimal(double price) {
        String amount = price + "";
        if (!isEmptyOrNull(String.valueOf(price))) {
            try {
                // Same pattern as formatCurrency(Context, double), but with no currency prefix.
                DecimalFormat df = new DecimalFormat("#,##0.00");
                amount = df.format(price);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            amount = "——";
        }
        return amount;


    }

    /**
     * 格式化价格（千分位分隔），并将首位的￥符号设置为指定字号
     *
     * @param context
     * @param textSize
     * @param price
     * @return
     */
    public static SpannableString formatCurrencySpan(Context context, int textSize, long price) {

        String amount = (context.getResources().getString(R.string.base_rmb)) + price;
        SpannableString spannableString;
        if (!isEmptyOrNull(String.valueOf(price))) {
            try {
                DecimalFormat df = new DecimalFormat("#,###");
                amount = (context.getResources().getString(R.string.base_rmb)) + df.format(price);
            } catch (Exception e) {
                e.printStackTrace();
            }
            spannableString = new SpannableString(amount);
            int textSizePx = DimenUtils.dpToPx(context, textSize);
            // The size span covers index 0 to 1, only the first character of the result, so it
            // covers the whole prefix only if base_rmb is one character long. textSize goes
            // through DimenUtils.dpToPx before it becomes the absolute size.
            spannableString.setSpan(new AbsoluteSizeSpan(textSizePx), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            amount = "——";
            spannableString = new SpannableString(amount);

        }
        return spannableString;


    }


    /**
     * 格式化价格（千分位分隔），并将首位的￥符号设置为指定字号
     *
     * @param context
     * @param textSize
     * @param price
     * @return
     */
    public static SpannableString formatCurrencySpan(Context context, int textSize, String price) {

        String amount = (context.getResources().getString(R.string.base_rmb)) + price;
        SpannableString spannableString;
        // String.valueOf turns a null price into "null", which isEmptyOrNull rejects, so null
        // gives the plain dash text. Other inputs branch on a dot or exponent letter as in
        // formatCurrency(Context, String).
        if (!isEmptyOrNull(String.valueOf(price))) {
            try {
                if (price.contains(".")||price.contains("E")||price.contains("e")) {
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    amount = (context.getResources().getString(R.string.base_rmb)) + df.format(Double.parseDouble(price));
                } else {
                    DecimalFormat df = new DecimalFormat("#,###");
                    amount = (context.getResources().getString(R.string.base_rmb)) + df.format(Long.parseLong(price));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            spannableString = new SpannableString(amount);
            int textSizePx = DimenUtils.dpToPx(context, textSize);
            // On a parse failure, the span still sizes the first character of the unformatted
            // prefix plus price.
            spannableString.setSpan(new AbsoluteSizeSpan(textSizePx), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            amount = "——";
            spannableString = new SpannableString(amount);

        }
        return spannableString;


    }

    /**
     * 格式化价格的数字部分，使其按照千分位分隔
     *
     * @param price
     * @return
     */
    public static String formatGroupedInteger(long price) {
        String priceStr = String.valueOf(price);
        try {
            DecimalFormat df = new DecimalFormat("#,###");
            // Grouping only, with no prefix or decimals. The plain digits are kept if formatting
            // throws.
            priceStr = df.format(price);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return priceStr;
    }

    /**
     * 转保留两位小数的字符串
     *
     * @param number
     * @return
     */
    public static String formatFixedTwo(double number) {

        // String.format uses the default locale, so the decimal separator can be a comma; for
        // example, 3.14159 may give "3,14".
        return String.format("%.2f", number);

    }

    /**
     * 添加删除线
     *
     * @param textView
     */
    public static void setStrikeThrough(TextView textView) {
        // setFlags replaces every paint flag, so any flag set earlier, such as underline, is
        // dropped. Only strike-through and anti-aliasing remain.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textView.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * 取消删除线
     *
     * @param textView
     */
    public static void clearStrikeThrough(TextView textView) {
        // Setting the flags to 0 removes all paint flags, anti-aliasing included, not only
        // strike-through.
        textView.getPaint().setFlags(0);
    }

    /**
     * 判断字符串是否为数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        boolean isNumeric = false;
        //为空不是数字
        if (!StringUtils.isEmptyOrNull(str)) {
            //十进制数字
            if (NumberUtils.isDecimal(str)) {
                isNumeric = true;
            } else {
                //科学技术法的字符串
                if (str.contains("e")) {
                    String subStr = str.replace("e", "");
                    isNumeric = NumberUtils.isNumber(subStr);//默认使用十进制解析
                } else if (str.contains("E")) {//处理大写的e
                    String subStr = str.replace("E", "");
                    isNumeric = NumberUtils.isNumber(subStr);//默认使用十进制解析
                }

            }

        }


        return isNumeric;

    }

    /**
     * 将手机号码的中间四位号码隐藏，显示为*
     *
     * @return
     */
    public static String maskPhoneNumber(String mobileNumber) {
        // Keeps the first three and last four characters: "12345678901" gives "123****8901". Input
        // of 4 to 6 characters repeats overlapping digits, and under 4 characters substring throws
        // StringIndexOutOfBoundsException.
        return mobileNumber.substring(0, 3) + "****" + mobileNumber.substring((mobileNumber.length() - 4), mobileNumber.length());
    }

    /**
     * Linkify TextView URL without underline.
     *
     * @param textView
     */
    public static void linkifyWithoutUnderline(TextView textView) {
        Spannable spannable = new Spannable.Factory().newSpannable(textView.getText());
        // URLSpans must already exist, for example from autoLink or Linkify, since none are
        // created here. Each one is replaced on the copied text by a span with the same URL and
        // range but flags 0, and setText then shows the copy.
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan urlSpan : spans) {
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            spannable.removeSpan(urlSpan);
            spannable.setSpan(new URLSpanNoUnderline(urlSpan.getURL()), start, end, 0);
        }
        textView.setText(spannable);
    }

    @SuppressLint("ParcelCreator")
    private static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The default URL styling is applied first, then only the underline is switched off,
            // so the link color is kept.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            super.onClick(widget);
        }
    }
}
