/*
 * A merchant sign-up form: it gathers shop details, a category, an optional business area and
 * salesperson, two ID photos, a licence photo and a picked location, then posts them in one
 * request. onCreateThisFragment checks the login flag, initViews binds the views and builds two
 * pop-up selectors, and initData attaches click handlers and starts the map, whose drags
 * reverse-geocode the centre and drop a marker there. An image tap records a slot in type, opens a
 * dialog for album or camera, and onActivityResult hands the file to setview, which scales it and
 * stores Base64 text in that slot's field. comitinfo checks the required fields, posts them with
 * Volley, and clears the form only on code 200.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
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
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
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

/**
 * The fragment is its own click listener; onClick dispatches on the view id to the selectors,
 * image dialog, map recentring and location picker.
 */
public class Fragment3 extends SSWBaseFragment implements OnClickListener{
	
	private ImageView iv_shop_pic;

	private TextView tv_shop;

	private ImageView iv_me_too;

	private ImageView iv_me_to;
	// 相册请求code
	private static final int IMAGE_REQUEST_CODE1 = 16;
	// 相机请求code  
	private static final int CAPTURE_REQUEST_CODE1 = 32;

	private TextView tv_yes;

	private TextView tv_no;
	/**
	 * Stays null when initViews returns early without network and is nulled in onDestroyView; the
	 * lifecycle methods and initData check it for that reason.
	 */
	private TextureMapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Written both when a drag finishes and when a reverse-geocode succeeds, so it ends up holding
	 * the geocoder's returned location.
	 */
	private LatLng mCenterLatLng;
	private GeoCoder mSearch; // 搜索模块，也可去掉地图模块独立使用
	/**
	 * One-shot flag: set before a lookup of the stored position and cleared by the first
	 * successful result, so later drag results add a marker but do not move the camera.
	 */
	private boolean moveToResult;
	private TextView tv_main_sends;
	private ImageView iv_center;
	private ImageView iv_tocenter;
	private ImageView iv_line;
	/**
	 * Category tree from getfeilei; the category handler searches its children to turn a chosen
	 * name into an id.
	 */
	private List<Datum> newsBean = new ArrayList<Datum>();
	CitySelector citySelector;
	ShangquanSelector shangquanSelector;
	private TextView tv_city;
	private TextView tv_pepeol;
	private EditText ev_shop_name;
	private EditText pepole_name;
	private EditText ev_all_adress;
	private EditText pepoel_phone;
	/**
	 * Holds business areas or salespeople, whichever getshangquan last loaded for the current
	 * type1.
	 */
	private List<Datum> newsBean1 = new ArrayList<Datum>();
	/**
	 * 0 means the list is business areas, 1 means salespeople; both getshangquan and the selector
	 * handler branch on it.
	 */
	int type1;
	/**
	 * Salesperson id; comitinfo sends "0" when none was picked.
	 */
	String s_id;
	private Drawable selectedIcon;  
	private Drawable unselectedIcon;
	/**
	 * "1" applies for a business area, "0" does not; it decides getfeilei's endpoint and is sent
	 * as is_area.
	 */
	String is_area = "1";
	String area_id = "";
	String city_id = "";
	String city_name;
	/**
	 * Base64 licence image; it starts and is reset as "", and comitinfo does not require it.
	 */
	String iv_shop_pic1="";
	String iv_me_too1;
	/**
	 * iv_me_to1 and iv_me_too1 hold the two Base64 ID images, both required; id holds the chosen
	 * category id.
	 */
	String iv_me_to1;private String id;
	private Bitmap bitmap;
	/**
	 * Image slot set by onClick before the picker opens: 1 and 2 are the ID images, 3 the licence.
	 */
	int type;
	private TextView tv_title_bar_menu;
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		
		// Without a stored login flag, LoginActivity starts with request code 111, but the layout
		// is still inflated and returned.
		boolean is_Login = (boolean) SpUtils.getData(context, "is_Login", false);
		if (!is_Login) {
			// 跳转登录界面
			startActivityForResult(new Intent(context, LoginActivity.class),111);
		}
		
