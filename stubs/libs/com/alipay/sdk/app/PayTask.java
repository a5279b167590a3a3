// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk), not served here: there is no Alipay here,
// so it answers unpaid; only a test's own call to setResultStatus makes it answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付：返回 resultStatus、result、memo
 */
public class PayTask {

    /** 9000 支付成功，4000 支付失败，6001 用户中途取消 */
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** 只给测试用：设定下一次支付的结果 */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /** 用订单信息支付（在子线程调用），返回支付结果 */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        switch (resultStatus) {
            case "9000":
                result.put("memo", "支付成功");
                break;
            case "6001":
                result.put("memo", "用户中途取消");
                break;
            default:
                result.put("memo", "支付失败");
                break;
        }
        return result;
    }
}
