/*
 * Registers itself for REPORT_ID only, through @Fetch, and returns "" for any other type.
 */
package com.lorvonix.lib.crashhandler.fetcher.impl;

import com.lorvonix.lib.crashhandler.fetcher.Fetch;
import com.lorvonix.lib.crashhandler.fetcher.Fetcher;
import com.lorvonix.lib.crashhandler.fetcher.IReportItemFetcher;
import com.lorvonix.lib.crashhandler.model.ReportItemType;

import java.util.UUID;

import static com.lorvonix.lib.crashhandler.model.ReportItemType.*;

/**
 * Provides:
 * REPORT_ID 报告的唯一Id
 */
@Fetcher
public class ReportBaseFetcher implements IReportItemFetcher {


    @Override
    @Fetch(REPORT_ID)
    public String fetch(ReportItemType reportItemType) {
        // Each call makes a new random UUID, so two fetches give two different ids; fetch once per
        // report and keep the value.
        return REPORT_ID.equals(reportItemType)? UUID.randomUUID().toString():"";
    }

}
