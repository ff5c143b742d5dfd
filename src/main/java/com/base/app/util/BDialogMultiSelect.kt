/*
 * A bottom-anchored dialog that lists strings in a RecyclerView and reports the index of the
 * tapped row. The list must be set through setSelectTexts before the first show, because onCreate
 * hands it to the adapter then. The click handler checks positions against the current
 * mSelectTexts. A tap inside that range calls the listener and then dismisses; any other tap only
 * dismisses.
 */
package com.base.app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.base.app.R
import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder

/**
 * Each dialog keeps the context it was constructed with; it must be an Activity.
 */
class BDialogMultiSelect : Dialog {
    private var mRecyclerView: RecyclerView? = null
    /**
     * Read by the adapter once in initView and by the click range check on every tap.
     */
    private var mSelectTexts: List<String>?=null
    private var isLastPositionClose = true
    private var mContext: Context?=null

    constructor(context: Context) : super(context, R.style.base_DialogRise){
        mContext = context
    }
    constructor(context: Context, themeResId: Int) : super(context, themeResId){
        mContext=context
    }

    fun setLastPositionClose(isLastPositionClose: Boolean) {
        this.isLastPositionClose = isLastPositionClose
    }

    fun setSelectTexts(selectTexts: List<String>?):BDialogMultiSelect{
        mSelectTexts=selectTexts
        return this
    }

    /**
     * Returns 0 when no list has been set.
     */
    fun getSelectTextSize():Int{
        return mSelectTexts?.size?:0
    }

    /**
     * Returns null when no list is set; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    fun getTextOnPosition(index:Int):String?{
        return mSelectTexts?.get(index)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mRecyclerView=findViewById(R.id.multi_recyclerview)
        mRecyclerView?.layoutManager=LinearLayoutManager(context)
        // The cast throws when mSelectTexts is still null, so setSelectTexts must be given a list
        // before show() first creates the dialog.
        mRecyclerView?.adapter=MultiSelectAdapter(context,R.layout.base_item_dialog_select,mSelectTexts as MutableList<String>)
    }




    fun setCancel():BDialogMultiSelect?{
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        return this
    }

    fun shows(): BDialogMultiSelect? {
        if (mContext!=null){
            val mActivity=(mContext) as Activity
            // A non-Activity context makes the cast above throw; a finishing Activity or a dialog
            // already showing skips show().
            if (!mActivity.isFinishing && this != null && !isShowing) {
                show()
            }
        }
        return this
    }

    /**
     * Dismisses whenever the dialog is showing, also while the activity is finishing.
     */
    override fun dismiss() {
        if (mContext!=null) {
            val mActivity = ((mContext) as Activity)
            if (this != null && isShowing) {
                super.dismiss()
            }
        }
    }

    companion object{
        fun getAlertDialog(context: Context): BDialogMultiSelect {
            return getAlertDialog(context,R.layout.base_dialog_multi_select)
        }
        fun getAlertDialog(context: Context, layoutResID: Int): BDialogMultiSelect {
            val dialogAlert = BDialogMultiSelect(context, R.style.base_DialogRise)
            dialogAlert.setContentView(layoutResID)
            val dialogWindow = dialogAlert.window
            // Pinned to the bottom edge at full screen width, with the height wrapping the list.
            dialogWindow?.setGravity(Gravity.BOTTOM)
            val lp = dialogWindow?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogWindow?.attributes = lp
            return dialogAlert
        }
    }

    fun setOnMultiClickListener(click:OnMultiClickListener){
        listener=click
    }
    /**
     * Left null unless set, and then a valid tap only dismisses.
     */
    private var listener:OnMultiClickListener?=null
    interface OnMultiClickListener{
        fun onSelected(position:Int)
    }


    inner class MultiSelectAdapter(context: Context,layoutResId:Int,datas: MutableList<String>):
        BasisRecyclerAdapter<String>(context, layoutResId, datas){
        override fun convert(holder: BasisViewHolder, t: String) {
            holder.setText(R.id.dialog_item_title,t)
            // The position is taken from the tapped row's holder, so duplicate texts keep their
            // own index.
            holder.getView()?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // adapterPosition comes back as -1 when the holder or view is not found, which
                    // falls to the dismiss-only branch. With three texts, tapping the second row
                    // gives 1, so onSelected(1) runs and the dialog closes.
                    val position=v?.let { mRecyclerView?.findContainingViewHolder(it)?.adapterPosition }?:(-1)
                    if (position>=0 && position<(mSelectTexts?.size?:0)){
                        listener?.onSelected(position)
                        dismiss()
                    }else{
                        dismiss()
                    }
                }

            })
        }
    }

}
