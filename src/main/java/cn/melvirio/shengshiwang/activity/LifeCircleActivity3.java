/*
 * Builds a fragment screen that shows either supply/demand posts (types 1 and 2) or, on a third
 * type, the articles of a local circle. All data is fetched with NetUtils and parsed with
 * fastjson. initViews wires the views, pull-to-refresh and two mirrored copies each of the type
 * tabs and of the category strip, then starts a 100 ms GET_LOCATION poll. initData then asks for
 * categories, banner, notice and ads, and the category reply rebuilds both strips and loads page
 * one of posts. The poll sets isTopVisiable from topLayout's window position; each mirrored pair
 * of listeners checks it so just one copy acts and checks the matching button in the other. A
 * broadcast triggers refresh, and onDestroy unregisters the receiver and stops both handler loops.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.AddGongQiu2;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.adapter.CircleInLifeCircleAdapter;
import cn.melvirio.shengshiwang.adapter.NeedListAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.BannerBean;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.CircleFragmentTitleBean;
import cn.melvirio.shengshiwang.bean.CircleInLifeCircleBean;
import cn.melvirio.shengshiwang.bean.CircleNoticBean;
import cn.melvirio.shengshiwang.bean.FirstImageData2;
import cn.melvirio.shengshiwang.bean.MainIndexAdrList;
import cn.melvirio.shengshiwang.bean.NeedAndSupListBean;
import cn.melvirio.shengshiwang.fragment.FirstFragment2;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.Loger;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.SpinnerPopwin;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.HandlerUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.CircleImageView;
import cn.melvirio.shengshiwang.weight.ImageView2_1;
import cn.melvirio.shengshiwang.weight.NoScrollListView;
import cn.melvirio.shengshiwang.weight.RollViewPagerTest;
import cn.melvirio.shengshiwang.weight.UPMarqueeView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class LifeCircleActivity3 extends SSWBaseFragment implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener {
	private RollViewPagerTest rollViewPager;
	private LinearLayout ll_points;
	private LinearLayout ll_top_radio, ll_center_radio, ll_title;
	private RadioGroup radioGroup, groupTop, radioGroup2, groupTop2;
	private NoScrollListView listView;
	private HorizontalScrollView horscrollview, horscrollview2;
	/**
	 * One-based page number sent as page_index. Tab changes, category changes and refresh reset it
	 * to 1, and loadMore increments it before requesting the next page.
	 */
	private int pageIndex = 1;
	/**
	 * 0 means the leading "all" button and sends category_id "0". A value n above 0 maps to
	 * radioButton.get(n - 1), because each category button's id is its position in the strip.
	 */
	private int secondTabIndex = 0;// 二级分类选中的id
	/**
	 * Child index in groupTop and groupTop2, used to check the same type button in the other group
	 * after one group changes.
	 */
	private int topBtnIndex = 0;// 顶部类型按钮的下标
	/**
	 * Cleared when a page after the first comes back empty or with a non-200 code. From then on
	 * loadMore only shows a toast until something resets paging.
	 */
	private boolean hasMore = true;

	/** 广播的接受者 */
	MyReceiver receiver;
	private PullToRefreshScrollView scrollView;
	private ImageView iv_write;
	/**
	 * Sent by getRadioInfo as group_id. The type tab handlers set it to 2 or 13.
	 */
	private int group_id;
	private TextView tv_notic;
	/**
	 * Used to centre a checked category button: the strip scrolls by the button's left edge minus
	 * half this width.
	 */
	private int screenWidth;
	private ImageView2_1 iv_top_pic;// 置顶图片
	private ImageView myiv_down1;
	private TextView tv_circle_loaction;// 商圈名字
	private TextView tv_item_count;// 信息数量
	private CircleImageView iv_circle_avatar;// 商圈头像圆图
	/**
	 * Backing list for TestImgAdapter. initViewPager replaces it with a new list on each call.
	 */
	private ArrayList<BannerBean.DataBean> images;// viewpage图片资源地址
	private RadioGroup myrg;
	private HorizontalScrollView myhorscrollview;
	View ivline;
	/**
	 * Categories of the circle tab, built into myrg with "all" at position 0, so myrg button id i
	 * maps to radioButtons.get(i - 1).
	 */
	private List<CircleFragmentTitleBean.DataBean> radioButtons = new ArrayList<>();
	private CircleInLifeCircleAdapter circleAdapter;
	/**
	 * 1 or 2 selects a post type and is sent as "type"; 3 selects circle articles. It decides
	 * which adapter the list uses, which loader runs and what item clicks open.
	 */
	private int currentPage;// 当前类型
	/**
	 * Taken as a string from the first circle item in getCircleData. getRadioInfos, getinfo and
	 * the write button read it.
	 */
	String circle_id;

	private ImageView iv_ad_01, iv_ad_02, iv_ad_03;
	private UPMarqueeView up_main_message2;
	private TextView in_count;
	private ImageView iv_notic_pic;//公告图片；

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.activity_life_circle3, container, false);
	}

	@Override
	public void initViews(View view) {
		// Paging and tab state is reset here so a rebuilt view starts from page one of the first
		// type.
		secondTabIndex = 0;
		pageIndex = 1;
		topBtnIndex = 0;
		hasMore = true;
		isTopVisiable = false;
		topLayout = view.findViewById(R.id.ll_top_layout);
		LinearLayout tilte_lin = (LinearLayout) view.findViewById(R.id.tilte_lin);
		tilte_lin.setVisibility(View.GONE);
		// 将控件问题，放到 LinearLayout 中，并将其获取焦点；
		topLayout.setFocusable(true);
		topLayout.requestFocus();

		topLayout.setFocusableInTouchMode(true);

		// Title bar whose menu action opens ArrivePositionActivity.
		AtyUtils.initTitleBar(this, true, "求职招聘", "到位", true, new TitleBarInterface() {

			@Override
			public void clickMenu() {

				startActivity(new Intent(mActivity, ArrivePositionActivity.class));

			}
		});

		// Inflated once without a parent. It is added as a list header only for the circle type
		// and removed for the post types.
		headerView = View.inflate(mActivity, R.layout.header_circle_in_life_circle, null);

		initHeaderView(headerView);

		scrollView = (PullToRefreshScrollView) view.findViewById(R.id.content_parent);
		// BOTH enables pull-down, which calls refresh, and pull-up, which calls loadMore.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);

		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

				loadMore();
			}

		});

		screenWidth = AtyUtils.getScreenWidth(mActivity);
		groupTop = (RadioGroup) view.findViewById(R.id.myradiogroup);
		groupTop2 = (RadioGroup) view.findViewById(R.id.myradiogroup2);

		RadioButton rb1 = (RadioButton) view.findViewById(R.id.rb1);
		RadioButton rb2 = (RadioButton) view.findViewById(R.id.rb2);
		RadioButton rb3 = (RadioButton) view.findViewById(R.id.rb3);

		RadioButton rb12 = (RadioButton) view.findViewById(R.id.rb12);
		RadioButton rb22 = (RadioButton) view.findViewById(R.id.rb22);
		RadioButton rb32 = (RadioButton) view.findViewById(R.id.rb32);

		// The third type buttons are hidden in both groups, so only types 1 and 2 can be chosen
		// from the tabs.
		rb1.setVisibility(View.VISIBLE);
		rb2.setVisibility(View.VISIBLE);
		rb3.setVisibility(View.GONE);
		rb12.setVisibility(View.VISIBLE);
		rb22.setVisibility(View.VISIBLE);
		rb32.setVisibility(View.GONE);

		ll_top_radio = (LinearLayout) view.findViewById(R.id.ll_top_radio);
		ll_center_radio = (LinearLayout) view.findViewById(R.id.ll_center_radio);
		ll_title = (LinearLayout) view.findViewById(R.id.ll_title);

		radioGroup = (RadioGroup) view.findViewById(R.id.rg);
		radioGroup2 = (RadioGroup) view.findViewById(R.id.rg2);

		listView = (NoScrollListView) view.findViewById(R.id.mylistview);
		listView.setDivider(ContextCompat.getDrawable(mActivity, R.drawable.shape_hor_line));
		listView.setDividerHeight(AtyUtils.dip2px(mActivity, 12));

		horscrollview = (HorizontalScrollView) view.findViewById(R.id.horscrollview);
		horscrollview2 = (HorizontalScrollView) view.findViewById(R.id.horscrollview2);
		rollViewPager = (RollViewPagerTest) view.findViewById(R.id.rollViewPager);
		ll_points = (LinearLayout) view.findViewById(R.id.ll_points);

		iv_notic_pic = (ImageView) view.findViewById(R.id.iv_notic_pic);
		in_count = (TextView) view.findViewById(R.id.in_count);
		up_main_message2 = (UPMarqueeView) view.findViewById(R.id.up_main_message2);

		iv_write = (ImageView) view.findViewById(R.id.iv_write);
		ll_tab = (LinearLayout) view.findViewById(R.id.ll_tab);
		ll_tab2 = (LinearLayout) view.findViewById(R.id.ll_tab2);

		line1 = view.findViewById(R.id.line1);
		line2 = view.findViewById(R.id.line2);

		// Both adapters wrap list fields that are only cleared and refilled, never reassigned, so
		// notifyDataSetChanged on them shows the new contents.
		needAndeListAdapter = new NeedListAdapter(mActivity, needAndSupBeanList);
		circleAdapter = new CircleInLifeCircleAdapter(mActivity, articLists);
		listView.setAdapter(needAndeListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// For post types the position indexes needAndSupBeanList directly. The circle list
				// has headerView at position 0, so tapping position 3 opens articLists.get(2).aid
				// with type 1.
				if (currentPage != 3) {
					startActivity(new Intent(mActivity,
							LifeCircleDetailActivity.class).putExtra("id",
							needAndSupBeanList.get(position).ar_id).putExtra(
							"type", 2));
				} else {

					if (position == 0) {
						return;
					}
					LogUtil.d("postition : " + position);
					startActivity(new Intent(mActivity,
							LifeCircleDetailActivity.class).putExtra("id",
							articLists.get(position - 1).aid).putExtra("type",
							1));
				}
			}
		});

		// Starts the position poll; handlerMessage reposts GET_LOCATION 100 ms after each run.
		handlerHolder.sendEmptyMessageDelayed(GET_LOCATION, 100);

		iv_down1 = (ImageView) view.findViewById(R.id.iv_down1);
		iv_down2 = (ImageView) view.findViewById(R.id.iv_down2);

		iv_down1.setOnClickListener(this);
		iv_down2.setOnClickListener(this);

		ll_title.setOnClickListener(this);

		iv_ad_01 = (ImageView) view.findViewById(R.id.iv_ad_01);
		iv_ad_02 = (ImageView) view.findViewById(R.id.iv_ad_02);
		iv_ad_03 = (ImageView) view.findViewById(R.id.iv_ad_03);

		iv_ad_01.setOnClickListener(this);
		iv_ad_02.setOnClickListener(this);
		iv_ad_03.setOnClickListener(this);

		// Listeners are attached first, so checking the first buttons here may already run
		// groupTop's handler (isTopVisiable is still false), which resets paging and calls
		// getRadioInfo.
		initListener();
		RadioButton rb = (RadioButton) groupTop.getChildAt(0);
		RadioButton firstRb2 = (RadioButton) groupTop2.getChildAt(0);
		rb.setChecked(true);
		firstRb2.setChecked(true);

		/** 默认设置为供求 */
		currentPage = 1;
		group_id = 2;
	}

	/**
	 * Restarts at page one for the active type. It empties that list and its adapter before
	 * requesting, so stale rows do not stay visible while loading.
	 */
	private void refresh() {
		pageIndex = 1;
		hasMore = true;
		if (currentPage != 3) {
			needAndSupBeanList.clear();
			needAndeListAdapter.notifyDataSetChanged();
			getNeedAndSuppleData();
		} else {
			articLists.clear();
			circleAdapter.notifyDataSetChanged();
			getCircleData();
		}

	}

	/**
	 * When nothing more can load, the pull indicator is stopped here, because no request will run
	 * to call onRefreshComplete.
	 */
	private void loadMore() {
		if (hasMore) {
			pageIndex++;
			if (currentPage == 3) {
				getCircleData();
			} else {
				getNeedAndSuppleData();
			}
		} else {
			ToastUtils.showToast(mActivity, "没有更多了");
			AtyUtils.stopRefresh(scrollView);
		}
	}

	private void initListener() {
		// Unregistering first stops a repeated initListener call from leaving two receivers
		// registered.
		if (receiver != null) {
			mActivity.unregisterReceiver(receiver);
		}
		receiver = new MyReceiver();

		IntentFilter filter = new IntentFilter();
		// A broadcast with this action makes MyReceiver call refresh.
		filter.addAction("cn.melvirio.circleincircle.send.success");
		mActivity.registerReceiver(receiver, filter);

		groupTop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// This group acts only while isTopVisiable is false. While it is true, groupTop2's
				// handler drives the change and this group is only checked to mirror it.
				if (isTopVisiable) {
					LogUtil.d("ddd", " 1 return");
					return;
				}

				// 点击了按钮1，就继续查找并点击按钮1、

				switch (checkedId) {
					case R.id.rb1:

						currentPage = 1;// 当前类型改为供应
						topBtnIndex = 0;
						group_id = 2;
						ll_tab.setVisibility(View.VISIBLE);
						ll_tab2.setVisibility(View.VISIBLE);
						listView.setAdapter(needAndeListAdapter);
						listView.removeHeaderView(headerView);
						iv_write.setVisibility(View.VISIBLE);
						break;
					case R.id.rb2:
						topBtnIndex = 1;
						currentPage = 2;
						group_id = 13;
						listView.setAdapter(needAndeListAdapter);
						ll_tab.setVisibility(View.VISIBLE);
						ll_tab2.setVisibility(View.VISIBLE);
						listView.removeHeaderView(headerView);
						iv_write.setVisibility(View.VISIBLE);
						break;
					case R.id.rb3:
						topBtnIndex = 2;
						ll_tab.setVisibility(View.GONE);
						ll_tab2.setVisibility(View.GONE);
						listView.setAdapter(circleAdapter);
						currentPage = 3;
						listView.addHeaderView(headerView);
						getCircleData();
						iv_write.setVisibility(View.INVISIBLE);
						break;
				}

				// Both lists are emptied whatever the type, so switching between posts and
				// articles never shows rows of the other kind.
				needAndSupBeanList.clear();
				needAndeListAdapter.notifyDataSetChanged();
				articLists.clear();
				circleAdapter.notifyDataSetChanged();

				pageIndex = 1;
				hasMore = true;
				// Post types reload their categories first; getRadioInfo then loads posts for the
				// "all" category. The circle type reloads its circle header and categories
				// instead.
				if (currentPage != 3) {
					getRadioInfo();
				} else {
					getCircleData();
				}
				// Mirrors the choice into the other group. Its listener returns early under the
				// same isTopVisiable value, so the data is not loaded twice.
				RadioButton rb2 = (RadioButton) groupTop2.getChildAt(topBtnIndex);
				rb2.setChecked(true);
			}
		});

		groupTop2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// The mirror of groupTop's handler, gated the opposite way.
				if (!isTopVisiable) {
					LogUtil.d("ddd", " 2 return");
					return;
				}

				// 点击了按钮1，就继续查找并点击按钮1、

				switch (checkedId) {
					case R.id.rb12:
						currentPage = 1;// 当前类型改为供应
						topBtnIndex = 0;
						group_id = 2;
						ll_tab.setVisibility(View.VISIBLE);
						ll_tab2.setVisibility(View.VISIBLE);
						listView.setAdapter(needAndeListAdapter);
						listView.removeHeaderView(headerView);
						break;
					case R.id.rb22:
						currentPage = 2;
						topBtnIndex = 1;
						group_id = 13;
						listView.setAdapter(needAndeListAdapter);
						ll_tab.setVisibility(View.VISIBLE);
						ll_tab2.setVisibility(View.VISIBLE);
						listView.removeHeaderView(headerView);
						break;
					case R.id.rb32:
						topBtnIndex = 2;
						currentPage = 3;
						ll_tab.setVisibility(View.GONE);
						ll_tab2.setVisibility(View.GONE);
						listView.setAdapter(circleAdapter);
						listView.addHeaderView(headerView);

						break;
				}

				needAndSupBeanList.clear();
				needAndeListAdapter.notifyDataSetChanged();
				articLists.clear();
				circleAdapter.notifyDataSetChanged();

				pageIndex = 1;
				hasMore = true;
				if (currentPage != 3) {
					getRadioInfo();
				} else {
					getCircleData();
				}
				LogUtil.d("ddd", "2 执行完");

				RadioButton rb2 = (RadioButton) groupTop.getChildAt(topBtnIndex);
				rb2.setChecked(true);
			}
		});

		// 上传点击
		iv_write.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// 需要登录
				if (TextUtils.equals("0", AtyUtils.getUserId(mActivity))) {

					AtyUtils.showHintDialog(mActivity, "请登录", "登录后才能继续操作", new HintDialogListener() {

						@Override
						public void clickConfirmButton() {
							startActivity(new Intent(mActivity, LoginActivity.class));
						}
					});
					return;
				}

				// The circle type opens the writer with the current circle_id, and the post types
				// open AddGongQiu2.
				if (currentPage == 3) {
					startActivity(new Intent(mActivity,
							WriteLifeCircleActivity.class).putExtra("pageIndex",
							3).putExtra("circle_id", circle_id));
				} else {
					startActivity(new Intent(mActivity, AddGongQiu2.class));
				}
			}

		});
	}

	private View topLayout;
	private ImageView iv_down1, iv_down2;
	private View headerView;
	/**
	 * Categories for the current post type, as returned by getRadioInfo. Button id n in radioGroup
	 * and radioGroup2 maps to entry n - 1.
	 */
	private List<CircleFragmentTitleBean.DataBean> radioButton = new ArrayList<>();
	private NeedListAdapter needAndeListAdapter;
	private List<NeedAndSupListBean.DataBean> needAndSupBeanList = new ArrayList<>();
	private LinearLayout ll_tab;
	private LinearLayout ll_tab2;
	private View line1;
	private View line2;
	private List<CircleInLifeCircleBean.Artic> articLists = new ArrayList<>();

	@Override
	public void initData() {
		if (AtyUtils.isConn(mActivity)) {

			getRadioInfo();
			getBannerInfo();
			getNoticInfo();
			getAdImage();

		} else {
			ToastUtils.showToast(mActivity, "当前网络不可用");
		}
	}
	/** 获取公告 */
	private void getNoticInfo() {
		ShowDialog("获取分类...");
		// City id comes from stored preferences with a default of 1. It is cast to Integer, so the
		// stored value must be an int.
		int city_id = (Integer) SpUtils.getData(mActivity, "city_id", 1);
		Map<String, String> map = NetConstant.getmap(city_id + "");
		map.put("city_id", "" + city_id);

		NetUtils.request(NetConstant.GetLifeCircleNotice, map, Bean.class,
				new ResultFilter() {

					// All reply handling happens in this filter, and onSuccess below is left
					// empty. The marquee is built from the first notice item only.
					@Override
					public String handle(String s) {
						dismissDialog();
						LogUtil.d("ddd", "supply : " + s);
						CircleNoticBean bean = JSONObject.parseObject(s,
								CircleNoticBean.class);
						if (bean.code == 200) {
							if (bean.data != null && bean.data.size() != 0) {
								initUpMarquee(bean.data.get(0));
							} else {
								ToastUtils.showToast(mActivity, "暂无数据");
							}

						} else {
							ToastUtils.showToast(mActivity, bean.message);
						}
						return null;
					}
				}, new ResultListener<Bean>() {
					@Override
					public void onFilterError(String error) {
						dismissDialog();
					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						ToastUtils.showToast(mActivity, "网络出问题了");
						LogUtil.d("error : " + error.toString());
					}

					@Override
					public void onSuccess(List<Bean> arr0) {
					}
				});
	}

	/** 获取图片地址 */
	private void getBannerInfo() {
		ShowDialog("获取分类...");
		int city_id = (Integer) SpUtils.getData(mActivity, "city_id", 1);
		Map<String, String> map = NetConstant.getmap(city_id + "");
		map.put("city_id", "" + city_id);

		NetUtils.request(NetConstant.GetLifeCircleAdr, map, Bean.class,
				new ResultFilter() {

					@Override
					public String handle(String s) {
						// A 200 reply with at least one item starts the banner pager; an empty
						// list only shows a toast.
						dismissDialog();
						LogUtil.d("supply : " + s);
						BannerBean bean = JSONObject.parseObject(s,
								BannerBean.class);
						if (bean.code == 200) {
							if (bean.data != null && bean.data.size() != 0) {
								initViewPager(bean.data);
							} else {
								ToastUtils.showToast(mActivity, "暂无数据");
							}

						} else {
							ToastUtils.showToast(mActivity, bean.message);
						}
						return null;
					}
				}, new ResultListener<Bean>() {
					@Override
					public void onFilterError(String error) {
						dismissDialog();
					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						ToastUtils.showToast(mActivity, "网络出问题了");
						LogUtil.d("error : " + error.toString());
					}

					@Override
					public void onSuccess(List<Bean> arr0) {
					}
				});
	}

	// 头部radiogroup；
	private void getRadioInfo() {
		// Fetches categories for group_id. A non-empty reply stores them, resets the selection to
		// "all", rebuilds both strips and loads page one. An empty or failed reply loads no posts.
		LogUtil.d("ddd", "分类");
		ShowDialog("获取分类...");
		Map<String, String> map = NetConstant.getmap(group_id + "");
		map.put("group_id", "" + group_id);

		NetUtils.request(NetConstant.GetCategoryList, map, Bean.class,
				new ResultFilter() {

					@Override
					public String handle(String s) {
						dismissDialog();
						LogUtil.d("supply : " + s);
						CircleFragmentTitleBean bean = JSONObject.parseObject(s,
								CircleFragmentTitleBean.class);
						if (bean.code == 200) {
							if (bean.data != null && bean.data.size() != 0) {
								radioButton = bean.data;
								secondTabIndex = 0;
								initRadioButton();
								getNeedAndSuppleData();
							} else {
								ToastUtils.showToast(mActivity, "暂无数据");
							}

						} else {
							ToastUtils.showToast(mActivity, bean.message);
						}
						return null;
					}
				}, new ResultListener<Bean>() {
					@Override
					public void onFilterError(String error) {
						dismissDialog();
					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						ToastUtils.showToast(mActivity, "网络出问题了");
						LogUtil.d("error : " + error.toString());
					}

					@Override
					public void onSuccess(List<Bean> arr0) {
					}
				});
	}

	/**
	 * Builds two identical strips of n + 1 buttons: "all" with id 0, then one per category with id
	 * equal to its position. With 3 categories each group gets ids 0 to 3. Listeners are detached
	 * first so checking "all" while building triggers no load.
	 */
	private void initRadioButton() {
		radioGroup.removeAllViews();
		radioGroup2.removeAllViews();

		radioGroup.setOnCheckedChangeListener(null);
		radioGroup2.setOnCheckedChangeListener(null);

		for (int i = 0; i < radioButton.size() + 1; i++) {

			RadioButton rb = (RadioButton) View.inflate(mActivity,
					R.layout.item_left_circle_radiobutton, null);

			if (i == 0) {
				rb.setText("全部");
				rb.setChecked(true);
			} else {
				rb.setText(radioButton.get(i - 1).name);
			}

			rb.setId(i);
			radioGroup.addView(rb);
		}

		for (int i = 0; i < radioButton.size() + 1; i++) {

			RadioButton rb = (RadioButton) View.inflate(mActivity,
					R.layout.item_left_circle_radiobutton, null);

			if (i == 0) {
				rb.setText("全部");
				rb.setChecked(true);
			} else {
				rb.setText(radioButton.get(i - 1).name);
			}

			rb.setId(i);
			radioGroup2.addView(rb);
		}

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// As with the type tabs, only the strip chosen by isTopVisiable reacts. It checks
				// the same id in the other strip, whose listener then returns early.
				if (isTopVisiable) {
					return;
				}
				RadioButton rb = (RadioButton) radioGroup.findViewById(checkedId);
				RadioButton rb2 = (RadioButton) radioGroup2.findViewById(checkedId);

				rb2.setChecked(true);

				// Both strips scroll so the checked button moves toward the centre. With
				// screenWidth 1080 and the button's left edge at 900, each scrolls right by 900 -
				// 540 = 360 px over 200 ms.
				int[] location = new int[2];
				rb.getLocationInWindow(location);
				int left = location[0];

				horscrollview.smoothScrollBy(
						left - screenWidth / 2, 200);
				horscrollview2.smoothScrollBy(
						left - screenWidth / 2, 200);

				// The checked id doubles as the category index described at secondTabIndex.
				secondTabIndex = checkedId;
				pageIndex = 1;
				hasMore = true;
				getNeedAndSuppleData();
			}
		});
		radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (!isTopVisiable) {
					return;
				}
				RadioButton rb = (RadioButton) radioGroup.findViewById(checkedId);
				rb.setChecked(true);

				RadioButton rb2 = (RadioButton) radioGroup2.findViewById(checkedId);

				int[] location = new int[2];
				rb2.getLocationInWindow(location);
				int left = location[0];

				horscrollview.smoothScrollBy(
						left - screenWidth / 2, 200);
				horscrollview2.smoothScrollBy(
						left - screenWidth / 2, 200);
				secondTabIndex = checkedId;
				pageIndex = 1;
				hasMore = true;
				getNeedAndSuppleData();

			}
		});

	}

	/**
	 * Loads one page of posts for currentPage, the selected category, the stored city and the
	 * app's last longitude and latitude.
	 */
	private void getNeedAndSuppleData() {
		if (!AtyUtils.isConn(mActivity)) {
			ToastUtils.showToast(mActivity, "当前网络不可用");
			return;
		}
		// Example: secondTabIndex 2 sends the id of radioButton.get(1).
		String category_id = secondTabIndex == 0 ? "0" : radioButton
				.get(secondTabIndex - 1).id
				+ "";
		int city_id = (Integer) SpUtils.getData(mActivity, "city_id", 1);
		ShowDialog("加载中...");
		Map<String, String> map = NetConstant.getmap(city_id + "");
		map.put("city_id", "" + city_id);
		map.put("type", "" + currentPage);
		map.put("category_id", "" + category_id);
		map.put("where", "" + "0");
		map.put("lng", "" + MyApplication.Longitude);
		map.put("lat", "" + MyApplication.Latitude);
		map.put("page_index", "" + pageIndex);
		map.put("user_id", AtyUtils.getUserId(mActivity));

		NetUtils.request(NetConstant.GetSupplyDemandList, map, Bean.class,
				new ResultFilter() {

					@Override
					public String handle(String s) {
						dismissDialog();
						LogUtil.d("json : " + s);
						// Stops the pull indicator on any reply, so a pull-up or pull-down always
						// finishes.
						scrollView.onRefreshComplete();
						// Page one replaces the list, and later pages append to it.
						if (pageIndex == 1) {
							needAndSupBeanList.clear();
						}
						NeedAndSupListBean bean = JSONObject.parseObject(s,
								NeedAndSupListBean.class);

						if (bean.code == 200) {
							listView.setVisibility(View.VISIBLE);
							radioGroup.setVisibility(View.VISIBLE);
							if (bean.data != null && bean.data.size() > 0) {
								if (pageIndex == 1) {
									needAndSupBeanList.clear();
								}
								needAndSupBeanList.addAll(bean.data);
								needAndeListAdapter.notifyDataSetChanged();

							} else {
								// An empty first page just clears the list. An empty later page
								// means the end, so hasMore turns false.
								if (pageIndex == 1) {
									needAndSupBeanList.clear();
									needAndeListAdapter.notifyDataSetChanged();
								} else {
									ToastUtils.showToast(mActivity, "没有更多了");
									hasMore = false;
								}
							}
						} else {
							if (pageIndex == 1) {
								ToastUtils.showToast(mActivity, "暂无数据");
							} else {
								ToastUtils.showToast(mActivity, "没有更多了");
								hasMore = false;
							}

							// A non-200 reply hides the list and the in-page category strip.
							// A later 200 reply makes them visible again.
							listView.setVisibility(View.GONE);
							radioGroup.setVisibility(View.GONE);
						}
						return null;
					}
				}, new ResultListener<Bean>() {
					@Override
					public void onFilterError(String error) {
						dismissDialog();
					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						scrollView.onRefreshComplete();
						ToastUtils.showToast(mActivity, "网络出问题了");
						LogUtil.d("error : " + error.toString());
					}

					@Override
					public void onSuccess(List<Bean> arr0) {
					}
				});
	}

	private void getCircleData() {
		// Fetches the circle for the stored city. Its first item fills the header and supplies
		// circle_id, then getRadioInfos loads the circle's categories and articles.
		int city_id = (Integer) SpUtils.getData(mActivity, "city_id", 1);

		ShowDialog("加载中...");
		Map<String, String> map = NetConstant.getmap(city_id + "");
		map.put("city_id", "" + city_id);
		map.put("page_index", "" + pageIndex);

		NetUtils.request(NetConstant.GetLifeCircleArticle, map, Bean.class,
				new ResultFilter() {

					@Override
					public String handle(String s) {
						scrollView.onRefreshComplete();
						dismissDialog();
						Loger.i("TAG", s);
						CircleInLifeCircleBean bean = JSONObject.parseObject(s,
								CircleInLifeCircleBean.class);

						// A non-200 reply or an empty list leaves the header and articles as they
						// were.
						if (bean.code == 200) {

							if (bean.data != null && bean.data.size() > 0) {
								CircleInLifeCircleBean.DataBean item = bean.data.get(0);
								updateUI(item);
								circle_id = bean.data.get(0).circle_id + "";
								getRadioInfos();
							}
						}

						return null;
					}
				}, new ResultListener<Bean>() {
					@Override
					public void onFilterError(String error) {
						dismissDialog();

					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						scrollView.onRefreshComplete();
						ToastUtils.showToast(mActivity, "网络出问题了..............");
						LogUtil.d("error : " + error.toString());
					}

					@Override
					public void onSuccess(List<Bean> arr0) {
					}
				});
	}

	/** 更新ui */
	protected void updateUI(CircleInLifeCircleBean.DataBean item) {
		SpUtils.putData(mActivity, "circle_id", item.circle_id);

		ImageLoader.getInstance().displayImage(item.circle_banner, iv_top_pic,
				AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		ImageLoader.getInstance().displayImage(item.circle_avatar,
				iv_circle_avatar,
				AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		tv_notic.setText(item.notice);
		tv_notic.setSelected(true);

		tv_circle_loaction.setText(item.circle_name);
		tv_item_count.setText(Html.fromHtml("信息:<font color='#F6332F' size='4'>"
				+ item.count + "</font>"));

	}

	private void initHeaderView(View headerView) {

		myhorscrollview = (HorizontalScrollView) headerView
				.findViewById(R.id.myhorscrollview);

		ivline = (View) headerView.findViewById(R.id.ivline);

		myrg = (RadioGroup) headerView.findViewById(R.id.myrg);

		iv_top_pic = (ImageView2_1) headerView.findViewById(R.id.iv_top_pic);
		myiv_down1 = (ImageView) headerView.findViewById(R.id.myiv_down1);
		tv_circle_loaction = (TextView) headerView
				.findViewById(R.id.tv_circle_loaction);
		tv_item_count = (TextView) headerView.findViewById(R.id.tv_item_count);
		iv_circle_avatar = (CircleImageView) headerView
				.findViewById(R.id.iv_circle_avatar);
		tv_notic = (TextView) headerView.findViewById(R.id.tv_notic);
		myiv_down1.setOnClickListener(this);

	}

	/** 上下滚动； */
	private void initUpMarquee(CircleNoticBean.DataBean item) {
		AtyUtils.loadImageByUrl(mActivity, item.notice_img_url, iv_notic_pic);
		in_count.setText(Html.fromHtml("已有<font color='#FF6768'>" + item.count
				+ "</font>人发布信息"));

		List<View> views = new ArrayList<>();
		if (item.noticeList == null || item.noticeList.size() == 0) {
			up_main_message2.removeAllViews();
			return;
		}
		// Two notices per page, rounded up: 5 notices give 2.5 + 0.5 = 3 pages, and 4 give 2.5,
		// cast to 2. On an odd count the last page fills only tv1.
		int count = (int) (1f * item.noticeList.size() / 2 + 0.5f);
		for (int i = 0; i < count; i++) {
			View v = View.inflate(mActivity, R.layout.item_main_notic, null);
			TextView tv1 = (TextView) v.findViewById(R.id.tv1);
			TextView tv2 = (TextView) v.findViewById(R.id.tv2);

			tv1.setText(Html.fromHtml("<font color='#FF6768'>*</font>"
					+ item.noticeList.get(2 * i).title));

			if (2 * i + 1 < item.noticeList.size())
				tv2.setText(Html.fromHtml("<font color='#FF6768'>*</font>"
						+ item.noticeList.get(2 * i + 1).title));

			views.add(v);
		}

		up_main_message2.setViews(views);

	}

	private void initViewPager(List<BannerBean.DataBean> data) {
		// A fresh list is assigned before the empty check, so the adapter never reads a null list.
		images = new ArrayList<>();
		if (data == null || data.size() == 0) return;
		images.addAll(data);
		rollViewPager.setAdapter(new TestImgAdapter());
		rollViewPager.initPointList(images.size(), ll_points);
		// Tracks manual swipes, so the timed VIEW_PAGE_GO advance continues from the page the user
		// left.
		rollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				currentViewPager = position;

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		rollViewPager.setHandler(handlerHolder, VIEW_PAGE_GO);
		rollViewPager.go();
	}

	private boolean isTopVisiable = false;
	private int secondTabIndex2;

	@Override
	public void handlerMessage(Message msg) {
		switch (msg.what) {
			case VIEW_PAGE_GO:
				if (rollViewPager != null) {
					currentViewPager++;
					rollViewPager.setCurrentItem(currentViewPager);
				}
				handlerHolder.sendEmptyMessageDelayed(VIEW_PAGE_GO, 4000);
				break;
			case GET_LOCATION:
				int[] location = new int[2];
				topLayout.getLocationInWindow(location);
				int top = location[1];
				if (top <= -315) {
					isTopVisiable = true;
					ll_top_radio.setVisibility(View.VISIBLE);
					ll_center_radio.setVisibility(View.GONE);
				} else {
					isTopVisiable = false;
					ll_top_radio.setVisibility(View.GONE);
					ll_center_radio.setVisibility(View.VISIBLE);
				}
				handlerHolder.sendEmptyMessageDelayed(GET_LOCATION, 100);
				break;
		}
	}

	private int currentViewPager;// 当前viewpager的位置
	/**
	 * Message codes for handlerMessage; they must differ so each loop can be removed on its own.
	 */
	private final int VIEW_PAGE_GO = 8;
	private final static int GET_LOCATION = 32;
	/**
	 * Built with this fragment as its listener. onDestroy removes both message types from it to
	 * end the loops.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = new HandlerUtils.HandlerHolder(this);

	/**
	 * One ImageView per banner: instantiateItem adds it to the container and returns it,
	 * destroyItem removes it, and isViewFromObject compares by identity because the view itself is
	 * the key.
	 */
	private class TestImgAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView img = new ImageView(mActivity);
			img.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.FILL_PARENT));
			BannerBean.DataBean bean = images.get(position);

			AtyUtils.loadImageByUrl(mActivity, bean.img_url, img);
			container.addView(img);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	/** 内部类接受广播 */
	private class MyReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			mActivity.unregisterReceiver(receiver);
			receiver = null;
		}
		handlerHolder.removeMessages(GET_LOCATION);
		handlerHolder.removeMessages(VIEW_PAGE_GO);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.iv_down1:
				// The popup lists radioButton. A selection checks the button whose id equals the
				// reported id, which runs that strip's listener if isTopVisiable allows.
				SpinnerPopwin popwin = new SpinnerPopwin(mActivity, radioButton);
				popwin.setOnItemClickListener(new SpinnerPopwin.OnItemClickListener() {

					@Override
					public void onItemClick(String text, int id) {
						RadioButton rb = (RadioButton) radioGroup
								.findViewById(id);
						rb.setChecked(true);
					}
				});

				popwin.show(line1);
				break;

			case R.id.iv_down2:
				SpinnerPopwin popwin2 = new SpinnerPopwin(mActivity,
						radioButton);
				popwin2.setOnItemClickListener(new SpinnerPopwin.OnItemClickListener() {

					@Override
					public void onItemClick(String text, int id) {
						RadioButton rb = (RadioButton) radioGroup2
								.findViewById(id);
						rb.setChecked(true);
					}
				});

				popwin2.show(line2);
				break;
			case R.id.iv_ad_01:
				// Passes the data getAdImage stored for this slot; the image stays invisible until
				// that data is loaded.
				FirstFragment2.onClickImage(mActivity, ad_url01);
				break;
			case R.id.iv_ad_02:
				FirstFragment2.onClickImage(mActivity, ad_url02);
				break;
			case R.id.iv_ad_03:
				FirstFragment2.onClickImage(mActivity, ad_url03);
				break;
			case R.id.myiv_down1:
				// The circle tab's popup uses radioButtons and checks the chosen id in myrg.
				SpinnerPopwin popwin3 = new SpinnerPopwin(mActivity, radioButtons);
				popwin3.setOnItemClickListener(new SpinnerPopwin.OnItemClickListener() {

					@Override
					public void onItemClick(String text, int id) {
						RadioButton rb = (RadioButton) myrg.findViewById(id);
						rb.setChecked(true);
					}
				});

				popwin3.show(ivline);
				break;

			case R.id.ll_title:

				startActivity(new Intent(mActivity, SearchActivity2.class
				));

				break;
		}
	}

	private void getRadioInfos() {
		// Fetches the circle's categories by circle_id. A 200 reply rebuilds myrg even when empty,
		// leaving just "all", then loads articles; any other code only shows a toast.
		ShowDialog("获取分类...");
		Map<String, String> map = NetConstant.getmap(circle_id);
		map.put("circle_id", circle_id);

		NetUtils.request(NetConstant.GetLifeCircleCategoryList, map, Bean.class,
				new ResultFilter() {

					@Override
					public String handle(String s) {
						dismissDialog();
						LogUtil.d("supply : " + s);
						CircleFragmentTitleBean bean = JSONObject.parseObject(s,
								CircleFragmentTitleBean.class);
						if (bean.code == 200) {
							if (bean.data != null && bean.data.size() != 0) {
								radioButtons = bean.data;
							} else {
								radioButtons = new ArrayList<>();
							}
							initRadioButtons();
							getinfo();

						} else {
							ToastUtils.showToast(mActivity, bean.message);
						}
						return null;
					}
				}, new ResultListener<Bean>() {
					@Override
					public void onFilterError(String error) {
						dismissDialog();
					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						ToastUtils.showToast(mActivity, "网络出问题了=============");
						LogUtil.d("error : " + error.toString());
					}

					@Override
					public void onSuccess(List<Bean> arr0) {
					}
				});
	}

	/**
	 * Same id scheme as initRadioButton but a single strip. Detaching the listener while building
	 * stops the initial "all" check from loading articles.
	 */
	private void initRadioButtons() {
		myrg.removeAllViews();

		myrg.setOnCheckedChangeListener(null);

		for (int i = 0; i < radioButtons.size() + 1; i++) {

			RadioButton rb = (RadioButton) View.inflate(mActivity,
					R.layout.item_left_circle_radiobutton, null);

			if (i == 0) {

				rb.setText("全部");
				rb.setChecked(true);
			} else {
				rb.setText(radioButtons.get(i - 1).name);
			}

			rb.setId(i);
			myrg.addView(rb);
		}

		myrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Centres the checked button, resets to page one, empties articles and reloads
				// them for the chosen category.
				RadioButton rb = (RadioButton) myrg.findViewById(checkedId);

				RadioButton rb2 = (RadioButton) myrg.findViewById(checkedId);
				rb2.setChecked(true);

				int[] location = new int[2];
				rb.getLocationInWindow(location);
				int left = location[0];

				myhorscrollview.smoothScrollBy(left - screenWidth / 2, 200);

				secondTabIndex2 = checkedId;
				pageIndex = 1;
				hasMore = true;
				articLists.clear();
				getinfo();

			}
		});

	}

	private void getinfo() {
		// secondTabIndex2 0 sends category_id "0"; n sends radioButtons.get(n - 1).id, so checking
		// id 1 sends the first category's id.
		String category_id = secondTabIndex2 == 0 ? "0" : radioButtons
				.get(secondTabIndex2 - 1).id
				+ "";
		ShowDialog("加载中...");
		Map<String, String> map = NetConstant.getmap(circle_id + "");
		map.put("circle_id", circle_id + "");
		map.put("category_id", category_id + "");
		map.put("page_index", "" + pageIndex);
		map.put("user_id", AtyUtils.getUserId(mActivity));

		NetUtils.request(NetConstant.GetLifeCircleArticleList, map, Bean.class,
				new ResultFilter() {

					@Override
					public String handle(String s) {
						scrollView.onRefreshComplete();
						dismissDialog();
						// Page one replaces the articles and later pages append. A non-200 code
						// ends paging with hasMore false.
						if (pageIndex == 1) {
							articLists.clear();
						}
						Loger.i("TAG", s);
						CircleInLifeCircleBean bean = JSONObject.parseObject(s, CircleInLifeCircleBean.class);

						if (bean.code == 200) {

							List<CircleInLifeCircleBean.Artic> arrs = parseJson(s, CircleInLifeCircleBean.Artic.class);
							articLists.addAll(arrs);

							circleAdapter.notifyDataSetChanged();

						} else {
							hasMore = false;

						}
						return null;
					}
				}, new ResultListener<Bean>() {
					@Override
					public void onFilterError(String error) {
						dismissDialog();

					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						scrollView.onRefreshComplete();
						ToastUtils.showToast(mActivity, "网络出问题了------------------");
						LogUtil.d("error : " + error.toString());
					}

					@Override
					public void onSuccess(List<Bean> arr0) {
					}
				});
	}

	/**
	 * Returns the "data" array of a reply as a list of clz, or an empty list when the text is
	 * empty, the code is not "200" or the array is empty. getString also accepts a numeric code. A
	 * JSONException, such as a missing "data" array, is printed, and the empty list is returned.
	 */
	public <T> List<T> parseJson(String json, Class<T> clz) {
		List<T> list = new ArrayList<T>();
		try {
			if (!TextUtils.isEmpty(json)) {
				org.json.JSONObject obj = new org.json.JSONObject(json);
				if (TextUtils.equals(obj.getString("code"), "200")) {
					JSONArray array = obj.getJSONArray("data");
					if (array != null && array.length() > 0) {
						list = JSON.parseArray(array.toString(), clz);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private void getAdImage() {

		// All three slots start hidden, so a slot without a matching list item stays invisible.
		iv_ad_01.setVisibility(View.INVISIBLE);
		iv_ad_02.setVisibility(View.INVISIBLE);
		iv_ad_03.setVisibility(View.INVISIBLE);

		Map<String, String> map = NetConstant.getmap("");

		NetUtils.request(NetConstant.GetLifeCircleAdvList, map,
				MainIndexAdrList.class, new DefaultResultFilter("生活圈-三个图"),
				new DefaultResultListener<MainIndexAdrList>() {

					@Override
					public void onSuccess(List<MainIndexAdrList> arr0) {
						// Up to the first three items are used, in order. With two items the first
						// two slots are filled and shown, and the third stays hidden.
						if (arr0 != null && arr0.size() > 0) {
							MainIndexAdrList item = arr0.get(0);

							ad_url01 = item.getFirstImageData2();

							AtyUtils.loadImageByUrl(mActivity,
									item.cover_image, iv_ad_01);
							iv_ad_01.setVisibility(View.VISIBLE);
							if (arr0.size() > 1) {
								MainIndexAdrList item2 = arr0.get(1);

								ad_url02 = item2.getFirstImageData2();

								AtyUtils.loadImageByUrl(mActivity,
										item2.cover_image, iv_ad_02);

								iv_ad_02.setVisibility(View.VISIBLE);

							}
							if (arr0.size() > 2) {
								MainIndexAdrList item3 = arr0.get(2);

								ad_url03 = item3.getFirstImageData2();

								AtyUtils.loadImageByUrl(mActivity,
										item3.cover_image, iv_ad_03);

								iv_ad_03.setVisibility(View.VISIBLE);

							}

						}

					}

				});
	}

	/**
	 * Filled by getAdImage and passed to FirstFragment2.onClickImage when the matching ad image is
	 * tapped.
	 */
	private FirstImageData2 ad_url01;
	private FirstImageData2 ad_url02;
	private FirstImageData2 ad_url03;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
