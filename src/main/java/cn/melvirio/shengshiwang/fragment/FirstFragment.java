/*
 * Home-screen fragment that shows the selected city, a banner carousel, service tiles, a two-line
 * headline marquee, a row of store images and a paged goods list, and sends taps on these to other
 * screens. initViews binds the views and listeners, then asks the server about the saved city;
 * that reply stores the located city and reloads goods page 1. initData sends six independent
 * requests, and each success callback fills one section. botListPageIndex and hasMore drive goods
 * paging through pull-to-refresh, while titles and urls are filled by getImageList and read by
 * onClick.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.MainActivity3;
import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.CityListActivity;
import cn.melvirio.shengshiwang.activity.CompanyCardActivity;
import cn.melvirio.shengshiwang.activity.HeadlinesActivity;
import cn.melvirio.shengshiwang.activity.HeadlinesDetailsActivity;
import cn.melvirio.shengshiwang.activity.LifeCircleActivity2;
import cn.melvirio.shengshiwang.activity.MoreDuoBaoActivity;
import cn.melvirio.shengshiwang.activity.QRCodeActivity;
import cn.melvirio.shengshiwang.activity.SchoolCircleActivity;
import cn.melvirio.shengshiwang.activity.SearchActivity;
import cn.melvirio.shengshiwang.activity.me.duobao.DuobaoActvity;
import cn.melvirio.shengshiwang.adapter.GrabGoodsListAdapter;
import cn.melvirio.shengshiwang.adapter.ZmImageAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.CityInfoBean;
import cn.melvirio.shengshiwang.bean.FirstImageData;
import cn.melvirio.shengshiwang.bean.GrabGoodsList;
import cn.melvirio.shengshiwang.bean.HeadlinesNews;
import cn.melvirio.shengshiwang.bean.MainIndexAdr;
import cn.melvirio.shengshiwang.bean.MainIndexAdrList;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.TextUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.utils.x5.BrowserActivity;
import cn.melvirio.shengshiwang.weight.MyRollViewPagers;
import cn.melvirio.shengshiwang.weight.NoScrollListView;
import cn.melvirio.shengshiwang.weight.SuperImageView;
import cn.melvirio.shengshiwang.weight.UPMarqueeView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class FirstFragment extends SSWBaseFragment implements View.OnClickListener{

	/*请求码*/
	private final static int CHOOSE_CITY = 0X000004;
	/**
	 * Most recent first item from the GetIndexAdr reply; replaced on every successful getImageList
	 * call.
	 */
	private MainIndexAdr dataBean;
	/**
	 * Static flag read in onResume; when true, the fragment reloads the city label and all
	 * sections once, then clears the flag.
	 */
	public static boolean isRefresh = false;
	private TextView tv_local_city,tv_title_search;
	private ImageView iv_package;
	private PullToRefreshScrollView content_parent;
	private ImageView iv_go_top;
	private MyRollViewPagers rollViewPager;
	private LinearLayout ll_points;
	private RelativeLayout rl_ben_di_fu_wu;
	private ImageView iv_sheng_huo_fu_wu,iv_qi_ye_fu_wu,iv_sheng_shi_fang_yuan,iv_yi_wu_huan_wu;
	private ImageView iv_sheng_qian_quan,iv_sheng_bei_duo_bao,iv_miao_sha;
	private LinearLayout ll_sheng_shi_er_tou_tiao;
	private UPMarqueeView up_main_message;
	private TextView tv_small_video,tv_vr_shop,tv_more_vr_shop;
	private HorizontalScrollView mScrollView;
	private LinearLayout ll_images;
	private TextView tv_more_goods;
	private NoScrollListView lv_goods;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_first, container, false);
	}

	@Override
	public void initViews(View view) {
		tv_local_city =  view.findViewById(R.id.tv_local_city);
		tv_title_search =  view.findViewById(R.id.tv_title_search);
		iv_package = view.findViewById(R.id.iv_package);
		content_parent = view.findViewById(R.id.content_parent);
		// Pull-down resets paging and reloads every section; pull-up requests the next goods page.
		content_parent.setOnRefreshListener(new OnRefreshListener2Implementation());
		iv_go_top = view.findViewById(R.id.iv_go_top);
		rollViewPager = view.findViewById(R.id.rollViewPager);
		rollViewPager.setPointResource(R.drawable.point_normal_first, R.drawable.point_theme_first);
		ll_points = (LinearLayout) view.findViewById(R.id.ll_points);
		rl_ben_di_fu_wu = view.findViewById(R.id.rl_ben_di_fu_wu);
		iv_sheng_huo_fu_wu = view.findViewById(R.id.iv_sheng_huo_fu_wu);
		iv_qi_ye_fu_wu = view.findViewById(R.id.iv_qi_ye_fu_wu);
		iv_sheng_shi_fang_yuan = view.findViewById(R.id.iv_sheng_shi_fang_yuan);
		iv_yi_wu_huan_wu = view.findViewById(R.id.iv_yi_wu_huan_wu);
		iv_sheng_qian_quan = view.findViewById(R.id.iv_sheng_qian_quan);
		iv_sheng_bei_duo_bao = view.findViewById(R.id.iv_sheng_bei_duo_bao);
		iv_miao_sha = view.findViewById(R.id.iv_miao_sha);
		ll_sheng_shi_er_tou_tiao = view.findViewById(R.id.ll_sheng_shi_er_tou_tiao);
		up_main_message = view.findViewById(R.id.up_main_message);
		tv_small_video = view.findViewById(R.id.tv_small_video);
		tv_vr_shop = view.findViewById(R.id.tv_vr_shop);
		tv_more_vr_shop = view.findViewById(R.id.tv_more_vr_shop);
		mScrollView = view.findViewById(R.id.mScrollView);
		ll_images = view.findViewById(R.id.ll_images);
		tv_more_goods = view.findViewById(R.id.tv_more_goods);
		lv_goods = view.findViewById(R.id.lv_goods);

		tv_local_city.setOnClickListener(this);
		tv_title_search.setOnClickListener(this);
		iv_package.setOnClickListener(this);
		rl_ben_di_fu_wu.setOnClickListener(this);
		iv_sheng_huo_fu_wu.setOnClickListener(this);
		iv_qi_ye_fu_wu.setOnClickListener(this);
		iv_sheng_shi_fang_yuan.setOnClickListener(this);
		iv_yi_wu_huan_wu.setOnClickListener(this);
		iv_sheng_qian_quan.setOnClickListener(this);
		iv_sheng_bei_duo_bao.setOnClickListener(this);
		ll_sheng_shi_er_tou_tiao.setOnClickListener(this);
		tv_small_video.setOnClickListener(this);
		tv_vr_shop.setOnClickListener(this);
		tv_more_vr_shop.setOnClickListener(this);
		tv_more_goods.setOnClickListener(this);

		// The district in "city_DIS" takes priority over "city_name" for both the label and the
		// server lookup; with no saved name, "秦皇岛" is used.
		String name = (String) SpUtils.getData(context,"city_name", "秦皇岛");
		String dis = (String) SpUtils.getData(context,"city_DIS", "");
		if (TextUtils.isEmpty(dis)){
			tv_local_city.setText(name);
			getLocationCity(name);
		}else {
			tv_local_city.setText(dis);
			getLocationCity(dis);
		}

		// Four slots, matching the four service tiles that getImageList fills by index; onClick
		// reads slot 2 for the listing tile, so the arrays must exist before that callback runs.
		titles = new String[4];
		urls = new String[4];
	}

	/**
	 * 弹出定位是否切换城市
	 * @param name1
	 */
	public void citychange(String name1) {
		// The dialog appears only when neither name contains the other. For example, label "秦皇岛"
		// and located "秦皇岛市" count as the same city, so nothing is shown.
		String localname = tv_local_city.getText().toString().trim();
		if (!name1.equals(localname) && !name1.contains(localname) && !localname.contains(name1)) {
			AtyUtils.Simpshowupdate(context, "是否切换到当前城市：" + name1, new HintDialogListener() {
				@Override
				public void clickConfirmButton() {
					getLocationCity(name1);
					tv_local_city.setText(name1);
					Log.e("TAG", "定位的结果：：：：：：：：：：" + name1);
					getLocationCity(name1);
				}
			});
		}

	}

	/**
	 * Messages whose what is 789 carry a city name String in obj, which is passed to citychange;
	 * any other message is ignored. Because the handler is created on the fragment's thread, the
	 * dialog is raised there.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 789:
					String message = (String) msg.obj;
					citychange(message);
					break;
			}
		}

		;
	};

	@Override
	public void onClick(View v) {
		// Each view ID opens its own screen. The search, QR, local service, coupon, treasure and
		// headline entries need no loaded data, but the listing tile depends on getImageList
		// having run.
		switch (v.getId()) {
			case R.id.tv_local_city:// 当前城市
				startActivityForResult(new Intent(context, CityListActivity.class), CHOOSE_CITY);
				break;
			case R.id.tv_title_search:// 搜索
				startActivity(new Intent(context, SearchActivity.class));
				break;
			case R.id.iv_package:// 二维码
				startActivity(new Intent(context, QRCodeActivity.class));
				break;
			case R.id.rl_ben_di_fu_wu:// 本地服务
				startActivity(new Intent(context, MainActivity3.class));
				break;
			case R.id.iv_sheng_huo_fu_wu:// 生活服务
				startActivity(new Intent(context, LifeCircleActivity2.class));
				break;
			case R.id.iv_qi_ye_fu_wu:// 企业服务
				startActivity(new Intent(context, SchoolCircleActivity.class));
				break;
			case R.id.iv_sheng_shi_fang_yuan:// 房源
				// urls[2] stays null until the service tiles load with a non-empty link, so a tap
				// before that, or with a blank link, does nothing.
				if (!TextUtil.isEmpty(urls[2])) {
					startActivity(new Intent(context, BrowserActivity.class).putExtra("url", urls[2]).putExtra("title", titles[2]));
				}
				break;
			case R.id.iv_yi_wu_huan_wu:// 以物换物
				startActivity(new Intent(context, LifeCircleActivity2.class).putExtra("index", 2));
				break;
			case R.id.iv_sheng_qian_quan:// 省钱券
				startActivity(new Intent(context, MoreDuoBaoActivity.class));
				break;
			case R.id.iv_sheng_bei_duo_bao:// 夺宝
				startActivity(new Intent(context, DuobaoActvity.class));
				break;
			case R.id.ll_sheng_shi_er_tou_tiao:// 省事儿头条
				startActivity(new Intent(context, HeadlinesActivity.class));
				break;
			case R.id.tv_small_video:// 视频
				((MainActivity3) getActivity()).btn_main_tab3.setChecked(true);
				break;
			case R.id.tv_vr_shop:// 实景店
				startActivity(new Intent(context, BrowserActivity.class)
						.putExtra("title", "实景店")
						.putExtra("url", NetConstant.SHOP_NEAR_URL));
				break;
			case R.id.tv_more_vr_shop:// 更多vr实景店
				startActivity(new Intent(context, MainActivity3.class));
				break;
			case R.id.tv_more_goods:// 更多秒杀商品
				startActivity(new Intent(context, BrowserActivity.class)
						.putExtra("title", "省事儿商城")
						.putExtra("url", NetConstant.SHOP_URL_SMALL));
				break;
		}
	}

	/**
	 * 跳转头条页面
	 */
	public void goToHeadlinesActivity() {
		startActivity(new Intent(context, HeadlinesActivity.class));
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled or failed result from a started activity is ignored before the request
		// code is checked.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// The picked city is read back from shared preferences, not from the returned Intent; the
		// Intent extra is only logged.
		if (requestCode == CHOOSE_CITY) {//显示选择的城市并刷新
			if (data != null) {
				LogUtil.d("name : "+ data.getStringExtra("citystr"));
			}
			// Here the fallback name is empty rather than the default city, so an empty label is
			// possible if nothing was saved.
			String name = (String) SpUtils.getData(context,"city_name", "");
			String dis = (String) SpUtils.getData(context,"city_DIS", "");
			if (TextUtils.isEmpty(dis)) {
				tv_local_city.setText(name);
			} else {
				tv_local_city.setText(dis);
			}
			refresh();
		}
	}

	@Override
	public void onResume() {
		// The flag is checked before super.onResume, and it is cleared only after refresh has sent
		// its requests.
		if (isRefresh) {
			String name = (String) SpUtils.getData(context,"city_name", "");
			String dis = (String) SpUtils.getData(context,"city_DIS", "");
			if (TextUtils.isEmpty(dis)) {
				tv_local_city.setText(name);
			} else {
				tv_local_city.setText(dis);
			}
			refresh();
			isRefresh = false;
		}
		super.onResume();
	}

	@Override
	public void initData() {
		// The six requests run independently, and each callback updates only its own section, so
		// they may finish in any order.
		getMiaoShaImage();
		getBannerList();
		getImageList();
		getUPMarqueeList();
		getVrShopImage();
		getGoodsList();
	}

	/***
	 * 定位就初始化city
	 *
	 * @param name
	 */
	public void getLocationCity(final String name) {
		// The reply saves the located city under the location_* keys. It also fills city_id and
		// city_name only when no city has been chosen yet, so a user's choice is never overwritten
		// by location.
		Map<String, String> localmap = NetConstant.getmap(MyApplication.mID);
		localmap.put("user_id", MyApplication.mID);
		localmap.put("city_name", name);
		NetUtils.request(NetConstant.GetCityInfo, localmap, CityInfoBean.DataBean.class, new DefaultResultFilter(), new DefaultResultListener<CityInfoBean.DataBean>() {
			@Override
			public void onSuccess(List<CityInfoBean.DataBean> beanList) {
				// Only the first returned entry is used; an empty or null list leaves preferences
				// and the goods list unchanged.
				if (beanList != null && beanList.size() > 0) {
					CityInfoBean.DataBean bean = beanList.get(0);
					String cityname = (String) SpUtils.getData(context, "city_name", "");
					SpUtils.putData(context, "location_city_name", bean.city_name);
					SpUtils.putData(context, "location_city_id", bean.city_id);
					// 尚未选择城市时使用定位城市
					if (TextUtils.isEmpty(cityname)) {
						SpUtils.putData(context, "city_id", bean.city_id);
						SpUtils.putData(context, "city_name", bean.city_name);
					}
					// 获取商品
					botListPageIndex = 1;
					// Resets goods paging to page 1, so the list is cleared and refetched for the
					// city that was just resolved.
					getGoodsList();
				}
			}
		});
	}

	// 秒杀入口
	private void getMiaoShaImage() {
		Map<String, String> map = NetConstant.getmap("");
		// Only the first item is used. Its image replaces the tile picture, and its listener
		// replaces the one set in initViews, so after this the tile opens link_url instead of
		// going through onClick.
		NetUtils.request(NetConstant.GetIndexQiangGouTitle, map, MainIndexAdrList.class, new DefaultResultFilter("秒杀图标"), new DefaultResultListener<MainIndexAdrList>() {
			@Override
			public void onSuccess(List<MainIndexAdrList> beanList) {
				if (beanList != null && beanList.size() > 0) {
					final MainIndexAdrList dataBean = beanList.get(0);
					AtyUtils.loadImageByUrl(context, dataBean.cover_image, iv_miao_sha);
					iv_miao_sha.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!TextUtil.isEmpty(dataBean.link_url)) {
								startActivity(new Intent(context, BrowserActivity.class).putExtra("url", dataBean.link_url));
							}
						}
					});
				}
			}
		});
	}

	// 获取轮播图
	private void getBannerList() {
		Map<String, String> map = NetConstant.getmap("");
		NetUtils.request(NetConstant.GetNewIndexBanner, map, FirstImageData.class, new DefaultResultFilter("轮播图"), new DefaultResultListener<FirstImageData>() {
			@Override
			public void onSuccess(List<FirstImageData> beanList) {
				if (beanList != null && beanList.size() > 0) {
					// One rounded, center-cropped image is built per banner entry, in server
					// order. The adapter and indicator points are rebuilt on every successful
					// call.
					List<ImageView> viewList = new ArrayList<>();
					for (int i = 0; i < beanList.size(); i++) {
						final FirstImageData banner = beanList.get(i);
						SuperImageView siv = new SuperImageView(context);
						siv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						siv.setShapeType(2);
						siv.setRadius(10);
						AtyUtils.loadImageByUrl(context, banner.original_image, siv);
						siv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only redirect type 2 opens data_url in the browser; banners of
								// any other type are shown but do nothing when tapped.
								if (banner.banner_redirect_type == 2) {
									startActivity(new Intent(context, BrowserActivity.class).putExtra("url", banner.data_url));
								}
							}
						});
						viewList.add(siv);
					}
					if (viewList != null && viewList.size() > 0) {
						ZmImageAdapter adapter = new ZmImageAdapter(viewList);
						rollViewPager.setMyAdapter(adapter);
						rollViewPager.initPointList(viewList.size(), ll_points);
					}
				}
			}
		});
	}

	private void getImageList() {
		Map<String, String> map = NetConstant.getmap("");
		NetUtils.request(NetConstant.GetIndexAdr, map, MainIndexAdr.class, new DefaultResultFilter("轮播图右侧图片"), new DefaultResultListener<MainIndexAdr>() {
			@Override
			public void onSuccess(List<MainIndexAdr> beanList) {
				if (beanList != null && beanList.size() > 0) {
					dataBean = beanList.get(0);
					// The four service tiles are filled only when exactly four entries arrive,
					// because the mapping from index to tile is fixed. Any other count leaves the
					// tiles, titles and urls as they were.
					if (dataBean.bendifuwu != null && dataBean.bendifuwu.size() == 4) {
						AtyUtils.loadImageByUrl(context, dataBean.bendifuwu.get(0).cover_image, iv_sheng_huo_fu_wu);
						AtyUtils.loadImageByUrl(context, dataBean.bendifuwu.get(1).cover_image, iv_qi_ye_fu_wu);
						AtyUtils.loadImageByUrl(context, dataBean.bendifuwu.get(2).cover_image, iv_sheng_shi_fang_yuan);
						AtyUtils.loadImageByUrl(context, dataBean.bendifuwu.get(3).cover_image, iv_yi_wu_huan_wu);
						for (int i = 0; i < dataBean.bendifuwu.size(); i++) {
							MainIndexAdrList adrList = dataBean.bendifuwu.get(i);
							titles[i] = adrList.title;
							if (!TextUtil.isEmpty(adrList.link_url)) {
								if (adrList.link_url.startsWith("http")) {
									urls[i] = adrList.link_url;
								} else {
									urls[i] = NetConstant.ROOT_URL + adrList.link_url;
								}
							}
						}
					}
					if (dataBean.shengqian != null && dataBean.shengqian.size() > 0) {
						AtyUtils.loadImageByUrl(context, dataBean.shengqian.get(0).cover_image, iv_sheng_qian_quan);
					}
					if (dataBean.shengbei != null && dataBean.shengbei.size() > 0) {
						AtyUtils.loadImageByUrl(context, dataBean.shengbei.get(0).cover_image, iv_sheng_bei_duo_bao);
					}
				}
			}
		});
	}

	/**
	 * Filled only in getImageList. They are allocated in initViews with length 4, which matches
	 * the exact tile count required there.
	 */
	private String[] titles;
	private String[] urls;

	private void getUPMarqueeList() {

		Map<String, String> map = NetConstant.getmap("");
		NetUtils.request(NetConstant.GetIndexTopNewsList, map, HeadlinesNews.class, new DefaultResultFilter("头条"), new DefaultResultListener<HeadlinesNews>() {
			@Override
			public void onSuccess(final List<HeadlinesNews> datas) {
				if (datas != null && datas.size() > 0) {
					up_main_message.removeAllViews();
					List<View> views = new ArrayList<>();
					// Headlines are paired, two per marquee page. With five items, i takes 0, 2
					// and 4 for three pages, and the last page has only its first line visible.
					for (int i = 0; i < datas.size(); i += 2) {
						final int position = i;
						View inflate = View.inflate(context, R.layout.item_marquee_list2, null);
						TextView tv_title1 = (TextView) inflate.findViewById(R.id.tv_title1);
						TextView tv_title2 = (TextView) inflate.findViewById(R.id.tv_title2);
						tv_title1.setText(datas.get(i).title);
						// When the list has an odd length, the second line is hidden but keeps its
						// layout space, so every page stays the same height.
						if (datas.size() > i + 1) {
							tv_title2.setText(datas.get(i + 1).title);
							tv_title2.setVisibility(View.VISIBLE);
						} else {
							tv_title2.setText(null);
							tv_title2.setVisibility(View.INVISIBLE);
						}
						tv_title1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(context, HeadlinesDetailsActivity.class).putExtra("id", datas.get(position).getVideoId()));
							}
						});
						tv_title2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// position is the page's first index, so the second line opens
								// item position+1.
								startActivity(new Intent(context, HeadlinesDetailsActivity.class).putExtra("id", datas.get(position+1).getVideoId()));
							}
						});
						views.add(inflate);
					}
					up_main_message.setViews(views);
				}
			}
		});
	}

	private void getVrShopImage() {
		Map<String, String> map = NetConstant.getmap("");
		NetUtils.request(NetConstant.GetIndexVRStore, map, FirstImageData.class, new DefaultResultFilter("vr实景店"), new DefaultResultListener<FirstImageData>() {
			@Override
			public void onSuccess(List<FirstImageData> beanList) {
				if (beanList != null && beanList.size() > 0) {
					// The old store images are cleared first, so repeated refreshes do not stack
					// duplicate images.
					ll_images.removeAllViews();
					for (int i = 0; i < beanList.size(); i++) {
						final FirstImageData data = beanList.get(i);
						View inflate = View.inflate(context, R.layout.item_first_image, null);
						ImageView iv_image = (ImageView) inflate.findViewById(R.id.iv_image);
						iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
						AtyUtils.loadImageByUrl(context, data.cover_image, iv_image);
						iv_image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Each tapped image opens the company card for its own ct_id,
								// captured through the final local variable in the loop.
								startActivity(new Intent(context, CompanyCardActivity.class).putExtra("id", data.ct_id));
							}
						});
						ll_images.addView(inflate);
					}
				}
			}
		});
	}

	private GrabGoodsListAdapter adapter;

	/**
	 * Cleared at the start of each goods request and set again only when a page returns items or a
	 * load-more request fails, so an empty page ends paging.
	 */
	private boolean hasMore = true;
	/**
	 * This page number is 1-based. It is reset to 1 by refresh and by the city lookup, and
	 * increased by loadMore.
	 */
	private int botListPageIndex = 1;
	private List<GrabGoodsList> goodsList = new ArrayList<>();

	private void getGoodsList() {
		// Clearing this first means a pull-up that arrives while a request is still running sees
		// no more pages, instead of requesting the next page early.
		hasMore = false;
		Map map = NetConstant.getmap("");
		map.put("page_index", botListPageIndex + "");
		map.put("page_size", "10");
		NetUtils.request(NetConstant.GetIndexQiangGouGoodsList, map, GrabGoodsList.class, new DefaultResultFilter("秒杀商品"), new DefaultResultListener<GrabGoodsList>() {
			@Override
			public void onSuccess(List<GrabGoodsList> beanList) {
				// The refresh indicator is stopped on success, on filter error and on network
				// error alike, so it never stays spinning.
				content_parent.onRefreshComplete();
				// Page 1 replaces the list and later pages append to it. With a page size of 10,
				// after pages 1 and 2 the shared list holds up to 20 items.
				if (botListPageIndex == 1) {
					goodsList.clear();
				}
				if (beanList != null && beanList.size() > 0) {
					hasMore = true;
					goodsList.addAll(beanList);
				}
				// The adapter is created once around the shared goodsList; later loads pass the
				// same list back to it.
				if (adapter == null) {
					adapter = new GrabGoodsListAdapter(context, goodsList);
					lv_goods.setAdapter(adapter);
				} else {
					adapter.setList(goodsList);
				}
				//回到顶部
				if (botListPageIndex == 1) {
					// The scroll to the top is delayed by 100 ms so it runs after the list has
					// laid out its new rows; only page 1 resets the position.
					content_parent.postDelayed(new Runnable() {
						@Override
						public void run() {
							((ScrollView) content_parent.getRefreshableView()).scrollTo(0, 0);
						}
					}, 100);
				}
			}

			@Override
			public void onFilterError(String errorMsg) {
				super.onFilterError(errorMsg);
				content_parent.onRefreshComplete();
				// A failed load-more goes back one page and allows a retry. For example, if page 3
				// fails, the index returns to 2, and the next pull-up asks for page 3 again.
				if (botListPageIndex > 1) {
					botListPageIndex--;
					hasMore = true;
				}
			}

			@Override
			public void onError(VolleyError error) {
				super.onError(error);
				content_parent.onRefreshComplete();
				// This does the same rollback as the filter-error path, so network failures also
				// leave the page index pointing at the last page that loaded.
				if (botListPageIndex > 1) {
					botListPageIndex--;
					hasMore = true;
				}
			}
		});
	}

	/**
	 * 刷新
	 */
	private void refresh() {
		// hasMore is reset before initData, so a pull-down always refetches goods page 1 even
		// after an empty page ended paging.
		botListPageIndex = 1;
		hasMore = true;
		initData();
	}
	/**
	 * 加载更多
	 */
	private void loadMore() {
		// The page index is raised only when more pages are expected. Otherwise a toast appears
		// and the pull-up indicator is stopped directly, since no request will complete it.
		if (hasMore) {
			botListPageIndex++;
			getGoodsList();
		} else {
			ToastUtils.showToast(context, "没有更多了");
			AtyUtils.stopRefresh(content_parent);
		}
	}

	/*下拉刷新上拉加载*/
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
