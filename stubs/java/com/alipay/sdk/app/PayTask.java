// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing is not rebuilt, so every payment ends unpaid, as cancelled.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String TAG = "PayTask";

    public PayTask(Activity activity) {
    }

    /** Answers resultStatus "6001" (the user left the payment); never "9000" (paid). */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.i(TAG, "payment stand-in: order not paid");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
