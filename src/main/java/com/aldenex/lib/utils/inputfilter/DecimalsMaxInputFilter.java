/*
 * Filters a numeric text field by decimal places, integer digits and maximum value. filter builds
 * the text as it would read after the edit. It returns null to accept, or the replaced slice of
 * dest, which leaves the field unchanged.
 */
package com.aldenex.lib.utils.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制输入数值的最大值、整数位数和小数位数
 */
public class DecimalsMaxInputFilter implements InputFilter {
    private static final String POINTER = ".";

    private final int maxIntegerLength;
    private final double maxValue;
    private final int decimalLength;

    /**
     * @param maxIntegerLength 整数部分最多位数，-1 不限
     * @param maxValue         允许的最大值
     * @param decimalLength    小数最多位数，0 表示不能输入小数点
     */
    public DecimalsMaxInputFilter(int maxIntegerLength, double maxValue, int decimalLength) {
        this.maxIntegerLength = maxIntegerLength;
        this.maxValue = maxValue;
        this.decimalLength = decimalLength;
    }

    /**
     * Builds the text as it would be after the edit and rejects the edit (keeps the replaced
     * range) when that text breaks a limit. Deletions always pass.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (end - start == 0) {
            return null;
        }
        // For example, with dest "12.3" and the cursor at the end, typing "4" gives "12.34".
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        int pointIndex = result.indexOf(POINTER);
        if (pointIndex >= 0) {
            // Rejects any point when decimals are disabled, a second point, or too many digits
            // after the point. With decimalLength 2, "12.345" has 6 - 2 - 1 = 3 digits after the
            // point, so it is rejected.
            if (decimalLength <= 0 || result.indexOf(POINTER, pointIndex + 1) >= 0
                    || result.length() - pointIndex - 1 > decimalLength) {
                return dest.subSequence(dstart, dend);
            }
        }
        // The integer length is the number of characters before the point, for example 2 for
        // "12.34", or the whole length when there is no point.
        int integerLength = pointIndex >= 0 ? pointIndex : result.length();
        if (maxIntegerLength >= 0 && integerLength > maxIntegerLength) {
            return dest.subSequence(dstart, dend);
        }
        // A lone "." is accepted so a value can start with the point, even though parseDouble
        // would reject it.
        if (POINTER.equals(result)) {
            return null;
        }
        try {
            // "12." parses as 12.0 and passes if it is within maxValue. Text that does not parse
            // is rejected through the catch.
            if (Double.parseDouble(result) > maxValue) {
                return dest.subSequence(dstart, dend);
            }
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