		return inflater.inflate(R.layout.layout_ru_zhu, null);
	}
	/**
	 * Loads the category list for the selector: with is_area "0" it asks the general list for
	 * group 1, otherwise the area list keyed by area_id, which is "" until a business area is
	 * chosen.
	 */
	private void getfeilei() {
		String url;
		Map<String, String> map;
		if (is_area.equals("0")) {
			url = NetConstant.GetCategoryList;
			map = NetConstant.getmap("1");
			map.put("group_id", "1");
		} else {
			url = NetConstant.GetAreaCategoryList;
			map = NetConstant.getmap(area_id);
			map.put("area_id", area_id);
		}
		MyHttpUtils.request(url, map, new Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				System.out.println(arg0);
				try {
					JSONObject obj = new JSONObject(arg0);
					int code = obj.getInt("code");
					if (code == 200) {
						JSONArray data = obj.getJSONArray("data");
						// Replaces newsBean before the selector shows, so the category handler
						// searches the list the user actually saw.
						newsBean = JSON.parseArray(data.toString(), Datum.class);
						citySelector.setdata(newsBean);
						// An empty list is stored but no pop-up opens.
						if (newsBean.size()>0) {
							citySelector.show();	
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				MyUtils.showToast(context, "网络请求失败！");
			}
		});
	}
	@Override
	public void initViews(View v) {
		// Without a connection it opens network settings and returns before any view is bound,
		// which leaves mMapView null so initData does nothing.
		if (!HaveNet.isConn(context)) {
			//网络设置
			HaveNet.setNetworkMethod(context);
			return;
		}
		// The title-bar menu item submits the form through comitinfo.
		AtyUtils.initTitleBar(this, false, "我要入驻", "提交", true, new TitleBarInterface() {
			
			@Override
			public void clickMenu() {
				
				//提交信息
				comitinfo();
			}
		});
		selectedIcon =context.getResources().getDrawable(R.drawable.s); 
		unselectedIcon =context.getResources().getDrawable(R.drawable.n);
		mMapView = (TextureMapView) v.findViewById(R.id.mv_main);
		iv_tocenter = (ImageView) v.findViewById(R.id.iv_tocenter);
		iv_line = (ImageView) v.findViewById(R.id.iv_line);
		ll_select_quan = (LinearLayout) v.findViewById(R.id.ll_select_quan);
		tv_main_sends = (TextView) v.findViewById(R.id.tv_main_sends);
		tv_shop = (TextView) v.findViewById(R.id.tv_shop);
		tv_yes = (TextView) v.findViewById(R.id.tv_yes);
		tv_no = (TextView) v.findViewById(R.id.tv_no);
		tv_city = (TextView) v.findViewById(R.id.tv_city);
		tv_pepeol = (TextView) v.findViewById(R.id.tv_pepeol);
		tv_loction  = (TextView) v.findViewById(R.id.tv_loction);
		tv_title_bar_menu = (TextView) v.findViewById(R.id.tv_title_bar_menu);
		
		ev_shop_name = (EditText) v.findViewById(R.id.ev_shop_name);
		pepole_name = (EditText) v.findViewById(R.id.pepole_name);
		ev_all_adress = (EditText) v.findViewById(R.id.ev_all_adress);
		pepoel_phone = (EditText) v.findViewById(R.id.pepoel_phone);
		iv_center = (ImageView) v.findViewById(R.id.iv_center);
		iv_me_to = (ImageView) v.findViewById(R.id.iv_me_to);
		iv_me_too = (ImageView) v.findViewById(R.id.iv_me_too);
		iv_shop_pic = (ImageView) v.findViewById(R.id.iv_shop_pic);
		// f must hold a comma; the part after the first comma is matched by name against every
		// child of every group, and a match swaps it for that child's id. For "A,B" with a child
		// named "B" and id "7", id becomes "7"; with no match it stays "B".
		citySelector = new CitySelector(context, new CitySelector.ResultHandler() {
			@Override
			public void handle(String f) {
				String[] s = f.split(",");
				System.out.println(s[1]);
				id = s[1];
				// 判断多级菜单
				for (int i = 0; i < newsBean.size(); i++) {
					for (int j = 0; j < newsBean.get(i).childrenList.size(); j++) {
						String name = newsBean.get(i).childrenList.get(j).name;
						if (id .equals(name)) {
							id = newsBean.get(i).childrenList.get(j).id;	
							}
					}
				}
				// The label shows the whole selector string, not the resolved id.
				tv_shop.setText(f);
			}
		});
		
		// Finds the picked name in newsBean1 and routes its id by type1: 0 fills tv_city and
		// area_id, 1 fills tv_pepeol and s_id. If names repeat, the last match wins.
		shangquanSelector = new ShangquanSelector(context, new ShangquanSelector.ResultHandler() {
			@Override
			public void handle(String f) {
				for (int i = 0; i < newsBean1.size(); i++) {
					if (newsBean1.get(i).name.equals(f)) {
						switch (type1) {
						case 0:
							tv_city.setText(f);
							area_id = newsBean1.get(i).id;
							break;
						case 1:
							tv_pepeol.setText(f);
							s_id = newsBean1.get(i).id;
							break;
						}
					}
				}
			}
		});
	}

	@Override
	public void initData() {
		// mMapView is null only when initViews stopped for lack of network, so listeners and the
		// map stay unset.
		if (mMapView == null) {
			return;
		}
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
		
		initMap();
	}

	

	TextView tv_loction;
	LinearLayout ll_select_quan;
	String loction;
	String longitude;
	String latitude;
	/**
	 * Turns on the location layer, animates to zoom 17, and reverse-geocodes each new centre once
	 * a drag ends, hiding the address label while the drag runs.
	 */
	private void initMap() {
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		float mZoomLevel = 17;
		MapStatusUpdate mStatusUpdate = MapStatusUpdateFactory
				.zoomTo(mZoomLevel);
		mBaiduMap.animateMapStatus(mStatusUpdate);

		mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
				// 地图状态改变开始
				tv_main_sends.setVisibility(View.GONE);
			}

			@Override
			public void onMapStatusChange(MapStatus status) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				mCenterLatLng = status.target;
				initSearch(mCenterLatLng);
			}
		});

		// mSearch must exist before the first initSearch call, because initSearch does nothing
		// while it is null.
		mSearch = GeoCoder.newInstance();
		// The first lookup uses the position stored in MyApplication and, with the flag set, also
		// moves the camera there.
		moveToResult = true;
		initSearch(new LatLng(MyApplication.Latitude,
				MyApplication.Longitude));
	}

	/**
	 * Sends a reverse-geocode request for mLatLng, then registers a new result listener on the
	 * same GeoCoder, replacing the previous one.
	 */
	private void initSearch(LatLng mLatLng) {
		if (null != mSearch) {
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLng));
			mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

				@Override
				public void onGetGeoCodeResult(GeoCodeResult arg0) {

				}

				@Override
				public void onGetReverseGeoCodeResult(
						final ReverseGeoCodeResult result) {
					if (result != null
							&& result.error == SearchResult.ERRORNO.NO_ERROR) {
						mCenterLatLng = result.getLocation();
						System.out.println("首页拖动后经度-----------"
								+ mCenterLatLng.longitude);
						System.out.println("首页拖动后经度-----------"
								+ mCenterLatLng.latitude);
						System.out.println("首页拖动后地址-----------"
								+ result.getAddress());
						// Marker for the resolved location, drawn from R.drawable.signs.
						OverlayOptions ooDot = new MarkerOptions()
								.position(mCenterLatLng).icon(
										BitmapDescriptorFactory
												.fromResource(R.drawable.signs));
						// Each successful lookup replaces the previous marker.
						mBaiduMap.clear();
						mBaiduMap.addOverlay(ooDot);
						// 将地图移到到最后一个经纬度位置
						if (moveToResult) {
							moveToResult = false;
							mBaiduMap.setMapStatus(MapStatusUpdateFactory
									.newLatLng(mCenterLatLng));
						}

						// The pin and address label become visible only in the animation callback,
						// once the translate animation ends.
						AtyUtils.startTranslateAnim(iv_center,
								new TitleBarInterface() {
									@Override
									public void clickMenu() {
										iv_center.setVisibility(View.VISIBLE);
										tv_main_sends.setVisibility(View.VISIBLE);
										tv_main_sends.setText(result.getAddress());
									}
								});
					} else {
						// On a failed lookup both the centre pin and the address label are hidden.
						AtyUtils.showShort(context, "抱歉，未能找到结果", false);
						iv_center.setVisibility(View.GONE);
						tv_main_sends.setVisibility(View.GONE);
					}
				}
			});
		}
	}
		
	/**
	 * Issues only the request; results go to the listener initSearch last registered, and mSearch
	 * must be non-null.
	 */
	private void reverseGeoCode(LatLng mLatLng) {
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLng));
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shop:
			getfeilei();
			break;
			
		// The tapped view and its slot are saved before the dialog so setview knows which image
		// and field to fill when the result returns.
		case R.id.iv_me_to:
			imageViewl = (ImageView) v;
			type = 1;
			showdiolog();
			break;
		case R.id.iv_me_too:
			imageViewl = (ImageView) v;
			type = 2;
			showdiolog();
			break;
		case R.id.iv_shop_pic:
			imageViewl = (ImageView) v;
			type = 3;
			showdiolog();
			break;
		// Re-arms the one-shot flag so the lookup of the stored position also recentres the map.
		case R.id.iv_tocenter:
			moveToResult = true;
			initSearch(new LatLng(MyApplication.Latitude,
					MyApplication.Longitude));
			break;
		// city_id is set only by the location picker's result, so both lists stay unavailable
		// until a location is chosen.
		case R.id.tv_city:
			type1 = 0;
			if (TextUtils.isEmpty(city_id)) {
				MyUtils.showToast(context, "城市定位失败！");
			}else {
				getshangquan();
			}
			
			break;
		case R.id.tv_pepeol:
			type1 = 1;
			if (TextUtils.isEmpty(city_id)) {
				MyUtils.showToast(context, "城市定位失败！");
			}else {
				getshangquan();
			}
			
			break;
		// Not applying for a business area hides the area and salesperson row and flips the two
		// radio-style icons.
		case R.id.tv_no:
			is_area = "0"; 
			tv_no.setCompoundDrawablesWithIntrinsicBounds(selectedIcon, null, null,null);
			tv_yes.setCompoundDrawablesWithIntrinsicBounds(unselectedIcon, null, null,null);
			ll_select_quan.setVisibility(View.GONE);
			iv_line.setVisibility(View.GONE);
			break;
		case R.id.tv_yes:
			is_area = "1";
			tv_yes.setCompoundDrawablesWithIntrinsicBounds(selectedIcon, null, null,null);
			tv_no.setCompoundDrawablesWithIntrinsicBounds(unselectedIcon, null, null,null);
			ll_select_quan.setVisibility(View.VISIBLE);
			iv_line.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_loction:
			// Request code 1; the picker returns longitude, latitude, ct_id and a label that
			// onActivityResult reads.
			startActivityForResult(new Intent(context, BaiduMapActivity.class),1);
			break;
		}
	}

	ImageView imageViewl;
	public void getNativeImage(Fragment fragment, int SELECT_PICTURE) {
		Intent openAlbumIntent = null;
		// 判断系统  
		if (Build.VERSION.SDK_INT < 19) {
			openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setType("image/*");
		} else {
			openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		fragment.startActivityForResult(openAlbumIntent, SELECT_PICTURE);
	}

	/**
	 * Static, so its random name is fixed once per process and every capture overwrites the same
	 * file in external storage.
	 */
	public static File tempFile = new File(Environment.getExternalStorageDirectory(), MyUtils.getRandomName());

	/**
	 * The camera writes the full image to tempFile through EXTRA_OUTPUT, so onActivityResult reads
	 * the file, not the returned intent.
	 */
	public static void getCaptrueImage(Fragment fragment, int SELECT_CAMARE) {
		Intent captrue = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		captrue.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		fragment.startActivityForResult(captrue, SELECT_CAMARE);
	}
	/**
	 * Request codes: 16 is the album, 32 the camera, 1 the location picker. resultCode is read
	 * only for the camera, so a cancelled camera is ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The album's content Uri is turned into a file path by PotoCast.getPath before scaling.
		if(requestCode==IMAGE_REQUEST_CODE1){//相册信息    
			if (data != null) {
				Uri selectedImageUri = data.getData();
				if (selectedImageUri != null) {
					String sourcepath = PotoCast.getPath(context, selectedImageUri);
					setview(imageViewl, sourcepath);
				}
			}
		} else if(requestCode==CAPTURE_REQUEST_CODE1){ //相机
			// The capture is used only when the camera returned RESULT_OK and tempFile exists.
			if (resultCode == Activity.RESULT_OK && tempFile.exists()) {
				String sourcepath = tempFile.getAbsolutePath();
				setview(imageViewl, sourcepath);
			}
		}else if(requestCode==1){
			// Location picker result; it fills the coordinates and city_id that submission and the
			// list lookups depend on.
			if (data != null) {
				
				longitude =data.getStringExtra("longitude");
				latitude =data.getStringExtra("latitude");
				city_id =data.getStringExtra("ct_id");
				loction =data.getStringExtra("loction");
				tv_loction.setText(loction);
				System.out.println(longitude);
				System.out.println(latitude);
				System.out.println(loction);
				System.out.println(city_id);
			}
			
		}
	}
	/**
	 * Bottom-anchored dialog; album and camera each start their activity and then dismiss it,
	 * cancel only dismisses.
	 */
	private void showdiolog() {
		View view = View.inflate(context, R.layout.dialog_select_picture, null);//填充齐布局
		final Dialog dilaog = AppUtils.showDilaog(context, view, R.style.time_dialog, Gravity.BOTTOM);
		TextView tv_picture = (TextView) view.findViewById(R.id.tv_picture);
		TextView tv_camare = (TextView) view.findViewById(R.id.tv_camare);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

		tv_picture.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {//相册
				getNativeImage(Fragment3.this, IMAGE_REQUEST_CODE1);
				dilaog.dismiss();
			}
		});
		tv_camare.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {//相机
				getCaptrueImage(Fragment3.this, CAPTURE_REQUEST_CODE1);
				dilaog.dismiss();
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {//取消
				dilaog.dismiss();
			}
		});
		dilaog.show();
	}
	/**
	 * Width is a quarter of the window and height keeps the bitmap's ratio: a 1080-pixel window
	 * gives 270, and an 800x600 bitmap gives f of about 1.333, so height is 202. The cast requires
	 * a LinearLayout parent.
	 */
	private void setview(ImageView imageViewl, String sourcepath) {
		bitmap = ImageSizeUtil.getSmallBitmap(sourcepath);
		LinearLayout.LayoutParams lp = (LayoutParams) imageViewl.getLayoutParams();
		int width =MyUtils.getWindowWidth(context)/4;
		lp.width = width;
		int width1 = bitmap.getWidth();
		int height1 = bitmap.getHeight();
		float f = (float) width1/height1;
		lp.height = (int) (width/f);
		imageViewl.setLayoutParams(lp);
		imageViewl.setImageBitmap(bitmap);
		
		//转码
		switch (type) {
		case 1:
			iv_me_to1 = PotoCast.imgToBase64(bitmap);
			break;
		case 2:
			iv_me_too1 = PotoCast.imgToBase64(bitmap);
			break;
		case 3:
			iv_shop_pic1 = PotoCast.imgToBase64(bitmap);
			break;
		}
		
	}

	/**
	 * Both lists are keyed by city_id; type1 picks business areas (0) or salespeople (1), and the
	 * selector opens only when the reply holds items.
	 */
	private void getshangquan() {
		String url = "";
		Map<String, String> map = NetConstant.getmap(city_id);
		map.put("city_id",city_id);
		switch (type1) {
		case 0:
			url = NetConstant.GetBusinessArea;
			break;
		case 1:
			url = NetConstant.GetSalesMan;
			break;
		}
		MyHttpUtils.request(url, map, new Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				try {
					JSONObject obj = new JSONObject(arg0);
					int code = obj.getInt("code");
					if (code == 200) {
						JSONArray data = obj.getJSONArray("data");
						// newsBean1 is replaced even by an empty reply, so the selector handler
						// then has nothing to match.
						newsBean1 = JSON.parseArray(data.toString(), Datum.class);
						
						if (newsBean1.size()>0) {
							shangquanSelector.setdata(newsBean1);
							shangquanSelector.show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				MyUtils.showToast(context, "网络请求失败！");
				
			}
		});
	}

	/**
	 * Checks login again and returns after starting LoginActivity, so nothing is sent while logged
	 * out.
	 */
	private void comitinfo() {
		boolean is_Login = (boolean) SpUtils.getData(context, "is_Login", false);
		if (!is_Login) {
			// 跳转登录界面
			startActivityForResult(new Intent(context, LoginActivity.class),111);
			return;
		}
		// Required: shop name, contact, phone, address, both ID images, category id and
		// coordinates; licence, area_id, s_id and city_id are not checked here.
		if (TextUtils.isEmpty(AtyUtils.getText(ev_shop_name))||
			TextUtils.isEmpty(AtyUtils.getText(pepole_name))||
			TextUtils.isEmpty(AtyUtils.getText(pepoel_phone))||
			TextUtils.isEmpty(AtyUtils.getText(ev_all_adress))
			|| TextUtils.isEmpty(iv_me_to1)
			|| TextUtils.isEmpty(iv_me_too1)
			|| TextUtils.isEmpty(id)
			|| TextUtils.isEmpty(longitude)
			|| TextUtils.isEmpty(latitude)) {
			MyUtils.showToast(context, "请您完善入住信息！");
			return;
		}
		
		// Progress dialog; both the success and error listeners dismiss it.
		ShowDialog("");
		Map<String, String> map = NetConstant.getmap(MyApplication.mID);
		 map.put("user_id", MyApplication.mID);//	用户id
		 map.put("city_id", city_id);//市id
		 map.put("category_id", id);//分类id	
		 map.put("name", AtyUtils.getText(ev_shop_name));//商家名称
		 map.put("linkman", AtyUtils.getText(pepole_name));//联系人
		 map.put("linkphone", AtyUtils.getText(pepoel_phone));//业务联系方式
		 // The two ID images are sent in one value joined by "|".
		 map.put("ID_Cards", iv_me_to1+"|"+iv_me_too1);//商家身份证图片(多个以|隔开)
		 map.put("licence", iv_shop_pic1);//营业执照图片
		 map.put("area_id", area_id);//商圈id
		 map.put("address", AtyUtils.getText(ev_all_adress));//门牌详细信息地址	
		 map.put("longitude", longitude);//经度
		 map.put("latitude", latitude);//纬度	
		 map.put("is_area", is_area);//申请商圈	 是否申请商圈(0为不申请 1为申请)
		 
		 // An unset salesperson is sent as "0".
		 if (TextUtils.isEmpty(s_id)) {
			s_id="0";
		}
		map.put("s_id", s_id);//入驻时所在街道办id(业务员id)	
		 
		 System.out.println("商圈的id"+area_id);
		 System.out.println("分类的id"+id);
		MyHttpUtils.request(NetConstant.CTEnter, map, new Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				try {
					dismissDialog(); 
					System.out.println(arg0);
					JSONObject obj = new JSONObject(arg0);
					int code = obj.getInt("code");
					// Only a 200 response clears the form, including the Base64 image fields and
					// the selected ids.
					if (code == 200) {
						iv_me_to1 = null;
						iv_me_too1 = null;
						iv_shop_pic1 = "";
						id = null;
						area_id = "";
						s_id = null;
						tv_shop.setText("选择分类");
						tv_city.setText("选择商圈");
						tv_pepeol.setText("选择业务员");
						
						ev_shop_name.setText("");
						ev_all_adress.setText("");
						pepole_name.setText("");
						pepoel_phone.setText("");
						ev_all_adress.setText("");
						// setview had resized the image views, so each goes back to a 50dp square.
						setHW(iv_me_to);
						setHW(iv_me_too);
						setHW(iv_shop_pic);
						//设置间距
						((MarginLayoutParams)iv_me_too.getLayoutParams()).setMargins(16, 0, 0, 0);
						iv_me_too.requestLayout();
						iv_me_to.setImageResource(R.drawable.pic);
						iv_me_too.setImageResource(R.drawable.pic);
						iv_shop_pic.setImageResource(R.drawable.pic);
						
						// Confirmation that the application awaits platform review.
						AppUtils.showupdate1(context,"您已提交入住申请、请等待示例平台的审核","111");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				dismissDialog(); 
			}
		});
		
	}
	/**
	 * Replaces the params with a new 50x50dp LinearLayout.LayoutParams, which drops any margins
	 * the view had.
	 */
	private void setHW(ImageView iv_shop_pic2) {
		LayoutParams layoutParams = new LayoutParams(MyUtils.dip2px(context, 50), MyUtils.dip2px(context, 50));
		iv_shop_pic2.setLayoutParams(layoutParams);
	}

	/**
	 * The map view follows the fragment lifecycle; the null check covers the no-network case and
	 * the state after onDestroyView.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	/**
	 * Destroys the GeoCoder and map, nulling both so later lifecycle calls and initSearch skip
	 * them.
	 */
	@Override
	public void onDestroyView() {
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		super.onDestroyView();
	}
	
}
