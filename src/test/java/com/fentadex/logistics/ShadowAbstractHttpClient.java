/*
 * Replaces the route planner that Apache HttpClient's AbstractHttpClient creates with one that
 * chooses per request between a named proxy and the JVM's ProxySelector. Robolectric calls the
 * shadow's createHttpRoutePlanner in place of the real one, and the @RealObject field gives it the
 * client whose connection manager supplies the scheme registry.
 */
package com.fentadex.logistics;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.protocol.HttpContext;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The harness device's Apache HTTP client routes as Android's own (the platform's org.apache.http,
 * whose place the build's httpcomponents client takes): a client or request that names a proxy
 * (ConnRoutePNames.DEFAULT_PROXY, NO_HOST for none) uses it, any other request goes through the
 * device's proxy (the JVM's ProxySelector, ProgramStart.applyDeviceSettings), where httpcomponents
 * would go direct.
 */
@Implements(value = AbstractHttpClient.class, isInAndroidSdk = false)
public class ShadowAbstractHttpClient {
    @RealObject
    private AbstractHttpClient client;

    @Implementation
    protected HttpRoutePlanner createHttpRoutePlanner() {
        // Both planners share the client's scheme registry; this one handles only requests that
        // name a proxy.
        final DefaultHttpRoutePlanner named = new DefaultHttpRoutePlanner(client.getConnectionManager().getSchemeRegistry());
        // A null ProxySelector makes ProxySelectorRoutePlanner use the JVM's default selector when
        // it routes.
        return new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), null) {
            @Override
            public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) throws HttpException {
                // Any non-null value, NO_HOST included, goes to the named planner, which reads the
                // same parameter and routes direct for NO_HOST.
                if (request.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY) != null) {
                    return named.determineRoute(target, request, context);
                }
                return super.determineRoute(target, request, context);
            }
        };
    }
}
