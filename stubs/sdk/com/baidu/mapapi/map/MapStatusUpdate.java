// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapStatusUpdate): a requested map move.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    MapStatusUpdate() {
    }
}
