/*
 * Static helpers that turn server strings into display text: defaults for null or empty input,
 * number parsing, price conversion between cents and yuan, comma grouping of prices, JSON
 * conversion through one shared Gson instance, and "1"/"0" flag strings. Many numeric helpers go
 * through emptyExtra, so null or empty input reads as "0", and then through DecimalFormat. Three
 * price helpers keep only the integer part by splitting the formatted text at the dot.
 */
package com.aldenex.lib.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.List;

public class StringUtil {
    public static final int FORMAT_DIGIT = 3;
    private static Gson gson = new Gson();

    /**
     * Null or empty gives "0", counts above 99 collapse to "99+", and anything else is returned as
     * given; a non-integer such as "3.5" throws NumberFormatException.
     */
    public static String formatCount(String str) {
        if (str == null || TextUtils.isEmpty(str))
            return "0";
        else
            return Integer.parseInt(str) > 99 ? "99+" : str;
    }

    public static boolean isEmpty(String str) {
        return str == null || TextUtils.isEmpty(str);
    }

    public static String emptyExtra(String str) {
        return str == null ? "" : ((TextUtils.isEmpty(str)) ? "" : str);
    }

    /**
     * Null or empty falls back to extra; the parsers below pass "0" here so missing values read as
     * zero.
     */
    public static String emptyExtra(String str, String extra) {
        return str == null ? extra : ((TextUtils.isEmpty(str)) ? extra : str);
    }

    /**
     * The "#0" pattern rounds with DecimalFormat's default half-even mode, so "2.5" gives "2" and
     * "3.5" gives "4".
     */
    public static String formatNumber(String number) {
        DecimalFormat format = new DecimalFormat("#0");
        return format.format(formatDouble(number));
    }

    public static String formatDecimal(String money) {
        DecimalFormat format = new DecimalFormat("#0.00");
        return format.format(formatDouble(money));
    }

    public static String formatDecimal(double money) {
        DecimalFormat format = new DecimalFormat("#0.00");
        return format.format(money);
    }

    /**
     * Only null or empty text becomes zero; other unparsable text such as "abc" throws
     * NumberFormatException, as in formatLong and formatInt.
     */
    public static double formatDouble(String value) {
        return Double.parseDouble(emptyExtra(value, "0"));
    }

    public static long formatLong(String value) {
        return Long.parseLong(emptyExtra(value, "0"));
    }

    public static int formatInt(String value) {
        return Integer.parseInt(emptyExtra(value, "0"));
    }

    /**
     * 服务器价格（分）转换为元，保留两位小数
     */
    public static String exePriceByServer(String money) {
        // Cents are divided by 100 and formatDecimal(String) reparses and formats the result, so
        // "1999" yields "19.99".
        return formatDecimal(exePriceByServer(formatDouble(money)));
    }

    public static String exePriceByServer(double money) {
        return formatDecimal(money / 100);
    }

    /**
     * Integer division drops the fraction, so "1999" gives "19"; text with a decimal point throws
     * NumberFormatException.
     */
    public static String exePriceByServerInt(String money) {
        int moneyInt = Integer.parseInt(emptyExtra(money, "0"));
        return String.valueOf(moneyInt / 100);
    }

    /**
     * Rounds to two decimals before cutting at the dot, so 12.5 gives "12" but 12.996 becomes
     * "13.00" and gives "13".
     */
    public static String exePrice(String money) {
        String formattedPrice = formatDecimal(formatDouble(money));
        return formattedPrice.split("\\.")[0];
    }

    public static String exePrice(double moneyDouble) {
        String formattedPrice = formatDecimal(moneyDouble);

        return formattedPrice.split("\\.")[0];
    }

    /**
     * "12.34" times 100 is about 1234, the two-decimal format absorbs floating error as "1234.00",
     * and "1234" is returned.
     */
    public static String toServerPrice(String money) {
        double moneyDouble = formatDouble(money);
        double priceDouble = moneyDouble * 100;
        String formattedPrice = formatDecimal(priceDouble);
        return formattedPrice.split("\\.")[0];
    }

