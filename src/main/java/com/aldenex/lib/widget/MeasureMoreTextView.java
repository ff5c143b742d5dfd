package com.aldenex.lib.widget;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 超出行数时省略显示，点击时若文字被截断则回调（用于查看全文）
 */
public class MeasureMoreTextView extends TextView {
    private static final int DEFAULT_MAX_LINES = 2;

    private OnViewClickedListener onViewClickedListener;

    public MeasureMoreTextView(Context context) {
        this(context, null);
    }

    public MeasureMoreTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MeasureMoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Two lines with an ellipsis unless the layout sets its own line limit.
        if (getMaxLines() == Integer.MAX_VALUE || getMaxLines() < 0) {
            setMaxLines(DEFAULT_MAX_LINES);
        }
        if (getEllipsize() == null) {
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setOnViewClickedListener(OnViewClickedListener listener) {
        this.onViewClickedListener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickedListener != null && isMore()) {
                    onViewClickedListener.onClick();
                }
            }
        });
    }

    /**
     * True when the shown text is cut: the last shown line carries an ellipsis, or the text has
     * more lines than are shown. Before the first layout this is true.
     */
    public boolean isMore() {
        Layout layout = getLayout();
        if (layout == null) {
            return true;
        }
        int lines = layout.getLineCount();
        if (lines <= 0) {
            return false;
        }
        return layout.getEllipsisCount(lines - 1) > 0 || lines > getMaxLines();
    }

    public interface OnViewClickedListener {
        void onClick();
    }
}
