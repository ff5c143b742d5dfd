/*
 * Shows a grid of picked image paths in a RecyclerView, followed by a trailing "+" cell that is
 * dropped once MAX_COUNT images are held or when the add button is hidden. getItemCount and
 * getItemViewType both read the shared mDatas list and the isFull check, so the "+" cell is always
 * the last position. Binding sizes every cell from the screen width, ROW_COUNT and the dp margins,
 * so that a row of ROW_COUNT cells fills the width. Taps on an image or its delete icon go to
 * OnClicksListener. Tapping "+" opens a BDialogMultiSelect whose chosen index is passed to
 * OnItemClickLitener.
 */
package com.base.app.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.base.app.R
import com.base.app.util.BDialogMultiSelect
import com.bumptech.glide.Glide
import com.aldenex.lib.utils.LibDevice

class PictureSelectorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes: DEFAULT marks an image cell and PLUS marks the trailing add cell;
     * onCreateViewHolder throws for any other value.
     */
    val DEFAULT = 0
    val PLUS = 1
    private var mInflater: LayoutInflater? = null
    private var mDatas: MutableList<String>? = null
    /**
     * A value of 0 or less means the built-in base_item_picture_square layout is inflated; the
     * shorter constructors pass 0 here and for footViewRes.
     */
    private var layoutRes = 0 //主体显示布局资源
    private var footViewRes = 0 //+显示布局资源

    //参数默认值
    private var MAX_COUNT = 9
    private var ROW_COUNT = 3
    private var PARENT_MARGIN_LR = 16f //父布局的左右边距  单位：dp
    private var ITEM_MARGIN_PX = 5f //条目间距   单位：dp
    private var IMAGE_CAN_DEL = true
    private var IMAGE_MARGIN_TOP = 10f //图片上部边距  单位：dp
    private var IMAGE_MARGIN_RIGHT = 10f //图片右部边距  单位：dp

    /**
     * Only matters while the list is empty: when true, the "+" cell is omitted, so an empty list
     * shows no rows.
     */
    private var isFirstAddHidden = false
    /**
     * When true, the "+" cell is never counted, whatever the list size.
     */
    private var isHiddenAdd = false
    var mContext: Context? = null
    /**
     * Order matters: the dialog's index 0 goes to onItemCamera and index 1 goes to onItemClick.
     */
    var mTexts = arrayOf("拍摄", "从手机相册选择")
    var mDialog: BDialogMultiSelect? = null

    /**
     * Returns the same list the adapter adds to and removes from, so outside edits must be
     * followed by a notify call.
     */
    fun getDatas() : MutableList<String>? {
        return mDatas
    }

    fun setImageCanDel(existDel: Boolean) {
        this.IMAGE_CAN_DEL = existDel
    }

    /**
     * 数量达到上限，就隐藏+   不带布局构造函数
     *
     * @param context
     */
    @JvmOverloads
    constructor(context: Context, datas: MutableList<String>? = null) : this(context, 0, datas)

    /**
     * 数量达到上限，就隐藏+  带布局构造函数
     *
     * @param context
     */
    constructor(context: Context, layoutRes: Int, datas: MutableList<String>?) : this(context, layoutRes, 0, datas)

    /**
     * 数量达到上限，就隐藏+  带布局构造函数
     *
     * @param context
     */
    constructor(context: Context, layoutRes: Int, footViewRes: Int, datas: MutableList<String>?) {
        mInflater = LayoutInflater.from(context)
        mContext = context
        this.layoutRes = layoutRes
        this.mDatas = datas
        this.footViewRes = footViewRes
    }

    val isFull: Boolean
        get() {
            // A null list counts as zero images, so the grid is never full before data is set.
            val count = if (mDatas == null) 0 else mDatas!!.size
            return count >= MAX_COUNT
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == DEFAULT) {
            if (layoutRes <= 0) {
                // Each cell's layout must hold the ids item, item_pic and item_delete; any that is
                // missing leaves that holder field null.
                return MyViewHolder(mInflater?.inflate(R.layout.base_item_picture_square, parent, false))
            } else {
                return MyViewHolder(mInflater?.inflate(layoutRes, parent, false))
            }
        } else if (viewType == PLUS) {
            if (footViewRes <= 0) {
                return PlusViewHolder(mInflater?.inflate(R.layout.base_picture_add, parent, false))
            } else {
                return PlusViewHolder(mInflater?.inflate(footViewRes, parent, false))
            }

        }
        throw IllegalStateException("viewType $viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            DefualtViewHolder(holder, position)
        } else if (holder is PlusViewHolder) {
            AddViewHolder(holder, position)
        }
    }

    /**
     * 实体类  选中图片的ViewHolder
     *
     * @param holder
     * @param position
     */
    private fun DefualtViewHolder(holder: MyViewHolder, position: Int) {
        (holder.img?.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0,
                LibDevice.dp2px(mContext, IMAGE_MARGIN_TOP),
                LibDevice.dp2px(mContext, IMAGE_MARGIN_RIGHT), 0)
        // Assigning the mutated params back to the view makes it request a new layout for the
        // margins that were just changed in place.
        if (holder.img != null)
            holder.img?.layoutParams = holder.img?.layoutParams
        if (holder.itemDelete != null)
            holder.itemDelete?.visibility = if (IMAGE_CAN_DEL) View.VISIBLE else View.GONE
        Glide.with(mContext).load(mDatas?.get(position)).into(holder.img)
        val params = holder.item?.layoutParams as ViewGroup.MarginLayoutParams
        // Cells in the first row (position < ROW_COUNT) get no top gap, and every cell keeps
        // ITEM_MARGIN_PX on its right.
        params.setMargins(0, if (position < ROW_COUNT) 0 else LibDevice.dp2px(mContext, ITEM_MARGIN_PX), LibDevice.dp2px(mContext, ITEM_MARGIN_PX), 0)
        // Example: with a 1080px screen and dp2px giving 48, 15 and 30, width = (1080 - 96 - 45 -
        // 90) / 3 = 283px and height = 283 + 30 = 313px.
        params.width = (LibDevice.getScreenWidth(mContext) - LibDevice.dp2px(mContext, PARENT_MARGIN_LR) * 2 - LibDevice.dp2px(mContext, ITEM_MARGIN_PX) * ROW_COUNT - LibDevice.dp2px(mContext,
                IMAGE_MARGIN_RIGHT) * ROW_COUNT) / ROW_COUNT
        params.height = params.width + LibDevice.dp2px(mContext, IMAGE_MARGIN_TOP)//宽+间距
        if (holder.item != null)
            holder.item?.layoutParams = params
        // The listener keeps the position from this bind; remove() rebinds every row so that these
        // captured positions stay current.
        holder.img?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mOnClicksListener != null) {
                    mOnClicksListener?.onClicked(v, position)
                }
            }
        })
        holder.itemDelete?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The image is removed before onDelete runs, so the listener sees the list after
                // the deletion.
                remove(position)
                if (mOnClicksListener != null) {
                    mOnClicksListener?.onDelete(v, position)
                }

            }
        })
    }

    /**
     * 实体类  增加图片的ViewHolder
     *
     * @param holder
     * @param position
     */
    private fun AddViewHolder(holder: PlusViewHolder, position: Int) {
        (holder.footerAddParent?.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0,
                LibDevice.dp2px(mContext, IMAGE_MARGIN_TOP),
                LibDevice.dp2px(mContext, IMAGE_MARGIN_RIGHT), 0)
        if (holder.footerAddParent != null)
            holder.footerAddParent?.layoutParams = holder.footerAddParent?.layoutParams
        val params = holder.footerAddItem?.layoutParams as ViewGroup.MarginLayoutParams
        // Unlike image cells, the "+" cell always gets the top gap, even when it sits in the first
        // row.
        params.setMargins(0, LibDevice.dp2px(mContext, ITEM_MARGIN_PX), 0, 0)
        params.width = (LibDevice.getScreenWidth(mContext) - LibDevice.dp2px(mContext, PARENT_MARGIN_LR) * 2 - LibDevice.dp2px(mContext, ITEM_MARGIN_PX) * ROW_COUNT - LibDevice.dp2px(mContext,
                IMAGE_MARGIN_RIGHT) * ROW_COUNT) / ROW_COUNT
        params.height = params.width + LibDevice.dp2px(mContext, IMAGE_MARGIN_TOP)
        if (holder.footerAddItem != null)
            holder.footerAddItem?.layoutParams = params
        if (holder.footerAddItem != null) {
            holder.footerAddItem?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The position is read when the cell is tapped rather than when it was bound,
                    // so it stays correct after items move.
                    val pos = holder.layoutPosition
                    // Each tap builds a new dialog and replaces the one kept in mDialog.
                    mDialog = BDialogMultiSelect.getAlertDialog(mContext!!)
                    // The dialog gets a list backed by a copy of mTexts, so later changes to
                    // mTexts do not reach a dialog that is already open.
                    mDialog?.setSelectTexts(mTexts.copyOf().asList())?.shows()
                    mDialog?.setOnMultiClickListener(object : BDialogMultiSelect.OnMultiClickListener {
                        override fun onSelected(position: Int) {
                            when (position) {
                                0 -> {
                                    mOnItemClickLitener?.onItemCamera(holder.itemView, pos)
                                }
                                1 -> {
                                    mOnItemClickLitener?.onItemClick(holder.itemView, pos)
                                }
                            }
                        }
                    })
                }
            })
        }
    }

    /**
     * 添加条目
     *
     * @param position
     */
    fun addData(position: Int) {
        val oldCount = itemCount
        mDatas?.add(position, "Insert One")
        // If the "+" cell disappears because the grid fills up, the count stays the same (8 images
        // + "+" = 9, then 9 images = 9), so the whole list is refreshed.
        if (itemCount == oldCount + 1) notifyItemInserted(position) else notifyDataSetChanged()
    }

    /**
     * 添加条目
     *
     * @param path
     */
    fun addData(path: String) {
        // The path is appended without checking MAX_COUNT, and a null list silently ignores the
        // call.
        mDatas?.add(path)
        notifyDataSetChanged()
    }

    /**
     * 默认添加条目
     *
     * @param datas
     */
    fun addAll(datas: MutableList<String>) {
        mDatas?.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * 删除条目
     *
     * @param position
     */
    fun remove(position: Int) {
        val oldCount = itemCount
        if (mDatas != null) {
            mDatas?.removeAt(position)
        }
        // Example: at 9 of 9 images there are 9 rows; removing one gives 8 images + "+" = 9 rows,
        // which is not oldCount - 1, so the full refresh branch runs.
        if (itemCount == oldCount - 1) notifyItemRemoved(position) else notifyDataSetChanged()
        // Rebinding every row updates the first-row top margins and the positions that the image
        // listeners captured.
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * 清理集合
     */
    fun clear() {
        if (mDatas != null) {
            mDatas!!.clear()
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        if (!isFull) {
            // While the grid is not full, the last position is the "+" cell unless the add button
            // is hidden.
            return if (position == itemCount - 1 && !isHiddenAdd) {
                //最后一个,应该加载Footer
                PLUS
            } else DEFAULT.toInt()
        }
        return DEFAULT.toInt()
    }

    /**
     * Example: 4 images with MAX_COUNT 9 give 5 rows, the last being "+"; 9 images give 9 rows; 0
     * images with isFirstAddHidden give 0 rows.
     */
    override fun getItemCount(): Int {
        if ((mDatas==null))return 0
        var itemCount = 0
        if (isFull) {
            itemCount = if ((mDatas==null)) 0 else mDatas?.size!!
        } else {
            if (((if ((mDatas==null)) 0 else mDatas?.size!!) <= 0) && isFirstAddHidden
                    || isHiddenAdd) {
                itemCount = if ((mDatas==null)) 0 else mDatas?.size!!
            } else {
                itemCount = (if ((mDatas==null)) 0 else mDatas?.size!!)+ 1
            }
        }
        return itemCount
    }

    /**
     * 设置图片数量限制
     *
     * @param maxCount
     */
    fun setMaxCount(maxCount: Int) {
        // None of these setters notify the adapter; new values only take effect the next time rows
        // are counted or bound.
        this.MAX_COUNT = maxCount
    }

    /**
     * 设置每行显示多少内容
     *
     * @param rowCount
     */
    fun setRowCount(rowCount: Int) {
        // ROW_COUNT is a divisor in the cell-width formula, so a value of 0 would throw when a
        // cell is bound.
        this.ROW_COUNT = rowCount
    }

    /**
     * 设置父布局的左右边距
     *
     * @param parentMarginLR
     */
    fun setParentMarginLR(parentMarginLR: Float) {
        this.PARENT_MARGIN_LR = parentMarginLR
    }

    /**
     * 设置条目间距
     *
     * @param imageMarginPx
     */
    fun setItemMarginPx(imageMarginPx: Float) {
        this.ITEM_MARGIN_PX = imageMarginPx
    }

    /**
     * 设置条目上部间距
     *
     * @param imageMarginTop
     */
    fun setImageMarginTop(imageMarginTop: Float) {
        this.IMAGE_MARGIN_TOP = imageMarginTop
    }

    /**
     * 设置条目右部间距
     *
     * @param imageMarginRight
     */
    fun setImageMarginRight(imageMarginRight: Float) {
        this.IMAGE_MARGIN_RIGHT = imageMarginRight
    }

    /**
     * 设置首个添加按钮是否隐藏
     *
     * @param isFirstAddHidden
     */
    fun setFirstAddHidden(isFirstAddHidden: Boolean) {
        this.isFirstAddHidden = isFirstAddHidden
    }

    /**
     * 设置添加按钮是否隐藏
     *
     * @param isHiddenAdd
     */
    fun setHiddenAdd(isHiddenAdd: Boolean) {
        this.isHiddenAdd = isHiddenAdd
    }

    //adapter

    /**
     * 添加点击接口
     *
     * @param listener
     */
    fun setOnClicksListener(listener: OnClicksListener) {
        this.mOnClicksListener = listener
    }

    private var mOnClicksListener: OnClicksListener? = null

    /**
     * Receives image taps and deletions; index is the position from the cell's last bind.
     */
    interface OnClicksListener {
        /***
         * 当条目被点击
         *
         * @param view
         * @param index
         */
        fun onClicked(view: View, index: Int)

        /***
         * 当条目被删除
         *
         * @param view
         * @param index
         */
        fun onDelete(view: View, index: Int)
    }

    fun setOnItemClickLitener(mOnItemClickLitener: OnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener
    }

    var mOnItemClickLitener: OnItemClickLitener? = null

    /**
     * Receives the choice made in the "+" dialog, together with the "+" cell's view and its
     * position at tap time.
     */
    interface OnItemClickLitener {
        fun onItemCamera(view: View, position: Int)
        fun onItemClick(view: View, position: Int)
    }

    //ViewHolder

    /**
     * 图片展示ViewHolder
     */
    class MyViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var img: ImageView? = null
        var itemDelete: ImageView? = null
        var item: FrameLayout? = null

        init {
            item = itemView?.findViewById<FrameLayout>(R.id.item)
            img = itemView?.findViewById<ImageView>(R.id.item_pic)
            itemDelete = itemView?.findViewById<ImageView>(R.id.item_delete)
            // The delete icon starts out visible, and DefualtViewHolder then shows or hides it
            // according to IMAGE_CAN_DEL.
            if (itemDelete != null) itemDelete?.visibility = View.VISIBLE
        }
    }

    /**
     * + 按钮ViewHolder
     */
    class PlusViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var img: ImageView? = null
        var footerAddParent: LinearLayout? = null
        var footerAddItem: FrameLayout? = null

        init {
            // The "+" layout must hold the ids footer_add_parent and footer_add_item, because
            // binding casts the layout params of both views.
            footerAddParent = itemView?.findViewById(R.id.footer_add_parent)
            footerAddItem = itemView?.findViewById(R.id.footer_add_item)
            img = itemView?.findViewById(R.id.footer_add)
        }
    }
}
