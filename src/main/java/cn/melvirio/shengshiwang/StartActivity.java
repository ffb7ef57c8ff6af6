/*
 * Splash screen that waits on a location fix before it routes anywhere. initViews requests
 * location permissions and starts a LocationService. mListener handles one result: it stores
 * coordinates and a city in MyApplication statics, stops the service and calls getcityid. Every
 * getcityid outcome calls initAnimation, which fades the image in, waits 2000 ms and then opens
 * either the guide or MainActivity3. A fix that never reaches getcityid leaves the splash on
 * screen.
 */
package cn.melvirio.shengshiwang;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.ThreadUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.listener.LocationService;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.weight.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity {

	/**
	 * The only content view. It is created in onCreateThisActivity, and the getcityid callbacks
	 * later pass it to initAnimation.
	 */
	private ImageView view;

	private LocationClientOption option;
	/**
	 * Non-null only while a location request is running. mListener and onDestroy both stop the
	 * service and null this field, so the cleanup runs at most once.
	 */
	private LocationService locService;

	@Override
	public void onCreateThisActivity() {

		view = new ImageView(this);
		view.setImageResource(R.drawable.start);
		view.setScaleType(ScaleType.CENTER_CROP);
		int color = mActivity.getResources().getColor(R.color.white);
		view.setBackgroundColor(color);
		setContentView(view);

	}

	@Override
	protected void onDestroy() {
		// Still set only if no fix was handled. Unregistering here drops the anonymous listener,
		// which holds a reference to this activity.
		if (locService != null) {
			locService.unregisterListener(mListener);
			locService.stop();
			locService = null;
		}
		super.onDestroy();
	}

	@Override
	public void initViews() {


		// The two permissions use request codes 1 and 2. The location service starts in this same
		// call, right after the requests.
		AtyUtils.requestPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION, 1);
		AtyUtils.requestPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION, 2);
		// The null check keeps a second call from starting a second service while one is still
		// running.
		if (locService == null) {
			locService = new LocationService(getApplicationContext());
			locService.registerListener(mListener);

			option = locService.getDefaultLocationClientOption();
			locService.setLocationOption(option);

			locService.start();

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Called only from getcityid's callbacks. The view fades from 10% to full opacity over 1500
	 * ms. A null view returns early, so no routing ever happens.
	 */
	private void initAnimation(View mView) {
		if (mView == null) {
			return;
		}
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(1500);
		mView.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The outer thread only starts the inner one. The 2000 ms sleep runs off the UI
				// thread, and the routing step is posted back to it.
				ThreadUtils.runInThread(new Runnable() {
					@Override
					public void run() {
						ThreadUtils.runInThread(new Runnable() {
							@Override
							public void run() {
								SystemClock.sleep(2000);
								ThreadUtils.runUIThread(new Runnable() {

									@Override
									public void run() {
										SharedPreferences sp = getSharedPreferences("789456123_shengshiwang", Context.MODE_PRIVATE);
										// An empty "isfrist" value opens the guide pages. Any
										// stored value goes straight to MainActivity3.
										String data = sp.getString("isfrist", "");
										if (TextUtils.isEmpty(data)) {
											startActivity(new Intent(StartActivity.this, WelComeActivity.class));
										} else {
											startActivity(new Intent(StartActivity.this, MainActivity3.class));
										}
										// Finishing takes the splash off the back stack, so Back
										// from the next screen does not return here.
										StartActivity.this.finish();
										overridePendingTransition(R.anim.start_alpha, R.anim.end_alpha);
									}

								});

							}
						});
					}
				});
			}
		});
	}

	/**
	 * Handles a single result: each branch that acts unregisters itself, so later fixes are
	 * ignored.
	 */
	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A latitude of Double.MIN_VALUE counts as a failed fix and takes the fallback branch
			// below.
			if (location.getLatitude() != Double.MIN_VALUE) {
				// For location type 167 nothing below runs. The listener stays registered and the
				// splash waits for another callback.
				System.out.println("定位成功");
				// 167: server-side location error
				if (location != null && location.getLocType() != 167) {
					// With no city the coordinates are zeroed, but City is still set to null and
					// getcityid is still called with that null name.
					if (location.getCity() == null) {

						MyApplication.Latitude = 0;
						MyApplication.Longitude = 0;
					} else {

						MyApplication.Latitude = location.getLatitude();
						MyApplication.Longitude = location.getLongitude();
					}

					// Receive Location
					MyApplication.City = location.getCity();
					getcityid(location.getCity());

					// Stored now; a code-200 getcityid reply overwrites it with the server's
					// city_name.
					SpUtils.putData(mActivity, "city_name", location.getCity());
					locService.unregisterListener(mListener); // 注销掉监听
					locService.stop(); // 停止定位服务
					locService = null;

				}
			} else {
				System.out.println("定位失败");
				MyApplication.Latitude = 0;
				MyApplication.Longitude = 0;
				// A failed fix falls back to a fixed city name, so getcityid and the fade still
				// happen.
				MyApplication.City = "秦皇岛";
				getcityid("秦皇岛");
				overridePendingTransition(R.anim.start_alpha, R.anim.end_alpha);
				locService.unregisterListener(mListener); // 注销掉监听
				locService.stop(); // 停止定位服务
				locService = null;

			}

		}

	};

	/**
	 * Only a response with code 200 stores the city and starts the fade. Other codes, parse errors
	 * and network errors start the fade without storing a city.
	 */
	private void getcityid(final String name) {
		// Builds the request from NetConstant.getmap plus user_id and city_name.
		Map<String, String> map = NetConstant.getmap(MyApplication.mID);
		map.put("user_id", MyApplication.mID);
		map.put("city_name", name);
		System.out.println(map.toString());
		MyHttpUtils.request(NetConstant.GetCityInfo, map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					int code = object.getInt("code");
					if (code == 200) {
						// The first element of "data" carries the city. An empty array makes
						// getJSONObject(0) throw JSONException, which the catch turns into a plain
						// fade.
						JSONArray obj = object.getJSONArray("data");
						MyApplication.city_id = obj.getJSONObject(0).getString("city_id");
						// city_id is read twice: as a string for MyApplication.city_id and as an
						// int for preferences.
						int city_id = obj.getJSONObject(0).getInt("city_id");
						String city_name = obj.getJSONObject(0).getString("city_name");

						SpUtils.putData(mActivity, "city_id", city_id);
						SpUtils.putData(mActivity, "city_name", city_name);
						initAnimation(view);
					} else {
						initAnimation(view);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					initAnimation(view);
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors also fade, so the splash always moves on once a request is sent.
				initAnimation(view);
			}
		});
	}


	@Override
	public void initData() {

	}

}
