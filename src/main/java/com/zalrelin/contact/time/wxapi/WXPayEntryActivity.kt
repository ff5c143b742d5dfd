/*
 * Entry activity for WeChat payment results. When a pay response arrives, onResp copies the
 * caller's context (callback type and target user fields) from the shared `BPayCallbackConsts`,
 * shows a toast for the outcome and broadcasts it within this app on
 * `BConsts.WECHAT_PAY_BROADCAST_ACTION`. Whoever starts the payment must fill `BPayCallbackConsts`
 * beforehand. After sending, it resets its own fields and the shared `call_params`, then finishes.
 * Responses of any other type are ignored and leave the activity open.
 */
package com.zalrelin.contact.time.wxapi

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.base.app.consts.BConsts
import com.base.app.util.BPayCallbackConsts
import com.tencent.mm.sdk.constants.ConstantsAPI
import com.tencent.mm.sdk.modelbase.BaseReq
import com.tencent.mm.sdk.modelbase.BaseResp
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler
import com.tencent.mm.sdk.openapi.WXAPIFactory

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null
    var callbackType = 0

    var targetUid: String = ""
    var targetAvatar: String = ""
    var targetName: String = ""
    var targetNo: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        api?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {

    }

    override fun onResp(resp: BaseResp) {
        // These values are snapshotted when the response arrives, not when the payment starts, so
        // they reflect whatever was stored last.
        callbackType = BPayCallbackConsts.call_params
        targetUid = BPayCallbackConsts.targetUid
        targetAvatar = BPayCallbackConsts.targetAvatar
        targetName = BPayCallbackConsts.targetName
        targetNo = BPayCallbackConsts.targetNo
        // Only pay responses are handled; any other type skips the whole block, including
        // finish().
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val intent = Intent(BConsts.WECHAT_PAY_BROADCAST_ACTION)
            intent.setPackage(packageName)
            // The toast is the only mapping here, because the raw errCode is forwarded as-is under
            // "result".
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show()
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show()
                }
                else -> {
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show()
                }
            }
            try {
                // Receivers read these extra keys; "callbackType" tells them which flow started
                // the payment.
                intent.putExtra("callbackType", callbackType)
                intent.putExtra("result", resp.errCode)
                intent.putExtra("target_user_id", targetUid)
                intent.putExtra("target_user_avatar", targetAvatar)
                intent.putExtra("target_user_name", targetName)
                intent.putExtra("target_user_no", targetNo)
                sendBroadcast(intent)
            } catch (e: ActivityNotFoundException) {
            } finally {
                // This runs even if the broadcast throws. Only call_params is cleared in the
                // shared object, so the target fields there keep their old values until the next
                // payment overwrites them.
                callbackType = 0
                BPayCallbackConsts.call_params = 0
                targetUid = ""
                targetAvatar = ""
                targetName = ""
                targetNo = ""
                finish()
            }
        }
    }
}
