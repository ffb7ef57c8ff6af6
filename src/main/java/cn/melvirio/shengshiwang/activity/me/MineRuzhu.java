/*
 * A form screen for submitting an application to NetConstant.CTEnter: shop name, contact, phone,
 * address, two required ID images, an optional licence image, a category, an area and a
 * salesperson, plus a location chosen in BaiduMapActivity. The base class drives setup:
 * onCreateThisActivity sets the layout, initViews binds views and builds the two selectors, and
 * initData wires click listeners and then initMap, which centres an embedded map on
 * MyApplication's coordinates and reverse-geocodes the centre after each drag. Shared fields carry
 * state between steps: type routes a picked or captured image through onActivityResult and setview
 * into one Base64 field, type1 chooses both the list URL and the field a selector result fills,
 * and is_area switches the category endpoint.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Datum;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.CitySelector;
import cn.melvirio.shengshiwang.pop.ShangquanSelector;
import cn.melvirio.shengshiwang.utils.AppUtils;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.HaveNet;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.utils.PotoCast;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.imagzing.ImageSizeUtil;
import cn.melvirio.shengshiwang.utils.map.BaiduMapActivity;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineRuzhu extends BaseActivity implements View.OnClickListener {
	Context context;
	private TextureMapView mMapView;
	/**
	 * Resolved once when the class loads, so every instance shares this path; the capture flow
	 * below reads PotoCast.tempFile instead.
	 */
	public static File tempFile = new File(Environment.getExternalStorageDirectory(),MyUtils.getRandomName());
	private ImageView iv_tocenter;
	private BaiduMap mBaiduMap;
	private Drawable uncheckedDrawable;
	private ImageView iv_line;
	private ImageView iv_center;
	private TextView tv_main_sends;
	private LatLng mCenterLatLng; // 屏幕中心点经纬度
	private GeoCoder mSearch;
	/**
	 * When true, the next successful reverse-geocode result recentres the map and clears the flag,
	 * so results from ordinary drags leave the camera where the user put it.
	 */
	private boolean moveToResult;
	LinearLayout ll_select_quan;
	private TextView tv_yes;
	private TextView tv_city;
	private Drawable checkedDrawable; 
	private TextView tv_no;
	private TextView tv_pepeol;
	private ImageView iv_me_too;
	private ImageView iv_shop_pic;
	private TextView tv_title_bar_menu;
	TextView tv_loction;
	private EditText ev_shop_name;
	private EditText pepole_name;
	private EditText ev_all_adress;
	private EditText pepoel_phone;
	private ImageView iv_me_to;

	ImageView imageViewl;
	/**
	 * Base64 strings for the two ID images; both must be set before comitinfo will submit, and
	 * they are sent joined as one parameter.
	 */
	String iv_me_to1;
	String iv_me_too1;
	/**
	 * Starts as "" rather than null, and comitinfo does not check it, so the licence image is
	 * optional.
	 */
	String iv_shop_pic1 = "";
	private static final int IMAGE_REQUEST_CODE1 = 16;
	private static final int CAPTURE_REQUEST_CODE1 = 32;
	private Bitmap bitmap;
	/**
	 * Set to 1, 2 or 3 by onClick before the picture dialog opens; setview reads it to decide
	 * which Base64 field receives the image.
	 */
	int type;
	String loction;
	/**
	 * Stays empty until BaiduMapActivity returns a ct_id; while empty, the area and salesperson
	 * rows refuse to open.
	 */
	String city_id = "";
	String latitude,longitude;
	CitySelector citySelector;
	ShangquanSelector shangquanSelector;
	private TextView tv_shop;
	private String id;
	/**
	 * Category groups from the last getfeilei response; the CitySelector handler searches their
	 * childrenList to turn a chosen name back into an id.
	 */
	private List<Datum> newsBean=new ArrayList<>();
	/**
	 * Holds whichever list getshangquan fetched last, area or salesperson, depending on type1 at
	 * that time.
	 */
	private List<Datum> newsBean1=new ArrayList<>();
	/**
	 * "1" matches the default yes choice; tv_no sets "0", which switches getfeilei to the general
	 * category endpoint.
	 */
	String is_area="1";
	String area_id="";
	String city_name;
	String s_id;
	/**
	 * 0 for the area row and 1 for the salesperson row; it is read both when building the request
	 * URL and when the selector returns, so both follow the last row tapped.
	 */
	int type1;
	@Override
	public void onCreateThisActivity() {
		context = mActivity;
		setContentView(R.layout.layout_ru_zhu);
	}

	/**
	 * Fetches categories and opens CitySelector: with is_area "0" it posts group_id "1" to
	 * GetCategoryList, otherwise it posts area_id to GetAreaCategoryList, where area_id may still
	 * be "". Responses with any code other than 200 are dropped silently.
	 */
	private void getfeilei() {
		Map<String, String> params;
		String url;
		  if (is_area.equals("0")) {
			  params = NetConstant.getmap("1");
				params.put("group_id", "1");
			    url=NetConstant.GetCategoryList;
		}else{
			  url=NetConstant.GetAreaCategoryList;
			params = NetConstant.getmap(area_id);
			params.put("area_id", area_id);
		}
		MyHttpUtils.request(url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println(response);
				try {
					JSONObject jsonObject=new JSONObject(response);
					if (jsonObject.getInt("code")==200) {
						JSONArray jsonArray=jsonObject.getJSONArray("data");
						newsBean=JSON.parseArray(jsonArray.toString(), Datum.class);
					   // Selector data is replaced even for an empty list, so it always matches
					   // newsBean, which the selection handler searches; only the popup itself is
					   // skipped.
					   citySelector.setdata(newsBean);
					   if (newsBean.size()>0) {
						   citySelector.show();
					   }
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				MyUtils.showToast(context, "网络请求失败！");
			}
		});
	}

	/**
	 * Without the stored is_Login flag it opens LoginActivity with request 111, which
	 * onActivityResult has no branch for, so the user must tap submit again. Licence, city_id and
	 * area_id are not among the checked fields.
	 */
	private void comitinfo() {
		if ((Boolean) SpUtils.getData(context, "is_Login", false)) {
			if (TextUtils.isEmpty(AtyUtils.getText(ev_shop_name))||
					TextUtils.isEmpty(AtyUtils.getText(pepole_name))||
					TextUtils.isEmpty(AtyUtils.getText(pepoel_phone))||
					TextUtils.isEmpty(AtyUtils.getText(ev_all_adress))||
					TextUtils.isEmpty(iv_me_to1)||
					TextUtils.isEmpty(iv_me_too1)||
					TextUtils.isEmpty(id)||
					TextUtils.isEmpty(longitude)||
					TextUtils.isEmpty(latitude)
					) {
				MyUtils.showToast(context, "请您完善入住信息！");
			}else{
				// The progress dialog is closed by both the success and the error callback.
				ShowDialog("");
				Map<String, String> params;
				params = NetConstant.getmap(MyApplication.mID);
				String url;
				url=NetConstant.CTEnter;
				params.put("user_id", MyApplication.mID);
				params.put("city_id", city_id);
				params.put("category_id", id);
				params.put("name", AtyUtils.getText(ev_shop_name));
				params.put("linkman", AtyUtils.getText(pepole_name));
				params.put("linkphone", AtyUtils.getText(pepoel_phone));
				// Example: Base64 values "AAA" and "BBB" are sent as "AAA|BBB".
				params.put("ID_Cards", iv_me_to1+"|"+iv_me_too1);
				params.put("licence", iv_shop_pic1);
				params.put("area_id", area_id);
				params.put("address", AtyUtils.getText(ev_all_adress));
				params.put("longitude", longitude);
				params.put("latitude", latitude);
				params.put("is_area", is_area);
				// When no salesman was chosen, "0" is sent. Once set, s_id keeps that value until
				// a submit succeeds.
				if (TextUtils.isEmpty(s_id)) {
					s_id="0";
				}
				params.put("s_id", s_id);
				System.out.println("商圈的id"+area_id);
				System.out.println("分类的id"+id);
				MyHttpUtils.request(url, params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// Dismissed before parsing, so a JSONException still closes the
							// dialog.
							dismissDialog();
							System.out.println(response);
							JSONObject jsonObject=new JSONObject(response);
							// Only code 200 resets the form. city_id, longitude, latitude, is_area
							// and tv_loction are kept, so a further application reuses the chosen
							// location.
							if (jsonObject.getInt("code")==200) {
								setResult(Activity.RESULT_OK);
								tv_shop.setText("选择分类");
								tv_city.setText("选择商圈");
								tv_pepeol.setText("选择业务员");
								ev_shop_name.setText("");
								ev_all_adress.setText("");
								pepole_name.setText("");
								pepoel_phone.setText("");
								ev_all_adress.setText("");
								iv_me_to1 = null;
								iv_me_too1 = null;
								iv_shop_pic1 = "";
								id = null;
								area_id = "";
								s_id = null;
								// setHW installs fresh 50dp square params, which drops the margin,
								// so the 16 px left margin of iv_me_too is set again below.
								setHW(iv_me_to);
								setHW(iv_me_too);
								setHW(iv_shop_pic);
								((ViewGroup.MarginLayoutParams)iv_me_too.getLayoutParams()).setMargins(16, 0, 0, 0);
								iv_me_too.requestLayout();
								iv_me_to.setImageResource(R.drawable.pic);
								iv_me_too.setImageResource(R.drawable.pic);
								iv_shop_pic.setImageResource(R.drawable.pic);
								AppUtils.showupdate1(context, "您已提交入住申请、请等待示例网的审核","111");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure only the dialog closes; the form keeps its values so the user
						// can resubmit.
						dismissDialog();
					}
				});
			}
		}else{
			startActivityForResult(new Intent(context, LoginActivity.class), 111);
		}
}

	private void setHW(ImageView imageView) {
		// Replaces, not edits, the layout params, so any margins or weights set earlier are lost.
		imageView.setLayoutParams(new LinearLayout.LayoutParams(MyUtils.dip2px(context,50),MyUtils.dip2px(context,50)));
	}

	@Override
	public void initViews() {
		// Without a connection the network settings prompt runs first. Views, the title bar and
		// the selectors are always set up.
		if (!HaveNet.isConn(context)) {
			HaveNet.setNetworkMethod(context);
		}
			AtyUtils.initTitleBar(mActivity, true, "我要入驻", "提交", true, new TitleBarInterface() {
				@Override
				public void clickMenu() {
					comitinfo();
				}
			});
			checkedDrawable = context.getResources().getDrawable(R.drawable.s);
			uncheckedDrawable = context.getResources().getDrawable(R.drawable.n);
			mMapView = (TextureMapView) findViewById(R.id.mv_main);
			iv_tocenter = (ImageView) findViewById(R.id.iv_tocenter);
			iv_line = (ImageView) findViewById(R.id.iv_line);
			ll_select_quan = (LinearLayout) findViewById(R.id.ll_select_quan);
			tv_main_sends = (TextView) findViewById(R.id.tv_main_sends);
			tv_shop = (TextView) findViewById(R.id.tv_shop);
			tv_yes = (TextView) findViewById(R.id.tv_yes);
			tv_no = (TextView) findViewById(R.id.tv_no);
			tv_city = (TextView) findViewById(R.id.tv_city);
			tv_pepeol = (TextView) findViewById(R.id.tv_pepeol);
			tv_loction = (TextView) findViewById(R.id.tv_loction);
			tv_title_bar_menu = (TextView) findViewById(R.id.tv_title_bar_menu);
			ev_shop_name = (EditText) findViewById(R.id.ev_shop_name);
			pepole_name = (EditText) findViewById(R.id.pepole_name);
			ev_all_adress = (EditText) findViewById(R.id.ev_all_adress);
			pepoel_phone = (EditText) findViewById(R.id.pepoel_phone);

			iv_center = (ImageView) findViewById(R.id.iv_center);
			iv_me_to = (ImageView) findViewById(R.id.iv_me_to);
			iv_me_too = (ImageView) findViewById(R.id.iv_me_too);
			iv_shop_pic = (ImageView) findViewById(R.id.iv_shop_pic);
			// The selector returns text containing at least one comma, e.g. "A,B"; the part after
			// the first comma is looked up by name in every group's children. On a match id
			// becomes that child's id; without one, id keeps the name itself. No loop breaks, so
			// the last match across groups wins.
			citySelector = new CitySelector(context, new CitySelector.ResultHandler() {
				@Override
				public void handle(String s) {
					String[] strings = s.split(",");
					System.out.println(strings[1]);
					id = strings[1];
					for (int i = 0; i < newsBean.size(); i++) {
						for (int j = 0; j < newsBean.get(i).childrenList.size(); j++) {
							String name = newsBean.get(i).childrenList.get(j).name;
							if (id.equals(name)) {
								id = newsBean.get(i).childrenList.get(j).id;
							}
						}
					}
					tv_shop.setText(s);			
				}
			});
			// Looks the chosen name up in newsBean1; type1 decides whether the match fills the
			// area row and area_id or the salesperson row and s_id. With duplicate names the last
			// match wins.
			shangquanSelector = new ShangquanSelector(context, new cn.melvirio.shengshiwang.pop.ShangquanSelector.ResultHandler() {
				
				@Override
				public void handle(String s) {
					for (int i = 0; i < newsBean1.size(); i++) {
						if (newsBean1.get(i).name.equals(s)) {
							switch (type1) {
							case 0:
								tv_city.setText(s);
								area_id=newsBean1.get(i).id;
								break;
							case 1:
								tv_pepeol.setText(s);
								s_id=newsBean1.get(i).id;
								break;
							default:
								break;
							}
						}
					}
				}
			});
	}

	@Override
	public void initData() {
		  iv_tocenter.setOnClickListener(this);
		  iv_me_to.setOnClickListener(this);
		  iv_shop_pic.setOnClickListener(this);
		  iv_me_too.setOnClickListener(this);
		  tv_shop.setOnClickListener(this);
		  tv_city.setOnClickListener(this);
		  tv_pepeol.setOnClickListener(this);
		  tv_no.setOnClickListener(this);
		  tv_yes.setOnClickListener(this);
		  tv_loction.setOnClickListener(this);
		  // Called after the listeners are set; it starts the first reverse-geocode request for
		  // the device position.
		  initMap();
	}


	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		// mSearch is only created in initMap, hence the null check; the GeoCoder is released
		// before the map view.
		if (mSearch != null) {
			mSearch.destroy();
		}
		mMapView.onDestroy();
		super.onDestroy();
	}

	private void reverseGeoCode(LatLng ll) {
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
	}


	private void initMap() {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// Zoom 17 is animated; the recentring in the result callback uses setMapStatus without
		// animation.
		MapStatusUpdate update=MapStatusUpdateFactory.zoomTo(17);
		mBaiduMap.animateMapStatus(update);

		/******** 监听地图移动 ************/
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChange(MapStatus status) {
				/**************改变了地图状态 ******************/
			}
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
				/**************地图状态开始改变 ******************/
				tv_main_sends.setVisibility(View.GONE);
			}
			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// The new centre after a drag is reverse-geocoded, which redraws the marker and
				// address label.
				mCenterLatLng = mapStatus.target;
				/**************可拖动的地图状态改变结束后  ******************/
				
				initSearch(mCenterLatLng);
			}
		});



		// Created after the listener is registered; initSearch does nothing while mSearch is null,
		// so this must come before the first initSearch call.
		mSearch = GeoCoder.newInstance();
		// Makes the first result recentre the map on the geocoded device location.
		moveToResult = true;
		initSearch(new LatLng(MyApplication.Latitude,MyApplication.Longitude));
	}
	
	/**
	 * Sends a reverse-geocode request for ll and registers the result listener again, replacing
	 * the previous one, so each call leaves exactly one listener.
	 */
	private void initSearch(LatLng ll) {
		if (mSearch!=null) {
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				/**
				 * 反地理编码查询结果回调函数
				 */
				@Override
				public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult result) {
					
					// On failure the centre pin and address label are hidden until a later result
					// succeeds.
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						/*** 未找到结果 */
						AtyUtils.showShort(context, "抱歉，未能找到结果", false);
						iv_center.setVisibility(View.GONE);
						tv_main_sends.setVisibility(View.GONE);
						return;
					}

					// The geocoder's location replaces the raw map centre and is used for the
					// marker and any recentring.
					mCenterLatLng = result.getLocation();
					System.out.println("首页拖动后经度-----------" + mCenterLatLng.longitude);
					System.out.println("首页拖动后经度-----------" + mCenterLatLng.latitude);
					System.out.println("首页拖动后地址-----------" + result.getAddress());
					MarkerOptions markerOptions = new MarkerOptions().position(mCenterLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.signs));
					// Each successful result replaces the previous marker.
					mBaiduMap.clear();
					mBaiduMap.addOverlay(markerOptions);
					if (moveToResult) {
						moveToResult = false;
						mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mCenterLatLng));
					}
					
					// The callback passed to startTranslateAnim is what shows the pin and the
					// address text; until it runs the label stays hidden from the drag start.
					AtyUtils.startTranslateAnim(iv_center, new TitleBarInterface() {
						@Override
						public void clickMenu() {
							iv_center.setVisibility(View.VISIBLE);
							tv_main_sends.setVisibility(View.VISIBLE);
							tv_main_sends.setText(result.getAddress());
						}
					});
				}

				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		// The three image views store the tapped view and its type before opening the dialog, so
		// the later activity result lands in the right view and field.
		switch (v.getId()) {
		case R.id.iv_me_to:
			imageViewl = (ImageView)v;
			type=1;
			showdiolog();
			break;
		case R.id.iv_me_too:
			imageViewl = (ImageView)v;
			type=2;
			showdiolog();
			break;
		case R.id.iv_shop_pic:
			imageViewl = (ImageView)v;
			type=3;
			showdiolog();
			break;

		case R.id.iv_tocenter:
			/**************** 回到当前定位 ********************/
			moveToResult = true;
			initSearch(new LatLng(MyApplication.Latitude,MyApplication.Longitude));
			break;
		case R.id.tv_pepeol:
			type1=1;
			// Areas and salespersons are both fetched per city, so a location must be chosen
			// first.
			if (TextUtils.isEmpty(city_id)) {
				MyUtils.showToast(context, "城市定位失败！");
			}else{
				getshangquan();
			}
			break;	
		case R.id.tv_city:
			type1=0;
			if (TextUtils.isEmpty(city_id)) {
				MyUtils.showToast(context, "城市定位失败！");
			}else{
				getshangquan();
			}
			break;
		case R.id.tv_shop:
			getfeilei();
			break;
		case R.id.tv_no:
			// Hides the area row, but area_id keeps any earlier choice and is still sent on
			// submit.
			is_area="0";
			tv_no.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null);
			tv_yes.setCompoundDrawablesWithIntrinsicBounds(uncheckedDrawable, null, null, null);
			ll_select_quan.setVisibility(View.GONE);
			iv_line.setVisibility(View.GONE);
			break;
		case R.id.tv_yes:
			is_area="1";
			tv_yes.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null);
			tv_no.setCompoundDrawablesWithIntrinsicBounds(uncheckedDrawable, null, null, null);
			ll_select_quan.setVisibility(View.VISIBLE);
			iv_line.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_loction:
			// Request code 1; onActivityResult copies the returned coordinates, ct_id and address
			// text from its extras.
			startActivityForResult(new Intent(context, BaiduMapActivity.class), 1);
			break;
		default:
			break;
		}
	}
	/**
	 * 打开图库
	 * @param activity Activity
	 * @param requestCode requestCode
	 */
	public void getNativeImage(Activity activity, int requestCode) {
		Intent intent;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		activity.startActivityForResult(intent, requestCode);
	}
	/**
	 * A bottom sheet with gallery, camera and cancel; each button dismisses it after acting.
	 */
	private void showdiolog() {
		View dialog = View.inflate(context, R.layout.dialog_select_picture, null);
		final Dialog dilaog = AppUtils.showDilaog(context, dialog, R.style.time_dialog, Gravity.BOTTOM);
		TextView xuanze = (TextView) dialog.findViewById(R.id.tv_picture);
		TextView photo = (TextView) dialog.findViewById(R.id.tv_camare);
		TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		xuanze.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getNativeImage(mActivity, IMAGE_REQUEST_CODE1);
				dilaog.dismiss();
			}
		});
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PotoCast.getCaptrueImage(mActivity,CAPTURE_REQUEST_CODE1);
				dilaog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dilaog.dismiss();
			}
		});
		dilaog.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked here; a null intent or null Uri, as on cancel, leaves the
		// image unchanged.
		if (requestCode == IMAGE_REQUEST_CODE1) {
			if (data != null) {
				Uri uri = data.getData();	
				if (uri != null) {
					String imgPath = PotoCast.getPath(context,uri);
					setview(imageViewl, imgPath);
				}
			}
		}else if(requestCode == CAPTURE_REQUEST_CODE1){
			// A capture counts as successful when the camera returned RESULT_OK and
			// PotoCast.tempFile exists.
			if (resultCode == Activity.RESULT_OK && PotoCast.tempFile.exists()) {
				Uri contentUri;
				if (Build.VERSION.SDK_INT >= 24) { // 低于24和高于24的获取图片方式。
					contentUri = FileProvider.getUriForFile(MineRuzhu.this,PotoCast.FILE_PROVIDER , PotoCast.tempFile);
				} else {
					contentUri = Uri.fromFile(PotoCast.tempFile);
				}
				setview(imageViewl, PotoCast.uriToBitmap(mActivity,contentUri));
			}
		}else if (requestCode==1&&data!=null) {
			longitude = data.getStringExtra("longitude");
			latitude = data.getStringExtra("latitude");
			city_id = data.getStringExtra("ct_id");
			loction = data.getStringExtra("loction");
			tv_loction.setText(loction);
			System.out.println(longitude);
			System.out.println(latitude);
			System.out.println(loction);
			System.out.println(city_id);
		}

	}

	private void setview(ImageView imageView,String imgPath) {
		// Downsizes the file through ImageSizeUtil before display and encoding.
		setview(imageView, ImageSizeUtil.getSmallBitmap(imgPath));
		
	}

	/**
	 * Width is a quarter of the window and height keeps the aspect ratio: a 1080-wide window gives
	 * width 270, and an 800x600 bitmap (ratio 1.333) gives height (int) 202.5 = 202. The cast
	 * requires the view's parent to be a LinearLayout.
	 */
	private void setview(ImageView imageView, Bitmap bitmap2) {
		this.bitmap = bitmap2;
		LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) imageView.getLayoutParams();
		layoutParams.width = MyUtils.getWindowWidth(context)/4;
		float f=(float)bitmap.getWidth()/(float)bitmap.getHeight();
		layoutParams.height=(int) (layoutParams.width/f);
		imageView.setLayoutParams(layoutParams);
		imageView.setImageBitmap(this.bitmap);
		// The encoded string is kept in the field chosen by type; the bitmap itself is stored only
		// in this.bitmap.
		switch (type) {
		case 1:
			iv_me_to1=PotoCast.imgToBase64(bitmap);
			break;
		case 2:
			iv_me_too1=PotoCast.imgToBase64(bitmap);
			break;
		case 3:
			iv_shop_pic1=PotoCast.imgToBase64(bitmap);
			break;

		default:
			break;
		}
		
	}

	/**
	 * Both lists are keyed by city_id; type1 chooses the endpoint, and any value other than 0 or 1
	 * leaves the URL "". Unlike getfeilei, the selector data is only replaced when the list is
	 * non-empty.
	 */
	private void getshangquan() {
		Map<String, String> params;
		String url="";
		params = NetConstant.getmap(city_id);
		params.put("city_id", city_id);
		switch (type1) {
		case 0:
			url=NetConstant.GetBusinessArea;
			break;
		case 1:
			url=NetConstant.GetSalesMan;
			break;
		default:
			break;
		}
		MyHttpUtils.request(url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject=new JSONObject(response);
					if (jsonObject.getInt("code")==200) {
						JSONArray jsonArray=jsonObject.getJSONArray("data");
						newsBean1=JSON.parseArray(jsonArray.toString(), Datum.class);
						if (newsBean1.size()>0) {
							shangquanSelector.setdata(newsBean1);
							shangquanSelector.show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				MyUtils.showToast(context, "网络请求失败！");
			}
		});
	}
}
