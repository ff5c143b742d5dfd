package com.aldenex.lib.utils;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号、身份证号、表情字符
 */
public class ValidateUtil {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

    /**
     * True for an ordinary character, false for one that can be part of an emoji (surrogate
     * halves and other chars outside the ranges below).
     */
    public static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD));
    }

    /**
     * 11位大陆手机号，1开头，第二位3-9
     */
    public static boolean matchPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * 15位或18位身份证号，18位末位可为X
     */
    public static boolean matchIdCard(String idCard) {
        return idCard != null && ID_CARD.matcher(idCard.trim()).matches();
    }
}
