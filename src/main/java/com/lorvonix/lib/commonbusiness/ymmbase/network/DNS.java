/*
 * Resolves host names through the system resolver for OkHttp and logs each lookup as an
 * "http_statistics"/"dns" event. The event carries the elapsed time in milliseconds, the host, the
 * comma-joined addresses and the address count. Failures from InetAddress.getAllByName propagate
 * as UnknownHostException, and nothing is logged for them.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import com.lib.fentadex.common.statistics.StatisticsManager;
import com.lib.fentadex.common.statistics.LogEventBuilder;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

public class DNS implements Dns {

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        if (host == null) {
            throw new UnknownHostException("hostname == null");
        }

        // Starts from the negated start time so that adding the end time leaves the elapsed
        // nanoseconds; e.g. start 1,000,000 and end 4,500,000 give 3,500,000 ns, logged as 3 ms.
        long time = -System.nanoTime();
        // Copied into an ArrayList so the returned list can be changed by the caller, unlike the
        // fixed-size list from Arrays.asList.
        List<InetAddress> addresses = new ArrayList<>(Arrays.asList(InetAddress.getAllByName(host)));
        time += System.nanoTime();
        logDNS(host, addresses, TimeUnit.NANOSECONDS.toMillis(time));
        return addresses;
    }

    private void logDNS(String host, List<InetAddress> addresses, long milliseconds) {
        StringBuilder builder = new StringBuilder();
        for (InetAddress address : addresses) {
            builder.append(builder.length() == 0 ? "" : ",");
            builder.append(address.getHostAddress());
        }
        LogEventBuilder logEventBuilder = new LogEventBuilder();
        // The request and referrer ids are always empty, and type is "System" for this resolver.
        logEventBuilder.setPageName("http_statistics")
                .setEventType("dns")
                .setElementId("lookup")
                .put("request_id", "")
                .put("refer_request_id", "")
                .put("refer_page_name", "")
                .put("type", "System")
                .put("route_time", milliseconds)
                .put("hostname", host)
                .put("host_addresses", builder.toString())
                .put("host_count", addresses.size());
        StatisticsManager.getInstance().log(logEventBuilder);
    }

}
