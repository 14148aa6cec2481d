// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route): result of a route search kind the
// stand-in does not plan (only driving is searched).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
