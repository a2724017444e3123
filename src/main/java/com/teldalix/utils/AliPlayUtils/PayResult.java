/*
 * Splits the payment result on semicolons and keeps the braced value of the resultStatus part.
 */
package com.teldalix.utils.AliPlayUtils;

/**
 * Reads the status out of the payment SDK's result text
 * "resultStatus={9000};memo={...};result={...}" ("" when the text has none).
 */
public class PayResult {

    private String resultStatus = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            String p = part.trim();
            if (p.startsWith("resultStatus={") && p.endsWith("}")) {
                // Example: the part "resultStatus={X}" yields "X"; when several parts match, the
                // last one wins.
                resultStatus = p.substring("resultStatus={".length(), p.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
