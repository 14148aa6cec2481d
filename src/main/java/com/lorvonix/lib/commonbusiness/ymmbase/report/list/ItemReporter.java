/*
 * Reports a click on a recycler row, tagged with the page name.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.report.list;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;

public interface ItemReporter {
    void reportItemClickEvent(RecyclerViewHolder holder, String pageName);
}
