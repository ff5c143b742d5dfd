/*
 * Holds one list entry's display name and the letter it is grouped under, both set and read
 * through plain accessors.
 */
package com.aldenex.lib.sort.listview;

/**
 * 按首字母分组的列表条目
 */
public class GroupMemberBean {
    /**
     * 显示的名称
     */
    private String name;
    /**
     * 名称拼音的首字母（大写），非字母为 "#"
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
