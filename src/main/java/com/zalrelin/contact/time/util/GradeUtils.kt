/*
 * Maps a credit score to one of five grade words, with an optional prefix.
 */
package com.zalrelin.contact.time.util

/**
 * 信用分转为信用等级文字（五档：90以上优秀，80以上良好，70以上中等，60以上及格，其余较差）
 */
object GradeUtils {

    /**
     * @param prefix 加在等级文字前面
     */
    fun grade(credit: Float, prefix: String): String {
        // Bounds are inclusive: 90f gives 优秀 and 89.9f gives 良好. NaN fails every comparison and
        // gives 较差.
        val label = when {
            credit >= 90f -> "优秀"
            credit >= 80f -> "良好"
            credit >= 70f -> "中等"
            credit >= 60f -> "及格"
            else -> "较差"
        }
        return prefix + label
    }

    fun grade(credit: Float): String = grade(credit, "")
}
