/*
 * Lets the user pick a spot on a Baidu map and returns it to the calling screen. Whenever the map
 * stops moving, its centre is reverse-geocoded. A successful result fills the longitude, latitude,
 * address and city-name fields, redraws a single marker there, and starts a server lookup that
 * sets city_id. The confirm view returns those values as extras with result code 110, while the
 * city view just closes. initMap relies on mMapView from initViews, and every later search reuses
 * the one GeoCoder it creates.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.utils.map.BaiduMapActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoctionActvity extends BaseActivity {

	private ImageView iv_center;
	private BaiduMap mBaiduMap;
	private TextureMapView mMapView;
	private LatLng mCenterLatLng;
	private GeoCoder mSearch;
	private PoiSearch mPoiSearch;
	private TextView tv_main_sends;
	TextView tv_local_city, tv_title_search;
	TextView iv_package;
	/**
	 * These fields hold the last successful reverse-geocode result as strings. city_id starts as
	 * "" and changes only when the server lookup answers.
	 */
	String longitude, latitude, loction, city_id = "",city_name;



	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.fragment_main_map1);

	}

	@Override
	public void initViews() {
		tv_main_sends = (TextView) findViewById(R.id.tv_main_sends);
		tv_title_search = (TextView) findViewById(R.id.tv_title_search);
		tv_local_city = (TextView) findViewById(R.id.tv_local_city);
		iv_package = (TextView) findViewById(R.id.iv_package);
		iv_center = (ImageView) findViewById(R.id.iv_center);
		mMapView = (TextureMapView) findViewById(R.id.mv_main);
		tv_local_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();

			}
		});
		iv_package.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// Before any reverse geocode succeeds, longitude, latitude and loction are still
				// null and city_id is "", so the caller receives those values.
				intent.putExtra("longitude", longitude);
				intent.putExtra("latitude", latitude);
				intent.putExtra("city_id", city_id);
				intent.putExtra("loction", loction);

				// The caller gets result code 110 rather than RESULT_OK, with the extras under the
				// keys set above.
				setResult(110, intent);
				finish();
			}
		});
		tv_title_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(mActivity, BaiduMapActivity.class), 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 is handled here. The returned address is forward-geocoded within
		// MyApplication.City, which the last successful reverse geocode set.
		if (requestCode == 2) {
			System.out.println(data.getStringExtra("address"));
			// This uses the same GeoCoder, so the result reaches the listener installed by the
			// latest initSearch call. That listener's onGetGeoCodeResult only prints the address.
			geocode(MyApplication.City, data.getStringExtra("address"));
		}
	}

	private void geocode(String City, String address) {
		mSearch.geocode(new GeoCodeOption().city(City).address(address));
	}

	@Override
	public void initData() {
		initMap();
	}

	private void initMap() {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);// 设置定位图标可见
		// Zoom level 17 is a street-level view.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17f);// 设置地图级别
		mBaiduMap.animateMapStatus(msu);// 设置地图级别
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
				// The address label is hidden while dragging and shown again only after the next
				// successful reverse geocode.
				tv_main_sends.setVisibility(View.GONE);
			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// mapStatus.target is the map centre once movement ends, which is where the fixed
				// centre pin points.
				mCenterLatLng = mapStatus.target;
				initSearch(mCenterLatLng);
			}
		});
		// The geocoder must exist before the first initSearch, because initSearch does nothing
		// while mSearch is null. The first search uses the position stored in MyApplication.
		mSearch = GeoCoder.newInstance();
		initSearch(new LatLng(MyApplication.Latitude, MyApplication.Longitude));

		mPoiSearch = PoiSearch.newInstance();
	}

	/**
	 * 反地理编码
	 */
	private void initSearch(LatLng latlng) {
		if (mSearch != null) {
			ReverseGeoCodeOption mReverseGeoOption = new ReverseGeoCodeOption().location(latlng);
			mSearch.reverseGeoCode(mReverseGeoOption);
			// A new listener replaces the old one on every call, so the newest listener handles
			// both reverse and forward results.
			mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					// On failure the pin and label are hidden and the previously stored location
					// fields stay unchanged.
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						AtyUtils.showShort(mActivity, "抱歉，未能找到结果", false);
						iv_center.setVisibility(View.GONE);
						tv_main_sends.setVisibility(View.GONE);
					} else {
						mCenterLatLng = result.getLocation();
						System.out.println("首页拖动后经度-----------" + mCenterLatLng.longitude);
						System.out.println("首页拖动后经度-----------" + mCenterLatLng.latitude);
						System.out.println("首页拖动后地址-----------" + result.getAddress());
						// The global city is overwritten here, which is what a later forward
						// geocode in onActivityResult searches within.
						MyApplication.City = result.getAddressDetail().city;
						// Concatenating with "" turns the double into text, for example 116.404
						// becomes "116.404".
						longitude = mCenterLatLng.longitude + "";
						latitude = mCenterLatLng.latitude + "";
						city_name = result.getAddressDetail().city;
						loction = result.getAddress();
						// getcityid reads city_name, so it has to run after the assignment above.
						getcityid();
						OverlayOptions oo = new MarkerOptions().position(mCenterLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.signs));
						// Clearing first leaves exactly one marker on the map, at the newest
						// centre.
						mBaiduMap.clear();
						mBaiduMap.addOverlay(oo);
						mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mCenterLatLng));
						// The pin and the address label become visible, with the fresh address,
						// inside the callback handed to startTranslateAnim.
						AtyUtils.startTranslateAnim(iv_center, new TitleBarInterface() {
							@Override
							public void clickMenu() {
								iv_center.setVisibility(View.VISIBLE);
								tv_main_sends.setVisibility(View.VISIBLE);
								tv_main_sends.setText(result.getAddress());

							}
						});
					}
				}

				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
					System.out.println("result==============" + result.getAddress());
				}
			});
		}
	}

	/**
	 * Sends city_name with the user id. On code 200, city_id comes from the first element of the
	 * data array. Another code, or an empty or malformed response (the JSONException is caught),
	 * leaves city_id as it was.
	 */
	private void getcityid() {
		String url = NetConstant.GetCityInfo;
		Map<String, String> map = NetConstant.getmap(MyApplication.mID);
		map.put("user_id", MyApplication.mID);
		map.put("city_name", city_name);
		MyHttpUtils.request(url, map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					if (object.getInt("code") == 200) {
						JSONArray array = object.getJSONArray("data");
						JSONObject jsonObject = array.getJSONObject(0);
						city_id = jsonObject.getString("city_id");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			// On a network error city_id is cleared to "", as before any city lookup.
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				city_id = "";
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The search objects are released before the map view and before super.onDestroy. Null
		// checks cover a destroy before initMap ran.
		if (mSearch != null) {
			mSearch.destroy();
		}
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		mMapView.onDestroy();
		super.onDestroy();
	}
}
