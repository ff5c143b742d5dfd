/*
 * Builds a payment request from a JSON object and sends it through IWXAPI. A null object or a
 * missing field is reported to an optional WepayListener and as a toast. getInstance keeps one
 * shared instance, tied to the first Activity passed in. The outcome of the payment itself is not
 * reported back through this class.
 */
package com.pay.utils.wepay;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WePayUtils {

    public static WePayUtils wePayUtils;
    public Activity activity;
    private IWXAPI api;
    public WepayListener wepayListener;

    /**
     * Later calls ignore their Activity and return the instance that holds the first one.
     */
    public static WePayUtils getInstance(Activity context) {
        if (wePayUtils == null) {
            wePayUtils = new WePayUtils(context);
        }
        return wePayUtils;
    }

    public WePayUtils(Activity context) {
        this.activity = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

    }

    public void toPay(JSONObject jsonObject) {
        try {

            // Every key read below must be present, because getString throws JSONException on a
            // missing key, which lands in the catch. A null object shows the toast and calls
            // payFail only when a listener is set; without a listener nothing happens.
            if (jsonObject != null) {
                PayReq request = new PayReq();
                request.appId = jsonObject.getString("appid");
                request.partnerId = jsonObject.getString("partnerid");//商户号
                request.prepayId = jsonObject.getString("prepayid");//预支付交易会话ID
                request.nonceStr = jsonObject.getString("noncestr");//随机字符串
                request.timeStamp = jsonObject.getString("timestamp");//时间戳
                request.packageValue = jsonObject.getString("package");//扩展字段
                request.sign = jsonObject.getString("sign");
                request.extData = "app data";
                toRigisterPay(request);

            } else if (wepayListener != null) {
                Toast.makeText(activity, "支付参数错误", Toast.LENGTH_SHORT).show();
                wepayListener.payFail("返回错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Both the callback and the toast depend on a listener being set, so without one the
            // error is only printed.
            if (wepayListener != null) {
                wepayListener.payException("返回错误" + e.getMessage());
                Toast.makeText(activity, "支付参数错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void toRigisterPay(com.tencent.mm.sdk.modelpay.PayReq request) {

        // The app id is registered before every send, so a request works on the first call without
        // a separate setup step.
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(request);
    }

    /**
     * @param wepayListener 微信支付监听器
     */
    public void setWepayListener(WepayListener wepayListener) {
        this.wepayListener = wepayListener;
    }


    /**
     * payFail is called for a null parameter object. payException is called for a parse or send
     * error, with the exception message after a fixed prefix.
     */
    public interface WepayListener {
        void payFail(String s);

        void payException(String e);
    }
}
