/*
 * Reads none of the tl_* layout attributes that FlycoTabLayout supports: the attrs reach only
 * HorizontalScrollView, so such settings in XML change nothing here, and anything not set in code
 * keeps the defaults below.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for FlycoTabLayout's SlidingTabLayout: only the members this app calls. A small working
 * replacement: a row of tab TextViews bound to a ViewPager, with an underline under the selected
 * tab. Colours follow the theme's default text colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int selectColor;
    private final int unselectColor;
    private ViewPager viewPager;
    private int currentTab;
    private float tabWidthPx;
    private float tabPaddingPx;
    private boolean indicatorWidthEqualTitle;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        selectColor = new TextView(context).getTextColors().getDefaultColor();
        unselectColor = (selectColor & 0x00ffffff) | 0x99000000;
        indicatorPaint.setColor(selectColor);
        tabPaddingPx = dp(20);
    }

    /** Gives the pager an adapter over the fragments and makes one tab per title. */
    public void setViewPager(ViewPager vp, final String[] titles, FragmentActivity fa, final ArrayList<Fragment> fragments) {
        viewPager = vp;
        vp.setAdapter(new FragmentPagerAdapter(fa.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Only page selection moves the tab state and underline, while FlycoTabLayout also slides
        // its indicator through onPageScrolled as the page is dragged.
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabs();
            }
        });
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                }
            });
            tabsContainer.addView(tab);
        }
        currentTab = vp.getCurrentItem();
        updateTabs();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Fixed width of each tab in dp; 0 sizes tabs to their titles. */
    public void setTabWidth(float tabWidthDp) {
        tabWidthPx = dp(tabWidthDp);
        updateTabs();
    }

    /** Left and right padding of each tab in dp. */
    public void setTabPadding(float tabPaddingDp) {
        tabPaddingPx = dp(tabPaddingDp);
        updateTabs();
    }

    public void setIndicatorWidthEqualTitle(boolean equalTitle) {
        indicatorWidthEqualTitle = equalTitle;
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? selectColor : unselectColor);
            // The selected tab is always bold here, whereas FlycoTabLayout bolds no tab unless
            // tl_textBold asks for it.
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            int padding = (int) tabPaddingPx;
            tab.setPadding(padding, 0, padding, 0);
            int width = tabWidthPx > 0 ? (int) tabWidthPx : ViewGroup.LayoutParams.WRAP_CONTENT;
            tab.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        View selected = tabsContainer.getChildAt(currentTab);
        if (selected != null) {
            smoothScrollTo(Math.max(0, selected.getLeft() - (getWidth() - selected.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View selected = tabsContainer.getChildAt(currentTab);
        if (!(selected instanceof TextView)) {
            return;
        }
        float left = selected.getLeft();
        float right = selected.getRight();
        if (indicatorWidthEqualTitle) {
            TextView tab = (TextView) selected;
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            float center = (left + right) / 2;
            left = center - textWidth / 2;
            right = center + textWidth / 2;
        } else {
            left += dp(10);
            right -= dp(10);
        }
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, bottom - dp(2), right, bottom, indicatorPaint);
    }

    private float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
}