    /**
     * 转成bean
     */
    public static <T> T fromJson(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }

    public static List<String> jsonStrToList(String json) {
        try {
            return gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getOnJsonListOnPosition(String json, int position) {
        // Each jsonStrToList call parses the text again. A null, unparsable or empty list, or an
        // empty element, gives ""; a position past the end of a non-empty list throws
        // IndexOutOfBoundsException.
        if (json != null && jsonStrToList(json) != null && jsonStrToList(json).size() > 0) {
            return TextUtils.isEmpty(jsonStrToList(json).get(position)) ? "" : jsonStrToList(json).get(position);
        }
        return "";
    }

    public static String getFirstOnJsonList(String json) {
        return getOnJsonListOnPosition(json, 0);
    }

    public static String toJson(Object object) {
        // A null object gives "" rather than Gson's "null" text.
        if (object != null) {
            return gson.toJson(object);
        }
        return "";
    }

    /**
     * 服务器返回给客户端的boolean类型
     */
    public static boolean isTrue(String obj) {
        // 1 true
        // 0 false
        return "1".equals(obj);
    }

    /**
     * Only the exact text "0" counts, so null or any text other than "1" and "0" makes both isTrue
     * and isFalse return false.
     */
    public static boolean isFalse(String obj) {
        // 1 true
        // 0 false
        return "0".equals(obj);
    }

    /**
     * en must not be null. Text with a dot keeps its fraction as written, so "1234.5" gives
     * "1,234.5"; text without one is first formatted to two decimals, so "1234" gives "1,234.00".
     */
    public static String formatPrice(String en) {
        String jm = "";
        if (!en.equals("")) {
            // 判断是否带有小数点
            if (en.contains(".")) {
                String[] str = en.split("\\.");
                jm = calculing(str[0]) + "." + str[1];
            } else {
                String[] parts = formatDecimal(en).split("\\.");
                jm = calculing(parts[0]) + "." + parts[1];
            }
        }
        return jm;
    }

    /**
     * Puts a comma every three digits from the right: "123456" gives "123,456", and "1234567"
     * starts with its one leading digit, giving "1,234,567". Three or fewer characters are parsed
     * as a long; a zero or negative value becomes "0" and a positive one is returned as given.
     * Empty text throws NumberFormatException.
     */
    public static String calculing(String str) {

        String str_new = "";
        int pa = (str.length()) % 3;
        {
            if (pa == 0 && str.length() > 0 && str.length() > 3) { // 是否能被三整除
                for (int i = 0; i < str.length() / 3; i++) {
                    str_new += str.substring(i * 3, (i + 1) * 3);
                    if (i < (str.length() / 3) - 1) {
                        str_new += ",";
                    }
                }
            } else if (str.length() % 3 != 0 && str.length() > 0 && str.length() > 3) {// 判断是否大于3且不能被三整除
                str_new += str.substring(0, (str.length()) % 3);
                for (int i = 0; i < str.length() / 3; i++) {
                    str_new += ","
                            + str.substring((str.length()) % 3 + i * 3,
                            (str.length()) % 3 + (i + 1) * 3);
                }
            } else {
                if (Long.parseLong(str) <= 0) {
                    str_new = "0";
                } else {
                    str_new = str;
                }
            }
        }
        return str_new;
    }

    public static boolean isFalse(int value) {
        return value == 0;
    }

    public static boolean isTrue(int value) {
        return 1 == value;
    }

    /**
     * 逻辑变为其反转值 例:true-->false|1->0
     */
    public static String reverse(boolean b) {
        // Writes the flag in the "1"/"0" form that isTrue(String) reads, inverted: true gives "0".
        return b ? "0" : "1";
    }
}
