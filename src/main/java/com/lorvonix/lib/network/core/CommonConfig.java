/*
 * Holds one Retrofit builder and one OkHttp builder per configuration, plus the base URL and
 * converter list used to fill them. A process-wide default is set once through init, and
 * getDefault throws until then. Each new instance takes any call adapters, converters or OkHttp
 * builder it was not given from that default, if one exists. ServiceManager later turns both
 * builders into a service.
 */
package com.lorvonix.lib.network.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lorvonix.lib.network.util.Utils;

import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class CommonConfig {

    /**
     * Set once by init and cleared by resetDefaultConfig; volatile so the unlocked checks in init
     * and getDefault see a fully built instance.
     */
    private static volatile CommonConfig sDefaultConfig;

    //基本URL
    private String mBaseUrl;

    //Retrofit的Builder
    private Retrofit.Builder mRetrofitBuilder;

    //okHttpClient的Builder
    private OkHttpClient.Builder mOkHttpBuilder;

    //转换器
    private List<Converter.Factory> mConverterFactories;


    public CommonConfig(String baseUrl) {
        // The cast picks the converter-list overload, because a bare null would match both
        // two-argument constructors.
        this(baseUrl, (List<Converter.Factory>) null);
    }

    public CommonConfig(String baseUrl, List<Converter.Factory> factories) {
        this(baseUrl, factories, null);
    }

    public CommonConfig(String baseUrl, OkHttpClient.Builder okHttpClientBuilder) {
        this(baseUrl, null, okHttpClientBuilder);
    }

    public CommonConfig(@NonNull String baseUrl, @Nullable List<Converter.Factory> factories, @Nullable OkHttpClient.Builder okHttpClientBuilder) {
        this(baseUrl, null, factories, okHttpClientBuilder);
    }

    public CommonConfig(@NonNull String baseUrl, @Nullable List<CallAdapter.Factory> callAdapterFactories, @Nullable List<Converter.Factory> factories, @Nullable OkHttpClient.Builder okHttpClientBuilder) {
        Utils.checkNotNull(baseUrl, "baseUrl can't be null");
        mBaseUrl = baseUrl;
        mRetrofitBuilder = new Retrofit.Builder().baseUrl(baseUrl);
        if (callAdapterFactories != null && callAdapterFactories.size() > 0) {
            for (CallAdapter.Factory factory : callAdapterFactories) {
                mRetrofitBuilder.addCallAdapterFactory(factory);
            }
        } else if (sDefaultConfig != null) {
            // The default's adapters are read by building a Retrofit from its builder, so adapters
            // added later to the default through addCallAdapterFactory are included.
            List<CallAdapter.Factory> defaultCallAdapterFactories = sDefaultConfig.retrofitBuilder().build().callAdapterFactories();
            if (defaultCallAdapterFactories != null && defaultCallAdapterFactories.size() > 0) {
                for (CallAdapter.Factory factory : defaultCallAdapterFactories) {
                    mRetrofitBuilder.addCallAdapterFactory(factory);
                }
            }
        } else {
            // Reached only when no adapter list is given and init has not finished, which is also
            // the case while init builds the default itself.
            mRetrofitBuilder.addCallAdapterFactory(CallAdapterFactory.create());
        }
        // An explicit list wins over the default's list. If both are absent, mConverterFactories
        // stays null and no converter is added.
        if (factories != null || sDefaultConfig != null) {
            mConverterFactories = factories != null ? factories : sDefaultConfig.mConverterFactories;
            if (mConverterFactories != null) {
                for (Converter.Factory factory : mConverterFactories) {
                    mRetrofitBuilder.addConverterFactory(factory);
                }
            }
        }
        if (okHttpClientBuilder == null && sDefaultConfig == null) {
            mOkHttpBuilder = new OkHttpClient.Builder();
        } else {
            // Without an explicit builder, the default's builder object itself is shared, so
            // interceptors or settings added through this config also change the default.
            mOkHttpBuilder = okHttpClientBuilder != null ? okHttpClientBuilder : sDefaultConfig.mOkHttpBuilder;
        }
    }


    public Retrofit.Builder retrofitBuilder() {
        return mRetrofitBuilder;
    }

    public OkHttpClient.Builder okHttpBuilder() {
        return mOkHttpBuilder;
    }

    /**
     * Only the Retrofit builder changes; getBaseUrl still returns the URL given to the
     * constructor.
     */
    public CommonConfig baseUrl(String baseUrl) {
        mRetrofitBuilder.baseUrl(baseUrl);
        return this;
    }

    /**
     * 添加转换器，useFirst 参数当前未使用，转换器总是添加到末尾
     */
    public CommonConfig addConverterFactory(Converter.Factory factory, boolean useFirst) {
        Utils.checkNotNull(factory, "converterFactory can't be null");
        // This goes to the Retrofit builder only, not into mConverterFactories, so
        // getConverterFactories and configs inheriting the default's converters do not see it.
        mRetrofitBuilder.addConverterFactory(factory);
        return this;
    }

    /**
     * 添加调用适配器
     */
    public CommonConfig addCallAdapterFactory(CallAdapter.Factory factory) {
        Utils.checkNotNull(factory, "callAdapterFactory can't be null");
        mRetrofitBuilder.addCallAdapterFactory(factory);
        return this;
    }

    public CommonConfig callbackExecutor(Executor executor) {
        mRetrofitBuilder.callbackExecutor(executor);
        return this;
    }

    public CommonConfig validateEagerly(boolean validateEagerly) {
        mRetrofitBuilder.validateEagerly(validateEagerly);
        return this;
    }

    public void setOkHttpBuilder(OkHttpClient.Builder okHttpBuilder) {
        this.mOkHttpBuilder = okHttpBuilder;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public List<Converter.Factory> getConverterFactories() {
        return mConverterFactories;
    }

    public void addInterceptor(boolean priority, Interceptor interceptor) {
        if (interceptor != null) {
            if (priority) {
                // Index 0 of the application interceptor list makes it run before every
                // interceptor already added. A null interceptor is ignored.
                mOkHttpBuilder.interceptors().add(0, interceptor);
            } else {
                mOkHttpBuilder.addInterceptor(interceptor);
            }
        }
    }

    public static CommonConfig getDefault() {
        if (sDefaultConfig == null) {
            throw new IllegalStateException("default config is not init, please call CommonConfig.init() method first");
        }
        return sDefaultConfig;
    }

    public static void init(@NonNull String baseUrl, @Nullable List<Converter.Factory> factories, @Nullable OkHttpClient.Builder okHttpClientBuilder) {
        Utils.checkNotNull(baseUrl, "base url can't be null");
        // Once a default exists, later init calls are ignored, even with different arguments,
        // until resetDefaultConfig clears it.
        if (sDefaultConfig == null) {
            synchronized (CommonConfig.class) {
                if (sDefaultConfig == null) {
                    sDefaultConfig = new CommonConfig(baseUrl, factories, okHttpClientBuilder);
                }
            }
        }
    }

    public static void init(@NonNull String baseUrl, @Nullable List<CallAdapter.Factory> callAdapterFactories, @Nullable List<Converter.Factory> factories, @Nullable OkHttpClient.Builder okHttpClientBuilder) {
        Utils.checkNotNull(baseUrl, "base url can't be null");
        if (sDefaultConfig == null) {
            synchronized (CommonConfig.class) {
                if (sDefaultConfig == null) {
                    sDefaultConfig = new CommonConfig(baseUrl, callAdapterFactories, factories, okHttpClientBuilder);
                }
            }
        }
    }

    public static void resetDefaultConfig() {
        // Configs already created keep the builders and lists they took from the old default.
        sDefaultConfig = null;
    }
}
