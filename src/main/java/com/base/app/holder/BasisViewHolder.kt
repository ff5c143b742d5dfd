/*
 * Binds data and listeners onto the child views of one list item view, through chainable setters
 * that each return the holder itself. Every setter looks its child up by id through
 * getView(viewId). That method searches under convertView once and then serves the child from the
 * views SparseArray, so binding the same item again skips findViewById. When the id is not found,
 * a setter does nothing, except setAlpha, which dereferences with !! and throws. The optional
 * context, set only by the secondary constructor, is read only when resolving color resources.
 */
package com.base.app.holder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.AdapterView
import android.widget.CheckedTextView
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import com.base.app.util.BGlide

open class BasisViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Cache from view id to the child found under convertView. Entries stay tied to the
     * convertView they were found in, and reassigning convertView does not clear them.
     */
    private var views: SparseArray<View?>? = SparseArray()
    var convertView: View? = view
    /**
     * Null unless the secondary constructor was used; setTextColorRes then falls back to the
     * target view's own context.
     */
    private var context: Context? = null

    constructor(context: Context?, view: View): this(view) {
        this.context = context
    }

    /**
     * 根据id获取控件, 并缓存查找结果
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(viewId: Int): T? {
        var thisView = views?.get(viewId)

        // A miss includes an earlier lookup that found nothing, since that stored null reads back
        // as null. Such an id is searched again with findViewById on every call.
        if (thisView == null) {
            thisView = convertView?.findViewById(viewId)
            views?.put(viewId, thisView)
        }
        // T is not reified, so as? T only checks the erased bound View. A child of another View
        // type comes back as-is and fails with ClassCastException where the caller uses it as T,
        // not here.
        return thisView as? T
    }

    /**
     * 返回整体view
     */
    fun getView(): View? {
        return convertView
    }

    ///////////////////////////////////////
    //////////   设置值的方法
    ///////////////////////////////////////
    /** 设置TextView的值 */
    fun setText(viewId: Int, value: CharSequence): BasisViewHolder {
        val view = getView<TextView>(viewId)
        view?.setText(value)
        return this
    }

    /** 设置ImageView的值 */
    fun setImageResource(viewId: Int, imageResId: Int): BasisViewHolder {
        val view = getView<ImageView>(viewId)
        view?.setImageResource(imageResId)
        return this
    }

    /** 设置背景颜色 */
    fun setBackgroundColor(viewId: Int, color: Int): BasisViewHolder {
        val view = getView<View>(viewId)
        view?.setBackgroundColor(color)
        return this
    }

    /** 设置背景 */
    fun setBackgroundRes(viewId: Int, backgroundRes: Int): BasisViewHolder {
        val view = getView<View>(viewId)
        view?.setBackgroundResource(backgroundRes)
        return this
    }

    /** 设置字体颜色 */
    fun setTextColor(viewId: Int, textColor: Int): BasisViewHolder {
        val view = getView<TextView>(viewId)
        view?.setTextColor(textColor)
        return this
    }

    /** 设置字体颜色 */
    fun setTextColorRes(viewId: Int, textColorRes: Int): BasisViewHolder {
        val view = getView<TextView>(viewId)
        if (view != null) {
            // The color resource id is resolved to a packed ARGB int before being applied, unlike
            // setTextColor, which takes the int directly.
            val textColor = (context ?: view.context).resources.getColor(textColorRes)
            view.setTextColor(textColor)
        }
        return this
    }

    /** 设置ImageView的 Drawable */
    fun setImageDrawable(viewId: Int, drawable: Drawable): BasisViewHolder {
        val view = getView<ImageView>(viewId)
        view?.setImageDrawable(drawable)
        return this
    }

    /** 设置ImageView的 ImageUrl */
    fun setImageUrl(viewId: Int, imageUrl: String): BasisViewHolder {
        setImageUrl(viewId, imageUrl, false)
        return this
    }

    /** 设置ImageView的 ImageUrl */
    fun setImageUrl(viewId: Int, imageUrl: String, isShowAvatar: Boolean): BasisViewHolder {
        val view = getView<ImageView>(viewId)

        view?.let {
            // The avatar flag only selects which BGlide loader gets the view and URL; both load
            // through the ImageView's own context.
            if (isShowAvatar) {
                BGlide.getInstance().loadImageAtHead(it.context, it, imageUrl)
            } else {
                BGlide.getInstance().loadImage(it.context, it, imageUrl)
            }
        }

        return this
    }

    /** 设置ImageView的 Bitmap */
    fun setImageBitmap(viewId: Int, bitmap: Bitmap): BasisViewHolder {
        val view = getView<ImageView>(viewId)
        view?.setImageBitmap(bitmap)
        return this
    }

    /** 设置 Alpha */
    fun setAlpha(viewId: Int, value: Float): BasisViewHolder {
        // From Honeycomb on, the view's alpha property is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getView<View>(viewId)!!.alpha = value
        } else {
            // Pre-honeycomb hack to set Alpha value
            val alpha = AlphaAnimation(value, value)
            // A zero-length animation from value to value, kept by fillAfter, leaves the view
            // drawn at that alpha after it ends.
            alpha.duration = 0
            alpha.fillAfter = true
            getView<View>(viewId)!!.startAnimation(alpha)
        }
        return this
    }

    /** 设置Visible */
    fun setVisible(viewId: Int, visible: Boolean): BasisViewHolder {
        val view = getView<View>(viewId)
        // GONE also removes the view from layout, so siblings close the gap; setVisiblily below
        // uses INVISIBLE, which keeps the space.
        view?.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    /** 设置Visiblily */
    fun setVisiblily(viewId: Int, visible: Boolean): BasisViewHolder {
        val view = getView<View>(viewId)
        view?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        return this
    }

    /** 设置ProgressBar 的进度值 */
    fun setProgress(viewId: Int, progress: Int): BasisViewHolder {
        val view = getView<ProgressBar>(viewId)
        view?.progress = progress
        return this
    }

    /** 设置ProgressBar 的最大值, 再设置进度值 */
    fun setProgress(viewId: Int, progress: Int, max: Int): BasisViewHolder {
        val view = getView<ProgressBar>(viewId)
        // Max is set first because ProgressBar clamps progress to the current max. With an old max
        // of 100, setting progress 150 and then max 200 would leave 100; this order keeps 150.
        view?.max = max
        view?.progress = progress
        return this
    }

    /** 设置ProgressBar的最大值 */
    fun setMax(viewId: Int, max: Int): BasisViewHolder {
        val view = getView<ProgressBar>(viewId)
        view?.max = max
        return this
    }

    /** 设置RatingBar 的值 */
    fun setRating(viewId: Int, rating: Float): BasisViewHolder {
        val view = getView<RatingBar>(viewId)
        view?.rating = rating
        return this
    }

    /** 设置RatingBar 的最大值, 再设置值 */
    fun setRating(viewId: Int, rating: Float, max: Int): BasisViewHolder {
        val view = getView<RatingBar>(viewId)
        // Same order as setProgress, so the new rating is not limited by the previous max.
        view?.max = max
        view?.rating = rating
        return this
    }

    /** 设置点击事件 */
    fun setOnClickListener(listener: View.OnClickListener?): BasisViewHolder {
        // Targets the whole item view rather than a child; passing null clears its click listener.
        if (convertView != null) {
            convertView?.setOnClickListener(listener)
        }
        return this
    }

    /** 设置某个点击事件 */
    fun setOnClickListener(viewId: Int, listener: View.OnClickListener): BasisViewHolder {
        val view = getView<View>(viewId)
        view?.setOnClickListener(listener)
        return this
    }

    /** 设置触摸事件 */
    fun setOnTouchListener(viewId: Int, listener: View.OnTouchListener): BasisViewHolder {
        val view = getView<View>(viewId)
        view?.setOnTouchListener(listener)
        return this
    }

    /** 设置长按点击事件 */
    fun setOnLongClickListener(viewId: Int, listener: View.OnLongClickListener): BasisViewHolder {
        val view = getView<View>(viewId)
        view?.setOnLongClickListener(listener)
        return this
    }

    /** 设置Item点击事件 */
    fun setOnItemClickListener(viewId: Int, listener: AdapterView.OnItemClickListener): BasisViewHolder {
        // Only views found as AdapterView, such as list or spinner children, get the item-level
        // listener.
        val view = getView<AdapterView<*>>(viewId)
        view?.onItemClickListener = listener
        return this
    }

    /** 设置Item长按点击事件 */
    fun setOnItemLongClickListener(viewId: Int, listener: AdapterView.OnItemLongClickListener): BasisViewHolder {
        val view = getView<AdapterView<*>>(viewId)
        view?.onItemLongClickListener = listener
        return this
    }

    /** 设置Item选择点击事件 */
    fun setOnItemSelectedClickListener(viewId: Int, listener: AdapterView.OnItemSelectedListener): BasisViewHolder {
        val view = getView<AdapterView<*>>(viewId)
        view?.onItemSelectedListener = listener
        return this
    }

    /** 设置切换 选中事件 */
    fun setOnCheckedChangeListener(viewId: Int, listener: CompoundButton.OnCheckedChangeListener): BasisViewHolder {
        val view = getView<CompoundButton>(viewId)
        view?.setOnCheckedChangeListener(listener)
        return this
    }

    /** 设置选中状态 */
    fun setChecked(viewId: Int, checked: Boolean): BasisViewHolder {
        val v = getView<View>(viewId)
        // Only CompoundButton and CheckedTextView children are updated; any other view type, or a
        // missing id, is left as is.
        if (v is CompoundButton)
            (v as CompoundButton).isChecked = checked
        else if (v is CheckedTextView)
            (v as CheckedTextView).isChecked = checked

        return this
    }
}
