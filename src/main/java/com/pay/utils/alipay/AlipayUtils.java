package com.pay.utils.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：在子线程调起 PayTask.payV2，结果在主线程通过 AlipayListener 回调。
 * One shared instance; each getInstance call points it at the given Activity. The listener is read
 * when the result arrives, so it may be set after pay().
 */
public class AlipayUtils {
    /**
     * 支付成功的 resultStatus
     */
    private static final String RESULT_SUCCESS = "9000";

    private static AlipayUtils alipayUtils;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private AlipayListener alipayListener;

    private AlipayUtils() {
    }

    /**
     * The context must be an Activity for pay() to start; anything else reports payFail.
     */
    public static synchronized AlipayUtils getInstance(Context context) {
        if (alipayUtils == null) {
            alipayUtils = new AlipayUtils();
        }
        alipayUtils.activity = context instanceof Activity ? (Activity) context : null;
        return alipayUtils;
    }

    public void setAlipayListener(AlipayListener alipayListener) {
        this.alipayListener = alipayListener;
    }

    /**
     * @param orderInfo 服务器签好名的订单字符串
     */
    public void pay(final String orderInfo) {
        final Activity payActivity = activity;
        if (payActivity == null || orderInfo == null || orderInfo.isEmpty()) {
            deliver(false);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    PayTask task = new PayTask(payActivity);
                    Map<String, String> result = task.payV2(orderInfo, true);
                    success = result != null && RESULT_SUCCESS.equals(result.get("resultStatus"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deliver(success);
            }
        }, "alipay").start();
    }

    private void deliver(final boolean success) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (alipayListener == null) {
                    return;
                }
                if (success) {
                    alipayListener.paySuccess();
                } else {
                    alipayListener.payFail();
                }
            }
        });
    }

    public interface AlipayListener {
        /**
         * 支付成功
         */
        void paySuccess();

        /**
         * 支付失败或取消
         */
        void payFail();

        /**
         * 当前支付宝SDK版本号
         */
        void getVersion(String version);
    }
}
