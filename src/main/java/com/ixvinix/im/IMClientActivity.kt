/*
 * A test screen for the chat connection. One button initialises IMClient and connects, and the
 * other sends the text typed in im_message. Each tap calls IMClient.init again rather than keeping
 * a client in a field.
 */
package com.ixvinix.im

import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisActivity
import com.ixvinix.im.conn.IMClient

/**
 *    desc : 自定聊天室连接测试
 */
@Route(path = "/im/activity/IMClient")
class IMClientActivity : BasisActivity() {
    override fun getLayoutId(): Int = R.layout.im_activity_im_clent

    /**
     * Left empty; this screen loads no data before showing its views.
     */
    override fun initData() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.im_clent_conn).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // If init returns null, the safe call skips the connect. It connects as the logged-in user.
                var conn = IMClient.init(this@IMClientActivity)
                conn?.conn()
            }

        })
        findViewById<TextView>(R.id.im_send_message).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The EditText's text is read when the button is tapped and passed on as it is,
                // even when empty; if init returns null, nothing is sent.
                IMClient.init(this@IMClientActivity)?.sendMessage(findViewById<EditText>(R.id.im_message).text.toString())
            }

        })
    }
}
