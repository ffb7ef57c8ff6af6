/*
 * Drives a screen with three top tabs. Tabs 1 and 2 list supply and demand posts, filtered by a
 * category row that the server supplies. Tab 3 adds a circle header with its own category row
 * above an article list. initData fires the first requests for categories, banner, notices and ad
 * slots, and each reply is parsed inside its ResultFilter callback, which updates views and chains
 * further requests. The shared fields currentPage, pageIndex, hasMore and the two tab indexes
 * decide which endpoint refresh and load-more call and which page they send. A GET_LOCATION
 * message that reschedules itself every 100 ms swaps between a pinned copy and an inline copy of
 * each radio row. Each listener pair acts only for the copy on screen and mirrors the check onto
 * the other copy.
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
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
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
import cn.melvirio.shengshiwang.utils.x5.BrowserActivity;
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

public class LifeCircleActivity2 extends SSWBaseActivity implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener {

	LinearLayout ll_title;
	private PullToRefreshScrollView scrollView;
	private RadioGroup radioGroup;
	private RadioGroup radioGroup2;
	private HorizontalScrollView horscrollview;
	private HorizontalScrollView horscrollview2;
	private LinearLayout ll_top_radio;
	private LinearLayout ll_center_radio;

	private RollViewPagerTest rollViewPager;
	private LinearLayout ll_points;
	private int screenWidth;
	/**
	 * Index of the checked button in radioGroup/radioGroup2, which equals its view id. 0 means
	 * "全部"; any k > 0 means radioButton.get(k - 1).
	 */
	private int secondTabIndex;
	/**
	 * Same scheme as secondTabIndex, but for the header row myrg and the radioButtons list.
	 */
	private int secondTabIndex2;

	/**
	 * Categories from GetCategoryList, replaced whole by each successful reply. They are offset by
	 * one from the radio ids because id 0 is the "全部" button.
	 */
	private List<CircleFragmentTitleBean.DataBean> radioButton = new ArrayList<CircleFragmentTitleBean.DataBean>();

	private NoScrollListView listView;
	private NeedListAdapter needAndeListAdapter;
	private List<NeedAndSupListBean.DataBean> needAndSupBeanList = new ArrayList<NeedAndSupListBean.DataBean>();
	private TextView tv_notic;
	private TextView tv_circle_loaction;
	private TextView tv_item_count;

	private ImageView iv_notic_pic;
	private TextView in_count;
	private UPMarqueeView up_main_message2;
	private ImageView iv_write;

	private LinearLayout ll_tab;
	private LinearLayout ll_tab2;
	private RadioGroup groupTop;// 顶部图标组合
	private RadioGroup groupTop2;// 顶部图标组合

	private View line1;
	private View line2;
	private View headerView;
	private View topLayout;

	private ImageView iv_down1;
	private ImageView iv_down2;

	private ImageView iv_ad_01;
	private ImageView iv_ad_02;
	private ImageView iv_ad_03;

	private FirstImageData2 ad_url01;
	private FirstImageData2 ad_url02;
	private FirstImageData2 ad_url03;

	private static final int GET_LOCATION = 32;
	private ImageView2_1 iv_top_pic;
	private CircleImageView iv_circle_avatar;

	/**
	 * Rewritten every 100 ms by the GET_LOCATION handler. It is true while the pinned rows
	 * (ll_top_radio) are shown, and it gates which radio-group listeners may act.
	 */
	private boolean isTopVisiable;

	/**
	 * Child position (0..2) of the selected top tab. It is used to check the same position in the
	 * other top group.
	 */
	private int topBtnIndex;

	/**
	 * 1 and 2 select supply/demand lists and are sent as "type". 3 switches the list to circle
	 * articles with the header view attached.
	 */
	private int currentPage;

	private CircleInLifeCircleAdapter circleAdapter;

	private List<CircleInLifeCircleBean.Artic> articLists = new ArrayList<CircleInLifeCircleBean.Artic>();

	/**
	 * 1-based page number sent as page_index. Refresh and tab changes reset it to 1, and loadMore
	 * increments it before each request.
	 */
	private int pageIndex;

	/**
	 * Cleared when a later page comes back empty or not 200. While false, loadMore only shows a
	 * toast.
	 */
	private boolean hasMore;

	MyReceiver receiver;

	/**
	 * String form of the first circle's id from GetLifeCircleArticle. It stays null until that
	 * reply arrives, and getRadioInfos, getinfo and the write button read it.
	 */
	String circle_id;

	// 头部布局
	private HorizontalScrollView myhorscrollview;
	private RadioGroup myrg;
	View ivline;
	private ImageView myiv_down1;
	/**
	 * Categories for the header row myrg, from GetLifeCircleCategoryList. An empty reply sets an
	 * empty list, so the row then shows only "全部".
	 */
	private List<CircleFragmentTitleBean.DataBean> radioButtons = new ArrayList<CircleFragmentTitleBean.DataBean>();

	/**
	 * Sent as group_id to GetCategoryList. The first tab uses 2 and the second uses 13.
	 */
	private int group_id;

	/**
	 * Page index the banner pager last settled on. VIEW_PAGE_GO advances it by one each tick.
	 */
	private int currentViewPager;
	private final int VIEW_PAGE_GO = 8;
	/**
	 * Backing list for TestImgAdapter. It stays null until initViewPager runs, and only that
	 * method refills it.
	 */
	private ArrayList<BannerBean.DataBean> images;

	/**
	 * Built with this activity as listener, so messages it carries reach handlerMessage. It
	 * carries both GET_LOCATION and VIEW_PAGE_GO.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = new HandlerUtils.HandlerHolder(this);

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_life_circle3);
	}

	@Override
	public void initViews() {
		// Defaults to 0. Values 0, 1 and 2 pick the checked top tab, and currentPage becomes index
		// + 1.
		int index = getIntent().getIntExtra("index", 0);

		secondTabIndex = 0;
		pageIndex = 1;
		topBtnIndex = 0;
		hasMore = true;
		isTopVisiable = false;

		// topLayout is also the view whose window position the GET_LOCATION poll reads.
		topLayout = findViewById(R.id.ll_top_layout);
		topLayout.setFocusable(true);
		topLayout.requestFocus();
		topLayout.setFocusableInTouchMode(true);
		// index 2 gets a title with no menu. Any other index adds a "到位" menu that opens
		// ArrivePositionActivity.
		if (index == 2) {
			AtyUtils.initTitleBar(mActivity, true, "以物换物", null, false, null);

		} else {

			AtyUtils.initTitleBar(mActivity, true, "求职招聘", "到位", true, new TitleBarInterface() {

				@Override
				public void clickMenu() {
					startActivity(new Intent(mActivity, ArrivePositionActivity.class));

				}
			});
		}

		// Inflated once and kept. It is attached to the list only while tab 3 is active, but
		// initHeaderView binds its fields now so updateUI and initRadioButtons can use them at any
		// time.
		headerView = View.inflate(mActivity, R.layout.header_circle_in_life_circle, null);
		initHeaderView(headerView);
		// 内容父布局
		scrollView = (PullToRefreshScrollView) findViewById(R.id.content_parent);
		// BOTH enables both gestures: pulling down calls refresh and pulling up calls loadMore.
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

		groupTop = (RadioGroup) findViewById(R.id.myradiogroup);
		groupTop2 = (RadioGroup) findViewById(R.id.myradiogroup2);

		RadioButton rb1 = (RadioButton) findViewById(R.id.rb1);
		RadioButton rb2 = (RadioButton) findViewById(R.id.rb2);
		RadioButton rb3 = (RadioButton) findViewById(R.id.rb3);
		RadioButton rb12 = (RadioButton) findViewById(R.id.rb12);
		RadioButton rb22 = (RadioButton) findViewById(R.id.rb22);
		RadioButton rb32 = (RadioButton) findViewById(R.id.rb32);

		// index 2 hides all six top tab buttons. Otherwise the third tab's buttons (rb3, rb32)
		// stay hidden in both groups.
		if (index == 2) {
			rb1.setVisibility(View.GONE);
			rb2.setVisibility(View.GONE);
			rb3.setVisibility(View.GONE);
			rb12.setVisibility(View.GONE);
			rb22.setVisibility(View.GONE);
			rb32.setVisibility(View.GONE);
		} else {
			rb1.setVisibility(View.VISIBLE);
			rb2.setVisibility(View.VISIBLE);
			rb3.setVisibility(View.GONE);
			rb12.setVisibility(View.VISIBLE);
			rb22.setVisibility(View.VISIBLE);
			rb32.setVisibility(View.GONE);
		}

		ll_top_radio = (LinearLayout) findViewById(R.id.ll_top_radio);

		ll_center_radio = (LinearLayout) findViewById(R.id.ll_center_radio);

		ll_title = (LinearLayout) findViewById(R.id.ll_title);

		radioGroup = (RadioGroup) findViewById(R.id.rg);
		radioGroup2 = (RadioGroup) findViewById(R.id.rg2);

		listView = (NoScrollListView) findViewById(R.id.mylistview);

		listView.setDivider(ContextCompat.getDrawable(mActivity, R.drawable.shape_hor_line));
		listView.setDividerHeight(AtyUtils.dip2px(mActivity, 12));

		horscrollview = (HorizontalScrollView) findViewById(R.id.horscrollview);
		horscrollview2 = (HorizontalScrollView) findViewById(R.id.horscrollview2);

		rollViewPager = (RollViewPagerTest) findViewById(R.id.rollViewPager);
		ll_points = (LinearLayout) findViewById(R.id.ll_points);

		iv_notic_pic = (ImageView) findViewById(R.id.iv_notic_pic);
		in_count = (TextView) findViewById(R.id.in_count);
		up_main_message2 = (UPMarqueeView) findViewById(R.id.up_main_message2);
		iv_write = (ImageView) findViewById(R.id.iv_write);
		ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
		ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);

		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);

		// Both adapters wrap the field lists themselves. The lists are changed in place followed
		// by notifyDataSetChanged, so the fields must keep pointing at the same list objects.
		needAndeListAdapter = new NeedListAdapter(mActivity, needAndSupBeanList);
		circleAdapter = new CircleInLifeCircleAdapter(mActivity, articLists);

		listView.setAdapter(needAndeListAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// On tab 3 the header view sits at position 0, so a tap there is ignored and
				// article k is at position k + 1. Other tabs index needAndSupBeanList directly.
				if (currentPage == 3) {

					if (position == 0) {
						return;
					}
					LogUtil.d("postition : " + position);
					startActivity(new Intent(mActivity, LifeCircleDetailActivity.class).putExtra("id", articLists.get(position - 1).aid).putExtra("type", 1));

				} else {
					startActivity(new Intent(mActivity, LifeCircleDetailActivity.class).putExtra("id", needAndSupBeanList.get(position).ar_id).putExtra("type", 2));

				}
			}
		});

		// Starts the position poll. handlerMessage reschedules it every 100 ms until onDestroy
		// removes it.
		handlerHolder.sendEmptyMessageDelayed(GET_LOCATION, 100);

		iv_down1 = (ImageView) findViewById(R.id.iv_down1);
		iv_down2 = (ImageView) findViewById(R.id.iv_down2);

		iv_down1.setOnClickListener(this);
		iv_down2.setOnClickListener(this);

		ll_title.setOnClickListener(this);

		iv_ad_01 = (ImageView) findViewById(R.id.iv_ad_01);
		iv_ad_02 = (ImageView) findViewById(R.id.iv_ad_02);
		iv_ad_03 = (ImageView) findViewById(R.id.iv_ad_03);

		iv_ad_01.setOnClickListener(this);
		iv_ad_02.setOnClickListener(this);
		iv_ad_03.setOnClickListener(this);

		// Listeners are attached before the initial setChecked calls, so a change made by those
		// calls reaches them. groupTop2's listener returns early because isTopVisiable is still
		// false.
		initListener();

		((RadioButton) groupTop.getChildAt(index)).setChecked(true);
		((RadioButton) groupTop2.getChildAt(index)).setChecked(true);

		// For example, index 1 gives currentPage 2 and group_id 13, the same values the rb2 branch
		// sets.
		currentPage = index + 1;

		if (index == 1) {
			group_id = 13;
		} else {
			group_id = 2;

		}

	}

	/**
	 * Reloads page 1 of whichever list is active and empties it first. For tab 3, getCircleData
	 * also rebuilds the header and its category row before getinfo reloads the articles. Pull-down
	 * and MyReceiver both call this.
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
	 * The refresh indicator is stopped here directly because no request will run to call
	 * onRefreshComplete.
	 */
	private void loadMore() {

		if (hasMore) {
			pageIndex++;
			if (currentPage != 3) {
				getNeedAndSuppleData();
			} else {
				getCircleData();
			}
		} else {
			ToastUtils.showToast(mActivity, "没有更多了");
			AtyUtils.stopRefresh(scrollView);
		}

	}

	private void initListener() {

		// Any broadcast with this action triggers refresh for the current tab. onDestroy
		// unregisters it.
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.melvirio.circleincircle.send.success");
		registerReceiver(receiver, filter);

		groupTop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int id) {

				// Only the inline group acts while it is on screen. When the pinned group mirrors
				// a check into it, this check returns, which stops the two listeners from calling
				// each other.
				if (isTopVisiable) {
					LogUtil.d("ddd", " 1 return");
					return;
				}

				switch (id) {
				case R.id.rb1:
					currentPage = 1;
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

				default:
					break;
				}
				// Both lists are emptied and paging restarts whichever tab was picked, so neither
				// adapter shows rows from the previous tab.
				needAndSupBeanList.clear();
				needAndeListAdapter.notifyDataSetChanged();
				articLists.clear();
				circleAdapter.notifyDataSetChanged();
				pageIndex = 1;
				hasMore = true;

				// Tabs 1 and 2 reload categories for the new group_id, and that reply reloads the
				// list. Tab 3 reloads the circle data.
				if (currentPage != 3) {
					getRadioInfo();
				} else {
					getCircleData();
				}

				// Keeps the pinned group on the same tab. Its listener ignores the change while
				// isTopVisiable is false.
				RadioButton childButton2 = (RadioButton) groupTop2.getChildAt(topBtnIndex);
				childButton2.setChecked(true); // 点击 切换悬浮状态
			}

		});

		groupTop2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int id) {

				// The mirror image of groupTop's gate: this group acts only while the pinned row
				// is shown. Unlike groupTop, its cases leave iv_write's visibility alone.
				if (!isTopVisiable) {
					LogUtil.d("ddd", " 2 return");
					return;
				}

				switch (id) {
				case R.id.rb12:
					currentPage = 1;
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
				default:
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
				RadioButton childButton2 = (RadioButton) groupTop.getChildAt(topBtnIndex);
				childButton2.setChecked(true); // 点击 切换悬浮状态
			}

		});

		iv_write.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A user id of "0" is treated as logged out. The dialog's confirm button opens
				// LoginActivity, and nothing else happens.
				if (TextUtils.equals("0", AtyUtils.getUserId(mActivity))) {
					AtyUtils.showHintDialog(mActivity, "请登录", "登录后才能继续操作", new HintDialogListener() {

						@Override
						public void clickConfirmButton() {
							startActivity(new Intent(mActivity, LoginActivity.class));

						}
					});
					return;
				}
				// Tab 3 passes circle_id, which is still null if the circle reply has not arrived
				// yet.
				if (currentPage == 3) {
					startActivity(new Intent(mActivity, WriteLifeCircleActivity.class).putExtra("pageIndex", 3).putExtra("circle_id", circle_id));
				} else {
					startActivity(new Intent(mActivity, AddGongQiu2.class));
				}
			}
		});
	}

	@Override
	public void initData() {

		// Offline, none of the four requests is sent and nothing retries them later.
		if (AtyUtils.isConn(mActivity)) {

			// 请求第1个 radiobutton
			getRadioInfo();

			getBannerInfo();
			// 通知消息
			getNoticInfo();
			// 请求广告位
			getAdImage();

		} else {
			ToastUtils.showToast(mActivity, "当前网络不可用");
		}

	}

	/**
	 * Fetches the notice block for the stored city. Only the first data element is shown, through
	 * initUpMarquee. All handling happens inside the filter's handle, and onSuccess is left empty.
	 */
	private void getNoticInfo() {
		ShowDialog("获取分类...");

		// The city id comes from SpUtils with a default of 1. The same read appears in the banner,
		// list and circle requests.
		int city_id = (Integer) SpUtils.getData(mActivity, "city_id", 1);
		Map<String, String> maps = NetConstant.getmap("" + city_id);
		maps.put("city_id",  "" + city_id);
		NetUtils.request(NetConstant.GetLifeCircleNotice, maps,
				Bean.class, new ResultFilter() {
					@Override
					public String handle(String json) {
						dismissDialog();

						LogUtil.d("ddd", "supply : " + json);
						CircleNoticBean bean = JSONObject.parseObject(json, CircleNoticBean.class);
						if (bean.code == 200) {
							if (bean.data == null || bean.data.size() == 0) {
								ToastUtils.showToast(mActivity, "暂无数据");
							} else {
								initUpMarquee(bean.data.get(0));
							}
						} else {
							ToastUtils.showToast(mActivity, bean.message);
						}

						return null;
					}
				}, new ResultListener<Bean>() {

					@Override
					public void onSuccess(List<Bean> result) {
					}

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
				});
	}

	// banner
	private void getBannerInfo() {
		ShowDialog("获取分类...");

		int city_id = (Integer) SpUtils.getData(mActivity, "city_id", 1);

		Map<String, String> maps = NetConstant.getmap("" + city_id);
		maps.put("city_id",  "" + city_id);

		NetUtils.request(NetConstant.GetLifeCircleAdr, maps,
				Bean.class, new ResultFilter() {
					@Override
					public String handle(String json) {
						dismissDialog();

						LogUtil.d("supply : " + json);
						BannerBean bean = JSONObject.parseObject(json, BannerBean.class);

						if (bean.code == 200) {
							if (bean.data == null || bean.data.size() == 0) {
								ToastUtils.showToast(mActivity, "暂无数据");
							} else {
								initViewPager(bean.data);
							}
						} else {
							ToastUtils.showToast(mActivity, bean.message);
						}

						return null;
					}
				}, new ResultListener<Bean>() {

					@Override
					public void onSuccess(List<Bean> result) {
					}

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
				});
	}

	// 顶部分类radioGroup
	private void getRadioInfo() {

		LogUtil.d("ddd", "分类");
		ShowDialog("获取分类...");

		Map<String, String> maps = NetConstant.getmap("" + group_id);
		maps.put("group_id",  "" + group_id);

		NetUtils.request(NetConstant.GetCategoryList, maps,
				Bean.class, new ResultFilter() {
					@Override
					public String handle(String json) {
						dismissDialog();

						LogUtil.d("supply : " + json);
						CircleFragmentTitleBean bean = JSONObject.parseObject(json, CircleFragmentTitleBean.class);

						if (bean.code == 200) {
							if (bean.data == null || bean.data.size() == 0) {
								ToastUtils.showToast(mActivity, "暂无数据");
							} else {
								radioButton = bean.data;
								initRadioButton();
								getNeedAndSuppleData();
							}
						} else {
							ToastUtils.showToast(mActivity, bean.message);
						}

						return null;
					}
				}, new ResultListener<Bean>() {

					@Override
					public void onSuccess(List<Bean> result) {
					}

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
				});
	}

	/**
	 * 初始化radioButton
	 */
	private void initRadioButton() {
		// Listeners are removed before the rows are rebuilt, so checking "全部" during the rebuild
		// fetches nothing. Ids equal the child index. For example, categories [A, B] give 全部=0,
		// A=1, B=2 in both rows, and each listener looks up its twin by the same id.
		radioGroup.removeAllViews();
		radioGroup2.removeAllViews();

		radioGroup.setOnCheckedChangeListener(null);
		radioGroup2.setOnCheckedChangeListener(null);
		secondTabIndex = 0;

		for (int i = 0; i < radioButton.size() + 1; i++) {

			RadioButton rd = (RadioButton) View.inflate(mActivity, R.layout.item_left_circle_radiobutton, null);

			if (i == 0) {
				rd.setText("全部");
				rd.setChecked(true);
			} else {
				rd.setText(radioButton.get(i - 1).name);
			}
			rd.setId(i);

			radioGroup.addView(rd);

		}

		for (int i = 0; i < radioButton.size() + 1; i++) {

			RadioButton rd = (RadioButton) View.inflate(mActivity, R.layout.item_left_circle_radiobutton, null);

			if (i == 0) {
				rd.setText("全部");
				rd.setChecked(true);
			} else {
				rd.setText(radioButton.get(i - 1).name);
			}
			rd.setId(i);

			radioGroup2.addView(rd);

		}

		// 第一个滑动条

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// The inline row acts only while it is shown. Otherwise the check came from the
				// pinned row's mirroring and is ignored.
				if (isTopVisiable) {
					return;
				}

				RadioButton checkradio = (RadioButton) radioGroup.findViewById(checkedId);
				RadioButton childButton2 = (RadioButton) radioGroup2.findViewById(checkedId);
				childButton2.setChecked(true);

				// x is the button's left edge in window coordinates, so scrolling by x minus half
				// the screen width brings it near the centre. With width 1080, x = 900 scrolls 360
				// right and x = 200 scrolls 340 left. Both rows move by the same amount so they
				// stay aligned.
				int[] location = new int[2];
				checkradio.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标

				int x = location[0];

				horscrollview.smoothScrollBy(x - screenWidth / 2, 200);
				horscrollview2.smoothScrollBy(x - screenWidth / 2, 200);

				// This relies on id == index as set up above, which maps the check straight onto a
				// category position.
				secondTabIndex = checkedId;

				pageIndex = 1;
				hasMore = true;

				// 请求数据
				getNeedAndSuppleData();

			}
		});

		radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (!isTopVisiable) {
					return;
				}

				// The inline row is checked first. Its listener returns at once because
				// isTopVisiable is true here.
				RadioButton childButton = (RadioButton) radioGroup.findViewById(checkedId);
				childButton.setChecked(true);

				RadioButton checkradio = (RadioButton) radioGroup2.findViewById(checkedId);

				int[] location = new int[2];
				checkradio.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标

				int x = location[0];

				horscrollview.smoothScrollBy(x - screenWidth / 2, 200);
				horscrollview2.smoothScrollBy(x - screenWidth / 2, 200);

				secondTabIndex = checkedId;

				pageIndex = 1;
				hasMore = true;

				// 请求数据
				getNeedAndSuppleData();

			}
		});

	}

	// 求租求购列表
	private void getNeedAndSuppleData() {

		// Loads one page of supply/demand posts for the active tab and category. Page 1 replaces
		// the list and later pages append. A later page that comes back empty or not 200 clears
		// hasMore.
		if (AtyUtils.isConn(mActivity)) {

			// Category "0" asks for all. Otherwise the id comes from the list entry one below the
			// tab index: secondTabIndex 2 sends radioButton.get(1).id.
			String type = secondTabIndex == 0 ? "0" : "" + radioButton.get(secondTabIndex - 1).id;

			int city_id = (Integer) SpUtils.getData(mActivity, "city_id", 1);

			ShowDialog("加载中...");
			// category_id 0 表示 取全部 ，
			// type 是 tab

			Map<String, String> maps = NetConstant.getmap("" + city_id);
			maps.put("city_id",  "" + city_id);
			// currentPage (1 or 2) is sent as "type". Coordinates come from MyApplication's static
			// fields, and the user id is sent as-is, "0" included.
			maps.put("type",  "" + currentPage);
			maps.put("category_id",  "" + type);
			maps.put("where",  "" + 0);
			maps.put("lng",  "" + MyApplication.Longitude);
			maps.put("lat",  "" + MyApplication.Latitude);
			maps.put("page_index",  "" + pageIndex);
			maps.put("user_id", AtyUtils.getUserId(mActivity));

			NetUtils.request(NetConstant.GetSupplyDemandList, maps,
					Bean.class, new ResultFilter() {
						@Override
						public String handle(String json) {
							dismissDialog();
							LogUtil.d("json : " + json);
							// Every reply ends the pull gesture, whether or not it carries data.
							scrollView.onRefreshComplete();

							// Clearing before parsing makes a page-1 reply replace the list even
							// when parsing finds nothing to add.
							if (pageIndex == 1) {
								needAndSupBeanList.clear();
							}

							NeedAndSupListBean bean = JSONObject.parseObject(json, NeedAndSupListBean.class);
							if (bean.code == 200) {
								listView.setVisibility(View.VISIBLE);
								radioGroup.setVisibility(View.VISIBLE);
								// A non-empty page is appended. An empty page 1 shows an empty
								// list, while an empty later page means the end and stops
								// loadMore.
								if (bean.data != null && bean.data.size() > 0) {
									if (pageIndex == 1) {
										needAndSupBeanList.clear();
									}
									needAndSupBeanList.addAll(bean.data);
									needAndeListAdapter.notifyDataSetChanged();
								} else {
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
									// A non-200 reply to page 1 hides both the list and the category row.
									listView.setVisibility(View.GONE);
									radioGroup.setVisibility(View.GONE);
								} else {
									ToastUtils.showToast(mActivity, "没有更多了");
									hasMore = false;

								}

							}

							return null;
						}
					}, new ResultListener<Bean>() {

						@Override
						public void onSuccess(List<Bean> result) {
						}

						@Override
						public void onFilterError(String error) {
							dismissDialog();
						}

						@Override
						public void onError(VolleyError error) {
							// Errors stop the refresh indicator but leave pageIndex and hasMore as
							// they were.
							dismissDialog();
							scrollView.onRefreshComplete();
							ToastUtils.showToast(mActivity, "网络出问题了");
							LogUtil.d("error : " + error.toString());
						}
					});

		} else {
			ToastUtils.showToast(mActivity, "当前网络不可用");
		}
	}

	/**
	 * Fetches the circle summary for the stored city. The first element fills the header and sets
	 * circle_id, then getRadioInfos loads the header categories and they load the articles.
	 * articLists itself is only filled by getinfo.
	 */
	private void getCircleData() {

		int city_id = (Integer) SpUtils.getData(mActivity, "city_id", 1);

		ShowDialog("加载中...");

		Map<String, String> maps = NetConstant.getmap("" + city_id);

		maps.put("city_id",  "" + city_id);
		maps.put("page_index",  "" + pageIndex);

		NetUtils.request(NetConstant.GetLifeCircleArticle, maps,
				Bean.class, new ResultFilter() {
					@Override
					public String handle(String json) {

						scrollView.onRefreshComplete();
						dismissDialog();
						Loger.i("TAG", json);
						CircleInLifeCircleBean circleInLifeCircleBean = JSONObject.parseObject(json, CircleInLifeCircleBean.class);
						if (circleInLifeCircleBean.code == 200) {
							if (circleInLifeCircleBean.data != null && circleInLifeCircleBean.data.size() > 0) {
								CircleInLifeCircleBean.DataBean dataBean = circleInLifeCircleBean.data.get(0);
								updateUI(dataBean);
								// Concatenating with "" turns the id into the String that the
								// later requests put in their maps.
								circle_id = circleInLifeCircleBean.data.get(0).circle_id + "";
								// 請求type
								getRadioInfos();

							}

						}

						return null;
					}
				}, new ResultListener<Bean>() {

					@Override
					public void onSuccess(List<Bean> result) {
					}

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
				});
	}

	/**
	 * Stores circle_id in SpUtils and fills the header from one circle. Both images use
	 * default_img as their placeholder. The count is wrapped in a red font tag and rendered
	 * through Html.fromHtml.
	 */
	protected void updateUI(CircleInLifeCircleBean.DataBean dataBean) {

		SpUtils.putData(mActivity, "circle_id", dataBean.circle_id);
		ImageLoader.getInstance().displayImage(dataBean.circle_banner, iv_top_pic, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		ImageLoader.getInstance().displayImage(dataBean.circle_avatar, iv_circle_avatar, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		tv_notic.setText(dataBean.notice);
		tv_notic.setSelected(true);

		tv_circle_loaction.setText(dataBean.circle_name);
		tv_item_count.setText(Html.fromHtml("信息:<font color='#F6332F' size='4'>" + dataBean.count + "</font>"));

	}

	/**
	 * Binds header fields from the detached header view. It must run before updateUI or
	 * initRadioButtons touches them, which is why initViews calls it right after inflating.
	 */
	private void initHeaderView(View headerView) {
		myhorscrollview = (HorizontalScrollView) headerView.findViewById(R.id.myhorscrollview);
		ivline = headerView.findViewById(R.id.ivline);

		myrg = (RadioGroup) headerView.findViewById(R.id.myrg);
		iv_top_pic = (ImageView2_1) headerView.findViewById(R.id.iv_top_pic);
		myiv_down1 = (ImageView) headerView.findViewById(R.id.myiv_down1);
		tv_circle_loaction = (TextView) headerView.findViewById(R.id.tv_circle_loaction);
		tv_item_count = (TextView) headerView.findViewById(R.id.tv_item_count);

		iv_circle_avatar = (CircleImageView) headerView.findViewById(R.id.iv_circle_avatar);
		tv_notic = (TextView) headerView.findViewById(R.id.tv_notic);
		myiv_down1.setOnClickListener(this);

	}

	/**
	 * Shows the notice image and publisher count, then packs notice titles two per marquee view.
	 */
	private void initUpMarquee(CircleNoticBean.DataBean dataBean) {
		// 图片
		AtyUtils.loadImageByUrl(mActivity, dataBean.notice_img_url, iv_notic_pic);
		in_count.setText(Html.fromHtml("已有<font color='#FF6768'>" + dataBean.count + "</font>人发布信息"));

		List<View> upMessageList = new ArrayList<View>();
		if (dataBean.noticeList == null || dataBean.noticeList.size() == 0) {
			up_main_message2.removeAllViews();
		} else {
			// This gives ceil(n / 2) views: n = 5 gives 2.5 + 0.5 = 3, and n = 4 gives 2.5,
			// truncated to 2.
			int size = (int) ((float) dataBean.noticeList.size() / 2 + 0.5);
			for (int i = 0; i < size; i++) {
				View view = View.inflate(mActivity, R.layout.item_main_notic, null);

				TextView tv1 = (TextView) view.findViewById(R.id.tv1);
				TextView tv2 = (TextView) view.findViewById(R.id.tv2);

				tv1.setText(Html.fromHtml("<font color='#FF6768'>*</font>" + dataBean.noticeList.get(i * 2).title));

				// With an odd count, the last view's second line keeps its layout text because
				// there is no title for it.
				if ((i * 2 + 1) < dataBean.noticeList.size()) {
					tv2.setText(Html.fromHtml("<font color='#FF6768'>*</font>" + dataBean.noticeList.get((i * 2 + 1)).title));

				}
				upMessageList.add(view);
			}

			up_main_message2.setViews(upMessageList);
		}
	}

	/**
	 * Copies the banners into images and attaches the pager. The page listener records the
	 * position, and setHandler with go starts auto-rolling through VIEW_PAGE_GO messages.
	 */
	private void initViewPager(List<BannerBean.DataBean> data) {
		images = new ArrayList<BannerBean.DataBean>();
		if (data == null || data.size() == 0) {
			return;
		}

		images.addAll(data);

		rollViewPager.setAdapter(new TestImgAdapter());
		// 设置adapter
		rollViewPager.initPointList(images.size(), ll_points);
		// 初始化点的布局,需要传过去点图片集合的size和装点的容器(LinearLayout)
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

		rollViewPager.setHandler(handlerHolder, VIEW_PAGE_GO);
		rollViewPager.go();

	}

	/**
	 * VIEW_PAGE_GO moves the banner one page on and reschedules itself every 4000 ms. GET_LOCATION
	 * polls topLayout every 100 ms.
	 */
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
			topLayout.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标

			// A window y at or below -315 switches to the pinned rows. Anything else shows the
			// inline rows, and isTopVisiable records which copy is live.
			if (location[1] <= -315) {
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

		default:
			break;
		}

	}

	/**
	 * Unregistering once and nulling the field stop a second unregister. Removing both message
	 * codes ends the 100 ms poll and the 4000 ms banner loop, which otherwise reschedule
	 * themselves forever.
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		if(receiver!=null){
			unregisterReceiver(receiver);
			receiver=null;
		}
		
		handlerHolder.removeMessages(GET_LOCATION);
		handlerHolder.removeMessages(VIEW_PAGE_GO);
	}
	
	/**
	 * The two spinner icons open a picker over radioButton, and the chosen pos is looked up as a
	 * radio id in the matching row, with 0 meaning "全部". Checking it runs that row's listener only
	 * if its visibility gate passes. The ad slots pass their stored FirstImageData2, which stays
	 * null until getAdImage fills it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_down1:
		//第一个spinner
			SpinnerPopwin spinnerPopwin = new SpinnerPopwin(mActivity, radioButton);
			spinnerPopwin.setOnItemClickListener(new SpinnerPopwin.OnItemClickListener() {
				@Override
				public void onItemClick(String s, int pos) {
					RadioButton banner = (RadioButton) radioGroup.findViewById(pos);
					banner.setChecked(true);
				}
			});
			spinnerPopwin.show(line1);
			break;

		case R.id.iv_down2:
			SpinnerPopwin spinnerPopwin2 = new SpinnerPopwin(mActivity, radioButton);
			spinnerPopwin2.setOnItemClickListener(new SpinnerPopwin.OnItemClickListener() {
				@Override
				public void onItemClick(String s, int pos) {

					RadioButton childButton = (RadioButton) radioGroup2.findViewById(pos);
					childButton.setChecked(true);

				}
			});

			spinnerPopwin2.show(line2);
			break;
		// The header picker uses radioButtons and checks inside myrg, whose listener has no
		// visibility gate.
		case R.id.myiv_down1:
			SpinnerPopwin spinnerPopwin3 = new SpinnerPopwin(mActivity, radioButtons);
			spinnerPopwin3.setOnItemClickListener(new SpinnerPopwin.OnItemClickListener() {
				@Override
				public void onItemClick(String s, int pos) {

					RadioButton childButton = (RadioButton) myrg.findViewById(pos);
					childButton.setChecked(true);
				}
			});

			spinnerPopwin3.show(ivline);
			break;
		case R.id.ll_title:
			startActivity(new Intent(mActivity, SearchActivity2.class));
			break;

		case R.id.iv_ad_01:
			FirstFragment2.onClickImage(mActivity, ad_url01);
			break;

		case R.id.iv_ad_02:
			FirstFragment2.onClickImage(mActivity, ad_url02);
			break;

		case R.id.iv_ad_03:
			FirstFragment2.onClickImage(mActivity, ad_url03);
			break;
		default:
			break;
		}

	}

	/**
	 * Loads the header categories for circle_id. A 200 reply, even an empty one, rebuilds the row
	 * and then loads articles through getinfo. A non-200 reply only shows the server message.
	 */
	private void getRadioInfos() {
		ShowDialog("获取分类...");

		Map<String, String> maps = NetConstant.getmap(circle_id);
		maps.put("circle_id", circle_id);

		NetUtils.request(NetConstant.GetLifeCircleCategoryList, maps,
				Bean.class, new ResultFilter() {
					@Override
					public String handle(String json) {
						dismissDialog();

						LogUtil.d("supply : " + json);
						CircleFragmentTitleBean bean = JSONObject.parseObject(json, CircleFragmentTitleBean.class);

						if (bean.code == 200) {
							if (bean.data == null || bean.data.size() == 0) {
								radioButtons = new ArrayList<>();
							} else {
								radioButtons = bean.data;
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
					public void onSuccess(List<Bean> result) {
					}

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
				});
	}

	/**
	 * Same id == index scheme as initRadioButton, but for the single header row. The listener is
	 * removed during the rebuild so checking "全部" fetches nothing.
	 */
	private void initRadioButtons() {
		myrg.removeAllViews();

		myrg.setOnCheckedChangeListener(null);
		secondTabIndex2 = 0;

		for (int i = 0; i < radioButtons.size() + 1; i++) {

			RadioButton rd = (RadioButton) View.inflate(mActivity, R.layout.item_left_circle_radiobutton, null);

			if (i == 0) {
				rd.setText("全部");
				rd.setChecked(true);
			} else {
				rd.setText(radioButtons.get(i - 1).name);
			}
			rd.setId(i);

			myrg.addView(rd);

		}

		// 第一个滑动条

		myrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			// A new category clears the shown articles at once and reloads from page 1.
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				RadioButton checkradio = (RadioButton) myrg.findViewById(checkedId);
				RadioButton childButton2 = (RadioButton) myrg.findViewById(checkedId);
				childButton2.setChecked(true);

				int[] location = new int[2];
				checkradio.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标

				int x = location[0];

				myhorscrollview.smoothScrollBy(x - screenWidth / 2, 200);

				secondTabIndex2 = checkedId;

				pageIndex = 1;
				hasMore = true;

				articLists.clear();
				circleAdapter.notifyDataSetChanged();
				// 请求数据
				getinfo();

			}
		});

	}

	/**
	 * Loads one page of articles for circle_id and the header category. secondTabIndex2 0 sends
	 * "0", and k sends radioButtons.get(k - 1).id.
	 */
	private void getinfo() {

		// category_id
		String type = secondTabIndex2 == 0 ? "0" : "" + radioButtons.get(secondTabIndex2 - 1).id;

		ShowDialog("加载中...");

		Map<String, String> maps = NetConstant.getmap("" + circle_id);
		maps.put("circle_id", "" + circle_id);
		maps.put("category_id", "" + type);
		maps.put("page_index", "" + pageIndex);
		maps.put("user_id", AtyUtils.getUserId(mActivity));

		NetUtils.request(NetConstant.GetLifeCircleArticleList, maps,
				Bean.class, new ResultFilter() {
					@Override
					public String handle(String json) {

						scrollView.onRefreshComplete();
						dismissDialog();

						// Page 1 replaces the list even when the reply turns out empty.
						if (pageIndex == 1) {
							articLists.clear();
						}

						Loger.i("TAG", json);
						CircleInLifeCircleBean listBean = JSONObject.parseObject(json, CircleInLifeCircleBean.class);
						// The bean parse here is only used to read the code. The articles come
						// from parseJson as Artic items. A 200 reply with an empty array appends
						// nothing and leaves hasMore set.
						if (listBean.code == 200) {

							List<CircleInLifeCircleBean.Artic> list = parseJson(json, CircleInLifeCircleBean.Artic.class);
							articLists.addAll(list);
							circleAdapter.notifyDataSetChanged();
						} else {
							hasMore = false;
						}

						return null;
					}
				}, new ResultListener<Bean>() {

					@Override
					public void onSuccess(List<Bean> result) {
					}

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
				});
	}

	/**
	 * Returns the "data" array of a reply as a list of clazz. It gives an empty list for an empty
	 * string, a code other than "200", an empty array, or an org.json parse error. getString
	 * coerces a numeric 200 to "200".
	 */
	public <T> List<T> parseJson(String json, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		try {
			if (!TextUtils.isEmpty(json)) {
				org.json.JSONObject jsonObject = new org.json.JSONObject(json);
				String code = jsonObject.getString("code");

				if (TextUtils.equals(code, "200")) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						list = JSON.parseArray(jsonArray.toString(), clazz);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * All three slots are hidden first. Each returned element, up to three, then fills one slot in
	 * order and stores its click target. With fewer elements, the later slots stay hidden and keep
	 * their old targets.
	 */
	private void getAdImage() {

		iv_ad_01.setVisibility(View.INVISIBLE);
		iv_ad_02.setVisibility(View.INVISIBLE);
		iv_ad_03.setVisibility(View.INVISIBLE);

		Map<String, String> maps = NetConstant.getmap("");
		NetUtils.request(NetConstant.GetLifeCircleAdvList, maps,
				MainIndexAdrList.class, new DefaultResultFilter("生活圈-三个图"), new DefaultResultListener<MainIndexAdrList>() {

					@Override
					public void onSuccess(List<MainIndexAdrList> result) {

						if (result != null && result.size() > 0) {

							MainIndexAdrList mainIndexAdrList = result.get(0);

							ad_url01 = mainIndexAdrList.getFirstImageData2();

							AtyUtils.loadImageByUrl(mActivity, mainIndexAdrList.cover_image, iv_ad_01);
							iv_ad_01.setVisibility(View.VISIBLE);

							if (result.size() > 1) {

								mainIndexAdrList = result.get(1);

								ad_url02 = mainIndexAdrList.getFirstImageData2();

								AtyUtils.loadImageByUrl(mActivity, mainIndexAdrList.cover_image, iv_ad_02);
								iv_ad_02.setVisibility(View.VISIBLE);
							}

							if (result.size() > 2) {

								mainIndexAdrList = result.get(2);

								ad_url03 = mainIndexAdrList.getFirstImageData2();

								AtyUtils.loadImageByUrl(mActivity, mainIndexAdrList.cover_image, iv_ad_03);

								iv_ad_03.setVisibility(View.VISIBLE);
							}

						}
					}
				});

	}

	/**
	 * Each page is a fresh ImageView that the pager's container owns. Because instantiateItem
	 * returns the view itself, isViewFromObject can compare by identity.
	 */
	private class TestImgAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return images.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView view = new ImageView(mActivity);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			final BannerBean.DataBean banner = images.get(position);
			AtyUtils.loadImageByUrl(mActivity, banner.img_url, view);
			container.addView(view);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Type 1 opens link_url in BrowserActivity. Any other type opens
					// CompanyCardActivity with data_id.
					if (banner.type == 1) {
						startActivity(new Intent(mActivity, BrowserActivity.class).putExtra("url", banner.link_url));
					} else {
						startActivity(new Intent(mActivity, CompanyCardActivity.class).putExtra("id", banner.data_id));
					}

				}
			});

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}


	/**
	 * Results from activities started here are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Calls refresh when a post broadcast arrives, which reloads page 1 of whichever tab is
	 * active.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			refresh();
		}
	}

}
