/*
 * Builds the bottom emoji panel: a row of tab buttons together with a ViewPager holding one
 * EmojiOnTabFragment page per entry in EmojiArrays.emojiTabs. Tab i and page i are created
 * together, and checkTabSelected keeps them in step whether the user taps a tab or swipes a page.
 * Emoji and clear clicks from each fragment go to the single listener set on this view, which
 * IMWidgetChatInput installs.
 */
package com.dravovio.shougong.widget.kotlin

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton

import com.ixvinix.im.R
import com.ixvinix.im.adapter.PageAdapter
import com.dravovio.shougong.fragment.kotlin.EmojiOnTabFragment
import com.dravovio.shougong.util.kotlin.im_emoji.EmojiArrays
import com.aldenex.lib.utils.LibDevice

import kotlinx.android.synthetic.main.im_widget_emoji.view.*

import java.util.LinkedList

/**
 * 表情的底部区域
 */
class IMWidgetEmoji : LinearLayout {
    constructor(context: Context?) : this(context, null)
    /**
     * Property initializers run before this body, so the list and adapter created in inflateView
     * are not reset to null afterwards.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflateView(context, attrs)
    }

    private var emojiFragmentPages: LinkedList<Fragment>? = null
    private var pageContainerAdapter: PageAdapter? = null

    private fun inflateView(context: Context?, attrs: AttributeSet?) {
        View.inflate(context, R.layout.im_widget_emoji, this)
        this.emojiFragmentPages = LinkedList()
        // Clears the group so that its child i is exactly tab i, which checkTabSelected relies on.
        this.emoji_tab_group.removeAllViews()
        for (i in 0..EmojiArrays.emojiTabs.size - 1) {
            this.addEmojiTab(i)
            this.addEmojiTagFragment(i)
        }

        // The view must be created with an AppCompatActivity context; any other context makes this
        // cast throw ClassCastException.
        val supportFragmentManager = (context as AppCompatActivity).supportFragmentManager
        val emojiFragmentPages = this.emojiFragmentPages
        this.pageContainerAdapter = PageAdapter(supportFragmentManager, emojiFragmentPages)
        this.emoji_page.adapter = this.pageContainerAdapter
        this.checkTabSelected(0, EmojiArrays.emojiTabs.size)
        this.emoji_page.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Calling setCurrentItem again with the page ViewPager just selected returns early, so
            // syncing the tabs here does not loop.
            override fun onPageSelected(p0: Int) {
                this@IMWidgetEmoji.checkTabSelected(p0, EmojiArrays.emojiTabs.size)
            }
        })
        // Retains that many pages on each side of the current one, which covers every page, so
        // fragments are not destroyed when switching tabs.
        this.emoji_page.offscreenPageLimit = EmojiArrays.emojiTabs.size
    }

    private fun addEmojiTagFragment(position: Int) {
        val fragment: EmojiOnTabFragment = EmojiOnTabFragment()
        // The listener field is read at click time, so a listener set after construction still
        // receives these forwarded clicks.
        fragment.setOnEmojiClicksListener(object : EmojiOnTabFragment.OnEmojiClicksListener {
            override fun onClickEmoji(resId: Int, position: Int) {
                this@IMWidgetEmoji.mOnEmojiClicksListener?.onClickEmoji(resId, position)
            }

            override fun onClickClear(view: View) {
                this@IMWidgetEmoji.mOnEmojiClicksListener?.onClickClear(view)
            }
        })
        this.emojiFragmentPages?.add(fragment)
    }

    private fun addEmojiTab(position: Int) {
        val inflate = LayoutInflater.from(this.getContext()).inflate(R.layout.im_emoji_tab, this, false)
        val layout1 = inflate.findViewById(R.id.emoji_tab_parent) as FrameLayout
        val emojiBtn = inflate.findViewById(R.id.emoji_tab_child) as RadioButton
        emojiBtn.setBackgroundResource(EmojiArrays.emojiTabs[position])
        val layoutParams = layout1.layoutParams
        // Each tab is one sixth of the screen width and 36dp high; on a screen 1080px wide that is
        // 180px.
        layoutParams.width = LibDevice.getScreenWidth(this.getContext()) / 6
        layoutParams.height = LibDevice.dp2px(this.getContext(), 36f)
        layout1.layoutParams = layoutParams
        // Both the button and its frame select the captured tab index, so a tap anywhere on the
        // tab works.
        emojiBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@IMWidgetEmoji.checkTabSelected(position, EmojiArrays.emojiTabs.size)
            }
        })
        layout1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@IMWidgetEmoji.checkTabSelected(position, EmojiArrays.emojiTabs.size)
            }
        })
        this.emoji_tab_group.addView(inflate)
    }

    public fun checkTabSelected(position: Int, page: Int) {
        this.emoji_page.setCurrentItem(position)
        // Walks the first page children of emoji_tab_group, so page must not exceed the tab count.
        // The chosen tab gets the title bar colour and a checked button, and every other tab gets
        // the click drawable and an unchecked button. For example, position 0 with page 1
        // highlights the only tab.
        for (i in 0..page - 1) {
            val emoji_tab_child = this.emoji_tab_group.getChildAt(i).findViewById(R.id.emoji_tab_child) as RadioButton
            if (i == position) {
                this.emoji_tab_group.getChildAt(i).setBackgroundColor(this.getResources().getColor(R.color.titlebar_bg))
                emoji_tab_child.setChecked(true)
            } else {
                this.emoji_tab_group.getChildAt(i).setBackgroundResource(R.drawable.im_shape_input_emoji_click)
                emoji_tab_child.setChecked(false)
            }
        }

    }

    /**
     * 只接收事件，不处理事件，事件在IMWidgetChatInput中进行处理
     */
    public interface OnEmojiClicksListener {
        /**
         * 点击表情
         */
        fun onClickEmoji(resId: Int, position: Int) {}

        /**
         * 点击清除按钮
         */
        fun onClickClear(view: View) {}
    }

    private var mOnEmojiClicksListener: OnEmojiClicksListener? = null

    /**
     * 设置表情点击事件监听
     */
    fun setOnEmojiClicksListener(mOnEmojiClicksListener: OnEmojiClicksListener) {
        this.mOnEmojiClicksListener = mOnEmojiClicksListener
    }
}
