/*
 * Connects one WebView to a request router: connect installs a JsBridgeEngineClient, which sends
 * URL loads to handleUrl and finished pages to onPageFinished. A bridge URL gets a receipt at
 * once; the router's answer is then rendered through the response contract and run in the page by
 * callJs. The webView field is the connection state, so after disconnect every path does nothing.
 */
package com.lorvonix.lib.web.framework.impl;

import android.os.Build;
import android.webkit.WebView;

import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.JSBinder;
import com.lorvonix.lib.web.framework.JsBridgeApi;
import com.lorvonix.lib.web.framework.contract.NotificationContract;
import com.lorvonix.lib.web.framework.contract.ResponseContract;
import com.lorvonix.lib.web.framework.contract.ToJsCode;

/** Bridge of one WebView: routes the page's requests and writes the answers back as script. */
public class JsBridgeApiImpl implements JsBridgeApi {

    private final IJsRequestRouter router;
    private final JSBinder binder;
    /**
     * Created by connect when unset, so a client given through setJsBridgeClient only takes effect
     * if it is set before connect.
     */
    private JsBridgeEngineClient client;
    private WebView webView;
    private boolean debug;
    private ToJsCode debugCode;

    public JsBridgeApiImpl(IJsRequestRouter router, JSBinder binder) {
        this.router = router;
        this.binder = binder;
    }

    public void setJsBridgeClient(JsBridgeEngineClient client) {
        this.client = client;
    }

    public void setDebugMode(boolean debug, ToJsCode debugCode) {
        this.debug = debug;
        this.debugCode = debugCode;
    }

    @Override
    public void connect(WebView webView) {
        this.webView = webView;
        if (client == null) {
            client = new JsBridgeEngineClient();
        }
        client.setBridge(this);
        webView.setWebViewClient(client);
    }

    @Override
    public void disconnect() {
        if (webView != null) {
            // Runs the unbind script before webView is cleared, since callJs does nothing once it
            // is null.
            callJs(binder.unbind());
            client.setBridge(null);
            webView = null;
        }
    }

    @Override
    public boolean isConnected() {
        return webView != null;
    }

    void onPageFinished() {
        if (webView != null) {
            // Runs on every finished page, since a new page starts without the bound script; the
            // debug script always follows it.
            callJs(binder.bind(webView.getContext()));
            if (debug && debugCode != null) {
                callJs(debugCode);
            }
        }
    }

    /** @return true when the URL was a bridge request (answered or to be answered) */
    boolean handleUrl(String url) {
        if (webView == null || !router.getContract().getFilter().filter(url)) {
            return false;
        }
        // The receipt is posted before routing, so the page gets it ahead of the answer, even a
        // synchronous one.
        notifyReceived(android.net.Uri.parse(url).getQueryParameter("callbackId"));
        return router.route(url, new IJsRequestRouter.ResultCallback() {
            @Override
            public void call(JsResponse response) {
                ResponseContract contract = router.getContract().getResponseContract();
                contract.setCallbackId(response.getCallbackId());
                contract.setData(response.toJson());
                // callJs renders this object before it posts, so refilling it for a later answer
                // cannot change script already queued.
                callJs(contract);
            }
        });
    }

    /** Tells the page its request {@code callbackId} arrived. */
    public void notifyReceived(String callbackId) {
        NotificationContract contract = router.getContract().getNotificationContract();
        contract.setCallbackId(callbackId);
        callJs(contract);
    }

    @Override
    public void callJs(ToJsCode code) {
        // Kept in a local so the posted runnable still has the view if disconnect clears the field
        // first.
        final WebView view = webView;
        if (view == null || code == null) {
            return;
        }
        final String js = code.toJsCode();
        view.post(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript exists from API 19; older versions run the same code as a
                // javascript: URL.
                if (Build.VERSION.SDK_INT >= 19) {
                    view.evaluateJavascript(js, null);
                } else {
                    view.loadUrl("javascript:" + js);
                }
            }
        });
    }
}
