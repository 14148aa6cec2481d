/*
 * Same record type as NetworkStatisticsProcessor but fed per finished call rather than per
 * exchange.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.statistics;

import com.lorvonix.lib.commonbusiness.network.statistics.HttpStatistics;

/** Receives one record per finished call from the call result interceptor. */
public interface NetworkStatisticsProcessorV2 {
    void onReceiveNetworkStatisticsV2(HttpStatistics statistics);
}
