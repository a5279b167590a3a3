/*
 * Holds the resultStatus and result entries read from a raw payment result map. A null map or a
 * missing key leaves the matching field null.
 */
package com.pribedor.car.utils;

import java.util.Map;

/**
 * 支付宝的支付结果: resultStatus 为 "9000" 支付成功, "6001" 用户取消
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
