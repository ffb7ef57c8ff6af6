// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi.PoiSearch): created, never queried.
package com.baidu.mapapi.search.poi;

public class PoiSearch {

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void destroy() {
    }
}
