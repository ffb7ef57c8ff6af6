/*
 * Drives a home screen: a pull-to-refresh, two-column staggered list of short videos under one
 * large header of banners, shortcut tiles, a headline marquee and a store row. initData starts the
 * header and list requests together; each request's success callback fills its own part of the
 * header, and getIndexAdr also stores the video ad that getVideoList slips into page 1. Paging
 * state (botListPageIndex, hasMore) is shared by refresh, loadMore and getVideoList's callbacks.
 * Scroll distance, summed in a scroll listener, picks the top background colour and shows the
 * back-to-top button. City selection, resume and bus events update the label and reload.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.MainActivity3;
import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.CityListActivity;
import cn.melvirio.shengshiwang.activity.CompanyCardActivity;
import cn.melvirio.shengshiwang.activity.HeadlinesActivity;
import cn.melvirio.shengshiwang.activity.HeadlinesDetailsActivity;
import cn.melvirio.shengshiwang.activity.NearbyShopActivity;
import cn.melvirio.shengshiwang.activity.QRCodeActivity;
import cn.melvirio.shengshiwang.activity.SearchActivity;
import cn.melvirio.shengshiwang.activity.smallvideo.SmallVideoListActivity;
import cn.melvirio.shengshiwang.adapter.SmallVideoListAdapter2;
import cn.melvirio.shengshiwang.adapter.ZmImageAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.CityInfoBean;
import cn.melvirio.shengshiwang.bean.FirstImage2;
import cn.melvirio.shengshiwang.bean.FirstImageData;
import cn.melvirio.shengshiwang.bean.FirstImageData2;
import cn.melvirio.shengshiwang.bean.GrabGoodsList;
import cn.melvirio.shengshiwang.bean.HeadlinesNews;
import cn.melvirio.shengshiwang.bean.SmallVideoList;
import cn.melvirio.shengshiwang.decoration.GridItemDecoration2;
import cn.melvirio.shengshiwang.decoration.UniversalItemDecoration;
import cn.melvirio.shengshiwang.event.CityEvent;
import cn.melvirio.shengshiwang.event.VideoEvent;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.weight.ArcImageView;
import cn.melvirio.shengshiwang.weight.MyRollViewPagers;
import cn.melvirio.shengshiwang.weight.SuperImageView;
import cn.melvirio.shengshiwang.weight.UPMarqueeView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * Every header view field is reassigned by initHeaderView, so the setters below always write into
 * the header that is currently attached to videoAdapter.
 */
public class FirstFragment3 extends SSWBaseFragment implements OnClickListener {

	private TextView tv_local_city;
	private TextView tv_title_search;
	private ImageView iv_package;
	private PullToRefreshRecyclerView content_parent;
	private MyRollViewPagers rollViewPager;
	private LinearLayout ll_points;
	private View headerView;
	private LinearLayout ll_image_01;
	private ImageView iv_image_01;
	private TextView tv_image_01;
	private LinearLayout ll_image_02;
	private ImageView iv_image_02;
	private TextView tv_image_02;
	private LinearLayout ll_image_03;
	private ImageView iv_image_03;
	private TextView tv_image_03;
	private LinearLayout ll_image_04;
	private ImageView iv_image_04;
	private TextView tv_image_04;
	private SuperImageView iv_image_shengqian;
	private ImageView iv_image_shengbei;
	private SuperImageView iv_image_message;
	private UPMarqueeView up_main_message;
	private ImageView iv_image_shop;
	private ImageView iv_image_buy;
	private ImageView iv_image_more;
	private HorizontalScrollView mScrollView;
	private LinearLayout ll_images;
	private ImageView iv_shop;
	private View line_shop;
	private ImageView iv_video;
	private View line_video;
	/**
	 * First element of the index advert response; onClick reads its lists, relying on the size
	 * checks done when each listener was attached.
	 */
	private FirstImage2 dataBean;
	private GrabGoodsList goodsAd;
	/**
	 * Built from the second videolist entry of the advert response and inserted at index 1 of page
	 * 1 by getVideoList; it keeps its last value if a later response has fewer than two entries.
	 */
	private SmallVideoList videoAd;
	private RecyclerView mRecyclerView;
	private SmallVideoListAdapter2 videoAdapter;
	/**
	 * Gate for loadMore; getVideoList clears it before each request and its callbacks set it
	 * again.
	 */
	private boolean hasMore = true;
	/**
	 * One-based page of the video list; reset to 1 by refresh and refreshBottom and stepped back
	 * by one when a later page fails.
	 */
	private int botListPageIndex = 1;
	/**
	 * Running sum of vertical scroll deltas in pixels; scrolling up adds negative deltas, so it
	 * falls again.
	 */
	private int ScrollY;
	/**
	 * Above Distance the top background gets a fixed colour; above Distance2 the back-to-top
	 * button shows.
	 */
	private int Distance = 500;
	private int Distance2 = 1500;
	private ArcImageView iv_bg_bottom;
	private ImageView iv_go_top;
	private ImageView iv_bg_top;
	/**
	 * Handler bound to the thread that builds the fragment; a message with what 789 must carry the
	 * city name String in obj.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 789){
				String s = (String) msg.obj;
				citychange(s);
			}
		};
	};
	/**
	 * Static flag: when true at onResume, the city label is re-read and everything reloads once,
	 * then the flag is cleared.
	 */
	public static boolean isRefresh;
	private static final int CHOOSE_CITY = 4;

