/*
 * Returns the value of one requested report item type.
 */
package com.lorvonix.lib.crashhandler.fetcher;

import com.lorvonix.lib.crashhandler.model.ReportItemType;

/** Supplies the value of report items (the types it declares with {@link Fetch}). */
public interface IReportItemFetcher {
    Object fetch(ReportItemType reportItemType);
}
