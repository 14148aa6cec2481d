package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

/** Fetches the next page of a list (same contract as the newlist one). */
public interface PageRetriever extends com.lorvonix.lib.commonbusiness.ymmbase.framework.newlist.PageRetriever {
}
