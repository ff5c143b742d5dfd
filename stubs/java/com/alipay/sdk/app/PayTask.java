package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask: only the members the app's AlipayUtils calls. No Alipay
 * client or cashier is here, so every payment answers resultStatus "6001" (cancelled by the
 * user): nothing is paid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Runs the payment for a server-signed order string; call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }

    public String getVersion() {
        return "15.0.0";
    }
}
