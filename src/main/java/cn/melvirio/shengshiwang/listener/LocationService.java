/*
 * Wraps one Baidu LocationClient. Listeners are registered on it, an option is applied with
 * setLocationOption, and start and stop switch it on and off. start and stop both check isStarted
 * first, so repeated calls do nothing.
 */
package cn.melvirio.shengshiwang.listener;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务: one Baidu LocationClient for the app, started and stopped by its callers.
 */
public class LocationService {
    private final LocationClient client;
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        // The client is bound to whichever context is passed in, for the whole life of this
        // object.
        client = new LocationClient(context);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        // A null option is ignored. A running client is stopped before the option is set and is
        // not restarted here, so the caller must call start again to resume.
        if (option != null) {
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
        }
    }

    /** 默认定位参数: 百度经纬度坐标, 高精度, 需要地址, 3 秒一次. */
    public LocationClientOption getDefaultLocationClientOption() {
        // The option is built on the first call and then reused, so changes made to the returned
        // object are seen by every later caller.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("bd09ll");
            defaultOption.setScanSpan(3000);
            defaultOption.setIsNeedAddress(true);
            // Besides the address, the fixes also carry a place description, and GPS may be used
            // as a source.
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setOpenGps(true);
        }
        return defaultOption;
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
