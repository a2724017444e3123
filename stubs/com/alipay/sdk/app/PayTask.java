/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app; billing, not usable here): there is
 * no payment service, so pay() answers "not paid": resultStatus 6001 (the user left the payment)
 * in the "resultStatus={..};memo={..};result={..}" form that AliPlayUtil's PayResult reads. Only a
 * test may change the answer, through setResultForTest.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={payment not completed};result={}";

    private static volatile String testResult;

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call; answers "not paid" unless a test has set another answer. */
    public String pay(String orderInfo, boolean showLoading) {
        // orderInfo and showLoading go unused; Alipay's PayTask submits orderInfo and, with
        // showLoading, shows a loading view.
        String r = testResult;
        return r != null ? r : UNPAID;
    }

    /** For tests only: the result string pay() answers from now on; null restores "not paid". */
    public static void setResultForTest(String result) {
        testResult = result;
    }
}
