package com.solbero.jyb.aliPay;

import java.util.Map;

/**
 * The result map that the Alipay SDK's payV2 returns. Only its "resultStatus" is read ("9000"
 * means paid); a missing status reads as an empty string.
 */
public class AliPayResult {
    private String resultStatus = "";

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult != null && rawResult.get("resultStatus") != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
