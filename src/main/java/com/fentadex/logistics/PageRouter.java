/*
 * Routes a page request; EtcSdkManager implements it by launching an ETC page.
 */
package com.fentadex.logistics;

public interface PageRouter {

    public void route(PageRequest request);
}
