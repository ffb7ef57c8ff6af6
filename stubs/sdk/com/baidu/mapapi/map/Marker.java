// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Marker): a marker keeping its z-index.
package com.baidu.mapapi.map;

public class Marker extends Overlay {

    private final int zIndex;

    Marker(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }
}
