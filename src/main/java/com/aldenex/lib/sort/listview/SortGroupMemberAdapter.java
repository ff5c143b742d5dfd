/*
 * Adapts a list of GroupMemberBean to rows built in code, each a letter title above a name. A
 * section is the char value of the first character of a member's sort letters. getView shows the
 * title only when the row's position equals the first position of its section. Titles therefore
 * group correctly only when equal letters sit next to each other, as after sorting with
 * PinyinComparator. updateListView swaps the list and refreshes.
 */
package com.aldenex.lib.sort.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 按首字母分组的列表适配器。每行在代码中生成：组内第一行上方显示字母标题，其下为名称
 */
public class SortGroupMemberAdapter extends BaseAdapter {
    /**
     * Replaced by updateListView; getCount treats null as empty.
     */
    private List<GroupMemberBean> list;
    private final Context mContext;

    public SortGroupMemberAdapter(Context context, List<GroupMemberBean> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * 用新的数据刷新列表
     */
    public void updateListView(List<GroupMemberBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in its tag, so views are built only for new rows.
        if (view == null) {
            holder = new ViewHolder();
            view = createRow(holder);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // With sort letters A, A, B: position 1 has section 65, first found at 0, so its title
        // hides; position 2 has section 66, first found at 2, so its title shows.
        GroupMemberBean bean = list.get(position);
        // The letter title shows only above the first row of its group.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(bean.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(bean.getName());
        return view;
    }

    private View createRow(ViewHolder holder) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);

        holder.tvLetter = new TextView(mContext);
        holder.tvLetter.setBackgroundColor(Color.parseColor("#F2F2F2"));
        holder.tvLetter.setTextColor(Color.parseColor("#999999"));
        holder.tvLetter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        holder.tvLetter.setPadding(dp(16), dp(5), dp(16), dp(5));
        row.addView(holder.tvLetter, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        holder.tvTitle = new TextView(mContext);
        holder.tvTitle.setTextColor(Color.parseColor("#333333"));
        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        holder.tvTitle.setPadding(dp(16), dp(14), dp(16), dp(14));
        row.addView(holder.tvTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * Converts dp to px with the context's density, truncating; 16 dp at density 2.0 gives 32 px.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * 当前位置的分类（首字母的char值），越界时为-1
     */
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        String letters = list.get(position).getSortLetters();
        // A null or empty letter string gives -1, which getPositionForSection never matches, so
        // such rows show no title.
        return letters == null || letters.isEmpty() ? -1 : letters.charAt(0);
    }

    /**
     * 分类（首字母的char值）第一次出现的位置，没有时为-1
     */
    public int getPositionForSection(int section) {
        // Scans from the start on every call and returns the first match, so the cost grows with
        // the list length.
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && !letters.isEmpty()
                    && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }
}
