/*
 * Forwards a WebView page's native payment request, with its call id, to the payment callback
 * given at construction.
 */
package com.fentadex.logisitcs.lib.websdk.implement;

import android.webkit.JavascriptInterface;

import com.fentadex.logisitcs.lib.websdk.Checks;
import com.fentadex.logisitcs.lib.websdk.JsStatistics;

import share2.ShareSdk;

public class NativePaymentSupport{
    private ShareSdk.PaymentCallback nativePayProvider;

    public NativePaymentSupport(ShareSdk.PaymentCallback payProvider){
        nativePayProvider = payProvider;
    }
    @JavascriptInterface
    public void startNativePay(final String payInfo,final String callId){
        // The event is reported even when payInfo is null; the provider is called only when both
        // payInfo and the provider are non-null, otherwise the call is dropped silently.
        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.checkArg(payInfo).code)
                .withScenario("h5_call_native")
                .withMethod("startNativePay")
                .withErrorMsg(Checks.checkArg(payInfo).message)
                .withCallback(callId));
        if (payInfo != null && nativePayProvider != null)
            nativePayProvider.onResult(payInfo, callId);
    }
}
