/*
 * Entry activity that takes WeChat SDK callbacks for login and sharing. Both onCreate and
 * onNewIntent pass the launching intent to `handleIntent`, which calls back into onReq or onResp.
 * onResp builds a broadcast limited to this app's package on the companion `action`, with a string
 * resource id under "result" and, after a successful login, the auth code under "code". A failed
 * share shows a toast instead of a broadcast, and every response finishes the activity.
 */
package com.zalrelin.contact.time.wxapi

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import cn.sharesdk.wechat.utils.WechatHandlerActivity
import com.zalrelin.contact.time.R
import com.tencent.mm.sdk.constants.ConstantsAPI
import com.tencent.mm.sdk.modelbase.BaseReq
import com.tencent.mm.sdk.modelbase.BaseResp
import com.tencent.mm.sdk.modelmsg.SendAuth
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler
import com.tencent.mm.sdk.openapi.WXAPIFactory

class WXEntryActivity : WechatHandlerActivity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent calls see the new launch, not the
        // first one.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {

    }

    override fun onResp(baseResp: BaseResp) {

        // Receivers must register this same action string, and setPackage keeps the broadcast
        // inside this app.
        val intent = Intent(action)
        intent.setPackage(packageName)

        // Keeps 1 when no branch sets a resource; for example, a share cancelled by the user
        // matches ERR_USER_CANCEL, but its type is not SENDAUTH, so nothing is set.
        var errString = 1

        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {

                if (baseResp.type == ConstantsAPI.COMMAND_SENDAUTH) {
                    errString = R.string.errcode_success

                    // The cast relies on the SENDAUTH type check just above.
                    val resp = baseResp as SendAuth.Resp

                    intent.putExtra("code", resp.code)
                }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> if (baseResp.type == ConstantsAPI.COMMAND_SENDAUTH) {
                errString = R.string.errcode_cancel
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> if (baseResp.type == ConstantsAPI.COMMAND_SENDAUTH) {
                errString = R.string.errcode_deny
            }
            BaseResp.ErrCode.ERR_UNSUPPORT -> if (baseResp.type == ConstantsAPI.COMMAND_SENDAUTH) {
                errString = R.string.errcode_unsupported
            }
            else -> when (baseResp.type) {
                ConstantsAPI.COMMAND_SENDAUTH -> errString = R.string.errcode_unknown
                ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX ->
                    Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show()
            }
        }
        // Any response type other than a share broadcasts, even one that set no resource and still
        // carries 1.
        if (baseResp.type != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            intent.putExtra("result", errString)
            sendBroadcast(intent)
        }
        finish()
    }

    companion object {
        var action = "com.zalrelin.contact.time.wxapi.WXEntryActivity"
    }
}
