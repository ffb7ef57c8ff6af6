/*
 * Runs a home screen fragment. initViews binds views and listeners, then initData reads the saved
 * city, looks it up on the server and issues requests for the category pager, the main advertising
 * block, the entrance images and the carousel tiles. Each request parses its JSON inside its
 * ResultFilter, fills views directly and keeps the lists that later click handlers read. One
 * HandlerHolder re-posts delayed messages that advance the banner pager and the galleries every
 * 4000 ms; onPause stops these and onResume restarts them. A paged bottom list, picked with a
 * five-button radio group, shares botListPageIndex and hasMore with pull-down refresh and pull-up
 * loading.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.AllClassProductActivity;
import cn.melvirio.shengshiwang.activity.BusinessCircleActivity;
import cn.melvirio.shengshiwang.activity.CityListActivity;
import cn.melvirio.shengshiwang.activity.CompanyCardActivity;
import cn.melvirio.shengshiwang.activity.LifeCircleActivity2;
import cn.melvirio.shengshiwang.activity.MoreDuoBaoActivity;
import cn.melvirio.shengshiwang.activity.MoreHaoDianActivity;
import cn.melvirio.shengshiwang.activity.NearbyShopActivity;
import cn.melvirio.shengshiwang.activity.ProductDetailActivity;
import cn.melvirio.shengshiwang.activity.QRCodeActivity;
import cn.melvirio.shengshiwang.activity.SchoolCircleActivity;
import cn.melvirio.shengshiwang.activity.SearchActivity;
import cn.melvirio.shengshiwang.activity.SingleClassProductActivity;
import cn.melvirio.shengshiwang.activity.me.duobao.DuobaoActvity;
import cn.melvirio.shengshiwang.activity.me.duobao.Prize_Activity;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.adapter.FindPeopleAdapter;
import cn.melvirio.shengshiwang.adapter.MyGalleryAdapter;
import cn.melvirio.shengshiwang.adapter.MyGalleryAdapter2;
import cn.melvirio.shengshiwang.adapter.MyGalleryAdapter3;
import cn.melvirio.shengshiwang.adapter.NeedListAdapter;
import cn.melvirio.shengshiwang.adapter.ZmViewAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.Bean_Type;
import cn.melvirio.shengshiwang.bean.CarouselAdr;
import cn.melvirio.shengshiwang.bean.CityInfoBean;
import cn.melvirio.shengshiwang.bean.FindPeopleBean;
import cn.melvirio.shengshiwang.bean.Home_duo_bean;
import cn.melvirio.shengshiwang.bean.IndexEntrance;
import cn.melvirio.shengshiwang.bean.MainGridBean;
import cn.melvirio.shengshiwang.bean.MainGridBean.DataBean;
import cn.melvirio.shengshiwang.bean.MainInfoBean;
import cn.melvirio.shengshiwang.bean.MainInfoBean.AD;
import cn.melvirio.shengshiwang.bean.MainInfoBean.Banner;
import cn.melvirio.shengshiwang.bean.NeedAndSupListBean;
import cn.melvirio.shengshiwang.bean.StoreListBean;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.net.Loger;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.HandlerUtils;
import cn.melvirio.shengshiwang.utils.HandlerUtils.OnReceiveMessageListener;
import cn.melvirio.shengshiwang.utils.HelpActivity;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.utils.x5.BrowserActivity;
import cn.melvirio.shengshiwang.weight.CircleImageView;
import cn.melvirio.shengshiwang.weight.ImageView3_4;
import cn.melvirio.shengshiwang.weight.NoScrollGridView;
import cn.melvirio.shengshiwang.weight.NoScrollListView;
import cn.melvirio.shengshiwang.weight.RollViewPagerTest3_1;
import cn.melvirio.shengshiwang.weight.UPMarqueeView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener for the shared click switch and OnReceiveMessageListener so that
 * handlerHolder delivers the auto-advance messages to handlerMessage.
 */
