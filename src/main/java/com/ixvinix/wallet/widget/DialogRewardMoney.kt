/*
 * Shows a full-width dialog pinned to the bottom of the screen with a list of three fixed reward
 * amounts, of which one is selected at a time. onCreate sizes the window, binds the views and
 * wires the close button, then initView starts the coin animation, attaches an adapter over the
 * shared rewardMoneys list and fills it. Tapping an item records its position, moves the selection
 * there and passes the amount to mOnViewClickListener. The confirm button reports the amount at
 * the last recorded position.
 */
package com.ixvinix.wallet.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixvinix.wallet.R
import com.ixvinix.wallet.adapter.WalletRewardMoneyAdapter
import com.ixvinix.wallet.entity.WalletRewardMoney
import com.ixvinix.wallet.util.WalletAnimUtils

/**
 * desc ：奖励金额弹窗
 */
class DialogRewardMoney(context: Context) : Dialog(context, R.style.WalletDialogPopping) {

    private var mWalletRewardLabel: ImageView? = null
    private var mWalletDialogList: RecyclerView? = null
    private var mWalletConfirm: TextView? = null

    var mOnViewClickListener: OnViewClickListener? = null

    private var rewardMoneys = ArrayList<WalletRewardMoney>()
    private var rewardMoneyAdapter: WalletRewardMoneyAdapter? = null
    private var mPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wallet_dialog_reward_money)
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the dialog a sheet
        // as wide as the screen and as tall as its content.
        window!!.setGravity(Gravity.BOTTOM)
        val params = window!!.attributes //获取当前属性
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The edited attributes only take effect once they are assigned back to the window.
        window!!.attributes = params ////赋值属性
        mWalletRewardLabel = findViewById(R.id.wallet_reward_label)
        mWalletDialogList = findViewById(R.id.wallet_dialog_list)
        mWalletConfirm = findViewById(R.id.wallet_confirm)
        //关闭
        val finish: ImageView = findViewById(R.id.wallet_dialog_finish)
        finish.setOnClickListener {
            dismiss()
        }
        // initView uses the views found above, so it must run after the findViewById calls.
        initView()
    }

    private fun initView() {
        // 金币旋转动画
        WalletAnimUtils.coinRotationAnimation(mWalletRewardLabel)
        mWalletDialogList?.layoutManager = LinearLayoutManager(context)
        // The adapter is given the rewardMoneys list itself, so later additions and isSelected
        // changes appear only after notifyDataSetChanged.
        rewardMoneyAdapter = WalletRewardMoneyAdapter(
            context, R.layout.wallet_item_reward_money, rewardMoneys
        )
        mWalletDialogList?.adapter = rewardMoneyAdapter
        // Runs after the adapter is created, so the notifyDataSetChanged inside initData is not
        // skipped by the null-safe call.
        initData()

        rewardMoneyAdapter?.setOnViewClickListener(object : WalletRewardMoneyAdapter.OnViewClickListener {
            override fun onViewClick(view: View?, position: Int, numStr: Double) {
                // Remembering the tapped position lets the confirm button report the same entry
                // later.
                mPosition = position
                selectedMoney(position)
                mOnViewClickListener?.onViewClick(view, numStr)

            }
        })

        mWalletConfirm?.setOnClickListener {
            // If no item was tapped, mPosition is still 0, the entry initData marks as selected,
            // so confirming at once reports 1.0.
            mOnViewClickListener?.onConfirm(it, rewardMoneys[mPosition].money)
        }
    }


    private fun initData(){
        // Builds exactly three entries, 1.0, 3.0 and 5.0, and selects only the first.
        for (i in 0..2) {
            val rewardMoney = WalletRewardMoney()
            when (i) {
                0 -> {
                    rewardMoney.moneyLabel = "一块钱"
                    rewardMoney.money = 1.0
                    rewardMoney.isSelected = true
                }
                1 -> {
                    rewardMoney.moneyLabel = "三块钱"
                    rewardMoney.money = 3.0
                    rewardMoney.isSelected = false
                }
                2 -> {
                    rewardMoney.moneyLabel = "五块钱"
                    rewardMoney.money = 5.0
                    rewardMoney.isSelected = false
                }
            }
            rewardMoneys.add(rewardMoney)
        }
        rewardMoneyAdapter?.notifyDataSetChanged()
    }

    private fun selectedMoney(position: Int) {
        // Keeps a single selection: tapping position 2 clears entries 0 and 1, sets entry 2, then
        // redraws the whole list.
        for (i in rewardMoneys.indices) {
            if (position == i) {
                rewardMoneys[i].isSelected = true
            } else {
                rewardMoneys[i].isSelected = false
            }
        }
        rewardMoneyAdapter?.notifyDataSetChanged()
    }


    /**
     * onViewClick fires on each item tap with that item's amount, and onConfirm fires with the
     * amount at the remembered position.
     */
    interface OnViewClickListener {
        fun onViewClick(view: View?, money: Double)
        fun onConfirm(view: View?, money: Double)
    }

    fun setOnViewClickListener(mOnViewClickListener: OnViewClickListener) {
        this.mOnViewClickListener = mOnViewClickListener
    }

}
