/*
 * Shows one page of the emoji picker, taking its page number and page count from the fragment
 * arguments. The page's slice of EmojiArrays.keys is copied into a list shared with an
 * EmojiSelectorAdapter grid. Each page holds one fewer emoji than the adapter has cells, because
 * the last cell is the clear button. Emoji clicks reach the fragment's own listener with the
 * position turned into an index over all keys, and clear clicks pass through unchanged.
 */
package com.dravovio.shougong.fragment.kotlin

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.base.app.fragment.BasisFragment
import com.ixvinix.im.R
import com.dravovio.shougong.adapter.kotlin.EmojiSelectorAdapter
import com.dravovio.shougong.util.kotlin.im_emoji.EmojiArrays
import kotlinx.android.synthetic.main.im_fragment_emoji.*

class EmojiFragment: BasisFragment() {
    // Both read the arguments on every access and throw if the fragment has none.
    private val page: Int get()= arguments!!.getInt(PAGE, 0);
    private val maxPage: Int get() = arguments!!.getInt(MAX_PAGE, 0);

    companion object {
        val PAGE: String = "page";
        val MAX_PAGE: String = "max_page";
        val rowCount: Int = 7;
    }
    private var mOnClicksListener: OnClicksListener? = null;
    private var curPageEmojis: ArrayList<String> = ArrayList();
    private var emojiAdapter: EmojiSelectorAdapter? = null;

    override fun getLayoutId(): Int = R.layout.im_fragment_emoji
    override fun initViewOnKotlin() {
        super.initViewOnKotlin()

        recyclerView.layoutManager = GridLayoutManager(context, rowCount)
        emojiAdapter = EmojiSelectorAdapter(context!!, curPageEmojis);
        recyclerView.adapter = emojiAdapter;
        // Must run after the adapter is created, because the slice bounds use its item count.
        initEmojiData();
        emojiAdapter?.setOnClicksListener(object : EmojiSelectorAdapter.OnClicksListener {
            override fun onClickEmoji(resId: Int, position: Int) {
                // turn the position within this page into an index over all emojis
                var pos = position;
                if(page != 0 ){
                    // With 20 emojis per page, position 5 on page 2 becomes 5 + 2 * 20 = 45.
                    pos += page * (emojiAdapter!!.itemCount - 1)
                }
                mOnClicksListener?.onClickEmoji(resId, pos)
            }

            override fun onClickClear(view: View) {
                mOnClicksListener?.onClickClear(view)
            }

        })
    }

    private  fun initEmojiData(){

        curPageEmojis.clear();
        // A page at or past maxPage stays empty; the last page takes every key left up to the end.
        if(page < maxPage){
            val l = if(page == maxPage - 1){
                EmojiArrays.keys.size
            }else{
                (page + 1) * (emojiAdapter!!.itemCount -1)
            }
            // Page 2 copies keys 40 to 59, filling the shared list the adapter reads.
            for(i in (page * (emojiAdapter!!.itemCount -1)) .. l -1){
                curPageEmojis.add(EmojiArrays.keys[i]);
            }
        }
        emojiAdapter?.notifyDataSetChanged();

    }

    fun setOnClicksListener(mOnClicksListener: OnClicksListener) {
        this.mOnClicksListener = mOnClicksListener
    }

    interface OnClicksListener{
        fun onClickEmoji(resId: Int, position: Int);
        fun onClickClear(view: View);
    }
}
