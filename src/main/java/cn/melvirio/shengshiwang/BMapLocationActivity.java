/*
 * Ties a Baidu LocationClient to the activity lifecycle. The client is set up in onCreate, started
 * in onStart, asked for a fix in onResume, stopped in onStop, and unregistered and released in
 * onDestroy. Each result goes to onReceiveLocation, which logs its type. Only network, GPS and
 * code-66 results with usable coordinates are turned into MyLocationData and passed to the
 * subclass's onLocationSuccess.
 */
package cn.melvirio.shengshiwang;

import android.os.Bundle;
import android.util.Log;

import cn.melvirio.shengshiwang.base.SSWBaseActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;

/**
 * Baidu Map Location Activity Class
 */
public abstract class BMapLocationActivity extends SSWBaseActivity implements
		BDLocationListener {

	protected LocationClient mLocClient = null;
	protected LocationClientOption mLocOption = null;
	/**
	 * Interval in seconds between location requests. The default of 30 becomes setScanSpan(30000)
	 * ms. It is read only when the option is first built, which happens during onCreate.
	 */
	protected int mLocSecond = 30;

	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so mLocClient already exists when any subclass onCreate code
		// runs after its super call.
		initLocation();
		super.onCreate(savedInstanceState);
	}

	protected void onStart() {
		startLocation();
		super.onStart();
	}

	protected void onResume() {
		// Has an effect only if the client was started; onStart normally does this just before.
		requestLocation();
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onStop() {
		stopLocation();
		super.onStop();
	}

	protected void onDestroy() {
		destoryLocation();
		super.onDestroy();
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void initLocation() {
		// An existing client and option are reused, so changing mLocSecond after the first
		// initLocation does not change the scan span.
		if (mLocClient == null) {
			mLocClient = new LocationClient(this);
		}
		mLocClient.registerLocationListener(this);
		if (mLocOption == null) {
			mLocOption = initLocationOption();
		}
		mLocClient.setLocOption(mLocOption);
	}

	private LocationClientOption initLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); // 百度经纬度坐标
		option.setEnableSimulateGps(false); // 是否需要过滤手机模拟gps
		option.SetIgnoreCacheException(false); // 是否收集CRASH信息
		option.setIgnoreKillProcess(true); // 停止定位后，是否杀死进程
		option.setIsNeedAddress(true); // 是否需要地址信息
		option.setIsNeedLocationDescribe(true); // 是否需要位置描述
		option.setIsNeedLocationPoiList(true); // 周边POI
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位方式的优先级
																// 精度优先
		option.setNeedDeviceDirect(true); // 是否需要设备方向
		option.setOpenGps(true); // 是否打开GPS
		option.setScanSpan(mLocSecond * 1000); // 定位请求间隔，单位毫秒
		option.disableCache(true); // 禁用缓存定位
		return option;
	}

	protected void startLocation() {
		// The isStarted check makes repeated onStart calls harmless.
		if (mLocClient != null && !mLocClient.isStarted()) {
			mLocClient.start();
		}
	}

	protected void requestLocation() {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestLocation();
		}
	}

	protected void requestOfflineLocation() {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestOfflineLocation(); // 手动请求离线定位
		}
	}

	protected void stopLocation() {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
	}

	protected void destoryLocation() {
		if (mLocClient != null) {
			// The client is stopped before the listener is removed. Setting mLocClient to null
			// turns every later start, request and stop call into a no-op.
			if (mLocClient.isStarted())
				mLocClient.stop();
			mLocClient.unRegisterLocationListener(this);
			mLocClient = null;
		}
	}

	public abstract void onLocationSuccess(BDLocation location,
			MyLocationData locData);

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null result is ignored, and no callback is made.
		if (location == null) {
			return;
		}
		boolean success = false;
		// Only network, GPS and code 66 set success. Every other type, including ones with no
		// matching case, is either only logged or dropped.
		switch (location.getLocType()) {
		case BDLocation.TypeNetWorkLocation:
			Log.i("定位结果描述", "网络定位结果 ，表示网络定位成功，属于有效的定位结果");
			success = true;
			break;
		case BDLocation.TypeGpsLocation:
			Log.i("定位结果描述", "GPS定位结果 ，GPS定位结果需要手机打开GPS开关或者设置手机为高精度定位模式，GPS定位结果需要一定的搜星时间才能获得， "
					+ "连接网络的情况下会加速GPS定位速度");
			success = true;
			break;
		case BDLocation.TypeServerError:
			Log.i("定位结果描述", "server定位失败，没有对应的位置信息");
			break;
		case BDLocation.TypeNetWorkException:
			Log.i("定位结果描述", "网络连接失败，一般由于手机无有效网络连接导致，请检查手机是否能够正常上网");
			break;
		case BDLocation.TypeCriteriaException:
			Log.i("定位结果描述", "无法定位结果，一般由于定位SDK内部检测到没有有效的定位依据，比如在飞行模式下就会返回该定位类型， "
					+ "一般关闭飞行模式或者打开wifi就可以再次定位成功");
			break;

		case BDLocation.TypeNone:
			Log.i("定位结果描述", "无效定位结果，一般由于定位SDK内部逻辑异常时出现");
			break;
		case 65:
			Log.i("定位结果描述", "缓存定位结果，目前该功能已经取消，由离线定位来代替");
			break;
		case 66:
			Log.i("定位结果描述", "离线定位成功结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略，这种定位也属于有效的定位结果");
			success = true;
			break;
		case 67:
			Log.i("定位结果描述", "离线定位失败结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略但失败了，这种定位也属于无效的定位结果");
			break;
		case 68:
			Log.i("定位结果描述", "离线定位成功结果 ，已取消");
			break;
		}

		// A coordinate equal to Double.MIN_VALUE counts as missing. Such a result is dropped even
		// when its type counted as success.
		if (success && location.getLongitude() != Double.MIN_VALUE
				&& location.getLatitude() != Double.MIN_VALUE) {
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(location.getDirection())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude())
					.satellitesNum(location.getSatelliteNumber())
					.speed(location.getSpeed()).build();
			// The subclass receives both the raw BDLocation and the MyLocationData built from its
			// radius, direction, position, satellite count and speed.
			onLocationSuccess(location, locData);
		}
	}
}
