/*
 * Builds a paged emoji picker. The emoji count is split into pages of 20, and each page becomes a
 * child EmojiFragment shown in a ViewPager, with a row of clickable dots tracking the current
 * page. initViewOnKotlin creates the dots and page fragments in one loop, then wires the pager and
 * attaches the adapter. Dot indices and fragment list indices both equal page numbers, which is
 * how clicks, page changes and lookups find each other. Emoji and clear clicks from every page are
 * forwarded to one listener held by this fragment.
 */
package com.dravovio.shougong.fragment.kotlin

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.base.app.fragment.BasisFragment
import com.ixvinix.im.R
import com.ixvinix.im.adapter.PageAdapter
import com.dravovio.shougong.util.kotlin.im_emoji.EmojiArrays
import com.aldenex.lib.utils.LibDevice
import java.util.LinkedList
import android.support.v4.view.ViewPager

class EmojiOnTabFragment : BasisFragment() {

    /**
     * Filled in page order from empty, so each fragment's list index equals its page number.
     */
    private var emojiFragments: LinkedList<Fragment>? = null
    private var pageContainerAdapter: PageAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.im_fragment_emoji_page
    }

    override fun initViewOnKotlin() {
        super.initViewOnKotlin()

        emojiFragments = LinkedList()

        // Clearing first keeps dot indices equal to page numbers if init runs again.
        view!!.findViewById<LinearLayout>(R.id.emoji_page_dot).removeAllViews()

        // 20 emojis per page, the remainder gets an extra page
        val emojiPage = if (EmojiArrays.emojis.size % 20 > 0) EmojiArrays.emojis.size / 20 + 1 else EmojiArrays.emojis.size / 20

        // With 45 emojis, 45 % 20 = 5 > 0 gives 3 pages, so i runs 0 to 2.
        for (i in 0..emojiPage - 1) {
            val imageTab = ImageView(context)


            imageTab.setPadding(LibDevice.dp2px(context, 5f), LibDevice.dp2px(context, 5f),
                    LibDevice.dp2px(context, 5f), LibDevice.dp2px(context, 5f))
            view!!.findViewById<LinearLayout>(R.id.emoji_page_dot).addView(imageTab)
            // Each dot captures its own i and jumps the pager to that page.
            imageTab.setOnClickListener {
                view!!.findViewById<ViewPager>(R.id.emoji_page_on_tab).currentItem = i
            }


            addEmojiFragment(i, emojiPage)
        }

        // Runs after the loop because checkSelected looks up dots that must already be children.
        checkSelected(0, emojiPage)

        view!!.findViewById<ViewPager>(R.id.emoji_page_on_tab).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                checkSelected(position, emojiPage)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })


        // One page or none needs no indicator, so the dot row is hidden.
        view!!.findViewById<LinearLayout>(R.id.emoji_page_dot_parent).visibility = if (emojiPage <= 1) View.GONE else View.VISIBLE


        // Pages are children of this fragment, so they share its lifecycle.
        pageContainerAdapter = PageAdapter(childFragmentManager, emojiFragments)
        view!!.findViewById<ViewPager>(R.id.emoji_page_on_tab).adapter = pageContainerAdapter
    }

    private fun addEmojiFragment(page: Int, emojiPage: Int) {
        val emojiFragment = EmojiFragment()
        val args = Bundle()
        args.putInt(EmojiFragment.PAGE, page)
        args.putInt(EmojiFragment.MAX_PAGE, emojiPage)
        emojiFragment.arguments = args
        emojiFragments?.add(emojiFragment)
        // This lookup depends on the fragment having just been added at index page.
        setPageEmojiClick(page)
    }

    private fun setPageEmojiClick(page: Int) {
        getEmojiFragment(page)?.setOnClicksListener(object : EmojiFragment.OnClicksListener {
            override fun onClickEmoji(resId: Int, position: Int) {
                // The outer listener is read at click time, so it may be set after init; if none
                // is set, the click is ignored.
                mOnEmojiClicksListener?.onClickEmoji(resId, position)
            }

            override fun onClickClear(view: View) {
                mOnEmojiClicksListener?.onClickClear(view)
            }

        })
    }

    /**
     * Marks the dot at position as selected at 17dp and every other dot as normal at 16dp.
     */
    fun checkSelected(position: Int, page: Int) {
        for (i in 0..page - 1) {
            var imageView = getEmojiDot(i)
            var layoutParams = imageView?.layoutParams
            if (i == position) {
                getEmojiDot(i)?.setImageResource(R.drawable.im_emoji_dot_selected)
                layoutParams?.let {
                    it.width = LibDevice.dp2px(context, 17f)
                }
            } else {
                getEmojiDot(i)?.setImageResource(R.drawable.im_emoji_dot_normal)
                layoutParams?.let {
                    it.width = LibDevice.dp2px(context, 16f)
                }
            }
            // Height copies width so the dots stay square at either size.
            layoutParams?.let {
                it.height = it.width
            }
            getEmojiDot(i)?.layoutParams = layoutParams
        }
    }

    private var mOnEmojiClicksListener: OnEmojiClicksListener? = null

    fun getEmojiFragment(page: Int): EmojiFragment? {
        // Throws if called before initViewOnKotlin has created the list.
        return emojiFragments!![page] as EmojiFragment
    }

    fun getEmojiDot(index: Int): ImageView? {
        return view!!.findViewById<LinearLayout>(R.id.emoji_page_dot).getChildAt(index) as ImageView
    }

    interface OnEmojiClicksListener {
        fun onClickEmoji(resId: Int, position: Int)
        fun onClickClear(view: View)
    }

    fun setOnEmojiClicksListener(mOnEmojiClicksListener: OnEmojiClicksListener) {
        this.mOnEmojiClicksListener = mOnEmojiClicksListener
    }
}
