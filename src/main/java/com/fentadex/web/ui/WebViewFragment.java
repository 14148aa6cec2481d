/*
 * Fragment that hosts one WebView loading the url given to newInstance. onCreateView inflates the
 * page, wraps the WebView and progress bar in a WebViewManager and extends the user agent. On
 * first creation, or when a bridge factory was supplied, it also hands over the title and close
 * listeners and attaches a JS bridge, building a default factory if none was set. onViewCreated
 * then loads the url and onDestroy releases the manager, so listeners and the factory must be set
 * before the view is created.
 */
package com.fentadex.web.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorvonix.lib.commonbusiness.web.jsbridge.JsBridgeFactory;
import com.lorvonix.lib.util.AppVersionMgr;
import com.lorvonix.lib.util.NetworkUtil;
import com.lorvonix.lib.web.framework.JsBridgeApi;
import com.lorvonix.lib.web.framework.impl.JsBridgeEngineClient;

import java.util.HashMap;

import org.json.JSONObject;

import res.R;

public class WebViewFragment extends Fragment {

    public static final String USER_AGENT_TAG = "ymm56";
    /**
     * Produces base agent, a space, then tag/role:version/network/protocol; for example, role
     * driver, version x.y and network wifi append "ymm56/driver:x.y/wifi/2".
     */
    public static final String USER_AGENT_FORMAT = "%s %s/%s:%s/%s/%s";

    private static final String ARG_URL_KEY = "arg_url";
    private static final String PROTOCOL_VERSION = "2";

    /**
     * Maps an application package name to the role written into the user agent.
     */
    private static final HashMap<String, String> PACKAGE_ROLES = new HashMap<>();

    static {
        PACKAGE_ROLES.put("com.fentadex.logistics", "driver");
        PACKAGE_ROLES.put("com.fentadex.logistics.consignor", "shipper");
    }

    private String url;

    private JsBridgeApi.Factory jsBridgeFactory;

    private WebViewManager webPresenter;

    private WebViewManager.OnTitleListener titleCallback;

    private WebViewManager.OnCloseListener pageCallback;

    private WebView webView;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL_KEY, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passing null builds a default factory on a plain JsBridgeEngineClient; that path uses
     * getContext(), which is null until the fragment is attached.
     */
    public void setBridgeFactory(JsBridgeApi.Factory bridgeFactory) {
        this.jsBridgeFactory = bridgeFactory;

        if (jsBridgeFactory == null) {
            this.jsBridgeFactory = JsBridgeFactory.create(getContext(), new JsBridgeEngineClient());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set by newInstance; without them getArguments() returns null.
        url = getArguments().getString(ARG_URL_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_h5_page, container,
                false);

        webView = (WebView) rootView.findViewById(R.id.web_view);
        webPresenter = new WebViewManager(webView,
                (ProgressBar) rootView.findViewById(R.id.progress_bar));

        // Set before any load, so the first request already carries the extended agent.
        setUserAgent();

        // After a restore with no factory supplied, the new WebView gets no listeners or bridge;
        // otherwise a missing factory is replaced by the default before attaching.
        if (this.jsBridgeFactory != null || savedInstanceState == null) {
            webPresenter.setOnCloseListener(this.pageCallback);
            webPresenter.setOnTitleListener(this.titleCallback);
            if (this.jsBridgeFactory == null) {
                setBridgeFactory(null);
            }
            webPresenter.attachBridge(this.jsBridgeFactory.get());
        }

        return rootView;
    }

    // Appends app tag, role, version, network type and protocol version to the default user agent.
    private void setUserAgent() {
        // The suffix is appended to the WebView's current agent rather than replacing it.
        String userChoseAgent = webView.getSettings().getUserAgentString();
        String appId = getActivity().getApplication().getPackageName();
        // For example, "com.fentadex.logistics" becomes "driver", and an unlisted package name is
        // used as the role unchanged.
        String appRole = PACKAGE_ROLES.containsKey(appId) ? PACKAGE_ROLES.get(appId) : appId;
        webView.getSettings().setUserAgentString(String.format(USER_AGENT_FORMAT, userChoseAgent,
                USER_AGENT_TAG, appRole, AppVersionMgr.getVerName(getContext().getApplicationContext()),
                NetworkUtil.getNetworkTypeStr(getContext().getApplicationContext()), PROTOCOL_VERSION));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so any bridge attached there is in place before the page starts
        // loading.
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // Releases the WebViewManager before the fragment itself is torn down.
        webPresenter.release();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public boolean handleJsCall(String method, JSONObject params) {
        if (webPresenter != null) {
            // Returns false until onCreateView has built the manager; after that it returns the
            // manager's dispatch result.
            return webPresenter.dispatchEvent(method, params);
        }

        return false;
    }

    /**
     * Read only in onCreateView, so setting it later does not affect the current view.
     */
    public void setPageCallback(WebViewManager.OnCloseListener pageCallback) {
        this.pageCallback = pageCallback;
    }

    public void setTitleCallback(WebViewManager.OnTitleListener titleCallback) {
        this.titleCallback = titleCallback;
    }

    public WebView getWebView() {
        return webView;
    }
}
