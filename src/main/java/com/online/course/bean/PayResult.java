/*
 * Keeps only resultStatus from the payment result map; a null map leaves it null, which matches
 * neither the paid nor the pending code.
 */
package com.online.course.bean;

import java.util.Map;

/**
 * What Alipay's payV2 answers: resultStatus "9000" paid, "8000" still being processed, anything else failed.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
