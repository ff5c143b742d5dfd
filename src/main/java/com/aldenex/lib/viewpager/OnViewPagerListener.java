package com.aldenex.lib.viewpager;

/**
 * 描述：监听ViewPager状态
 */

public interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    public void onInitComplete();

    /**
     * 释放的布局
     *
     * @param isNext true释放的布局是下一个
     * @param position 释放位置
     */
    public void onPageRelease(boolean isNext, int position);

    /**
     * 选择的布局
     *
     * @param position 选中的位置
     * @param isBottom true代表划到了底部
     */
    public void onPageSelected(int position, boolean isBottom);
}
