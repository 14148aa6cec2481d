package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

/** Reloads a list from its first page (same contract as the newlist one). */
public interface Refresher extends com.lorvonix.lib.commonbusiness.ymmbase.framework.newlist.Refresher {
}
