/*
 * Presents one list made of header views, then an optional inner adapter's items, then footer
 * views, translating each position and view type between the outer list and the inner adapter.
 * Header and footer views are kept in two lists, get their own view types and TailViewHolder
 * holders, and are never bound. Inner positions and calls are forwarded with the header count
 * subtracted. An observer registered in the constructor passes the inner adapter's change events
 * up with the header count added, so the inner adapter can keep notifying in its own positions.
 * Layout params are fitted for grid and staggered managers when holders are created or the adapter
 * is attached.
 */
package com.aldenex.lib.recyclerview.tail;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装任意 RecyclerView.Adapter，在其前后加入头部和尾部View（如加载更多的 LoadingFooter）。
 * Positions run headers, then the inner adapter's items, then footers. Changes the inner adapter
 * reports are passed on shifted by the header count.
 */
public class RecyclerViewTailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header i has view type TYPE_HEADER_VIEW + i and footer i TYPE_FOOTER_VIEW + i; inner types
     * pass through and must stay outside these two small ranges.
     */
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    /**
     * Header types start at Integer.MIN_VALUE, so footer 0 has type MIN_VALUE + 1000, footer 1 has
     * MIN_VALUE + 1001, and so on.
     */
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE + 1000;

    /**
     * Null means there are no middle items: getInnerItemCount returns 0 for it, so the position
     * checks below never reach the inner calls.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    /**
     * Views are only appended here, so a header's list index is at once its position and its
     * view-type offset.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    /**
     * Each callback reads the header count at the moment it fires, so positions stay right after
     * headers are added; with 2 headers, an inner insert of 3 items at 5 becomes an outer insert
     * of 3 at 7.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int headerCount = getHeaderViewsCount();
            // The support library only ever reports single-item moves.
            notifyItemMoved(fromPosition + headerCount, toPosition + headerCount);
        }
    };

    /**
     * @param innerAdapter 被包装的适配器，可为null（只显示头尾）
     */
    @SuppressWarnings("unchecked")
    public RecyclerViewTailAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        if (mInnerAdapter != null) {
            // Without this registration, changes in the inner adapter would never reach the
            // RecyclerView.
            mInnerAdapter.registerAdapterDataObserver(mDataObserver);
        }
    }

    public void addHeaderView(View header) {
        if (header == null) {
            throw new RuntimeException("header is null");
        }
        mHeaderViews.add(header);
        // The new header is the last header, so it sits at the new header count minus one, and
        // every inner item and footer shifts down by one.
        notifyItemInserted(mHeaderViews.size() - 1);
    }

    public void addFooterView(View footer) {
        if (footer == null) {
            throw new RuntimeException("footer is null");
        }
        mFooterViews.add(footer);
        // getItemCount already includes the new footer, so the last position is where it appears.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 第一个尾部View，没有时为null
     */
    public View getFooterView() {
        return getFooterViewsCount() > 0 ? mFooterViews.get(0) : null;
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    private int getInnerItemCount() {
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < getHeaderViewsCount();
    }

    public boolean isFooter(int position) {
        // lastInner is the first footer position: with 1 header and 4 inner items, position 5 is a
        // footer as long as at least one footer exists.
        int lastInner = getHeaderViewsCount() + getInnerItemCount();
        return position >= lastInner && position < lastInner + getFooterViewsCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + getInnerItemCount() + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderViewsCount();
        if (position < headerCount) {
            // Header i gets MIN_VALUE + i, so each header has its own type and onCreateViewHolder
            // can find its view from the type alone.
            return TYPE_HEADER_VIEW + position;
        }
        int innerCount = getInnerItemCount();
        if (position < headerCount + innerCount) {
            // Inner types pass through unchanged, so the RecyclerView pool sees them as the inner
            // adapter defined them.
            return mInnerAdapter.getItemViewType(position - headerCount);
        }
        // Everything after the inner range is a footer; with 2 headers and 4 inner items, position
        // 7 is footer 1 with type MIN_VALUE + 1001.
        return TYPE_FOOTER_VIEW + (position - headerCount - innerCount);
    }

    @Override
    public long getItemId(int position) {
        int headerCount = getHeaderViewsCount();
        if (position >= headerCount && position < headerCount + getInnerItemCount()) {
            return mInnerAdapter.getItemId(position - headerCount);
        }
        // Headers and footers report NO_ID.
        return RecyclerView.NO_ID;
    }

    private boolean isHeaderType(int viewType) {
        // The range grows with the header count, so a type counts as a header only if a header
        // with that index exists.
        return viewType >= TYPE_HEADER_VIEW && viewType < TYPE_HEADER_VIEW + mHeaderViews.size();
    }

    private boolean isFooterType(int viewType) {
        return viewType >= TYPE_FOOTER_VIEW && viewType < TYPE_FOOTER_VIEW + mFooterViews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            // The header's own View instance becomes the holder's itemView; nothing is inflated.
            return new TailViewHolder(fullWidth(parent, mHeaderViews.get(viewType - TYPE_HEADER_VIEW)));
        }
        if (isFooterType(viewType)) {
            return new TailViewHolder(fullWidth(parent, mFooterViews.get(viewType - TYPE_FOOTER_VIEW)));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * Headers and footers fill the row: match_parent width, and the full span in a staggered grid.
     */
    private View fullWidth(ViewGroup parent, View view) {
        ViewGroup.LayoutParams old = view.getLayoutParams();
        // Only the height of any existing params is kept; with no params the height wraps its
        // content.
        int height = old == null ? ViewGroup.LayoutParams.WRAP_CONTENT : old.height;
        RecyclerView.LayoutManager manager = parent instanceof RecyclerView
                ? ((RecyclerView) parent).getLayoutManager() : null;
        // This covers ExStaggeredGridLayoutManager too, since it is a subclass.
        if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.setFullSpan(true);
            view.setLayoutParams(params);
        } else if (!(old instanceof RecyclerView.LayoutParams)) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerCount = getHeaderViewsCount();
        // Header and footer holders get no bind call; their views are shown as they are.
        if (position >= headerCount && position < headerCount + getInnerItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headerCount);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int headerCount = getHeaderViewsCount();
        if (position >= headerCount && position < headerCount + getInnerItemCount()) {
            // The payload variant forwards in the same way, so partial updates reach the inner
            // adapter.
            mInnerAdapter.onBindViewHolder(holder, position - headerCount, payloads);
        }
    }

    /**
     * A GridLayoutManager still on its default lookup gets one that gives headers and footers a
     * whole row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            // A lookup the app has already set is left in place; only the default one is replaced.
            if (grid.getSpanSizeLookup() instanceof GridLayoutManager.DefaultSpanSizeLookup) {
                grid.setSpanSizeLookup(new HeaderSpanSizeLookup(this, grid.getSpanCount()));
            }
        }
        if (mInnerAdapter != null) {
            mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mInnerAdapter != null) {
            mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // TailViewHolder marks the holders made here for headers and footers; every other holder
        // belongs to the inner adapter and is forwarded, here and in the two callbacks below.
        if (!(holder instanceof TailViewHolder) && mInnerAdapter != null) {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof TailViewHolder) && mInnerAdapter != null) {
            mInnerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof TailViewHolder) && mInnerAdapter != null) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }

    /**
     * Holder type for header and footer views, used only to tell them apart from inner holders.
     */
    static class TailViewHolder extends RecyclerView.ViewHolder {
        TailViewHolder(View itemView) {
            super(itemView);
        }
    }
}
