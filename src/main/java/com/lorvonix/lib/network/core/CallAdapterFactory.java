/*
 * Adapts Retrofit service methods that return this package's Call. Retrofit asks get about each
 * method's return type. For Call<Foo> it receives an adapter whose responseType tells the
 * converter to produce Foo, and whose adapt hands each retrofit2.Call to the overridable wrap.
 * Other return types are declined so that other factories can handle them.
 */
package com.lorvonix.lib.network.core;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/** Lets service interfaces return {@link Call}: each retrofit2.Call is wrapped in a {@link RealCall}. */
public class CallAdapterFactory extends CallAdapter.Factory {

    public static CallAdapterFactory create() {
        return new CallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try the next registered factory.
        if (getRawType(returnType) != Call.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Call return type must be parameterized as Call<Foo>");
        }
        // For Call<? extends Foo> the upper bound Foo is used.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Call<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Call<?> adapt(retrofit2.Call<Object> call) {
                return wrap(call);
            }
        };
    }

    /** The Call handed to the service's caller. */
    protected <R> Call<R> wrap(retrofit2.Call<R> call) {
        return new RealCall<>(call);
    }
}
