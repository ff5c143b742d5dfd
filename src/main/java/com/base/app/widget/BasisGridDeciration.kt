/*
 * Spaces items of a two-column grid. Every item gets `space` at the bottom and at the left, except
 * for the column picked by position parity. Positions 0 and 1 also get top space when there is no
 * header. The header flag shifts both the top rule and the parity, because a header occupies
 * position 0.
 */
package com.base.app.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * RecyclerView 网格布局之 item 样式装饰类（可自己定义item间距，而不是固定的间距）
 */
class BasisGridDeciration : RecyclerView.ItemDecoration {
    private var space: Int = 0
    private var hasHeader: Boolean = false

    constructor (space_: Int) : super() {
        this.space = space_
    }

    constructor (space_: Int, header: Boolean) : this(space_) {
        this.hasHeader = header
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = space
        outRect.bottom = space
        if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
            // first two positions get top spacing only when there is no header
            outRect.top = if(hasHeader) 0 else space
        } else {
            outRect.top = 0
        }

        // Without a header, even positions such as 4 lose their left space. With a header, odd
        // positions such as 3 lose it.
        val needSplitColumn = if (hasHeader) {
            (parent.getChildLayoutPosition(view) % 2) == 1
        } else {
            (parent.getChildLayoutPosition(view) % 2) == 0
        }
        if (needSplitColumn) {
            outRect.left = 0
        }
    }
}
