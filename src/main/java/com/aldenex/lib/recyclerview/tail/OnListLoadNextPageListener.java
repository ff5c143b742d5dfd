package com.aldenex.lib.recyclerview.tail;

import android.view.View;

/**
 * 加载下一页接口
 */
public interface OnListLoadNextPageListener {
    /**
     * 加载下一页
     *
     * @param currentPage 底部显示的View实例
     */
    void onLoadNextPage(View currentPage);


    /**
     * 开始滚动到最后一个条目的数量
     */
    int onVisibleItemOnStartNext();
}
