/*
 * Restricts what an amount field accepts: each insertion must be only digits or points, and a
 * second point or a point into empty text is refused. Input ending more than two places past an
 * existing point is dropped, and the old text followed by the new must not exceed
 * Integer.MAX_VALUE.
 */
package com.aldenex.lib.utils.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * android editText 过滤输入小数点之后位数过大
 */
public class CashierInputFilter implements InputFilter {

    Pattern mpattern;

    private static final int pointer_length = 2;
    private static final String pointer = ".";
    private static final String zero = "0";
    private static final int max_value = Integer.MAX_VALUE;

    public CashierInputFilter() {
        mpattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();
        // 验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // Deletions arrive with an empty source, and returning empty text lets the removal go
            // ahead.
            return "";
        }
        // 验证输入
        Matcher matcher = mpattern.matcher(source);
        if (destText.contains(pointer)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (pointer.equals(sourceText)) { // 已经存在小数点的情况下，不能输入小数点
                    return "";
                }
                // Example: dest "12.34" has its point at 2, so typing at dend 5 gives 3 > 2 and is
                // refused.
                if (dend - destText.indexOf(pointer) > pointer_length) {
                    return dest.subSequence(dstart, dend);
                }
            }

        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (pointer.equals(sourceText) && TextUtils.isEmpty(destText)) {
                    return "";
                }
            }
        }

        // The source is appended to the whole dest text, wherever the cursor is, e.g. "123" + "4"
        // gives 1234.0.
        double sumText = Double.parseDouble(destText + sourceText);
        if (sumText > max_value) {
            return dest.subSequence(dstart, dend);
        }

        return sourceText;
    }
}
