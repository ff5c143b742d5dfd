/*
 * Shows a full-screen, immersive panel with three publish actions: shoot, pick from album and
 * create a group chat. Each one is forwarded to mListener along with the tapped view. Tapping the
 * publish_multimedia layout or the close icon dismisses the dialog. The action handlers do not
 * dismiss it, so the listener has to call dismiss if it wants the panel closed.
 */
package com.zalrelin.contact.time.util

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import com.zalrelin.contact.time.R

class PublishSelectDialog(context: Context) : Dialog(context, R.style.base_DialogRise) {

    private var mContext: Context = context

    interface OnViewClickListener {
        fun onShoot(view: View)    //拍摄

        fun onMediaSelect(view: View)   //从相册选取

        fun onCreateCircleGroup(view: View)  //创建群聊
    }

    var mListener: OnViewClickListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.publish_multimedia_select)

        val dialogWindow = window

        dialogWindow!!.setGravity(Gravity.BOTTOM)

        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Together with FLAG_FULLSCREEN, these flags hide the status and navigation bars while the
        // panel is shown.
        dialogWindow.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE


        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // Both dimensions match the parent, so the window covers the whole screen instead of just
        // its content.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow.attributes = lp

        initView()
    }


    private fun initView() {

        findViewById<LinearLayout>(R.id.publish_multimedia).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.publish_dismiss).setOnClickListener {
            dismiss()
        }

        //直接拍摄
        findViewById<LinearLayout>(R.id.publish_multimedia_shoot).setOnClickListener {
            // With no listener set, the safe call turns every action into a no-op.
            mListener?.onShoot(it)
        }

        //从相册中选取
        findViewById<LinearLayout>(R.id.publish_multimedia_album).setOnClickListener {
            mListener?.onMediaSelect(it)
        }

        //创建群聊
        findViewById<LinearLayout>(R.id.publish_create_circle_group).setOnClickListener {
            mListener?.onCreateCircleGroup(it)
        }
    }

    fun setOnViewClickListener(listener: OnViewClickListener?) {
        mListener = listener
    }


}
