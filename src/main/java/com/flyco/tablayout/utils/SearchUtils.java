/*
 * Binary search over an int array that must be sorted ascending; binarySearch reports only whether
 * the key was found.
 */
package com.flyco.tablayout.utils;

/**
 * 二分查找
 */

public class SearchUtils {
    public static int binarySearchCursor(int[] data, int key) {
        int left = 0;
        int right = data.length - 1;
        while (left <= right) {
            int center = (left + right) / 2;
            if (key == data[center])
                return center;

            if (key < data[center]) {
                right = center - 1;
            } else
                left = center + 1;
        }
        // -1 means not found; an empty array gives -1 at once, because right starts at -1.
        return -1;
    }

    public static boolean binarySearch(int[] data, int key) {
        return binarySearchCursor(data, key) >= 0 ? true : false;
    }
}