public class Fragment1 extends SSWBaseFragment implements OnClickListener,
		OnReceiveMessageListener {
	/**
	 * Message codes for the auto-advance loops of gallery, gallery1, gallery2 and gallary4, in
	 * that order. handlerMessage re-posts each code after 4000 ms, so removing one code stops only
	 * that gallery's loop.
	 */
	private static final int UPDATE_GALLERY = 16;
	private static final int UPDATE_GALLERY_ = 64;
	private static final int UPDATE_GALLERY_2 = 256;
	private static final int UPDATE_GALLERY_4 = 1024;
	/**
	 * Message code that advances rollViewPager. It is handed to the pager through setHandler and
	 * handled in handlerMessage.
	 */
	private final int VIEW_PAGE_GO = 8;
	private ImageView iv_zheng_wu_tong_new, iv_image_shang_cheng,
			iv_image_ben_di_tong, iv_fa_xu_qiu, iv_zhao_fu_wu, iv_zheng_wu_tong;
	private LinearLayout lin_fenleis;
	/**
	 * 1-based page number of the bottom list. refresh, a tab change and a city change reset it to
	 * 1, and loadMore raises it.
	 */
	private int botListPageIndex;
	/**
	 * Cleared only when a page after the first comes back empty or with a code other than 200.
	 * While it is false, loadMore fetches nothing.
	 */
	private boolean hasMore;
	/**
	 * True until the first onPause. On the first resume, onResume therefore does not re-post
	 * gallery messages, because the data loaders schedule their own.
	 */
	private boolean isFirstIn;
	private ImageView iv88, iv89,iv_shop_logo;
	private ImageView iv_package, iv_go_top;
	private RollViewPagerTest3_1 rollViewPager;
	private ViewPager gridViewPager;
	/**
	 * Banner page index. Page selection updates it, and each VIEW_PAGE_GO message pre-increments
	 * it before moving the pager.
	 */
	private int currentViewPager;
	/**
	 * Lets the first page-1 bottom-list load scroll back to the top, once. All three list loaders
	 * share this flag, so only the earliest of them does it.
	 */
	private boolean isFirst = true;
	/**
	 * Single handler for every auto-advance message; messages are routed to handlerMessage below.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = new HandlerUtils.HandlerHolder(this);
	/**
	 * initViews stores this handler in MyApplication.handler. A message whose what is 789 carries
	 * a city name as a String, which is passed on to citychange.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 789:
				String infos = (String) msg.obj;
				citychange(infos);

				break;

			}

		};
	};

	/**
	 * Prompts for a switch only when the new name and the displayed city differ and neither
	 * contains the other. For example, "Shanghai City" against a displayed "Shanghai" gives no
	 * prompt. Confirming resets paging to page 1, requests city info for the new name, shows the
	 * name and reloads the bottom list for the current tab.
	 */
	public void citychange(final String names) {
		String currentCity = tv_local_city.getText().toString().trim();
		if (!names.equals(currentCity) && !names.contains(currentCity)
				&& !currentCity.contains(names)) {
			AtyUtils.Simpshowupdate(context, "是否切换到当前城市：" + names,
					new HintDialogListener() {

						@Override
						public void clickConfirmButton() {
							botListPageIndex = 1;
							hasMore = true;
							getLocationCity(names);
							tv_local_city.setText(names);
							Log.e("TAG", "定位的结果：：：：：：：：：" + names);
							getLocationCity(names);
							initbotListView();

						}
					});
		}

	}

	/**
	 * Registered in initViews for the action cn.melvirio.shengshiwang.firstLocation.complete and
	 * unregistered in onDestroyView.
	 */
	private class MyLocationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String cityName = (String) SpUtils.getData(context, "city_name", "");
			TextUtils.isEmpty(cityName);
		}

	}

	/**
	 * Pull-down path. It restarts the bottom list at page 1 and repeats the whole initData load.
	 * The bottom list itself reloads when getLocationCity succeeds.
	 */
	private void refresh() {
		botListPageIndex = 1;
		hasMore = true;
		initData();
	}

	/**
	 * Pull-up path. It asks for the next page only while hasMore is set. Otherwise it tells the
	 * user there is nothing more and ends the refresh animation here, because no request will
	 * complete it.
	 */
	private void loadMore() {
		if (hasMore) {
			botListPageIndex++;
			initbotListView();
		} else {
			ToastUtils.showToast(context, "没有更多了");
			AtyUtils.stopRefresh(content_parent);
		}
	}

	/**
	 * Pull-to-refresh wrapper around the page's scroll view. The list and main loaders call
	 * onRefreshComplete on it when they finish or fail.
	 */
	private PullToRefreshScrollView content_parent;
	private ImageView iv_shengqian;

	private Gallery gallery, gallery2;

	/**
	 * Selected positions of gallery, gallery1, gallery2 and gallary4. onItemSelected and
	 * handlerMessage both keep them in step.
	 */
	private int currentGalleryItem;
	private int currentGalleryItem_;
	private int currentGalleryItem_2;
	private int currentGalleryItem_4;

	/**
	 * Request code for the city picker started from tv_local_city; onActivityResult matches on it.
	 */
	private static final int CHOOSE_CITY = 4;
	private TextView tv_shop_title, tv_local_city, up_main_message1,tv_more_shop;
	private LinearLayout ll_wait_in, ll_points, ll_point;

	private UPMarqueeView up_main_message2;
	private NoScrollGridView noscrollgridview;

	private FindPeopleAdapter findPeopleAdapter;
	private NeedListAdapter needListAdapter;
	private RadioButton rb1;
	private RadioGroup radioGroup;
	private NoScrollListView noscrolllistview;

	/**
	 * Backing lists of the bottom list for tabs 2 and 3. The adapters hold these same list
	 * instances, so the lists are cleared and refilled in place, never replaced.
	 */
	private List<NeedAndSupListBean.DataBean> botExchange = new ArrayList<>();
	private List<FindPeopleBean.DataBean> botFindPeople = new ArrayList<>();

	/**
	 * Bottom-list tab from 0 to 4. The radio group sets it, and initbotListView maps it to a
	 * request.
	 */
	private int currentTab;

	private ImageView iv_notic_pic, iv_shop_image, iv_three1, iv_three2,
			iv_three3;

	private TextView in_count;

	private MyLocationReceiver myLocationReceiver;


	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_main, container, false);
	}

	@Override
	public void initViews(View view) {
		// Publishes this fragment's handler so that other components can send it the city message
		// handled in handleMessage.
		MyApplication.handler = handler;

		lin_fenleis = (LinearLayout) view.findViewById(R.id.lin_fenleis);
		// Sets the starting state: tab 0, page 1, more pages assumed, and the first resume not yet
		// past.
		isFirstIn = true;
		currentTab = 0;
		botListPageIndex = 1;
		hasMore = true;
		iv_zheng_wu_tong_new = (ImageView) view
				.findViewById(R.id.iv_zheng_wu_tong_new);
		iv_image_shang_cheng = (ImageView) view
				.findViewById(R.id.iv_image_shang_cheng);
		iv_image_ben_di_tong = (ImageView) view
				.findViewById(R.id.iv_image_ben_di_tong);
		iv_fa_xu_qiu = (ImageView) view.findViewById(R.id.iv_fa_xu_qiu);
		iv_zhao_fu_wu = (ImageView) view.findViewById(R.id.iv_zhao_fu_wu);
		iv_zheng_wu_tong = (ImageView) view.findViewById(R.id.iv_zheng_wu_tong);
		iv_zheng_wu_tong_new.setOnClickListener(this);
		iv_image_shang_cheng.setOnClickListener(this);
		iv_image_ben_di_tong.setOnClickListener(this);
		iv_fa_xu_qiu.setOnClickListener(this);
		iv_zhao_fu_wu.setOnClickListener(this);
		iv_zheng_wu_tong.setOnClickListener(this);

		// 多宝更多
		view.findViewById(R.id.tv_more_duo_bao).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(context,
								MoreDuoBaoActivity.class));
					}
				});
		// 好店更多
		view.findViewById(R.id.tv_more_hao_dian).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(context,
								MoreHaoDianActivity.class));
					}
				});

		content_parent = (PullToRefreshScrollView) view
				.findViewById(R.id.content_parent);
		// BOTH turns on pull-down, which goes to refresh, and pull-up, which goes to loadMore,
		// through OnRefreshListener2Implementation.
		content_parent.setMode(PullToRefreshBase.Mode.BOTH);
		content_parent.setOnRefreshListener(new OnRefreshListener2Implementation());

		iv_go_top = (ImageView) view.findViewById(R.id.iv_go_top);

		iv_package = (ImageView) view.findViewById(R.id.iv_package);

		iv89 = (ImageView) view.findViewById(R.id.iv89);
		iv88 = (ImageView) view.findViewById(R.id.iv88);
		iv_package.setOnClickListener(this);

		rollViewPager = (RollViewPagerTest3_1) view
				.findViewById(R.id.rollViewPager);
		ll_points = (LinearLayout) view.findViewById(R.id.ll_points);

		content_parent.getRefreshableView().setOnTouchListener(
				new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// The go-top button shows once the banner's top edge has scrolled above
						// the window, which gives a y location below 0. Returning false leaves the
						// touch to the scroll view so that scrolling still works.
						int[] location = new int[2];
						rollViewPager.getLocationInWindow(location);
						if (location[1] < 0) {
							iv_go_top.setVisibility(View.VISIBLE);
						} else {
							iv_go_top.setVisibility(View.GONE);
						}
						return false;
					}
				});
		iv_go_top.setOnClickListener(this);

		view.findViewById(R.id.tv_title_search).setOnClickListener(this);
		view.findViewById(R.id.tv_reward).setOnClickListener(this);
		view.findViewById(R.id.list_sheng_bei).setOnClickListener(this);
		view.findViewById(R.id.list_xiao_yuan).setOnClickListener(this);
		view.findViewById(R.id.list_zhou_bian).setOnClickListener(this);
		view.findViewById(R.id.guize).setOnClickListener(this);

		iv_image_01 = (ImageView) view.findViewById(R.id.iv_image_01);
		iv_image_02 = (ImageView) view.findViewById(R.id.iv_image_02);
		iv_image_03 = (ImageView) view.findViewById(R.id.iv_image_03);
		iv_image_04 = (ImageView) view.findViewById(R.id.iv_image_04);
		iv_image_05 = (ImageView) view.findViewById(R.id.iv_image_05);

		tv_local_city = (TextView) view.findViewById(R.id.tv_local_city);
		tv_local_city.setOnClickListener(this);

		gridViewPager = (ViewPager) view.findViewById(R.id.gridViewPager);
		ll_point = (LinearLayout) view.findViewById(R.id.ll_point);

		up_main_message1 = (TextView) view.findViewById(R.id.up_main_message);
		iv_notic_pic = (ImageView) view.findViewById(R.id.iv_notic_pic);
		in_count = (TextView) view.findViewById(R.id.in_count);
		up_main_message2 = (UPMarqueeView) view
				.findViewById(R.id.up_main_message2);

		iv_three1 = (ImageView) view.findViewById(R.id.iv_three1);
		iv_three2 = (ImageView) view.findViewById(R.id.iv_three2);
		iv_three3 = (ImageView) view.findViewById(R.id.iv_three3);

		ll_wait_in = (LinearLayout) view.findViewById(R.id.ll_wait_in);

		noscrollgridview = (NoScrollGridView) view
				.findViewById(R.id.noscrollgridview);

		radioGroup = (RadioGroup) view.findViewById(R.id.myradiogroup);
		rb1 = (RadioButton) view.findViewById(R.id.rb1);
		// rb1 is checked before the change listener is attached, so this does not trigger a load.
		// Tab 0 is loaded later, when the city lookup succeeds.
		rb1.setChecked(true);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListenerImplementation());
		noscrolllistview = (NoScrollListView) view
				.findViewById(R.id.noscrolllistview);
		// 注册广播接收者
		myLocationReceiver = new MyLocationReceiver();
		// Unregistered in onDestroyView, which also nulls the field so the unregister happens
		// once.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.melvirio.shengshiwang.firstLocation.complete");
		context.registerReceiver(myLocationReceiver, intentFilter);

		noscrolllistview.setOnItemClickListener(new OnBotListItemClickListener());

		// Both adapters are created once over botExchange and botFindPeople. The loaders attach
		// them when page 1 arrives.
		needListAdapter = new NeedListAdapter(context, botExchange);
		findPeopleAdapter = new FindPeopleAdapter(context, botFindPeople);

		iv_shengqian = (ImageView) view.findViewById(R.id.iv_shengqian);

		gallery = (Gallery) view.findViewById(R.id.gallary);

		gallery2 = (Gallery) view.findViewById(R.id.gallary2);
		noscrollgridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Reads the adR5 ads that getMainInfo saved in data, the same list
						// YouLikeAdapter shows in this grid. An ad of type 1 opens its link_url in
						// BrowserActivity. Any other type opens CompanyCardActivity with its
						// data_id.
						final List<AD> adR5 = data.get(0).adR5;
						if (adR5.get((position)).type == 1) {

							startActivity(new Intent(context,
									BrowserActivity.class).putExtra("url",
									adR5.get(position).link_url));

						} else {
							startActivity(new Intent(context,
									CompanyCardActivity.class).putExtra("id",
									adR5.get(position).data_id));
						}

					}
				});

		iv_notic_pic.setOnClickListener(this);

		iv_shop_logo = (ImageView) view.findViewById(R.id.iv_shop_logo);
		tv_more_shop = (TextView) view.findViewById(R.id.tv_more_shop);
		tv_shop_title = (TextView) view.findViewById(R.id.tv_shop_title);
		iv_shop_image = (ImageView) view.findViewById(R.id.iv_shop_image);
		gallary4 = (Gallery) view.findViewById(R.id.gallary4);

	}

	@Override
	public void initData() {
		// city_DIS, when saved, wins over city_name, and city_name falls back to the literal
		// default given here. The city lookup runs before the connectivity check, so it is
		// attempted even when offline.
		String city_name = (String) SpUtils.getData(context, "city_name", "秦皇岛");
		String city_DIS = (String) SpUtils.getData(context, "city_DIS", "");
		if (TextUtils.isEmpty(city_DIS)) {
			tv_local_city.setText(city_name);
			getLocationCity(city_name);

		} else {
			tv_local_city.setText(city_DIS);
			getLocationCity(city_DIS);
		}
		// Offline, only the city lookup is attempted, and the pull-to-refresh closes at once so
		// the spinner does not hang.
		if (!AtyUtils.isConn(context)) {
			ToastUtils.showToast(context, "当前网络不可用");
			content_parent.onRefreshComplete();
			return;
		}

		// The four loaders run independently, and each fills its own views when its response
		// arrives.
		initGridViewPager();
		getMainInfo();
		getImages();
		getData4();

	}

	private List<MainInfoBean.Banner> images;

	private void getImages() {
		Map<String, String> map = NetConstant.getmap("");
		NetUtils.request(NetConstant.GetIndexEntrance, map, Bean.class,
				new ResultFilter() {

					@Override
					public String handle(String json) {
						Loger.i("TAG", json);
						IndexEntrance indexEntrance = JSON.parseObject(json,
								IndexEntrance.class);
						// The images are set only when the code is 200 and exactly five entries
						// come back. Any other count leaves all five views untouched. The third
						// entry loads as an animated GIF and the others as bitmaps.
						if (indexEntrance.code == 200
								&& indexEntrance.data != null
								&& indexEntrance.data.size() == 5) {

							Glide.with((Activity) context).asBitmap()
									.load(indexEntrance.data.get(0).img_url)
									.into(iv_image_01);

							Glide.with((Activity) context).asBitmap()
									.load(indexEntrance.data.get(1).img_url)
									.into(iv_image_02);
							Glide.with((Activity) context).asGif()

									.load(indexEntrance.data.get(2).img_url)
									.into(iv_image_03);
							Glide.with((Activity) context).asBitmap()
									.load(indexEntrance.data.get(3).img_url)
									.into(iv_image_04);
							Glide.with((Activity) context).asBitmap()

									.load(indexEntrance.data.get(4).img_url)
									.into(iv_image_05);
						}

						return null;
					}

				}, new ResultListener<Bean>() {

					@Override
					public void onFilterError(String json) {

					}

					@Override
					public void onError(VolleyError error) {

					}

					@Override
					public void onSuccess(List<Bean> beans) {
					}
				});

	}

	// 网络请求，获取图片数据
	private List<MainInfoBean.DataBean> data;

	private void getMainInfo() {
		if (!AtyUtils.isConn(context)) {
			ToastUtils.showToast(context, "当前网络不可用");
			return;
		}
		// The city id comes from preferences and defaults to 1 until getLocationCity stores one.
		int cityId = (int) SpUtils.getData(context, "city_id", 1);
		// The dialog is closed in handle, onFilterError or onError, so each outcome closes it.
		ShowDialog("加载中...");
		Map<String, String> map = NetConstant.getmap(cityId + "");
		map.put("city_id", cityId + "");

		NetUtils.request(NetConstant.GetIndexAdR, map, Bean.class,
				new ResultFilter() {
					@Override
					public String handle(String json) {
						Loger.i("TAG", json);
						dismissDialog();

						MainInfoBean bean = JSONObject.parseObject(json,
								MainInfoBean.class);
						// Only the first data element is used. It is kept in data for the
						// notice-image and adR5 grid clicks, and each of its sections goes to its
						// own builder method.
						if (bean.code == 200 && bean.data != null
								&& bean.data.size() > 0) {
							data = bean.data;
							initViewPager(bean.data.get(0).bannerList);
							initUpMarquee(bean.data.get(0).notice);
							initTopThreeImg(bean.data.get(0).adR1);
							initFiveImgLayout(bean.data.get(0));
							initBottomImage(bean.data.get(0).adR3);
							initBottomViewPager(bean.data.get(0).adR4);
							initYouLike(bean.data.get(0).adR5);
						}
						return null;
					}

				}, new ResultListener<Bean>() {

					@Override
					public void onFilterError(String json) {
						dismissDialog();

					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						ToastUtils.showToast(context, "网络出问题了");
						LogUtil.d("error : " + error.toString());
						content_parent.onRefreshComplete();
					}

					@Override
					public void onSuccess(List<Bean> beans) {

					}

				});
	}

	/**
	 * Shows the first three adR1 ads in iv88, iv89 and iv_three3, each with the shared default
	 * placeholder. Each click follows the type rule: type 1 opens link_url in BrowserActivity, and
	 * other types open CompanyCardActivity with data_id.
	 */
	protected void initTopThreeImg(final List<AD> adR1) {
		if (adR1 == null || adR1.size() == 0)
			return;
		ImageLoader.getInstance().displayImage(adR1.get(0).img_url, iv88,
				AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		// The second image may be animated. A URL ending in "gif" goes through Glide as a GIF,
		// fit-centred, with an error placeholder and the decoded resource cached on disk.
		// Otherwise it goes through ImageLoader like the other two.
		if (adR1.get(1).img_url.endsWith("gif")) {
			Glide.with(context).asGif()
					.load(adR1.get(1).img_url)
					.apply(new RequestOptions().fitCenter()
							.error(R.drawable.default_img)
							.diskCacheStrategy(DiskCacheStrategy.RESOURCE))
					.into(iv89);
		} else {
			ImageLoader.getInstance().displayImage(adR1.get(1).img_url, iv89,
					AtyUtils.getDisplayImageOptions(R.drawable.default_img));

		}
		ImageLoader.getInstance().displayImage(adR1.get(2).img_url, iv_three3,
				AtyUtils.getDisplayImageOptions(R.drawable.default_img));

		iv88.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (adR1.get(0).type == 1) {

					startActivity(new Intent(context, BrowserActivity.class)
							.putExtra("url", adR1.get(0).link_url));

				} else {
					startActivity(new Intent(context,
							CompanyCardActivity.class).putExtra("id",
							adR1.get(0).data_id));
				}
			}
		});

		iv89.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (adR1.get(1).type == 1) {

					startActivity(new Intent(context, BrowserActivity.class)
							.putExtra("url", adR1.get(1).link_url));

				} else {
					startActivity(new Intent(context,
							CompanyCardActivity.class).putExtra("id",
							adR1.get(1).data_id));
				}
			}
		});
		iv_three3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (adR1.get(2).type == 1) {

					startActivity(new Intent(context, BrowserActivity.class)
							.putExtra("url", adR1.get(2).link_url));

				} else {
					startActivity(new Intent(context,
							CompanyCardActivity.class).putExtra("id",
							adR1.get(2).data_id));
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_zheng_wu_tong_new:
			// The first two carousel tiles respond only after getData4 has stored their link.
			// Until then link_url1 and link_url2 are null and the click does nothing.
			if (!TextUtils.isEmpty(link_url1)) {
				startActivity(new Intent(context, BrowserActivity.class)
						.putExtra("url", link_url1).putExtra("title",
								link_title1));
			}
			break;

		case R.id.guize:
			startActivity(new Intent(context, BusinessCircleActivity.class));

			break;

		case R.id.iv_image_shang_cheng:
			if (!TextUtils.isEmpty(link_url2)) {
				startActivity(new Intent(context, BrowserActivity.class)
						.putExtra("url", link_url2).putExtra("title",
								link_title2));
			}
			break;

		case R.id.iv_image_ben_di_tong:
			startActivity(new Intent(context, SchoolCircleActivity.class));
			break;

		case R.id.iv_fa_xu_qiu:
			startActivity(new Intent(context, LifeCircleActivity2.class));
			break;

		case R.id.iv_zhao_fu_wu:
			/**
			 * 发需求、找服务、证件通  传参
			 */
			startActivity(new Intent(context, LifeCircleActivity2.class)
					.putExtra("index", 1));

			break;
		
		case R.id.iv_zheng_wu_tong:
			startActivity(new Intent(context, LifeCircleActivity2.class)
					.putExtra("index", 2));
			break;
			
			//跳到生活圈界面
		case R.id.list_sheng_bei:
			// Opens LifeCircleActivity2 without an index extra, as iv_fa_xu_qiu does.
			// iv_zhao_fu_wu passes 1 and iv_zheng_wu_tong passes 2.
			startActivity(new Intent(context, LifeCircleActivity2.class));
			break;
			//跳到校园圈界面
		case R.id.list_xiao_yuan:
			startActivity(new Intent(context, SchoolCircleActivity.class));
			break;
			//跳到附近商家
		case R.id.list_zhou_bian:
			startActivity(new Intent(context, NearbyShopActivity.class));
			break;	
		
		case R.id.iv_notic_pic:
			// Opens the notice link only after getMainInfo has stored data and the notice has a
			// non-empty redirect URL.
			if (data != null && !TextUtils.isEmpty(data.get(0).notice.notice_redirect_url)) {

				startActivity(new Intent(context, HelpActivity.class).putExtra(
						"url", data.get(0).notice.notice_redirect_url));
			}
			break;

		case R.id.tv_reward:
			// A non-empty MyApplication.mID counts as logged in. The reward page URL carries it as
			// the uid query parameter; without it the login screen opens instead.
			if (!TextUtils.isEmpty(MyApplication.mID)) {
				String url = NetConstant.ROOT_URL + "/html/reward.html"
						+ "?uid=" + MyApplication.mID;
				startActivity(new Intent(context, HelpActivity.class).putExtra(
						"url", url));
			} else {
				startActivity(new Intent(context, LoginActivity.class));
			}
			break;

		case R.id.tv_title_search:
			startActivity(new Intent(context, SearchActivity.class));
			break;

		case R.id.iv_package:
			startActivity(new Intent(context, QRCodeActivity.class));
			break;
		case R.id.tv_local_city:
			// The result comes back through onActivityResult with CHOOSE_CITY.
			startActivityForResult(new Intent(context, CityListActivity.class),
					CHOOSE_CITY);
			break;

		case R.id.iv_go_top:
			// Scrolls the page to the top smoothly and hides the button right away. The touch
			// listener shows it again once the banner leaves the window.
			content_parent.getRefreshableView().smoothScrollTo(0, 0);
			iv_go_top.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed result is handled, so cancelling the picker keeps the current lists.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case CHOOSE_CITY:
			// Empties the store list and attaches a fresh adapter before reloading, so stores of
			// the old city disappear while the new requests run. It also sets the static isRefresh
			// flag on the four FirstFragment classes.
			botStoreList.clear();
			noscrolllistview.setAdapter(new BotListAdapter());
			refresh();
			FirstFragment.isRefresh = true;
			FirstFragment2.isRefresh = true;
			FirstFragment3.isRefresh = true;
			FirstFragment4.isRefresh = true;

			break;
		}
	}

	/**
	 * Maps the tab to its request. Tabs 0, 1 and 4 share the store-list request with types 1, 2
	 * and 3, tab 2 loads the exchange list and tab 3 loads the recruitment list.
	 */
	private void initbotListView() {
		switch (currentTab) {
		case 0:
			getBottomList(1);
			break;
		case 1:
			getBottomList(2);
			break;
		case 2:
			getBottomExchangeList();
			break;
		case 3:
			getBottomFindPeopleList();
			break;
		case 4:
			getBottomList(3);
			break;
		}

	}

	/**
	 * Loads one page of the recruitment list for tab 3, using the saved city id and
	 * botListPageIndex.
	 */
	private void getBottomFindPeopleList() {
		int cityId = (int) SpUtils.getData(context, "city_id", 1);
		if (!AtyUtils.isConn(context)) {
			ToastUtils.showToast(context, "当前网络不可用");
			return;
		}
		ShowDialog("加载中...");
		Map<String, String> map = NetConstant.getmap(cityId + "");
		map.put("city_id", cityId + "");
		map.put("page_index", botListPageIndex + "");
		NetUtils.request(NetConstant.GetIndexRecruitment, map, Bean.class,
				new ResultFilter() {
					@Override
					public String handle(String json) {
						dismissDialog();
						content_parent.onRefreshComplete();
						LogUtil.d("json : " + json);
						FindPeopleBean bean = JSONObject.parseObject(json,
								FindPeopleBean.class);
						if (bean.code == 200) {
							if (bean.data != null && bean.data.size() > 0) {
								// Page 1 replaces the list contents and attaches the adapter.
								// Later pages append to the list and only notify the adapter. An
								// empty or failed later page clears hasMore and says so, while an
								// empty page 1 leaves the old rows and the flag as they are.
								if (botListPageIndex == 1) {
									botFindPeople.clear();
								}
								botFindPeople.addAll(bean.data);
								if (botListPageIndex == 1) {
									noscrolllistview
											.setAdapter(findPeopleAdapter);
								} else {
									findPeopleAdapter.notifyDataSetChanged();
								}
							} else {
								if (botListPageIndex != 1) {
									hasMore = false;
									ToastUtils.showToast(context, "没有更多了");
								}
							}
						} else {
							if (botListPageIndex != 1) {
								hasMore = false;
								ToastUtils.showToast(context, "没有更多了");
							}
						}
						// Only a page-1 load while isFirst holds scrolls to the top. This happens
						// 10 ms later through the refresh view, and the runnable then clears
						// isFirst, so later loads keep the user's scroll position.
						if (botListPageIndex == 1) {
							if (isFirst) {
								content_parent.postDelayed(new Runnable() {

									@Override
									public void run() {
										((ScrollView) content_parent
												.getRefreshableView())
												.scrollTo(0, 0);
										isFirst = false;
									}
								}, 10);
							}
						}
						return null;
					}

				}, new ResultListener<Bean>() {

					@Override
					public void onFilterError(String json) {
						dismissDialog();

					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						ToastUtils.showToast(context, "网络出问题了");
						LogUtil.d("error : " + error.toString());
						content_parent.onRefreshComplete();
					}

					@Override
					public void onSuccess(List<Bean> beans) {

					}
				});
	}

	/**
	 * Loads one page of the exchange list for tab 2. It sends the application's current longitude
	 * and latitude along with the city and page.
	 */
	private void getBottomExchangeList() {
		int cityId = (int) SpUtils.getData(context, "city_id", 1);
		if (!AtyUtils.isConn(context)) {
			ToastUtils.showToast(context, "当前网络不可用");
			return;
		}
		ShowDialog("加载中...");
		Map<String, String> map = NetConstant.getmap(cityId + "");
		map.put("city_id", cityId + "");
		map.put("lng", MyApplication.Longitude + "");
		map.put("lat", MyApplication.Latitude + "");
		map.put("page_index", botListPageIndex + "");
		NetUtils.request(NetConstant.GetIndexArticle, map, Bean.class,
				new ResultFilter() {
					@Override
					public String handle(String json) {
						dismissDialog();
						content_parent.onRefreshComplete();
						LogUtil.d("json : " + json);
						NeedAndSupListBean bean = JSONObject.parseObject(json,
								NeedAndSupListBean.class);
						if (bean.code == 200) {
							// Follows the same paging rules as the recruitment list: on page 1 it
							// clears and attaches the adapter, on later pages it appends and
							// notifies, and an empty later page clears hasMore.
							if (bean.data != null && bean.data.size() > 0) {
								if (botListPageIndex == 1) {
									botExchange.clear();
								}
								botExchange.addAll(bean.data);
								if (botListPageIndex == 1) {
									noscrolllistview
											.setAdapter(needListAdapter);
								} else {
									needListAdapter.notifyDataSetChanged();
								}
							} else {
								if (botListPageIndex != 1) {
									hasMore = false;
									ToastUtils.showToast(context, "没有更多了");
								}
							}
						} else {
							if (botListPageIndex != 1) {
								hasMore = false;
								ToastUtils.showToast(context, "没有更多了");
							}
						}
						if (botListPageIndex == 1) {
							if (isFirst) {
								content_parent.postDelayed(new Runnable() {

									@Override
									public void run() {
										((ScrollView) content_parent
												.getRefreshableView())
												.scrollTo(0, 0);
										isFirst = false;
									}
								}, 10);
							}
						}
						return null;
					}

				}, new ResultListener<Bean>() {

					@Override
					public void onFilterError(String json) {
						dismissDialog();

					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						ToastUtils.showToast(context, "网络出问题了");
						content_parent.onRefreshComplete();
					}

					@Override
					public void onSuccess(List<Bean> beans) {

					}
				});
	}

	/**
	 * Loads one page of stores. type is 1, 2 or 3 depending on the tab (see initbotListView), and
	 * the request sends location, city and page.
	 */
	private void getBottomList(int type) {
		int cityId = (int) SpUtils.getData(context, "city_id", 1);
		if (!AtyUtils.isConn(context)) {
			ToastUtils.showToast(context, "当前网络不可用");
			return;
		}
		ShowDialog("加载中...");
		Map<String, String> map = NetConstant.getmap(cityId + "");
		map.put("city_id", cityId + "");
		map.put("lng", MyApplication.Longitude + "");
		map.put("lat", MyApplication.Latitude + "");
		map.put("type", type + "");
		map.put("page_index", botListPageIndex + "");
		NetUtils.request(NetConstant.GetCtList, map, Bean.class,
				new ResultFilter() {
					@Override
					public String handle(String json) {
						dismissDialog();
						content_parent.onRefreshComplete();
						StoreListBean bean = JSONObject.parseObject(json,
								StoreListBean.class);
						// The list is cleared on page 1 before the response code is checked. A
						// failed page-1 response therefore leaves an empty list rather than the
						// previous city's stores.
						if (botListPageIndex == 1) {
							botStoreList.clear();
						}
						if (bean.code == 200) {
							if (bean.data != null && bean.data.size() > 0) {
								botStoreList.addAll(bean.data);
							} else {
								// An empty later page clears hasMore. Unlike the other two
								// loaders, this one shows no toast here; loadMore shows it on the
								// next pull.
								if (botListPageIndex != 1) {
									hasMore = false;
								}
							}
						} else {
							if (botListPageIndex != 1) {
								hasMore = false;
							}
						}
						// A new adapter is attached after every page. BotListAdapter reads
						// botStoreList directly, so the fresh instance shows all pages accumulated
						// so far.
						noscrolllistview.setAdapter(new BotListAdapter());
						if (botListPageIndex == 1) {
							if (isFirst) {
								content_parent.postDelayed(new Runnable() {

									@Override
									public void run() {
										((ScrollView) content_parent
												.getRefreshableView())
												.scrollTo(0, 0);
										isFirst = false;
									}
								}, 10);
							}
						}
						return null;
					}

				}, new ResultListener<Bean>() {

					@Override
					public void onFilterError(String json) {
						dismissDialog();

					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						ToastUtils.showToast(context, "网络出问题了");
						content_parent.onRefreshComplete();
						LogUtil.d("error : " + error.toString());
					}

					@Override
					public void onSuccess(List<Bean> beans) {

					}
				});
	}

	/**
	 * Feeds the adR5 ads to both the two-dimensional grid and gallery2. gallery2 then
	 * auto-advances every 4000 ms through UPDATE_GALLERY_2, pausing while a finger is down.
	 */
	private void initYouLike(final List<MainInfoBean.AD> list) {
		if (list == null || list.size() == 0)
			return;
		noscrollgridview.setAdapter(new YouLikeAdapter(list));
		// The width is read at call time. It is passed to MyGalleryAdapter2 with the list.
		int width = gallery2.getWidth();
		gallery2.setAdapter(new MyGalleryAdapter2(context, list, width));
		// Starts at position 2 and cancels any pending advance before scheduling the next one, so
		// repeated loads do not stack timers.
		gallery2.setSelection(2);
		currentGalleryItem_2 = 2;
		handlerHolder.removeMessages(UPDATE_GALLERY_2);
		handlerHolder.sendEmptyMessageDelayed(UPDATE_GALLERY_2, 4000);
		gallery2.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN stops the timer and ACTION_UP restarts it after 4000 ms. MOVE lets
				// the parent intercept, so a vertical drag can still scroll the page, and UP then
				// reclaims the events. Returning false keeps the gallery's own fling handling.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					handlerHolder.removeMessages(UPDATE_GALLERY_2);
					break;
				case MotionEvent.ACTION_UP:
					gallery2.requestDisallowInterceptTouchEvent(true);
					handlerHolder.sendEmptyMessageDelayed(UPDATE_GALLERY_2,
							4000);
					break;
				case MotionEvent.ACTION_MOVE:
					gallery2.requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
				}
				return false;
			}
		});
		gallery2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is reduced modulo the list size, so a position past the end maps
				// back into the list. For example, position 7 with 5 ads selects ad 2.
				final AD ad = list.get((position) % list.size());
				if (ad.type == 1) {

					startActivity(new Intent(context, BrowserActivity.class)
							.putExtra("url", ad.link_url));

				} else {
					startActivity(new Intent(context, CompanyCardActivity.class).putExtra(
							"id", ad.data_id));
				}
			}
		});
		gallery2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps the counter in step with manual swipes, so the next auto-advance compares
				// against the real position.
				currentGalleryItem_2 = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Shows only the first adR3 image. A click opens MoreDuoBaoActivity whatever the ad's own type
	 * or link.
	 */
	private void initBottomImage(final List<MainInfoBean.AD> list) {
		if (list == null || list.size() == 0)
			return;
		AtyUtils.loadImageByUrl(context, list.get(0).img_url, iv_shengqian);
		iv_shengqian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(context, MoreDuoBaoActivity.class));
			}
		});

	}

	/**
	 * Fills the bottom gallery from adR4 and starts its 4000 ms UPDATE_GALLERY loop from position
	 * 2, with the same touch pause and intercept handling as gallery2.
	 */
	private void initBottomViewPager(final List<MainInfoBean.AD> list) {
		if (list == null || list.size() == 0)
			return;
		int width = gallery.getWidth();
		gallery.setAdapter(new MyGalleryAdapter(context, list, width));
		gallery.setSelection(2);
		currentGalleryItem = 2;
		handlerHolder.removeMessages(UPDATE_GALLERY);
		handlerHolder.sendEmptyMessageDelayed(UPDATE_GALLERY, 4000);
		gallery.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					handlerHolder.removeMessages(UPDATE_GALLERY);
					break;
				case MotionEvent.ACTION_UP:
					gallery.requestDisallowInterceptTouchEvent(true);
					handlerHolder.sendEmptyMessageDelayed(UPDATE_GALLERY, 4000);
					break;
				case MotionEvent.ACTION_MOVE:
					gallery.requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
				}
				return false;
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same modulo mapping as gallery2. A non-type-1 ad opens ProductDetailActivity
				// with the ad's data_id and a type extra of 1, instead of a company card.
				final AD ad = list.get((position) % list.size());
				if (ad.type == 1) {

					startActivity(new Intent(context, BrowserActivity.class)
							.putExtra("url", ad.link_url));

				} else {
					startActivity(new Intent(context, ProductDetailActivity.class).putExtra(
							"id", ad.data_id).putExtra("type", 1));
				}
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				currentGalleryItem = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * gallery1 is taken from the view inflated in initFiveImgLayout, so it changes on every
	 * reload. gallary4 is found once in initViews.
	 */
	private Gallery gallery1, gallary4;

	/**
	 * Rebuilds ll_wait_in from scratch on every main-info load, so only one inflated block is ever
	 * shown. gallery1 is rebound to the new view's gallery before getDuoBao fills it.
	 */
	private void initFiveImgLayout(final MainInfoBean.DataBean dataBean) {
		ll_wait_in.removeAllViews();
		View view1 = View.inflate(context, R.layout.item_main_5item, null);
		view1.findViewById(R.id.tv_more_duobao).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A non-empty mID counts as logged in. Both the "more" text and the adR2
						// image lead to DuobaoActvity, or to login when mID is empty.
						if (!TextUtils.isEmpty(MyApplication.mID)) {
							startActivity(new Intent(context,
									DuobaoActvity.class));
						} else {
							startActivity(new Intent(context,
									LoginActivity.class));
						}
					}
				});
		ImageView iv_duobao = (ImageView) view1.findViewById(R.id.iv_duobao);
		gallery1 = (Gallery) view1.findViewById(R.id.gallary);
		if (dataBean.adR2 != null && dataBean.adR2.size() > 0) {
			AtyUtils.loadImageByUrl(context, dataBean.adR2.get(0).img_url,
					iv_duobao);
			iv_duobao.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!TextUtils.isEmpty(MyApplication.mID)) {
						startActivity(new Intent(context, DuobaoActvity.class));
					} else {
						startActivity(new Intent(context, LoginActivity.class));
					}
				}
			});
		}

		// Restarts paging of the gallery1 items at page 1, so getDuoBao builds a new adapter for
		// the new gallery1.
		pagindexs = 1;
		getDuoBao();
		ll_wait_in.addView(view1);
	}

	/**
	 * Fills the notice bar: image, text, the entry count shown in a highlighted span, and a
	 * marquee of company names. An empty or missing ctList clears the marquee and stops there.
	 */
	private void initUpMarquee(MainInfoBean.Notic notic) {
		ImageLoader.getInstance().displayImage(notic.notice_img_url,
				iv_notic_pic,
				AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		up_main_message1.setText("通告：" + notic.notice_content);
		in_count.setText(Html.fromHtml("已有<font color='#FF6768'>"
				+ notic.enter_count + "</font>家入驻省事儿"));
		List<View> list = new ArrayList<View>();
		if (notic.ctList == null || notic.ctList.size() == 0) {
			up_main_message2.removeAllViews();
			return;
		}
		float hands = 2.0f;
		double keshu = notic.ctList.size() / hands;
		// Rounds half the list size to the nearest whole number, which rounds .5 up. With 5
		// companies, 2.5 + 0.5 gives 3 marquee items; with 4, 2.0 + 0.5 gives 2. Each item shows
		// the company at the same index, so only the first half of ctList is displayed.
		int size = (int) (keshu + 0.5);
		for (int i = 0; i < size; i++) {
			View itemview = View.inflate(context, R.layout.item_main_notic,
					null);
			final TextView tv1 = (TextView) itemview.findViewById(R.id.tv1);
			tv1.setText(Html.fromHtml("<font color='#FF6768'>*恭喜</font>"
					+ notic.ctList.get(i).ct_name));
			// The company id is stored as the view id. The click reads it back to open that
			// company's card.
			tv1.setId(notic.ctList.get(i).ct_id);
			tv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(context, CompanyCardActivity.class).putExtra(
							"id", tv1.getId()));
				}
			});
			((TextView) itemview.findViewById(R.id.tv2)).setVisibility(View.GONE);
			list.add(itemview);
		}
		up_main_message2.setViews(list);
	}

	/**
	 * Starts the category request and adds a page listener that moves the highlighted dot to the
	 * selected page.
	 */
	private void initGridViewPager() {
		getTopIndexInfo();
		gridViewPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int i) {
						// Resets every dot to normal, then highlights the dot at the selected page
						// index. This relies on getTopIndexInfo having made one dot per page.
						if (ll_point.getChildCount() > 0) {
							for (int j = 0; j < ll_point.getChildCount(); j++) {
								ImageView iv = (ImageView) ll_point
										.getChildAt(j);
								iv.setImageResource(R.drawable.point_normal);
							}
							ImageView iv = (ImageView) ll_point.getChildAt(i);
							iv.setImageResource(R.drawable.point_theme);
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
	}

	private List<List<MainGridBean.DataBean>> topGridList;

	private void getTopIndexInfo() {
		ShowDialog("加载中...");
		// The category request uses a fixed group id of 1 and does not depend on the city.
		Map<String, String> map = NetConstant.getmap("1");
		map.put("group_id", "1");
		NetUtils.request(NetConstant.GetIndexCategory, map, Bean.class,
				new ResultFilter() {
					@Override
					public String handle(String json) {
						dismissDialog();
						LogUtil.d("json : " + json);
						MainGridBean bean = JSONObject.parseObject(json,
								MainGridBean.class);
						if (bean.code == 200 && bean.data != null
								&& bean.data.size() > 0) {
							// The categories are split by AtyUtils.splitList with 5 and shown in
							// five-column grids, one grid per resulting page. One dot per page is
							// added, with the first one highlighted.
							topGridList = AtyUtils.splitList(bean.data, 5);
							ll_point.removeAllViews();
							for (int i = 0; i < topGridList.size(); i++) {
								ImageView iv = new ImageView(context);
								iv.setImageResource(i == 0 ? R.drawable.point_theme
										: R.drawable.point_normal);
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								lp.setMargins(10, 0, 0, 0);
								ll_point.addView(iv, lp);
							}
							List<View> views = new ArrayList<View>();
							for (int i = 0; i < topGridList.size(); i++) {
								final int pageIndex = i;
								final List<MainGridBean.DataBean> list = topGridList
										.get(pageIndex);
								GridView gridView = new NoScrollGridView(
										context);
								gridView.setNumColumns(5);
								gridView.setAdapter(new MainGridBeanAdapter(list));
								gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// On the last page, the last cell opens the all-categories
										// screen. Every other cell opens
										// SingleClassProductActivity with that category's id and
										// name.
										if (pageIndex == topGridList.size() - 1
												&& position == list.size() - 1) {
											startActivity(new Intent(context,
													AllClassProductActivity.class));
										} else {
											DataBean dataBean = list
													.get(position);
											startActivity(new Intent(
													context,
													SingleClassProductActivity.class)
													.putExtra("id",
															dataBean.id)
													.putExtra("title",
															dataBean.name));
										}
									}
								});
								views.add(gridView);
							}
							ZmViewAdapter adapter = new ZmViewAdapter(views);
							gridViewPager.setAdapter(adapter);

							// The same category list also drives the horizontal tab strip below
							// the pager.
							initFenleis(bean.data);
						}
						return null;
					}

				}, new ResultListener<Bean>() {

					@Override
					public void onFilterError(String json) {
						dismissDialog();

					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						ToastUtils.showToast(context, "网络出问题了");
						LogUtil.d("error : " + error.toString());
						content_parent.onRefreshComplete();

					}

					@Override
					public void onSuccess(List<Bean> beans) {

					}
				});
	}

	/**
	 * Replaces the tab strip with one view per category. The last category is flagged so that its
	 * tab opens the all-categories screen.
	 */
	protected void initFenleis(List<MainGridBean.DataBean> data) {
		if (data != null && data.size() > 0) {
			lin_fenleis.removeAllViews();
			for (int i = 0; i < data.size(); i++) {
				lin_fenleis.addView(generateViews(i, data.get(i),
						i == data.size() - 1 ? true : false));
			}
		}
	}

	/**
	 * Builds one category tab, a name with a theme-coloured underline. The underline shows only on
	 * the tab whose position equals clickPosition. A click opens the category and moves the
	 * underline to this tab.
	 */
	private View generateViews(final int position, final DataBean dataBean,
			final boolean isLast) {
		View view = View.inflate(context, R.layout.item_fenlei, null);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Each tab is 1/4.5 of the screen width, so about four and a half tabs fit across. For
		// example, 1080 px gives 240 px.
		double screenWidth = getScreenWidth() / 4.5;
		mParams.width = (int) screenWidth;
		((LinearLayout) view).setGravity(Gravity.CENTER);
		TextView textview = (TextView) view.findViewById(R.id.textview);
		final ImageView tv_two = (ImageView) view.findViewById(R.id.im);

		tv_two.setBackgroundColor(ContextCompat.getColor(context, R.color.themeColor));
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_two
				.getLayoutParams();
		int dip2px = AtyUtils.dip2px(context, 8);
		layoutParams.setMargins(dip2px, 0, dip2px, 0);
		tv_two.setVisibility(position == clickPosition ? View.VISIBLE
				: View.INVISIBLE);
		// Remembers the position-0 underline as the one to hide on the first click, but only when
		// no underline has been recorded yet.
		if (position == 0) {
			if (lastIv == null) {
				lastIv = tv_two;
			}
		}
		textview.setText(dataBean.name);
		view.setLayoutParams(mParams);
		view.setTag(isLast);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLast) {
					startActivity(new Intent(context,
							AllClassProductActivity.class));
				} else {
					startActivity(new Intent(context,
							SingleClassProductActivity.class).putExtra("id",
							dataBean.id).putExtra("title", dataBean.name));
				}
				// Hides the previously marked underline, shows this one and records it, so exactly
				// one tab looks selected afterwards.
				if (lastIv != null) {
					lastIv.setVisibility(View.INVISIBLE);

				}
				clickPosition = position;
				tv_two.setVisibility(View.VISIBLE);
				lastIv = tv_two;

			}


		});

		return view;

	}

	/**
	 * Underline of the tab last marked as selected; generateViews' click handler swaps it.
	 */
	private ImageView lastIv;
	private ImageView iv_image_01, iv_image_02, iv_image_03, iv_image_04,
			iv_image_05;

	/**
	 * Position of the selected category tab. It defaults to 0, so the first tab starts underlined.
	 */
	private int clickPosition;
	/**
	 * Reads the display width in pixels from the WindowManager of the hosting activity, so it
	 * needs the fragment to be attached.
	 */
	public int getScreenWidth() {
		// 获取WindowManager
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		// 获取屏幕的View的显示范围
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		int width = outMetrics.widthPixels;

		return width;
	}
	/**
	 * Grid adapter for one category page. It shows the icon and name of each category and reuses
	 * recycled cells.
	 */
	private class MainGridBeanAdapter extends BaseAdapter {
		private List<MainGridBean.DataBean> stringArrayList;

		public MainGridBeanAdapter(List<MainGridBean.DataBean> stringArrayList) {
			this.stringArrayList = stringArrayList;
		}

		@Override
		public int getCount() {
			return stringArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_main_top_grid_icon_item, null);
			}
			CircleImageView iv = (CircleImageView) convertView
					.findViewById(R.id.icon);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			MainGridBean.DataBean dataBean = stringArrayList.get(position);
			title.setText(dataBean.name);
			ImageLoader.getInstance().displayImage(
					dataBean.img_url,
					iv,
					AtyUtils.getDisplayImageOptions(R.drawable.default_img));
			return convertView;
		}
	}

	/**
	 * FragmentPagerAdapter over topGridList. Only positions 0 and 1 receive the "list" and "page"
	 * arguments; any other position gets a fragment without arguments.
	 */
	private class TopIconGridViewPagerAdapter extends FragmentPagerAdapter {

		public TopIconGridViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return topGridList.size();
		}

		@Override
		public Fragment getItem(int i) {
			MainGridIconFramgnet framgnet = new MainGridIconFramgnet();
			Bundle args = new Bundle();
			switch (i) {
			case 0:
				args.putSerializable("list",
						(ArrayList<MainGridBean.DataBean>) topGridList.get(0));
				args.putInt("page", 0);
				framgnet.setArguments(args);
				break;
			case 1:
				args.putInt("page", 1);
				args.putSerializable("list",
						(ArrayList<MainGridBean.DataBean>) topGridList.get(1));
				framgnet.setArguments(args);
				break;

			}
			return framgnet;
		}
	}

	/**
	 * Banner pager adapter over images. Each page is a new full-size ImageView added to the
	 * container, and destroyItem removes it again. Clicks follow the type rule: type 1 opens
	 * link_url in the browser, and any other type opens the company card for data_id.
	 */
	private class TestImgAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ScaleType.FIT_XY);
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));
			final Banner banner = images.get(position);
			AtyUtils.loadImageByUrl(context, banner.img_url, iv);
			container.addView(iv);
			iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (banner.type == 1) {

						startActivity(new Intent(context,
								BrowserActivity.class).putExtra("url",
								banner.link_url));

					} else {
						startActivity(new Intent(context,
								CompanyCardActivity.class).putExtra("id",
								banner.data_id));
					}
				}
			});
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// A page's key object is its view, as instantiateItem returns the view it added.
			return arg0 == arg1;
		}
	}

	/**
	 * The banner list is replaced before the emptiness check. An empty response therefore leaves
	 * images empty, and the existing adapter and dots are left as they were.
	 */
	private void initViewPager(List<MainInfoBean.Banner> list) {
		images = new ArrayList<MainInfoBean.Banner>();
		if (list == null || list.size() == 0)
			return;
		images.addAll(list);
		rollViewPager.setAdapter(new TestImgAdapter());
		rollViewPager.initPointList(images.size(), ll_points);
		rollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentViewPager = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// 由handlerHolder驱动自动轮播
		rollViewPager.setHandler(handlerHolder, VIEW_PAGE_GO);
		rollViewPager.go();
	}

	@Override
	public void handlerMessage(Message msg) {
		switch (msg.what) {
		case VIEW_PAGE_GO:
			if (rollViewPager != null) {
				// Pre-increments the stored index, so each tick moves one page forward from the
				// last selected page.
				rollViewPager.setCurrentItem(++currentViewPager);
			}
			handlerHolder.sendEmptyMessageDelayed(VIEW_PAGE_GO, 4000);
			break;
		case UPDATE_GALLERY:
			// A simulated right key press moves the gallery one item forward. When the counter
			// reaches the second-to-last item, the selection jumps back to position 2. For
			// example, with 10 items, reaching 8 resets to 2, and the increment below then makes
			// it 3.
			gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			if (currentGalleryItem == gallery.getCount() - 2) {
				gallery.setSelection(2);
				currentGalleryItem = 2;
				handlerHolder.sendEmptyMessageDelayed(UPDATE_GALLERY, 4000);
			} else {
				handlerHolder.sendEmptyMessageDelayed(UPDATE_GALLERY, 4000);
			}
			currentGalleryItem++;
			break;
		case UPDATE_GALLERY_2:
			gallery2.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			if (currentGalleryItem_2 == gallery2.getCount() - 2) {
				gallery2.setSelection(2);
				currentGalleryItem_2 = 2;
				handlerHolder.sendEmptyMessageDelayed(UPDATE_GALLERY_2, 4000);
			} else {
				handlerHolder.sendEmptyMessageDelayed(UPDATE_GALLERY_2, 4000);
			}
			currentGalleryItem_2++;
			break;
		case UPDATE_GALLERY_:
			gallery1.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			if (currentGalleryItem_ == gallery1.getCount() - 2) {
				gallery1.setSelection(2);
				currentGalleryItem_ = 2;
				handlerHolder.sendEmptyMessageDelayed(UPDATE_GALLERY_, 4000);
			} else {
				handlerHolder.sendEmptyMessageDelayed(UPDATE_GALLERY_, 4000);
			}
			currentGalleryItem_++;
			break;
		case UPDATE_GALLERY_4:
			gallary4.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			if (currentGalleryItem_4 == gallary4.getCount() - 2) {
				gallary4.setSelection(2);
				currentGalleryItem_4 = 2;
				handlerHolder.sendEmptyMessageDelayed(UPDATE_GALLERY_4, 4000);
			} else {
				handlerHolder.sendEmptyMessageDelayed(UPDATE_GALLERY_4, 4000);
			}
			currentGalleryItem_4++;
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		rollViewPager.cancel();
	}

	@Override
	public void onDestroyView() {
		// Unregisters the receiver added in initViews and nulls it, so a second onDestroyView does
		// not unregister it again.
		super.onDestroyView();
		if (myLocationReceiver != null) {
			context.unregisterReceiver(myLocationReceiver);
			myLocationReceiver = null;
		}
	}

	@Override
	public void onPause() {
		// Stops the banner and removes pending advances for gallery, gallery1 and gallery2, so the
		// loops do not run while the fragment is paused.
		super.onPause();
		rollViewPager.cancel();
		isFirstIn = false;
		handlerHolder.removeMessages(UPDATE_GALLERY);
		handlerHolder.removeMessages(UPDATE_GALLERY_);
		handlerHolder.removeMessages(UPDATE_GALLERY_2);
	}

	@Override
	public void onResume() {
		// Restarts the banner. After the first pause, it also schedules one advance each for
		// gallery, gallery1 and gallery2, which then keep re-posting themselves.
		super.onResume();
		if (rollViewPager != null) {
			rollViewPager.go();
		}
		if (gallery != null && handlerHolder != null && !isFirstIn)
			handlerHolder.sendEmptyMessageDelayed(UPDATE_GALLERY, 4000);
		if (gallery1 != null && handlerHolder != null && !isFirstIn)
			handlerHolder.sendEmptyMessageDelayed(UPDATE_GALLERY_, 4000);
		if (gallery2 != null && handlerHolder != null && !isFirstIn)
			handlerHolder.sendEmptyMessageDelayed(UPDATE_GALLERY_2, 4000);
	}

	/**
	 * Resolves a city name on the server. It always saves the result as the located city, and
	 * copies it into city_id and city_name only when no city name has been saved yet. On success
	 * it loads the bottom list for the current tab, which is where the first list load comes from.
	 */
	public void getLocationCity(String cityName) {
		Map<String, String> map = NetConstant.getmap(MyApplication.mID);
		map.put("user_id", MyApplication.mID);
		map.put("city_name", cityName);
		NetUtils.request(NetConstant.GetCityInfo, map, Bean.class,
				new ResultFilter() {
					@Override
					public String handle(String json) {
						CityInfoBean cityBean = JSONObject.parseObject(json,
								CityInfoBean.class);
						Log.e("TAG", "秦皇岛id:::"+json);
						if (cityBean.code == 200 && cityBean.data != null
								&& cityBean.data.size() > 0) {
							CityInfoBean.DataBean dataBean = cityBean.data
									.get(0);
							String cityName = (String) SpUtils.getData(context,
									"city_name", "");
							SpUtils.putData(context, "location_city_name",
									dataBean.city_name);
							SpUtils.putData(context, "location_city_id",
									dataBean.city_id);
							// A city chosen earlier is never overwritten by this lookup.
							if (TextUtils.isEmpty(cityName)) {
								SpUtils.putData(context, "city_id",
										dataBean.city_id);
								SpUtils.putData(context, "city_name",
										dataBean.city_name);
							}
							initbotListView();
						}
						return null;
					}

				}, new ResultListener<Bean>() {

					@Override
					public void onFilterError(String json) {
						dismissDialog();

					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
					}

					@Override
					public void onSuccess(List<Bean> beans) {

					}
				});
	}

	/**
	 * Opens the company card for the tapped row. It picks the row from the list that belongs to
	 * the current tab: botExchange for tab 2, botFindPeople for tab 3, and botStoreList for the
	 * store tabs.
	 */
	private final class OnBotListItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			StoreListBean.DataBean dataBean;
			switch (currentTab) {
			case 2:

				NeedAndSupListBean.DataBean dataBean1 = botExchange
						.get(position);
				startActivity(new Intent(context, CompanyCardActivity.class)
						.putExtra("id", dataBean1.ct_id));
				break;
			case 3:

				FindPeopleBean.DataBean dataBean2 = botFindPeople.get(position);
				startActivity(new Intent(context, CompanyCardActivity.class)
						.putExtra("id", dataBean2.ct_id));
				break;
			default:
				dataBean = botStoreList.get(position);
				startActivity(new Intent(context, CompanyCardActivity.class)
						.putExtra("id", dataBean.ct_id));
				break;
			}
		}
	}

	/**
	 * Set only when the last page returned exactly page_size items. That signals another page may
	 * exist.
	 */
	private boolean isMore;
	private int pagindexs = 1;
	private int page_size = 10;

	/**
	 * Fetches one page of items for gallery1 and stops its auto-advance while the request runs.
	 * Page 1 builds the adapter and listeners. Later pages, requested when the selection nears the
	 * end, are appended through the existing adapter.
	 */
	private void getDuoBao() {
		isMore = false;
		handlerHolder.removeMessages(UPDATE_GALLERY_);
		String url = NetConstant.GetShengbeiGoodsByPageSize;

		Map<String, String> map = NetConstant.getmap("0");
		map.put("cate_id", "0");
		map.put("tag", "1");
		map.put("longitude", MyApplication.Longitude + "");
		map.put("latitude", MyApplication.Latitude + "");
		map.put("page_index", pagindexs + "");
		map.put("page_size", page_size + "");

		NetUtils.request(url, map, Bean_Type.class, new ResultFilter() {

			@Override
			public String handle(String json) {
				if (json == null || json.equals("")) {
					return null;
				}
				JSONObject obj = JSON.parseObject(json);
				String code = obj.getString("code");
				if (TextUtils.equals("200", code)) {

					List<Home_duo_bean> beans = JSON.parseArray(
							obj.getJSONArray("data").toJSONString(),
							Home_duo_bean.class);
					if (beans != null && beans.size() > 0) {
						// A full page of 10 sets isMore. A short page leaves it false, which stops
						// further paging. For example, 7 items means no next request.
						if (beans.size() == page_size) {
							isMore = true;
						}
						if (pagindexs == 1) {
							home_duo_beanss.clear();
						}
						home_duo_beanss.addAll(beans);

						if (pagindexs == 1) {
							// 多宝适配器
							int width = gallery.getWidth();
							adapter3 = new MyGalleryAdapter3(context,
									home_duo_beanss, width);
							gallery1.setAdapter(adapter3);

							gallery1.setSelection(2);
							currentGalleryItem_ = 2;
							gallery1.setOnTouchListener(new OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {
									switch (event.getAction()) {
									case MotionEvent.ACTION_DOWN:
										handlerHolder.removeMessages(UPDATE_GALLERY_);
										break;
									case MotionEvent.ACTION_UP:
										gallery1.requestDisallowInterceptTouchEvent(true);
										handlerHolder.sendEmptyMessageDelayed(
												UPDATE_GALLERY_, 4000);
										break;
									case MotionEvent.ACTION_MOVE:
										gallery1.requestDisallowInterceptTouchEvent(false);
										break;
									case MotionEvent.ACTION_CANCEL:
										break;
									}
									return false;
								}
							});
							gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intent = new Intent(context,
											Prize_Activity.class);
									// Maps the position into the accumulated list modulo its size,
									// then opens Prize_Activity with that item's id.
									Home_duo_bean duo_bean = home_duo_beanss
											.get((position)
													% home_duo_beanss.size());

									intent.putExtra("ID", duo_bean.id);
									startActivity(intent);
								}
							});
							gallery1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> parent,
										View view,
										int position, long id) {
									currentGalleryItem_ = position;

									// Reaching the second-to-last position while isMore holds
									// requests the next page. The same position is where
									// handlerMessage jumps back to 2.
									if (currentGalleryItem_ == gallery1.getCount() - 2) {
										if (isMore) {
											// 就多加载一页
											pagindexs++;
											getDuoBao();
										}
									}

								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {

								}
							});

						} else {
							adapter3.setDatas(home_duo_beanss);
						}
					}
				}
				// Resumes gallery1's auto-advance after any reply with content, even a failed or
				// empty one. An empty reply returns earlier without this.
				handlerHolder.sendEmptyMessageDelayed(UPDATE_GALLERY_, 4000);
				return null;
			}

		}, null);

	}

	private MyGalleryAdapter3 adapter3;
	private List<Home_duo_bean> home_duo_beanss = new ArrayList<Home_duo_bean>();

	/**
	 * Click targets for the first two carousel tiles, stored by getData4 and read in onClick.
	 */
	private String link_url1, link_title1, link_url2, link_title2;

	/**
	 * Loads the six carousel tiles. The first two also store a link and title for their clicks;
	 * the other four only get images, since their clicks open fixed screens.
	 */
	private void getData4() {

		String url = NetConstant.GetCarouselAdr;
		Map<String, String> map = NetConstant.getmap("");
		NetUtils.request(url, map, Bean_Type.class, new ResultFilter() {

			@Override
			public String handle(String json) {
				if (json == null || json.equals("")) {
					return null;
				}
				Log.i("GetCarouselAdr", json);
				JSONObject obj = JSON.parseObject(json);
				String code = obj.getString("code");
				if (!TextUtils.equals("200", code)) {
					return null;
				}

				List<CarouselAdr> beans = JSON.parseArray(
						obj.getJSONArray("data").toJSONString(),
						CarouselAdr.class);
				// Anything other than exactly six entries leaves all tiles and links unchanged.
				if (beans == null || beans.size() <= 0 || beans.size()!=6) {
					return null;
				}
				link_url1 = beans.get(0).link_url;
				link_title1 = beans.get(0).title;
				link_url2 = beans.get(1).link_url;
				link_title2 = beans.get(1).title;
				AtyUtils.loadImageByUrl(context, beans.get(0).image_url,
						iv_zheng_wu_tong_new);
				AtyUtils.loadImageByUrl(context, beans.get(1).image_url,
						iv_image_shang_cheng);
				AtyUtils.loadImageByUrl(context, beans.get(2).image_url,
						iv_image_ben_di_tong);
				AtyUtils.loadImageByUrl(context, beans.get(3).image_url,
						iv_fa_xu_qiu);
				AtyUtils.loadImageByUrl(context, beans.get(4).image_url,
						iv_zhao_fu_wu);
				AtyUtils.loadImageByUrl(context, beans.get(5).image_url,
						iv_zheng_wu_tong);

				return null;
			}

		}, null);

	}

	/**
	 * Grid adapter for the adR5 ads. Each cell is a newly created ImageView3_4, centre-cropped on
	 * a white background.
	 */
	private class YouLikeAdapter extends BaseAdapter {
		private List<AD> data;

		public YouLikeAdapter(List<AD> list) {
			super();
			this.data = list;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// The recycled view is not reused; every call builds a new image view.
			AD item = data.get(arg0);
			ImageView3_4 imageView = new ImageView3_4(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
			ImageLoader.getInstance()
					.displayImage(
							item.img_url,
							imageView,
							AtyUtils.getDisplayImageOptions(R.drawable.default_img));
			return imageView;
		}

	}

	private final class OnCheckedChangeListenerImplementation implements
			RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps the checked button to a tab index from 0 to 4; the result feeds
			// initbotListView.
			switch (checkedId) {
			case R.id.rb1:
				currentTab = 0;
				break;
			case R.id.rb2:
				currentTab = 1;
				break;

			case R.id.rb3:
				currentTab = 2;
				break;
			case R.id.rb4:
				currentTab = 3;
				break;
			case R.id.rb5:
				currentTab = 4;
				break;

			}
			// A tab change restarts paging and empties the store list, with a fresh adapter
			// attached, before loading page 1 of the new tab.
			botListPageIndex = 1;
			hasMore = true;
			botStoreList.clear();
			noscrolllistview.setAdapter(new BotListAdapter());
			initbotListView();
		}
	}

	/**
	 * Rows for the store tabs 0, 1 and 4. BotListAdapter reads this list directly.
	 */
	private List<StoreListBean.DataBean> botStoreList = new ArrayList<>();

	/**
	 * Store-row adapter. It shows distance, description, logo, name, an honour badge and a hot
	 * marker, and reuses recycled rows.
	 */
	private class BotListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return botStoreList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_main_bot_list, null);
			}
			TextView tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			TextView tv_honor = (TextView) convertView
					.findViewById(R.id.tv_honor);
			TextView tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			ImageView iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			ImageView iv_hot = (ImageView) convertView.findViewById(R.id.iv_hot);
			StoreListBean.DataBean dataBean = botStoreList.get(position);
			if (!TextUtils.isEmpty(dataBean.distance)) {
				// The distance is read as metres. Above 1000 it is shown in km, formatted with
				// MyUtils.get2Point, so "1500" shows as 1.5 km; up to 1000 it stays in metres. A
				// missing distance shows "0km".
				double str = Double.parseDouble(dataBean.distance);
				if (str > 1000) {
					tv_distance.setText(MyUtils.get2Point(str / 1000.0) + "km");
				} else {
					tv_distance.setText(MyUtils.get2Point(str) + "m");
				}
			} else {
				tv_distance.setText("0km");
			}
			tv_desc.setText(dataBean.info);
			ImageLoader.getInstance().displayImage(dataBean.logo, iv_icon,
					AtyUtils.getDisplayImageOptions(R.drawable.default_img));
			tv_title.setText(dataBean.ct_name);
			// A positive integrity value shows the honour badge and a positive ishot shows the hot
			// marker; otherwise each is hidden.
			if (dataBean.integrity > 0) {
				tv_honor.setVisibility(View.VISIBLE);
			} else {
				tv_honor.setVisibility(View.GONE);
			}
			if (dataBean.ishot > 0) {
				iv_hot.setVisibility(View.VISIBLE);
			} else {
				iv_hot.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * Routes pull-down to refresh and pull-up to loadMore.
	 */
	private final class OnRefreshListener2Implementation implements
			PullToRefreshBase.OnRefreshListener2<ScrollView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			loadMore();
		}
	}

}
