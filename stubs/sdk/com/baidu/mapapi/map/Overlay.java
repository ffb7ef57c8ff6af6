// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Overlay): something added to the map.
package com.baidu.mapapi.map;

public class Overlay {

    Overlay() {
    }

    public void remove() {
    }
}
