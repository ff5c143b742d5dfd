/*
 * Produces a random ordering of the digits 0 to 9, each exactly once, using one of two
 * Fisher–Yates style shuffles.
 */
package com.base.app.util

import java.util.Random

class KeyBoardRandomArrange {
    companion object{
        @Deprecated(message = "较繁琐")
        @JvmStatic
        fun randomBoardArray(): IntArray {
            val newT = IntArray(10)
            val arr = IntArray(10)
            for (i in arr.indices) {
                arr[i] = i
            }
            var tempCount = arr.size - 1
            // Each pass takes a random digit from the unpicked prefix, copies it out, and moves
            // the last unpicked digit into its slot. For example, with tempCount 9 and index 3,
            // newT[0] becomes 3, arr[3] becomes 9 and arr[9] becomes 3.
            for (i in 0 until newT.size - 1) {
                // index falls in 0..tempCount inclusive
                // as tempCount counts down from 9 to 1.
                val index = Random().nextInt(tempCount + 1)
                newT[i] = arr[index]
                arr[index] = arr[tempCount]
                arr[tempCount] = newT[i]
                --tempCount
            }
            // After nine picks only arr[0] is still unpicked, so it fills the last slot.
            newT[9] = arr[0]
            return newT
        }

        @JvmStatic
        fun randomBoardArray2(): IntArray {
            val arr = IntArray(10)
            for (i in arr.indices) {
                arr[i] = i
            }
            for (i in arr.indices) {
                val index = Random().nextInt(arr.size - i) + i // 随机索引
                val tmp = arr[i] // 交换
                arr[i] = arr[index]
                arr[index] = tmp
            }
            return arr
        }
    }
}
