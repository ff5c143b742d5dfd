/*
 * Shows the about screen: a title, the app's version name filled into a format string, and a link
 * row that opens the web-page activity when tapped, passing the site title and the row's own text
 * as the address.
 */
package com.zalrelin.contact.time.activity.mine

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisActivity
import com.base.app.util.BARouter
import com.zalrelin.contact.time.R
import com.aldenex.lib.utils.LibDevice

/**
 * Fuction:关于app Activity
 */
@Route(path = "/mine/activity/aboutApp")
class AboutAppActivity : BasisActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about_app
    }

    override fun initData() {
    }

    override fun initView() {
        val title = getString(R.string.app_setting_about_app)
        setBaseTitle(title)

        //版本名称
        val version_name: TextView = findViewById(R.id.version_name)
        // The version name is read from the installed package at runtime and becomes the argument
        // of the format string.
        version_name.text = getString(R.string.app_current_version_name,
                LibDevice.getVersionName(this))

        //官网链接
        findViewById<TextView>(R.id.version_link).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                // The address is read from the link view's text on each tap, so changing that text
                // in the layout changes the page opened.
                BARouter.build("/web/activity/loadWebHtml")
                        .withString("web_title",getString(R.string.app_website))
                        .withString("web_link",findViewById<TextView>(R.id.version_link).text.toString())
                        .navigation()
            }
        })
    }

}
