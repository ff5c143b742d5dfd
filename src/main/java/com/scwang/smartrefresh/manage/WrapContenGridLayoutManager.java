/*
 * Offers three constructors that each forward their arguments unchanged to
 * WrapContentLinearLayoutManager. It adds no behavior of its own, so it lays out exactly as that
 * parent class does.
 */
package com.scwang.smartrefresh.manage;

import android.content.Context;
import android.util.AttributeSet;

public class WrapContenGridLayoutManager extends WrapContentLinearLayoutManager {

    public WrapContenGridLayoutManager(Context context) {
        super(context);
    }

    public WrapContenGridLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapContenGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
