/*
 * Base Android application that, when created, sets up the security center, then assembles the
 * shared OkHttp configuration and hands it to CommonConfig, then sets log levels. Subclasses
 * supply the environment through the abstract hooks: debug flag, encryption switch, server URL,
 * security interface and proxy. The client builder gets an ordered chain of application
 * interceptors, a network-level DNS interceptor, a per-host request cap, a connection pool, a
 * custom DNS and a proxy selector. Call-level interceptors are registered globally with
 * CallInterceptorMgr, and HTTP statistics from the interceptor chain are routed back to this
 * application.
 */
package com.lorvonix.lib.commonbusiness.ymmbase;

import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;

import app.platform.AppPlatform;

import com.lorvonix.lib.commonbusiness.network.interceptors.StatisticsInterceptor;
import com.lorvonix.lib.commonbusiness.network.statistics.HttpStatistics;
import com.lorvonix.lib.commonbusiness.ymmbase.http.net.HttpMgr;
import com.lorvonix.lib.commonbusiness.ymmbase.network.DNS;
import com.lorvonix.lib.commonbusiness.ymmbase.network.DNSInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.call.CallInterceptorMgr;
import com.lorvonix.lib.commonbusiness.ymmbase.network.call.YmmCallAdapterFactory;
import com.lorvonix.lib.commonbusiness.ymmbase.network.call.interceptor.CallInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.call.interceptor.NetworkResultInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.call.interceptor.NetworkStateCheckInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor.AdjustTimeInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor.CommonInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor.EncryptInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.statistics.NetworkStatisticsProcessor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.statistics.NetworkStatisticsProcessorV2;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityInterface;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.network.core.CommonConfig;
import com.lorvonix.lib.util.logger.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class YMMBaseApplication extends MultiDexApplication implements NetworkStatisticsProcessor, NetworkStatisticsProcessorV2 {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Per-host concurrency cap for the dispatcher, 2n+1 for n processors; with 4 processors this
     * allows 9 simultaneous requests to one host.
     */
    private static final int MAXIMUM_REQUEST_PER_HOST = CPU_COUNT * 2 + 1;

    @Override public void onCreate() {
        super.onCreate();

        // Security comes first, the network stack second and logging last, so the first two steps
        // run before initLog sets the level. All three call abstract hooks, so a subclass must
        // answer them before the rest of its own onCreate, which runs after super.onCreate().
        initSecurityCenter();
        initNetwork();
        initLog();
    }

    /**
     * Called from onCreate, so it must not rely on state the subclass sets after calling
     * super.onCreate().
     */
    protected abstract SecurityInterface getSecurityCommonInterface();

    /**
     * Read by initLog and appendInterceptors; true gives LogLevel.ALL and BODY HTTP logging, false
     * turns both off.
     */
    protected abstract boolean isDebug();

    /**
     * Read once while the builder is assembled; only a true result adds an EncryptInterceptor.
     */
    protected abstract boolean useEncryptedNetwork();

    /**
     * This class reads the base URL only once, during onCreate, when it passes it to
     * CommonConfig.init.
     */
    protected abstract String getWebSvrUrl();

    public abstract AppPlatform getAppCode();

    public abstract boolean isLoginUrl(String url);

    public abstract void sendEventLog(String pageName, String eventType, String elementId, Map<String, String> params);

    public abstract void killMySelf();

    protected void initLog() {
        LogUtil.setDebugMode(isDebug());

        if (!isDebug()) {
            LogUtils.init(LogUtils.LogLevel.NONE);
        } else {
            LogUtils.init(LogUtils.LogLevel.ALL);
        }
    }

    /**
     * Defaults to a direct connection. The proxy selector calls this on every select, so an
     * override can change the proxy per connection attempt; a null return also falls back to a
     * direct connection.
     */
    protected Proxy getProxySetting() {
        return Proxy.NO_PROXY;
    }

    //region net work
    private void initNetwork() {
        HttpMgr.init(this);

        OkHttpClient.Builder nhttpClient = new OkHttpClient.Builder();
        appendInterceptors(nhttpClient);
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequestsPerHost(MAXIMUM_REQUEST_PER_HOST);
        nhttpClient.dispatcher(dispatcher);
        // Keeps up to 20 idle connections, each for at most 5 minutes.
        nhttpClient.connectionPool(new ConnectionPool(20, 5, TimeUnit.MINUTES));
        // Host names are resolved by the project's DNS class in place of OkHttp's default system
        // resolver.
        nhttpClient.dns(new DNS());

        List<Converter.Factory> converterFactories = new ArrayList<>();
        converterFactories.add(GsonConverterFactory.create());

        List<CallAdapter.Factory> nConfigFactories = getNConfigFactories();
        // The builder itself, not a built client, is handed over with the single call adapter
        // factory and the Gson converter.
        CommonConfig.init(getWebSvrUrl(), nConfigFactories, converterFactories, nhttpClient);
    }

    /**
     * Returns only YmmCallAdapterFactory, but as a side effect registers the global before- and
     * after-execution call interceptors with CallInterceptorMgr.
     */
    @NonNull
    private List<CallAdapter.Factory> getNConfigFactories() {
        List<CallAdapter.Factory> factories = new ArrayList<>();
        factories.add(new YmmCallAdapterFactory());

        CallInterceptorMgr.configCallInterceptors(new CallInterceptorMgr.Proxy() {
            @Override
            public List<CallInterceptor> beforeCallExecuteInterceptor() {
                // A new list and a new interceptor bound to the base context are built each time
                // this is asked for.
                List<CallInterceptor> callInterceptors = new ArrayList<>();
                callInterceptors.add(new NetworkStateCheckInterceptor(getBaseContext()));
                return callInterceptors;
            }

            @Override
            public List<CallInterceptor> afterCallExecuteInterceptors() {
                List<CallInterceptor> callInterceptors = new ArrayList<>();
                callInterceptors.add(new NetworkResultInterceptor(YMMBaseApplication.this));
                return callInterceptors;
            }
        });
        return factories;
    }

    /**
     * Application interceptors run in the order added, including logging, CommonInterceptor, the
     * optional EncryptInterceptor, StatisticsInterceptor and AdjustTimeInterceptor; DNSInterceptor
     * is a network interceptor, so OkHttp runs it only after a connection is chosen.
     */
    private void appendInterceptors(final OkHttpClient.Builder builder) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs full headers and bodies; NONE logs nothing.
        if (isDebug()) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        builder.addInterceptor(loggingInterceptor);

        builder.addInterceptor(new CommonInterceptor());

        boolean encrypted = useEncryptedNetwork();
        appendEncryptInterceptor(builder, encrypted);
        appendNetworkStatisticsInterceptor(builder);

        builder.addInterceptor(loggingInterceptor);
        builder.addInterceptor(new AdjustTimeInterceptor());
        builder.addNetworkInterceptor(new DNSInterceptor());
        appendNetworkProxyInterceptor(builder);
    }

    private void appendEncryptInterceptor(final OkHttpClient.Builder builder, boolean useEncrypt) {
        if (useEncrypt) {
            builder.addInterceptor(new EncryptInterceptor());
        }
    }

    private void appendNetworkStatisticsInterceptor(final OkHttpClient.Builder builder) {
        // Each HttpStatistics reported by the interceptor is forwarded to
        // onReceiveNetworkStatistics on this application.
        builder.addInterceptor(new StatisticsInterceptor(new StatisticsInterceptor.HttpStatisticsMonitor() {
            @Override
            public void onHttpStatisticsDataReceived(HttpStatistics statistics) {
                onReceiveNetworkStatistics(statistics);
            }
        }));
    }

    private void appendNetworkProxyInterceptor(final OkHttpClient.Builder builder) {
        // Every URI gets a one-element proxy list; connectFailed is empty, so failed proxy
        // attempts are not recorded.
        builder.proxySelector(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (null != getProxySetting()) {
                    return Collections.singletonList(getProxySetting());
                } else {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }
    //endregion

    //region security center
    private void initSecurityCenter() {
        // SecurityCenter must be initialized from the base context before getInstance can take the
        // subclass's interface.
        SecurityCenter.init(getBaseContext());
        SecurityCenter.getInstance().setCommonInterface(getSecurityCommonInterface());
    }
    //endregion

    //region others
    @SuppressWarnings("unused")
    private void setCertificates(OkHttpClient.Builder builder) {
        InputStream in = null; // 证书的InputStream
        try {

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);

            in = getAssets().open("COMODORSACA.crt");
            keyStore.setCertificateEntry("Ymm-COMODORSACA", certificateFactory.generateCertificate(in));

            if (in != null) {
                in.close();
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");

            String alg = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmFact = TrustManagerFactory.getInstance(alg);
            tmFact.init(keyStore);

            sslContext.init(null, tmFact.getTrustManagers(), new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion
}
