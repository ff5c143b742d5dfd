/*
 * Supplies one page of an emoji grid to a RecyclerView, with a fixed EmojiFragment.rowCount times
 * three cells. Every cell but the last shows an emoji image looked up by key in
 * EmojiUtils.emojiMap, and the last cell is a clear button. onCreateViewHolder picks a layout by
 * the view type from getItemViewType, and onBindViewHolder hands each holder to a bind helper.
 * That helper sizes the cell as a square one column wide and wires its click to the listener given
 * through setOnClicksListener; until one is set, clicks do nothing.
 */
package com.dravovio.shougong.adapter.kotlin

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.ixvinix.im.R
import com.dravovio.shougong.fragment.kotlin.EmojiFragment
import com.dravovio.shougong.util.kotlin.emoji.EmojiUtils
import com.aldenex.lib.utils.LibDevice

class EmojiSelectorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private var mContext: Context? = null
    /**
     * Emoji keys for this page; the caller's list is held by reference, so later changes to it
     * appear after notifyDataSetChanged.
     */
    private var mEmojiKeys: ArrayList<String>? = null
    /**
     * View type codes from getItemViewType: DEFAULT marks emoji cells, DECREASE marks the clear
     * cell.
     */
    val DEFAULT: Int = 0
    val DECREASE: Int = 1

    private var mOnClicksListener: OnClicksListener?=null;
    constructor(context: Context?) : super(){
        this.mContext = context;
    }
    constructor(context: Context, mEmojiKeys: ArrayList<String>): this(context) {
        this.mEmojiKeys = mEmojiKeys;
    }

    // the last cell of the grid is the clear button
    override fun getItemCount(): Int = EmojiFragment.rowCount * 3

    /**
     * With rowCount 7 the grid has 21 cells, so position 20 is the clear cell and positions 0 to
     * 19 are emoji cells.
     */
    override fun getItemViewType(position: Int): Int {
        return if(position == itemCount - 1){
            DECREASE
        }else {
            DEFAULT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == DECREASE){
            val view = LayoutInflater.from(mContext).inflate(R.layout.im_item_emoji_clear, parent, false);
            DecreaseViewHolder(view)
        }else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.im_item_emoji, parent, false);
            DefaultViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is DefaultViewHolder){
            DefualtBindViewHolder(holder, position);
        }else if(holder is DecreaseViewHolder){
            DecreaseBindViewHolder(holder, position);
        }
    }

    private fun DefualtBindViewHolder(holder: DefaultViewHolder, position: Int) {
        // A page with fewer keys than emoji cells, such as the last page, leaves the extra cells
        // unbound.
        if(mEmojiKeys?.size!! <= position){
            return;
        }
        // A key missing from the map, or a null map, gives resource id 0.
        holder.mEmoji.setImageResource(EmojiUtils.emojiMap?.get(mEmojiKeys?.get(position) ?: "") ?: 0)
        val layoutParams = holder.mEmojiParent.layoutParams;
        // Screen width over the column count makes each cell exactly one column wide, e.g. 1080 px
        // over 7 gives 154 px square.
        layoutParams.width = LibDevice.getScreenWidth(mContext) / EmojiFragment.rowCount
        layoutParams.height = layoutParams.width;
        holder.mEmojiParent.layoutParams = layoutParams;

        holder.mEmojiParent.setOnClickListener {
            // Reports the position within this page; EmojiFragment turns it into an index over all
            // emojis.
            mOnClicksListener?.onClickEmoji(EmojiUtils.emojiMap?.get(mEmojiKeys?.get(position) ?: "") ?: 0, position)
        }
    }

    private fun DecreaseBindViewHolder(holder: DecreaseViewHolder, position: Int) {
        val layoutParams = holder.mEmojiClearParent.layoutParams;
        layoutParams.width = LibDevice.getScreenWidth(mContext) / EmojiFragment.rowCount
        layoutParams.height = layoutParams.width;
        holder.mEmojiClearParent.layoutParams = layoutParams;

        // The click is taken on the clear image itself, not on its parent as with emoji cells.
        holder.mEemojiClear.setOnClickListener {view->
            mOnClicksListener?.onClickClear(view);
        }
    }

    fun setOnClicksListener(mOnClicksListener: OnClicksListener) {
        this.mOnClicksListener = mOnClicksListener
    }

    /**
     * resId is the drawable resource of the tapped emoji, or 0 when its key has none.
     */
    interface OnClicksListener{
        fun onClickEmoji(resId: Int, position: Int);
        fun onClickClear(view: View);
    }
    class DefaultViewHolder(mView: View): RecyclerView.ViewHolder(mView){
        var mEmojiParent: LinearLayout
        var mEmoji: ImageView
        init {
            mEmojiParent = mView.findViewById(R.id.emoji_parent) as LinearLayout;
            mEmoji = mView.findViewById(R.id.emoji) as ImageView
        }
    }

    class DecreaseViewHolder(mView: View): RecyclerView.ViewHolder(mView){
        var mEemojiClear: ImageView
        var mEmojiClearParent: LinearLayout
        init {
            mEemojiClear = mView.findViewById(R.id.emoji_clear) as ImageView;
            mEmojiClearParent = mView.findViewById(R.id.emoji_clear_parent) as LinearLayout;
        }
    }
}
