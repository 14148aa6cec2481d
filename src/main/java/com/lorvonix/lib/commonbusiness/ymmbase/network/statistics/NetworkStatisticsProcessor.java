/*
 * A sink with one method, taking each HttpStatistics record as it is produced.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.statistics;

import com.lorvonix.lib.commonbusiness.network.statistics.HttpStatistics;

/** Receives one record per HTTP exchange from the statistics interceptor. */
public interface NetworkStatisticsProcessor {
    void onReceiveNetworkStatistics(HttpStatistics statistics);
}
