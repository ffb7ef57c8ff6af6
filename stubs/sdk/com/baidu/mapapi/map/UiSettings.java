// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.UiSettings).
package com.baidu.mapapi.map;

public class UiSettings {

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
