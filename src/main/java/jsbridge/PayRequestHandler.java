/*
 * Handles a web page's startPay call by first reporting a statistics event whose code and error
 * message come from checking the request parameters. It then always passes those parameters as
 * JSON text, with the callback id and result callback, to the subclass's startPay.
 */
package jsbridge;

import com.fentadex.logisitcs.lib.websdk.Checks;
import com.fentadex.logisitcs.lib.websdk.JsRequestHandlers;
import com.fentadex.logisitcs.lib.websdk.JsStatistics;
import com.lorvonix.lib.web.framework.AbstractRequestHandler;
import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.JsAsyncRequestMethod;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.impl.JsRequest;

@JsRequestHandler(description = "本地支付",group = "pay")
public abstract class PayRequestHandler extends AbstractRequestHandler
        implements JsRequestHandlers.JsRequestListener {
    @Override
    @JsAsyncRequestMethod(methodName = "startPay")
    public void handleRequest(JsRequest request, IJsRequestRouter.ResultCallback resultCallback) {
        // checkArg runs twice on the same text, once for the code and once for the message, and
        // its outcome does not stop the call below.
        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.checkArg(request.getParams().toString()).code)
                .withScenario("h5_call_native")
                .withMethod("startPay")
                .withErrorMsg(Checks.checkArg(request.getParams().toString()).message)
        );
        startPay(request.getParams().toString(),request.getCallbackId(),resultCallback);
    }

    /**
     *
     * @param params request parameters as JSON text
     */
    public abstract void startPay(String params,String callbackId,IJsRequestRouter.ResultCallback resultCallback);
}
