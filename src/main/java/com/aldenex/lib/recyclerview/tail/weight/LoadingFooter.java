/*
 * Footer view that shows one of four load states. It is built in code as a centered row holding a
 * small progress spinner and grey text. setState records the state and switches the row's
 * visibility, the spinner and the text, and Normal hides the whole row.
 */
package com.aldenex.lib.recyclerview.tail.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 列表底部加载更多的状态View：Normal 不显示内容；Loading 显示进度和“正在加载”；
 * TheEnd 显示“没有更多了”；NetWorkError 显示“加载失败，点击重试”（点击监听由调用方设置）
 */
public class LoadingFooter extends RelativeLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State mState = State.Normal;
    private LinearLayout mContent;
    private ProgressBar mProgress;
    private TextView mText;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 14dp of padding above and below the row; dp converts it to pixels for this screen.
        int padding = dp(context, 14);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mContent.setPadding(0, padding, 0, padding);

        int progressSize = dp(context, 18);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(progressSize, progressSize);
        progressParams.rightMargin = dp(context, 8);
        mContent.addView(mProgress, progressParams);

        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mText.setTextColor(Color.parseColor("#999999"));
        mContent.addView(mText, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The row spans the full width and is centered, and Gravity.CENTER puts the spinner and
        // text in its middle.
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.addRule(CENTER_IN_PARENT);
        addView(mContent, contentParams);
        // Hides the row, so a new footer starts out invisible.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        if (state == null) {
            // Null is treated as Normal, so getState never returns null.
            state = State.Normal;
        }
        mState = state;
        switch (state) {
            case Loading:
                mContent.setVisibility(VISIBLE);
                // Loading is the only state that shows the spinner.
                mProgress.setVisibility(VISIBLE);
                mText.setText("正在加载...");
                break;
            case TheEnd:
                mContent.setVisibility(VISIBLE);
                mProgress.setVisibility(GONE);
                mText.setText("没有更多了");
                break;
            case NetWorkError:
                mContent.setVisibility(VISIBLE);
                mProgress.setVisibility(GONE);
                mText.setText("加载失败，点击重试");
                break;
            case Normal:
            default:
                // Nothing shows and the footer takes no height.
                mContent.setVisibility(GONE);
                break;
        }
    }

    private static int dp(Context context, float dp) {
        // applyDimension scales by density and the cast truncates: 14dp at density 2.625 is 36.75,
        // which becomes 36 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
