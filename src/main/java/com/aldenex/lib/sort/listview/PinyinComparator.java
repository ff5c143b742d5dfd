/*
 * Orders group members by sort letters; a null letter counts as "#", and every "#" goes after all
 * letters.
 */
package com.aldenex.lib.sort.listview;

import java.util.Comparator;

/**
 * 按首字母排序，"#" 排在字母之后
 */
public class PinyinComparator implements Comparator<GroupMemberBean> {

    @Override
    public int compare(GroupMemberBean o1, GroupMemberBean o2) {
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        boolean other1 = "#".equals(l1);
        boolean other2 = "#".equals(l2);
        // Needed because '#' sorts before 'A' in plain String order; "#" against "B" returns 1
        // here.
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return l1.compareTo(l2);
    }
}
