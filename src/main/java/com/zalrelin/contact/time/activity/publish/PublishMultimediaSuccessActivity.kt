/*
 * Shows the outcome of a finished media publish along with a four-column grid of share targets.
 * The published item comes in as a serialized intent extra, read through a getter. initData fills
 * the thumbnail, description and price from that item. initView first builds shareList through
 * initTab and then attaches ShareAdapter, the inner adapter that reads the activity's shareList.
 * Tapping a grid cell sends a share request for that cell's platform, carrying the item's image,
 * text and a link built from the item's id.
 */
package com.zalrelin.contact.time.activity.publish

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisActivity
import com.base.app.util.BGlide
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.PublishMediaResult
import com.zalrelin.contact.time.util.AccountUtils
import com.teltavel.share.event.SharePojo
import com.teltavel.share.utils.ShareUtils
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.StringUtil

import java.util.LinkedList

import kotlinx.android.synthetic.main.activity_publish_multimedia_success.*

@Route(path = "/publish/activity/publishMultimediaSuccess")
class PublishMultimediaSuccessActivity : BasisActivity() {
    // Holds the share targets in grid order. The adapter and the click handler both index into
    // this list by the same grid position.
    private var shareList = LinkedList<SharePojo>()
    private lateinit var shareAdapter: ShareAdapter

    // Looks up and casts the intent extra again on every access, so each use in initView and
    // initData repeats the lookup.
    private val publishMultimediaResult: PublishMediaResult
        get() = intent.getSerializableExtra("publish_media_result") as PublishMediaResult

    override fun initView() {
        setBaseTitle("发布成功")
        // Must run before the adapter is attached, because getCount and getView read shareList
        // straight away.
        initTab()
        shareAdapter = ShareAdapter()
        share_tab.numColumns = 4
        share_tab.adapter = shareAdapter
        share_tab.setOnItemClickListener { parent, v, position, id ->
            if (publishMultimediaResult != null) {
                // Takes the platform from shareList at the tapped position. The title is formatted
                // with the current user's name, which may be null. When videoDetails is null or
                // empty, the text falls back to a default string resource.
                ShareUtils.init(v.context)
                    .putPlatform(shareList[position].platform)
                    .putTitle(getString(R.string.share_default_detail_title, AccountUtils.getUser()?.userName))
                    .putImageUrl(publishMultimediaResult.videoSurface)
                    .putText(if (!TextUtils.isEmpty(publishMultimediaResult.videoDetails)) publishMultimediaResult.videoDetails else getString(R.string.share_default_detail_text))
                    .putTargetUrl(String.format("http://m.vendor.example/wfz/good_detail.html?id=%s", publishMultimediaResult.id))
                    .start()
            }
        }
    }

    private fun initTab() {
        shareList = LinkedList()
        // Each index from 0 to 3 maps to one target, so the grid reads QQ, Wechat, WechatMoments,
        // SinaWeibo. The platform string set here is what putPlatform receives on a tap.
        for (i in 0..3) {
            val sharePojo = SharePojo()
            when (i) {
                0 -> {
                    sharePojo.logo = R.drawable.click_qq
                    sharePojo.title = getString(R.string.ssdk_qq)
                    sharePojo.platform = "QQ"
                }
                1 -> {
                    sharePojo.logo = R.drawable.click_wechat
                    sharePojo.title = getString(R.string.ssdk_wechat)
                    sharePojo.platform = "Wechat"
                }
                2 -> {
                    sharePojo.logo = R.drawable.click_wechat_moments
                    sharePojo.title = getString(R.string.ssdk_wechatmoments)
                    sharePojo.platform = "WechatMoments"
                }
                3 -> {
                    sharePojo.logo = R.drawable.click_sina_blog
                    sharePojo.title = getString(R.string.ssdk_sinaweibo)
                    sharePojo.platform = "SinaWeibo"
                }
            }
            shareList.add(sharePojo)
        }
    }

    override fun initData() {
        if (publishMultimediaResult != null) {
            // Passes an empty string when the item has no videoSurface, so the loader never gets a
            // null URL.
            BGlide.getInstance().loadImage(this, production_logo, publishMultimediaResult.videoSurface ?: "")
            production_title.text = publishMultimediaResult.videoDetails

            // Formats the price with StringUtil.exePriceByServer rather than showing the raw
            // field.
            pobj_price.text = StringUtil.exePriceByServer(publishMultimediaResult.videoPrice)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_publish_multimedia_success
    }

    inner class ShareAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return shareList.size
        }

        override fun getItem(position: Int): Any {
            return shareList[position]
        }

        /**
         * Returns 0 for every row, so item ids cannot tell rows apart.
         */
        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the view's tag, inflating and
         * tagging a row only when there is none to reuse.
         */
        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            var convertView = view
            val holder: ViewHolder
            if (convertView == null) {
                convertView = LayoutInflater.from(this@PublishMultimediaSuccessActivity).inflate(R.layout.item_share, null)
                holder = ViewHolder(convertView)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            holder.bindTabView(shareList[position].logo, shareList[position].title)

            // Sets the logo to 44dp square on every bind, overriding whatever size the item layout
            // declares.
            var layoutParams = holder.shareLogo.layoutParams
            layoutParams.width = LibDevice.dp2px(this@PublishMultimediaSuccessActivity, 44f)
            layoutParams.height = LibDevice.dp2px(this@PublishMultimediaSuccessActivity, 44f)
            holder.shareLogo.layoutParams = layoutParams

            holder.shareTitle.setTextColor(resources.getColor(R.color.white))

            // This cast needs the title's parent layout to supply margin-capable params; the 12dp
            // top margin is then applied on every bind.
            layoutParams = holder.shareTitle.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = LibDevice.dp2px(this@PublishMultimediaSuccessActivity, 12f)
            holder.shareTitle.layoutParams = layoutParams
            return convertView!!
        }

        /**
         * Looks up the logo and title views once per inflated row, so recycled rows skip
         * findViewById.
         */
        inner class ViewHolder(view: View) {
            var shareLogo: ImageView = view.findViewById(R.id.share_logo)
            var shareTitle: TextView = view.findViewById(R.id.share_title)

            fun bindTabView(logo: Int, title: String) {
                shareLogo.setImageResource(logo)
                shareTitle.text = title
            }
        }
    }
}