	/**
	 * No prompt when either name contains the other, for example a label "AB" and a located "ABC";
	 * otherwise a confirm dialog offers the switch and, on confirm, sets the label and matches the
	 * city on the server.
	 */
	public void citychange(final String names) {
		String sts = tv_local_city.getText().toString().trim();
		if (names.equals(sts) || names.contains(sts) || sts.contains(names)) {
		} else {
			// 如果不相等，进行提示
			AtyUtils.Simpshowupdate(context, "是否切换到当前城市：" + names,
					new HintDialogListener() {

						@Override
						public void clickConfirmButton() {
							getLocationCity(names);
							tv_local_city.setText(names);
							Log.e("TAG", "定位的结果：：：：：：：：：" + names);

							getLocationCity(names);
						}
					});
		}

	}

	/**
	 * 0 shows shop images and makes getVideoList return without a request; 1 is the video mode and
	 * is the starting value.
	 */
	private int type = 1;
	/**
	 * Backing list shared with videoAdapter; the adapter is handed this same reference, and page
	 * results and the ad are added into it.
	 */
	private List<SmallVideoList> videoList = new ArrayList<>();
	/**
	 * Colour string of the banner page currently shown, used for both arc backgrounds; null until
	 * the banner response arrives.
	 */
	private String background_color;

	/**
	 * Full reload: resets paging, then reruns all five header and list requests.
	 */
	private void refresh() {
		botListPageIndex = 1;
		hasMore = true;
		initData();
	}

	/**
	 * Reloads only the bottom list from page 1, leaving the header untouched.
	 */
	private void refreshBottom() {
		botListPageIndex = 1;
		hasMore = true;
		getVideoList();
	}

	/**
	 * Page is advanced before the request; if that page fails, getVideoList's error callbacks undo
	 * the step so the same page is asked for again.
	 */
	private void loadMore() {
		if (hasMore) {
			botListPageIndex++;
			getVideoList();
		} else {
			AtyUtils.stopRefresh(content_parent);
		}
	}

