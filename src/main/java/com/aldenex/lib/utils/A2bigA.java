/*
 * Makes input fields display lower-case ASCII letters as upper case while the stored text keeps
 * its original letters.
 */
package com.aldenex.lib.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框小写字母显示为大写（如身份证末位x显示为X），原文本不变
 */
public class A2bigA extends ReplacementTransformationMethod {
    /**
     * Pairs with UPPER by index, so both arrays must keep the same order and length.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
