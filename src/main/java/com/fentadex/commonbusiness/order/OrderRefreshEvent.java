package com.fentadex.commonbusiness.order;

/**
 * Posted when the order list is pulled to refresh; the order list screen then reloads its tab
 * counts.
 */
public class OrderRefreshEvent {
}
