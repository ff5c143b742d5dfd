/*
 * Compound view that inflates a media-insert layout into itself and switches between an empty
 * "select" state and a filled state that shows a cover image. The media path is kept as
 * media_cover's tag, set to "" when empty. All four clicks go to whatever OnViewClickListener is
 * set.
 */
package com.zalrelin.contact.time.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.base.app.util.BGlide
import com.zalrelin.contact.time.R
import com.aldenex.lib.widget.AngleImageView
import kotlinx.android.synthetic.main.publish_multimedia_insert_media.view.*

class WidgetMultimediaInsert @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : FrameLayout(context, attr) {

    var mListener: OnViewClickListener? = null

    init {
        inflateView(context, attr)
    }

    fun inflateView(context: Context, attr: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.publish_multimedia_insert_media, this)
        emptyMedia()
        // The lambdas read mListener at click time, so a listener set after construction still
        // gets these events; with none set, clicks do nothing.
        select.setOnClickListener { mListener?.onMediaSelect(it) }
        modify_cover.setOnClickListener { mListener?.onCoverSelect(it) }
        media_delete.setOnClickListener { mListener?.onMediaDelete(it) }
        media_cover.setOnClickListener { mListener?.onPlayMedia(it) }
    }

    // cover is the image that is shown, while media is only stored as the tag so callers can read
    // it back later.
    fun setCoverImage(cover: String, media: String) {
        BGlide.getInstance().loadImageNonIntercept(context, media_cover, cover)
        select.visibility = View.GONE
        inquire.visibility = View.VISIBLE
        media_cover.tag = media
    }

    fun getCoverImageView(): AngleImageView {
        return media_cover
    }

    fun emptyMedia() {
        select.visibility = View.VISIBLE
        inquire.visibility = View.GONE
        media_cover.tag = ""
    }

    interface OnViewClickListener {
        fun onMediaSelect(view: View)
        fun onMediaDelete(view: View)
        fun onCoverSelect(view: View)
        fun onPlayMedia(view: View)
    }

    fun setOnViewClickListener(listener: OnViewClickListener?) {
        mListener = listener
    }
}
