/*
 * Makes the image square using its measured width, unless the parent gives it an exact height.
 */
package com.aldenex.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形图片：高度未指定确切值时与宽度相同
 */
public class MeasureImageView extends ImageView {

    public MeasureImageView(Context context) {
        super(context);
    }

    public MeasureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An exact height (such as set by setIconParams) is kept; otherwise height follows width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An EXACTLY height, such as a fixed dp value, is kept. With wrap_content, a width of 300
        // px gives 300 × 300.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width);
        }
    }
}