	/**
	 * 匹配手机定位城市
	 * 
	 * @param cityName
	 */
	public void getLocationCity(final String cityName) {
		// Sends the city name with the user id; from the first returned entry the location keys
		// are always written, while city_id and city_name are written only when no city_name is
		// stored yet, so a city the user chose earlier is kept.
		Map<String, String> map = NetConstant.getmap(MyApplication.mID);
		map.put("user_id", MyApplication.mID);
		map.put("city_name", cityName);
		NetUtils.request(NetConstant.GetCityInfo, map, CityInfoBean.DataBean.class,
				new DefaultResultFilter(), new DefaultResultListener<CityInfoBean.DataBean>() {

					@Override
					public void onSuccess(List<CityInfoBean.DataBean> datas) {
						if (datas != null && datas.size() > 0) {
							CityInfoBean.DataBean cityInfo = datas.get(0);
							String oldCityName = (String) SpUtils.getData(context, "city_name", "");
							SpUtils.putData(context, "location_city_name", cityInfo.city_name);
							SpUtils.putData(context, "location_city_id", cityInfo.city_id);
							if (TextUtils.isEmpty(oldCityName)) {
								SpUtils.putData(context, "city_id", cityInfo.city_id);
								SpUtils.putData(context, "city_name", cityInfo.city_name);
							}
						}
					}
				});
	}

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_first3, container, false);
	}

	/**
	 * Sets up the list, its item spacing, header and scroll effects, then shows the stored city
	 * and matches it on the server.
	 */
	@Override
	public void initViews(View view) {
		iv_bg_top = (ImageView) view.findViewById(R.id.iv_bg_top);
		tv_local_city = (TextView) view.findViewById(R.id.tv_local_city);
		tv_title_search = (TextView) view.findViewById(R.id.tv_title_search);
		iv_package = (ImageView) view.findViewById(R.id.iv_package);
		iv_go_top = (ImageView) view.findViewById(R.id.iv_go_top);

		content_parent = (PullToRefreshRecyclerView) view.findViewById(R.id.mPullToRefreshRecyclerView);
		content_parent.setMode(Mode.BOTH);
		content_parent.setOnRefreshListener(new OnRefreshListener2Implementation());
		mRecyclerView = content_parent.getRefreshableView();
		mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		// Replaces the list built at field init, so videoAdapter and the callbacks share this
		// instance from here on.
		videoList = new ArrayList<>();
		videoAdapter = new SmallVideoListAdapter2(0, videoList);
		// Items whose video id is "-1" open their advert target through
		// FirstFragment2.onClickImage; others open the player with the same query getVideoList
		// uses, plus the current page and the list size as page size.
		videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				SmallVideoList data = videoList.get(position);
				if (TextUtils.equals(data.getVideoId(), "-1")) {
					FirstFragment2.onClickImage(context, data.getFirstImageData2());
				} else {
					startActivity(new Intent(context, SmallVideoListActivity.class).putExtra("type", 1)
							.putExtra("video_path", data.video_path).putExtra("url", NetConstant.GetSmallVideoList_New)
							.putExtra("category_id", -2).putExtra("ct_id", 0).putExtra("keywords", "")
							.putExtra("page_index", botListPageIndex).putExtra("page_size", videoList.size()));
				}
			}
		});
		// This GridItemDecoration2 gets its colour set but is not added to the RecyclerView;
		// spacing comes from the anonymous decoration below.
		GridItemDecoration2 decoration = new GridItemDecoration2(context, videoAdapter, true);
		decoration.setDecorationColor(Color.TRANSPARENT);
		// Gives each item a margin of mHeight: full at the outer edge, half toward the other
		// column, full at the bottom, and a top margin only for the first two items.
		mRecyclerView.addItemDecoration(new UniversalItemDecoration() {

			private int mHeight;
			private boolean mMargin = true;

			@Override
			public Decoration getItemOffsets(int position) {
				ColorDecoration decoration = new ColorDecoration();
				// mHeight is the pixel value AtyUtils.dip2px returns for 8; it is recomputed for
				// every item.
				mHeight = AtyUtils.dip2px(context, 8);// 分隔线的宽度
				decoration.decorationColor = Color.TRANSPARENT;
				int itemViewType = videoAdapter.getItemViewType(position);
				if (isFixedViewType(itemViewType)) {
					decoration.top = 0;
					decoration.bottom = 0;
					decoration.left = 0;
					decoration.right = 0;
				} else {
					// Header views come first in adapter positions, so subtracting the header
					// count makes 0 the first video; for example adapter position 4 with one
					// header becomes item 3.
					position = position - videoAdapter.getHeaderLayoutCount();
					// Items 0 and 1 get a top margin; past them odd items take the full left
					// margin and even items the full right one. With mHeight 16, item 3 gets left
					// 16, right 8, top 0 and bottom 16.
					if (position > 1) {
						if ((position % 2) == 1) {
							decoration.top = position == 0 && mMargin ? mHeight : 0;
							decoration.bottom = mHeight;
							decoration.left = mMargin ? mHeight : 0;
							decoration.right = mHeight / 2;
						} else {
							decoration.top = position == 1 && mMargin ? mHeight : 0;
							decoration.bottom = mHeight;
							decoration.left = mHeight / 2;
							decoration.right = mMargin ? mHeight : 0;
						}
					} else {
						if ((position % 2) == 0) {
							decoration.top = position == 0 && mMargin ? mHeight : 0;
							decoration.bottom = mHeight;
							decoration.left = mMargin ? mHeight : 0;
							decoration.right = mHeight / 2;
						} else {
							decoration.top = position == 1 && mMargin ? mHeight : 0;
							decoration.bottom = mHeight;
							decoration.left = mHeight / 2;
							decoration.right = mMargin ? mHeight : 0;
						}
					}
				}
				return decoration;
			}

			private boolean isFixedViewType(int type) {
				return type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.HEADER_VIEW
						|| type == BaseQuickAdapter.FOOTER_VIEW || type == BaseQuickAdapter.LOADING_VIEW;
			}

		});
		initHeaderView();
		mRecyclerView.setAdapter(videoAdapter);
		// Recolours on every scroll event: the top uses the fixed colour past Distance and the
		// banner colour otherwise, so scrolling 600 px down switches it and scrolling back under
		// 500 restores it.
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				ScrollY += dy;
				if (ScrollY > Distance) {
					ArcImageView.setDrawable(iv_bg_top, "#fc7312");
				} else {
					ArcImageView.setDrawable(iv_bg_top, background_color);
				}
				ArcImageView.setDrawable(iv_bg_bottom, background_color);
				iv_go_top.setVisibility(ScrollY > Distance2 ? View.VISIBLE : View.GONE);
			}
		});

		// A stored city_DIS takes precedence over city_name for both the label and the server
		// match; city_name falls back to a fixed city name.
		String city_name = (String) SpUtils.getData(context, "city_name", "秦皇岛");
		String city_Dis = (String) SpUtils.getData(context, "city_DIS", "");
		if (TextUtils.isEmpty(city_Dis)) {
			tv_local_city.setText(city_name);
			getLocationCity(city_name);
		} else {
			tv_local_city.setText(city_Dis);
			getLocationCity(city_Dis);
		}
		tv_local_city.setOnClickListener(this);
		tv_title_search.setOnClickListener(this);
		iv_package.setOnClickListener(this);
		iv_go_top.setOnClickListener(this);
	}

	/**
	 * Removes any earlier header before inflating a new one, so calling this again does not stack
	 * a second header on the adapter.
	 */
	private void initHeaderView() {
		if (headerView != null) {
			videoAdapter.removeHeaderView(headerView);
			headerView = null;
		}
		headerView = View.inflate(context, R.layout.fragment_first3_header, null);
		iv_bg_bottom = (ArcImageView) headerView.findViewById(R.id.iv_bg_bottom);
		rollViewPager = (MyRollViewPagers) headerView.findViewById(R.id.rollViewPager);
		ll_points = (LinearLayout) headerView.findViewById(R.id.ll_points);
		ll_image_01 = (LinearLayout) headerView.findViewById(R.id.ll_image_01);
		iv_image_01 = (ImageView) headerView.findViewById(R.id.iv_image_01);
		tv_image_01 = (TextView) headerView.findViewById(R.id.tv_image_01);
		ll_image_02 = (LinearLayout) headerView.findViewById(R.id.ll_image_02);
		iv_image_02 = (ImageView) headerView.findViewById(R.id.iv_image_02);
		tv_image_02 = (TextView) headerView.findViewById(R.id.tv_image_02);
		ll_image_03 = (LinearLayout) headerView.findViewById(R.id.ll_image_03);
		iv_image_03 = (ImageView) headerView.findViewById(R.id.iv_image_03);
		tv_image_03 = (TextView) headerView.findViewById(R.id.tv_image_03);
		ll_image_04 = (LinearLayout) headerView.findViewById(R.id.ll_image_04);
		iv_image_04 = (ImageView) headerView.findViewById(R.id.iv_image_04);
		tv_image_04 = (TextView) headerView.findViewById(R.id.tv_image_04);

		iv_image_shengqian = (SuperImageView) headerView.findViewById(R.id.iv_image_shengqian);
		iv_image_shengbei = (ImageView) headerView.findViewById(R.id.iv_image_shengbei);

		iv_image_message = (SuperImageView) headerView.findViewById(R.id.iv_image_message);
		up_main_message = (UPMarqueeView) headerView.findViewById(R.id.up_main_message);

		iv_image_shop = (ImageView) headerView.findViewById(R.id.iv_image_shop);
		iv_image_buy = (ImageView) headerView.findViewById(R.id.iv_image_buy);
		iv_image_more = (ImageView) headerView.findViewById(R.id.iv_image_more);

		mScrollView = (HorizontalScrollView) headerView.findViewById(R.id.mScrollView);
		ll_images = (LinearLayout) headerView.findViewById(R.id.ll_images);
		iv_shop = (ImageView) headerView.findViewById(R.id.iv_shop);
		line_shop = (View) headerView.findViewById(R.id.line_shop);
		iv_video = (ImageView) headerView.findViewById(R.id.iv_video);
		line_video = (View) headerView.findViewById(R.id.line_video);

		// The header is added to the adapter, so it scrolls as the first adapter item and shifts
		// every video position by the header count.
		videoAdapter.addHeaderView(headerView);
	}

	/**
	 * One handler for the top bar, the header tiles and the tab images; tile cases index into
	 * dataBean lists whose sizes were checked before the listener was set.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 位置点击
		case R.id.tv_local_city:
			Intent intent = new Intent(context, CityListActivity.class);
			startActivityForResult(intent, CHOOSE_CITY);
			break;
		case R.id.tv_title_search:
			startActivity(new Intent(context, SearchActivity.class));
			break;
		// 扫码点击
		case R.id.iv_package:
			startActivity(new Intent(context, QRCodeActivity.class));
			break;
		// These four listeners exist only while bendifuwu has exactly four entries, so get(0) to
		// get(3) are in range.
		case R.id.ll_image_01:
			FirstFragment2.onClickImage(context, dataBean.bendifuwu.get(0));
			break;
		case R.id.ll_image_02:
			FirstFragment2.onClickImage(context, dataBean.bendifuwu.get(1));
			break;
		case R.id.ll_image_03:
			FirstFragment2.onClickImage(context, dataBean.bendifuwu.get(2));
			break;
		case R.id.ll_image_04:
			FirstFragment2.onClickImage(context, dataBean.bendifuwu.get(3));
			break;
		// Attached only when sqqlist has exactly two entries and topNewslist is not empty.
		case R.id.iv_image_shengqian:
			FirstFragment2.onClickImage(context, dataBean.sqqlist.get(0));
			break;
		case R.id.iv_image_shengbei:
			FirstFragment2.onClickImage(context, dataBean.sqqlist.get(1));
			break;
		case R.id.iv_image_message:
			FirstFragment2.onClickImage(context, dataBean.topNewslist.get(0));
			break;
		case R.id.iv_image_shop:
			startActivity(new Intent(context, NearbyShopActivity.class));
			break;
		// Requires the host activity to be MainActivity3; the cast throws ClassCastException
		// otherwise.
		case R.id.iv_image_buy:
			((MainActivity3) getActivity()).btn_main_tab3.setChecked(true);
			break;
		case R.id.iv_image_more:
			startActivity(new Intent(context, MainActivity3.class));
			break;
		// Switching tabs changes type, swaps which image is highlighted and reloads the bottom
		// list from page 1.
		case R.id.iv_shop:
			type = 0;
			setTypeImage();
			refreshBottom();
			break;
		case R.id.iv_video:
			type = 1;
			setTypeImage();
			refreshBottom();
			break;
		case R.id.iv_go_top:
			scrollToTop();
			break;
		}
	}

	/**
	 * Any result other than RESULT_OK is ignored, including a cancelled city pick.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case CHOOSE_CITY:
			if (data != null) {
				// The returned city name is only logged; the label is read from SpUtils, where
				// city_DIS again wins over city_name.
				String name = data.getStringExtra("citystr");
				LogUtil.d("name : " + name);
			}
			String city = (String) SpUtils.getData(context, "city_name", "");
			String city_Dis = (String) SpUtils.getData(context, "city_DIS", "");
			if (TextUtils.isEmpty(city_Dis)) {
				tv_local_city.setText(city);
			} else {
				tv_local_city.setText(city_Dis);
			}
			// Tells other bus subscribers the city changed before this screen reloads its own
			// data.
			BusProvider.getInstance().post(new CityEvent(1));
			refresh();
			break;
		default:
			break;
		}
	}

	/**
	 * The reload happens before super.onResume, and clearing isRefresh afterwards makes it run
	 * once per time the flag is set.
	 */
	@Override
	public void onResume() {
		if (isRefresh) {
			String city = (String) SpUtils.getData(context, "city_name", "");
			String city_Dis = (String) SpUtils.getData(context, "city_DIS", "");
			if (TextUtils.isEmpty(city_Dis)) {
				tv_local_city.setText(city);
			} else {
				tv_local_city.setText(city_Dis);
			}
			refresh();
			isRefresh = false;
		}
		super.onResume();
	};

	/**
	 * The five requests are independent; videoAd is inserted on page 1 only if getIndexAdr has
	 * already set it when the video response is handled.
	 */
	@Override
	public void initData() {
		getBannerList();
		getIndexAdr();
		getUPMarqueeList();
		getVrShopImage();
		getVideoList();
	}

	public void goToHeadlinesActivity() {
		startActivity(new Intent(context, HeadlinesActivity.class));
	}

	/**
	 * Smooth-scrolls to adapter position 0, the header, 100 ms after posting.
	 */
	public void scrollToTop() {
		if (mRecyclerView != null) {
			mRecyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mRecyclerView.smoothScrollToPosition(0);
				}
			}, 100);
		}
	}

	/**
	 * One centre-cropped image per banner, each forwarding its own entry on click; the pager gets
	 * one indicator point per image.
	 */
	private void getBannerList() {
		Map<String, String> map = NetConstant.getmap("");
		NetUtils.request(NetConstant.GetNewIndexBanner2, map, FirstImageData.class, new DefaultResultFilter("轮播图"),
				new DefaultResultListener<FirstImageData>() {

					@Override
					public void onSuccess(final List<FirstImageData> datas) {
						if (datas != null && datas.size() > 0) {
							List<ImageView> imageViews = new ArrayList<ImageView>();
							for (int i = 0; i < datas.size(); i++) {
								final FirstImageData data = datas.get(i);
								SuperImageView imageView = new SuperImageView(context);
								imageView.setScaleType(ScaleType.CENTER_CROP);
								AtyUtils.loadImageByUrl(context, data.original_image, imageView);
								imageView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										FirstFragment2.onClickImage(context, data.getFirstImageData2());
									}
								});
								imageViews.add(imageView);
							}
							if (imageViews.size() > 0) {
								ZmImageAdapter adapter = new ZmImageAdapter(imageViews);
								rollViewPager.setMyAdapter(adapter);
								rollViewPager.initPointList(imageViews.size(), ll_points);
								rollViewPager.setOnPageSelectedListener(new MyRollViewPagers.OnPageSelectedListener() {
									@Override
									public void onPageSelected(int position) {
										// While scrolled past Distance the top keeps its fixed
										// colour, so only the bottom arc follows the new page; the
										// onScrolled callback restores the banner colour later.
										background_color = datas.get(position).background_color;
										if (ScrollY < Distance) {
											ArcImageView.setDrawable(iv_bg_top, background_color);
										}
										ArcImageView.setDrawable(iv_bg_bottom, background_color);
									}
								});
								// Shows the first banner's colour before any page change is
								// reported.
								background_color = datas.get(0).background_color;
								ArcImageView.setDrawable(iv_bg_top, background_color);
								ArcImageView.setDrawable(iv_bg_bottom, background_color);
							}
						}
					}
				});
	}

	/**
	 * Keeps the first response element as dataBean and redraws each header section from it, then
	 * builds the in-list adverts.
	 */
	private void getIndexAdr() {
		Map<String, String> map = NetConstant.getmap("");
		NetUtils.request(NetConstant.GetIndexAdr, map, FirstImage2.class, new DefaultResultFilter("广告位"),
				new DefaultResultListener<FirstImage2>() {

					@Override
					public void onSuccess(List<FirstImage2> datas) {
						if (datas != null && datas.size() > 0) {
							dataBean = datas.get(0);
							setBendifuwu();
							setShengqianquan();
							setMessageBg();
							setVrShop();
							setTypeImage();
							// Entry 0 of shoplist and videolist feeds the tab images in
							// setTypeImage; entry 1 becomes the in-list advert, so at least two
							// entries are needed.
							if (dataBean != null && dataBean.shoplist != null && dataBean.shoplist.size() > 1) {
								FirstImageData2 data = dataBean.shoplist.get(1);
								goodsAd = new GrabGoodsList("-1", data.cover_image, data.title, data.link_url,
										data.newindex_adv_redirect, data.data_id);
							}
							if (dataBean != null && dataBean.videolist != null && dataBean.videolist.size() > 1) {
								FirstImageData2 data = dataBean.videolist.get(1);
								videoAd = new SmallVideoList("-1", data.cover_image, data.title, data.link_url,
										data.newindex_adv_redirect, data.data_id);
							}
						}
					}
				});
	}

	/**
	 * 本地服务
	 */
	private void setBendifuwu() {
		// The slots need exactly 4 entries. Click listeners are attached only then and removed
		// otherwise, so onClick's get(0) to get(3) run only when the current list has that size.
		if (dataBean == null || dataBean.bendifuwu == null || dataBean.bendifuwu.size() != 4) {
			ll_image_01.setOnClickListener(null);
			ll_image_02.setOnClickListener(null);
			ll_image_03.setOnClickListener(null);
			ll_image_04.setOnClickListener(null);
			return;
		}
		AtyUtils.loadImageByUrl(context, dataBean.bendifuwu.get(0).cover_image, iv_image_01);
		AtyUtils.loadImageByUrl(context, dataBean.bendifuwu.get(1).cover_image, iv_image_02);
		AtyUtils.loadImageByUrl(context, dataBean.bendifuwu.get(2).cover_image, iv_image_03);
		AtyUtils.loadImageByUrl(context, dataBean.bendifuwu.get(3).cover_image, iv_image_04);
		tv_image_01.setText(dataBean.bendifuwu.get(0).title);
		tv_image_02.setText(dataBean.bendifuwu.get(1).title);
		tv_image_03.setText(dataBean.bendifuwu.get(2).title);
		tv_image_04.setText(dataBean.bendifuwu.get(3).title);
		ll_image_01.setOnClickListener(this);
		ll_image_02.setOnClickListener(this);
		ll_image_03.setOnClickListener(this);
		ll_image_04.setOnClickListener(this);
	}

	/**
	 * 生钱券
	 */
	private void setShengqianquan() {
		// Needs exactly two entries; with any other count the images and listeners stay as they
		// were.
		if (dataBean == null || dataBean.sqqlist == null || dataBean.sqqlist.size() != 2) {
			return;
		}
		AtyUtils.loadImageByUrl(context, dataBean.sqqlist.get(0).cover_image, iv_image_shengqian);
		AtyUtils.loadImageByUrl(context, dataBean.sqqlist.get(1).cover_image, iv_image_shengbei);
		iv_image_shengqian.setOnClickListener(this);
		iv_image_shengbei.setOnClickListener(this);
	}

	/**
	 * 消息头条背景
	 */
	private void setMessageBg() {
		// Uses only the first headline entry as the background and click target.
		if (dataBean == null || dataBean.topNewslist == null || dataBean.topNewslist.size() <= 0) {
			return;
		}
		AtyUtils.loadImageByUrl(context, dataBean.topNewslist.get(0).cover_image, iv_image_message);
		iv_image_message.setOnClickListener(this);
	}

	/**
	 * VR商城
	 */
	private void setVrShop() {
		// Needs exactly three entries for the shop, buy and more images; otherwise nothing
		// changes.
		if (dataBean == null || dataBean.vrlist == null || dataBean.vrlist.size() != 3) {
			return;
		}
		AtyUtils.loadImageByUrl(context, dataBean.vrlist.get(0).cover_image, iv_image_shop);
		AtyUtils.loadImageByUrl(context, dataBean.vrlist.get(1).cover_image, iv_image_buy);
		AtyUtils.loadImageByUrl(context, dataBean.vrlist.get(2).cover_image, iv_image_more);
		iv_image_shop.setOnClickListener(this);
		iv_image_buy.setOnClickListener(this);
		iv_image_more.setOnClickListener(this);
	}

	/**
	 * 商品视频切换
	 */
	private void setTypeImage() {
		// Both lists need at least one entry, since entry 0 of each supplies the tab images.
		if (dataBean == null || dataBean.shoplist == null || dataBean.shoplist.size() <= 0 || dataBean.videolist == null
				|| dataBean.videolist.size() <= 0) {
			return;
		}
		FirstImageData2 data1 = dataBean.shoplist.get(0);
		FirstImageData2 data2 = dataBean.videolist.get(0);
		// The selected tab shows its entry's image_src2 and the other tab its cover_image; any
		// type other than 0 or 1 changes nothing.
		if (type == 0) {
			// 商品
			AtyUtils.loadImageByUrl(context, data1.image_src2, iv_shop);
			AtyUtils.loadImageByUrl(context, data2.cover_image, iv_video);
		} else if (type == 1) {
			// 视频
			AtyUtils.loadImageByUrl(context, data1.cover_image, iv_shop);
			AtyUtils.loadImageByUrl(context, data2.image_src2, iv_video);
		}
	}

	/**
	 * 获取首页头条列表
	 */
	private void getUPMarqueeList() {
		// Replaces all marquee views with one title row per headline.
		Map<String, String> params = NetConstant.getmap("");
		NetUtils.request(NetConstant.GetIndexTopNewsList, params, HeadlinesNews.class, new DefaultResultFilter("省事儿头条"),
				new DefaultResultListener<HeadlinesNews>() {

					@Override
					public void onSuccess(final List<HeadlinesNews> datas) {
						if (datas != null && datas.size() > 0) {
							up_main_message.removeAllViews();
							List<View> views1 = new ArrayList<View>();
							for (int i = 0; i < datas.size(); i++) {
								View view1 = View.inflate(context, R.layout.item_marquee_list1, null);
								final TextView tv_title1 = (TextView) view1.findViewById(R.id.tv_title1);
								tv_title1.setText(datas.get(i).title);
								// Copied into a final local so each listener opens the headline at
								// its own index.
								final int position = i;
								tv_title1.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										startActivity(new Intent(context, HeadlinesDetailsActivity.class)
												.putExtra("id", datas.get(position).getVideoId()));
									}
								});
								views1.add(view1);
							}
							up_main_message.setViews(views1);
						}
					}
				});
	}

	/**
	 * 获取VR门店图片
	 */
	private void getVrShopImage() {
		// Rebuilds the horizontal row with one image per store; a click opens the company card for
		// that entry's ct_id.
		Map<String, String> map = NetConstant.getmap("");
		NetUtils.request(NetConstant.GetIndexVRStore, map, FirstImageData.class, new DefaultResultFilter("vr实景店"),
				new DefaultResultListener<FirstImageData>() {

					@Override
					public void onSuccess(List<FirstImageData> datas) {
						if (datas != null && datas.size() > 0) {
							ll_images.removeAllViews();
							for (int i = 0; i < datas.size(); i++) {
								final FirstImageData data = datas.get(i);
								View view = View.inflate(context, R.layout.item_first_image, null);
								ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
								iv_image.setScaleType(ScaleType.FIT_XY);
								AtyUtils.loadImageByUrl(context, data.cover_image, iv_image);
								iv_image.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										startActivity(new Intent(context, CompanyCardActivity.class).putExtra("id",
												data.ct_id));
									}
								});
								ll_images.addView(view);
							}
						}
					}
				});
	}

	/**
	 * Fetches ten videos per page, sending the device coordinates and user id from the app state.
	 */
	private void getVideoList() {
		if (type == 0) {
			return;
		}
		// Cleared before every request and set back to true when a page comes back non-empty or a
		// later page fails. An empty page, or a pull-up while a request is still running, therefore
		// stops loadMore instead of asking for another page.
		hasMore = false;
		Map<String, String> map = NetConstant.getmap("");
		map.put("ct_id", "0");
		map.put("category_id", "-2");
		map.put("keywords", "");
		// Sent as a decimal string, for example "2" for the second page.
		map.put("page_index", botListPageIndex + "");
		map.put("page_size", "10");
		map.put("user_id", AtyUtils.getUserId(context));
		map.put("lon", MyApplication.Longitude + "" );
		map.put("lat", MyApplication.Latitude + "");
		NetUtils.request(NetConstant.GetSmallVideoList_New, map, SmallVideoList.class, new DefaultResultFilter("小视频"),
				new DefaultResultListener<SmallVideoList>() {

					@Override
					public void onSuccess(List<SmallVideoList> datas) {
						content_parent.onRefreshComplete();
						// Page 1 replaces the list; later pages append, so a successful pull-up
						// with ten items turns 11 entries into 21.
						if (botListPageIndex == 1) {
							videoList.clear();
						}
						if (datas != null && datas.size() > 0) {
							hasMore = true;
							videoList.addAll(datas);
						}
						// On page 1 the ad goes to index 1 after the first video, or becomes the
						// only item when the page is empty; for ten videos the list becomes 11
						// with the ad second.
						if (botListPageIndex == 1 && videoAd != null) {
							if (videoList.size() > 0) {
								videoList.add(1, videoAd);
							} else {
								videoList.add(videoAd);
							}
						}
						if (videoAdapter == null) {
							videoAdapter = new SmallVideoListAdapter2(0, videoList);
							mRecyclerView.setAdapter(videoAdapter);
						} else {
							videoAdapter.setNewData(videoList);
						}
					}

					@Override
					public void onFilterError(String error) {
						// The pull indicator is stopped on a filter error and on a network error.
						// A failed later page is given back, so the next pull-up asks for it again.
						AtyUtils.stopRefresh(content_parent);
						content_parent.onRefreshComplete();
						if (botListPageIndex > 1) {
							botListPageIndex--;
							hasMore = true;
						}
					}

					@Override
					public void onError(VolleyError error) {
						AtyUtils.stopRefresh(content_parent);
						content_parent.onRefreshComplete();
						if (botListPageIndex > 1) {
							botListPageIndex--;
							hasMore = true;
						}
					}
				});
	}

	/**
	 * Only acts in video mode: event type 1 removes the first item with the event's id, type 10
	 * adds one to its play count; other types and unmatched ids change nothing.
	 */
	@Subscribe
	public void updateVideoEvent(VideoEvent event) {
		if (type == 1) {
			if (event.type == 1) {
				for (int i = 0; i < videoList.size(); i++) {
					SmallVideoList data = videoList.get(i);
					if (TextUtils.equals(event.id, data.getVideoId())) {
						videoList.remove(i);
						videoAdapter.setNewData(videoList);
						return;
					}
				}
			} else if (event.type == 10) {
				for (int i = 0; i < videoList.size(); i++) {
					SmallVideoList data = videoList.get(i);
					if (TextUtils.equals(data.getVideoId(), event.id)) {
						data.play_count++;
						// Adapter positions include the header, so list index 3 with one header
						// refreshes adapter position 4.
						videoAdapter.notifyItemChanged(i + videoAdapter.getHeaderLayoutCount());
						return;
					}
				}
			}
		}
	}

	/**
	 * Pull-down reloads the whole screen, pull-up asks for the next video page.
	 */
	private final class OnRefreshListener2Implementation
			implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
			loadMore();
		}
	}
}
