// Stand-in for the Baidu search SDK's TransitRouteResult (com.baidu.mapapi.search.route): the answer of a transit
// route search, which the app never asks for.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
