/*
 * Drives a screen of circle posts: a banner carousel, a notice marquee, two paged grids of circle
 * icons, a row of article-category radio buttons kept as an inline copy and a pinned copy, three
 * ad images and a paged post list with pull-to-refresh and pull-up loading. initData starts the
 * independent requests. getCircleCategory picks the first circle, builds both icon grids and then
 * calls getRadioInfo, which builds both radio groups; a delayed check of their first button calls
 * refresh, and refresh loads page 1 through getCircleData. The shared state is circle_id,
 * secondTabIndex, pageIndex, hasMore and articLists, which the list adapter reads directly. A
 * handler loop polls the header position every 100 ms to choose which tab copy is shown, and
 * isTopVisiable decides which group's listener reacts.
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.MainActivity3;
import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.adapter.CircleInLifeCircleAdapter;
import cn.melvirio.shengshiwang.adapter.ZmViewAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.BannerBean;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.BenditongRegisterData;
import cn.melvirio.shengshiwang.bean.CircleFragmentTitleBean;
import cn.melvirio.shengshiwang.bean.CircleInLifeCircleBean;
import cn.melvirio.shengshiwang.bean.CircleNoticBean;
import cn.melvirio.shengshiwang.bean.FirstImageData2;
import cn.melvirio.shengshiwang.bean.MainIndexAdrList;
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
import cn.melvirio.shengshiwang.weight.NoScrollGridView;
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

/**
 * Serves as the handler callback for handlerHolder's carousel and polling messages, and as the
 * shared click listener for the two dropdown arrows, the search bar and the three ad images.
 */
public class SchoolCircleActivity extends SSWBaseActivity implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener {

	private LinearLayout ll_top_radio,ll_center_radio;
	LinearLayout ll_title;
	private PullToRefreshScrollView scrollView;
	private NoScrollListView listView;

	LinearLayout ll_tab,ll_tab2;
	View ivline;
	private View line1,line2;
	private HorizontalScrollView horscrollview,horscrollview2,myhorscrollview;
	private ArrayList<BannerBean.DataBean> images;
	private LinearLayout ll_points;
	private RollViewPagerTest rollViewPager;
	private RadioGroup radioGroup,myrg,radioGroup2;
	private ImageView iv_notic_pic,myiv_down1;
	private TextView tv_notic, tv_circle_loaction;
	private TextView in_count, tv_item_count;
	private UPMarqueeView up_main_message2;
	private ImageView iv_write;
	private MyReceiver smsReceiver;

	/**
	 * Top-level circles from the category request. topGridList is split from this list, and
	 * circle_id defaults to its first entry.
	 */
	private List<CircleFragmentTitleBean.DataBean> radioButton0 = new ArrayList<CircleFragmentTitleBean.DataBean>();
	/**
	 * Article categories of the current circle, with a leading entry that setRadioButton prepends.
	 * Each radio button's id is its index in this list, which is how the check listeners look up
	 * the chosen category.
	 */
	private List<CircleFragmentTitleBean.DataBean> radioButton = new ArrayList<CircleFragmentTitleBean.DataBean>();
	/**
	 * A scratch copy of radioButton without its leading entry, rebuilt each time a dropdown popup
	 * opens.
	 */
	private List<CircleFragmentTitleBean.DataBean> radioButtons = new ArrayList<CircleFragmentTitleBean.DataBean>();
	/**
	 * The adapter holds this same list, so it is changed in place (cleared and appended) and never
	 * replaced.
	 */
	private List<CircleInLifeCircleBean.Artic> articLists = new ArrayList<CircleInLifeCircleBean.Artic>();
	/**
	 * Carousel page index. Page swipes update it and VIEW_PAGE_GO advances it, so auto-advance
	 * continues from whichever page is showing.
	 */
	private int currentViewPager;

	/**
	 * Id of the selected circle, as text. It stays empty until getCircleCategory succeeds or an
	 * icon is tapped, and getRadioInfo and getCircleData both check it before sending a request.
	 */
	String circle_id;

	/**
	 * Despite its name, this holds the selected article category's id, which is sent as
	 * category_id. It resets to 0 whenever the circle changes.
	 */
	private int secondTabIndex;
	private int secondTabIndex2;
	/**
	 * 1-based page number sent as page_index. refresh sets it to 1, and loadMore increments it
	 * before requesting.
	 */
	private int pageIndex;
	private int topBtnIndex;

	private CircleInLifeCircleAdapter circleAdapter;

	/**
	 * Set to false once a page request returns a non-200 code. From then on loadMore only shows a
	 * toast until refresh sets it back to true.
	 */
	private boolean hasMore;

	private FirstImageData2 ad_url01, ad_url02, ad_url03;

	private ImageView iv_ad_01, iv_ad_02, iv_ad_03;

	private ImageView iv_down1,iv_down2;
	
	private int screenWidth;

	/**
	 * Pages of circles for the icon pagers. Each entry becomes one dot and one five-column grid in
	 * both pagers.
	 */
	protected List<List<CircleFragmentTitleBean.DataBean>> topGridList;

	private ViewPager gridViewPager1;

	private LinearLayout ll_point1;

	private ViewPager gridViewPager2;

	private LinearLayout ll_point2;

	private LinearLayout ll_top_icon1,ll_top_icon2;

	private View topLayout;

	/**
	 * True while the header has scrolled far enough that the pinned tab copy (radioGroup2) is
	 * shown. Only the visible group's check listener acts on a change.
	 */
	private boolean isTopVisiable;

	private ImageView2_1 iv_top_pic;

	private CircleImageView iv_circle_avatar;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_school_circle);
	}

	/**
	 * Resets state, finds the views, wires pull-to-refresh, list clicks and clicks, then starts
	 * position polling. The network loads themselves begin in initData.
	 */
	@Override
	public void initViews() {
		// Paging and tab state are reset here, before any request can read them.
		secondTabIndex = 0;
		pageIndex = 1;
		topBtnIndex = 0;
		hasMore = true;
		isTopVisiable = false;
		topLayout = findViewById(R.id.ll_top_layout);
		topLayout.setFocusable(true);
		topLayout.requestFocus();
		topLayout.setFocusableInTouchMode(true);

		// Title bar with a menu action that opens MainActivity3 on the tab at index 1.
		AtyUtils.initTitleBar(mActivity, true, "企业服务", "首页", true,
				new TitleBarInterface() {
					@Override
					public void clickMenu() {
						startActivity(new Intent(mActivity, MainActivity3.class).putExtra("index", 1));
					}
				});

		scrollView = (PullToRefreshScrollView) findViewById(R.id.content_parent);

		// BOTH enables pull-down, which reloads from page 1, and pull-up, which appends the next
		// page.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> arg0) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> arg0) {
				loadMore();
			}
		});

		screenWidth = AtyUtils.getScreenWidth(mActivity);

		ll_top_radio = (LinearLayout) findViewById(R.id.ll_top_radio);
		ll_center_radio = (LinearLayout) findViewById(R.id.ll_center_radio);

        ll_top_icon1 = (LinearLayout) findViewById(R.id.ll_top_icon1);
        gridViewPager1 = (ViewPager) findViewById(R.id.gridViewPager1);
        ll_point1 = (LinearLayout) findViewById(R.id.ll_point1);

        ll_top_icon2 = (LinearLayout) findViewById(R.id.ll_top_icon2);
        gridViewPager2 = (ViewPager) findViewById(R.id.gridViewPager2);
        ll_point2 = (LinearLayout) findViewById(R.id.ll_point2);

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

		ll_tab =  (LinearLayout) findViewById(R.id.ll_tab);
		ll_tab2 =  (LinearLayout) findViewById(R.id.ll_tab2);

		line1 =  findViewById(R.id.line1);
		line2 =  findViewById(R.id.line2);

		// Must come after the grid pagers, dot rows and iv_write are found, because initListener
		// attaches listeners to them.
		initListener();
		// The adapter is built over articLists itself, so later clear and addAll calls show up
		// after notifyDataSetChanged.
		circleAdapter = new CircleInLifeCircleAdapter(mActivity, articLists, 1);
		listView.setAdapter(circleAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The position indexes articLists directly. The post's aid and a type of 1 are
				// passed to the detail screen.
				startActivity(new Intent(mActivity,
						SchoolCircleDetailActivity.class)
						.putExtra("id", articLists.get(position).aid)
						.putExtra("type", 1));
			}
		});

		// The first GET_LOCATION message starts the polling loop in handlerMessage. Each run posts
		// the next one 100 ms later until onDestroy removes them.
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


	}

	/**
	 * Resets to page 1 and re-enables loading. The list is cleared and the adapter notified at
	 * once, so the old posts disappear before the new response arrives.
	 */
	private void refresh() {
		pageIndex = 1;
		hasMore = true;
		articLists.clear();
		circleAdapter.notifyDataSetChanged();
		getCircleData();
	}

	/**
	 * When hasMore is false, no request is sent, so the pull indicator has to be stopped here or
	 * it would keep spinning. Otherwise the page is incremented first, because getCircleData reads
	 * pageIndex when it builds the request.
	 */
	private void loadMore() {
		if (!hasMore) {
			ToastUtils.showToast(mActivity, "没有更多了");
			AtyUtils.stopRefresh(scrollView);
			return;
		}
		pageIndex++;
		getCircleData();
	}

	/**
	 * Reloads the post list from page 1 whenever the broadcast registered in initListener arrives.
	 */
	private class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	}

	private void initListener() {
		// The receiver is registered once here and unregistered in onDestroy, so initListener must
		// run only once per activity.
		smsReceiver=new MyReceiver();
		IntentFilter smsFilter=new IntentFilter();
		smsFilter.addAction("cn.melvirio.circleincircle.send.success");
		registerReceiver(smsReceiver, smsFilter);
        // Highlights the dot for the selected page and moves gridViewPager2 to the same page. The
        // second pager's listener does the reverse, so the inline and pinned icon grids stay in
        // step.
        gridViewPager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				if (ll_point1.getChildCount() > 0) {
					for (int j = 0; j < ll_point1.getChildCount(); j++) {
						ImageView imageView = (ImageView) ll_point1.getChildAt(j);
						imageView.setImageResource(R.drawable.point_normal);
					}
					// The dot index matches the page index because initCircleCategory builds one
					// dot per page from the same topGridList.
					ImageView imageView = (ImageView) ll_point1
							.getChildAt(arg0);
					imageView.setImageResource(R.drawable.point_theme);
					gridViewPager2.setCurrentItem(arg0);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
        // Mirror of the listener above: it updates ll_point2 and moves gridViewPager1 to match.
        gridViewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				if (ll_point2.getChildCount() > 0) {
					for (int j = 0; j < ll_point2.getChildCount(); j++) {
						ImageView imageView = (ImageView) ll_point2.getChildAt(j);
						imageView.setImageResource(R.drawable.point_normal);
					}
					ImageView imageView = (ImageView) ll_point2
							.getChildAt(arg0);
					imageView.setImageResource(R.drawable.point_theme);
					gridViewPager1.setCurrentItem(arg0);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		iv_write.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user id of "0" counts as logged out. In that case a dialog offers the login
				// screen instead of running the registration check.
				if (TextUtils.equals("0", AtyUtils.getUserId(mActivity))) {
					AtyUtils.showHintDialog(mActivity, "请登录", "登录后才能继续操作",
							new HintDialogListener() {
								@Override
								public void clickConfirmButton() {
									startActivity(new Intent(mActivity,
											LoginActivity.class));
								}
							});
				} else {
					getBenditongRegister();
				}
			}
		});
	}

	/**
	 * Asks the server for the user's registration record and chooses what the write button does.
	 * Only the first data entry is used: status 0 shows a toast; status 1 opens the writer with
	 * circle and category ids and names from indexes 0 and 1; status 2 opens the writer with
	 * nothing preset. Any other status does nothing.
	 */
	protected void getBenditongRegister() {
		String token_code = AtyUtils.getUserId(mActivity);
		Map<String, String> maps = NetConstant.getmap(token_code);
		maps.put("user_id", "" + token_code);
		NetUtils.request(NetConstant.GetBenditongRegister, maps, Bean.class, new ResultFilter() {
			@Override
			public String handle(String jsonString) {
				dismissDialog();
				BenditongRegisterData userinfo = JSONObject.parseObject(jsonString, BenditongRegisterData.class);
				// Inside the 200 branch, an empty data list only shows a toast.
				if (userinfo.code == 200) {
					if (userinfo.data == null || userinfo.data.size() == 0) {
						ToastUtils.showToast(mActivity, "暂无数据");
					} else {
						BenditongRegisterData.DataBean dataBean = userinfo.data.get(0);
						switch (dataBean.verify_status) {
							case 0:
								ToastUtils.showToast(mActivity, "审核中");
								break;
							case 1:
								// The writer receives the circle from getId(0)/getName(0) and the
								// category from getId(1)/getName(1). Its pageIndex extra of 3 is
								// unrelated to this activity's pageIndex field.
								startActivity(new Intent(mActivity, WriteSchoolCircleActivity.class)
										.putExtra("circle_id", dataBean.getId(0)).
												putExtra("circle_name", dataBean.getName(0)).
												putExtra("category_id", dataBean.getId(1)).
												putExtra("category_name", dataBean.getName(1)).
												putExtra("pageIndex", 3));
								break;
							case 2:
								startActivity(new Intent(mActivity, WriteSchoolCircleActivity.class).putExtra("pageIndex", 3));
								break;

						}
					}
				} else if (userinfo.code == 404) {
					startActivity(new Intent(mActivity, WriteSchoolCircleActivity.class).putExtra("pageIndex", 3));
				} else {
					ToastUtils.showToast(mActivity, userinfo.message);
				}
				return null;
			}
		}, new ResultListener<Bean>() {
			@Override
			public void onFilterError(String error) {
				dismissDialog();
			}

			@Override
			public void onSuccess(List<Bean> t) {

			}

			@Override
			public void onError(VolleyError volleyError) {
				dismissDialog();
				ToastUtils.showToast(mActivity, "网络出问题了");
				LogUtil.d("error : " + volleyError.toString());
			}
		});
	}


    /**
     * Sets the write button's icon from the same registration request, without dialogs or toasts.
     * The icon starts as the register image and switches to the write image only for a 200 code, a
     * non-empty list and a first entry with verify_status 1. Errors leave the register image in
     * place.
     */
    protected void getBenditongRegister2() {
        iv_write.setImageResource(R.drawable.register_left_circle);
        String token_code = AtyUtils.getUserId(mActivity);
        Map<String, String> maps = NetConstant.getmap(token_code);
        maps.put("user_id", "" + token_code);
        NetUtils.request(NetConstant.GetBenditongRegister, maps, Bean.class, new ResultFilter() {
            @Override
            public String handle(String jsonString) {
                dismissDialog();
                BenditongRegisterData userinfo = JSONObject.parseObject(jsonString, BenditongRegisterData.class);
                if (userinfo.code == 200) {
                    if (userinfo.data != null && userinfo.data.size() != 0) {
                        BenditongRegisterData.DataBean dataBean = userinfo.data.get(0);
                        if (dataBean.verify_status == 1) {
                            iv_write.setImageResource(R.drawable.write_left_circle);
                        }
                    }
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onFilterError(String error) {

            }

            @Override
            public void onSuccess(List<Bean> t) {

            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        });
    }

	@Override
	public void initData() {
		if (AtyUtils.isConn(mActivity)) {
			getBannerInfo();
			getNoticInfo();
			getCircleCategory();
            getBenditongRegister2();
			getAdImage();
		} else {
			ToastUtils.showToast(mActivity, "当前网络不可用");
		}

	}

	/**
	 * Loads the notice block for the stored city. Only the first data entry is passed to
	 * initUpMarquee.
	 */
	private void getNoticInfo() {
		ShowDialog("获取分类...");
		// The city id falls back to 1 when none is stored.
		int city_id = (Integer) SpUtils.getData(mActivity, "city_id", 1);
		Map<String, String> map = NetConstant.getmap(city_id + "");
		map.put("city_id", city_id + "");
		NetUtils.request(NetConstant.GetSchoolCircleNotice, map,
				Bean.class, new ResultFilter() {
					@Override
					public String handle(String jsonString) {
						dismissDialog();
						LogUtil.d("ddd", "supply : " + jsonString);
						CircleNoticBean supplyFilter = JSONObject.parseObject(
								jsonString, CircleNoticBean.class);
						if (supplyFilter.code == 200) {
							if (supplyFilter.data == null
									|| supplyFilter.data.size() == 0) {
								ToastUtils.showToast(mActivity, "暂无数据");
							} else {
								initUpMarquee(supplyFilter.data.get(0));
							}
						} else {
							ToastUtils.showToast(mActivity, supplyFilter.message);
						}
						return null;
					}
				}, new ResultListener<Bean>() {

					@Override
					public void onError(VolleyError volleyError) {
						dismissDialog();
						ToastUtils.showToast(mActivity, "网络出问题了");
						LogUtil.d("error : " + volleyError.toString());
					}

					@Override
					public void onSuccess(List<Bean> arg0) {

					}

					@Override
					public void onFilterError(String resultString) {
						dismissDialog();
					}
				});
	}

	/**
	 * Loads the carousel banners for the stored city and hands the whole list to initViewPager.
	 */
	private void getBannerInfo() {
		ShowDialog("获取分类...");
		int city_id = (Integer) SpUtils.getData(mActivity, "city_id", 1);
		Map<String, String> map = NetConstant.getmap(city_id + "");
		map.put("city_id", city_id + "");
		NetUtils.request(NetConstant.GetSchoolCircleBanner, map,
				Bean.class, new ResultFilter() {
					@Override
					public String handle(String jsonString) {
						dismissDialog();
						LogUtil.i("tian" + jsonString);
						BannerBean bannerBean = JSONObject.parseObject(
								jsonString, BannerBean.class);
						if (bannerBean.code == 200) {
							if (bannerBean.data == null
									|| bannerBean.data.size() == 0) {
								ToastUtils.showToast(mActivity, "暂无数据");
							} else {
								initViewPager(bannerBean.data);
							}
						} else {
							ToastUtils.showToast(mActivity, bannerBean.message);
						}
						return null;
					}
				}, new ResultListener<Bean>() {

					@Override
					public void onError(VolleyError volleyError) {
						dismissDialog();
						ToastUtils.showToast(mActivity, "网络出问题了");
						LogUtil.d("error : " + volleyError.toString());
					}

					@Override
					public void onSuccess(List<Bean> arg0) {

					}

					@Override
					public void onFilterError(String resultString) {
						dismissDialog();
					}
				});
	}


	/**
	 * Loads the top-level circles. On success it selects the first one, builds both icon pagers
	 * from the same topGridList, and then loads that circle's article categories.
	 */
	private void getCircleCategory() {
		LogUtil.d("ddd", "分类");
		ShowDialog("获取分类...");
        NetUtils.request(NetConstant.GetSchoolCircleCategory, NetConstant.getmap(""),
                Bean.class, new ResultFilter() {
                    @Override
                    public String handle(String jsonString) {
                        dismissDialog();
                        LogUtil.d("supply : " + jsonString);
                        CircleFragmentTitleBean supplyFilter = JSONObject.parseObject(
                                jsonString, CircleFragmentTitleBean.class);
                        if (supplyFilter.code == 200) {
                            if (supplyFilter.data == null
                                    || supplyFilter.data.size() == 0) {
                                ToastUtils.showToast(mActivity, "暂无数据");
                            } else {
                                radioButton0 = supplyFilter.data;
                                // Choosing the first circle and resetting the category to 0 here
                                // means the first post load, started after getRadioInfo, covers
                                // that circle.
                                circle_id = "" + radioButton0.get(0).id;
                                secondTabIndex = 0;
                                topGridList = AtyUtils.splitList(radioButton0, 5);
                                initCircleCategory(1);
                                initCircleCategory(2);
                                getRadioInfo();
                            }
                        } else {
                            ToastUtils.showToast(mActivity, supplyFilter.message);
                        }
                        return null;
                    }
                }, new ResultListener<Bean>() {

                    @Override
                    public void onError(VolleyError volleyError) {
                        dismissDialog();
                        ToastUtils.showToast(mActivity, "网络出问题了");
                        LogUtil.d("error : " + volleyError.toString());
                    }

                    @Override
                    public void onSuccess(List<Bean> arg0) {

                    }

                    @Override
                    public void onFilterError(String resultString) {
                        dismissDialog();
                    }
                });
	}

	/**
	 * Rebuilds one of the two icon pagers: type 1 is the inline copy and type 2 the pinned copy.
	 * Any other value adds no dots and sets no adapter. Both copies get separate views but share
	 * the same data beans.
	 */
	private void initCircleCategory(int type) {
		if (type == 1) {
            // Old dots are removed first, so a rebuild does not stack new dots onto the previous
            // ones.
            ll_point1.removeAllViews();
        } else if (type == 2) {
            ll_point2.removeAllViews();
        }
		for (int j = 0; j < topGridList.size(); j++) {
			ImageView imageView = new ImageView(mActivity);
			// Only the first dot starts highlighted, which matches a pager that opens on page 0.
			imageView.setImageResource(j == 0 ? R.drawable.point_theme
					: R.drawable.point_normal);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 0, 0, 0);
            if (type == 1) {
                ll_point1.addView(imageView, layoutParams);
            } else if (type == 2) {
                ll_point2.addView(imageView, layoutParams);
            }
		}

		List<View> list = new ArrayList<View>();
		for (int j = 0; j < topGridList.size(); j++) {
			final List<CircleFragmentTitleBean.DataBean> stringArrayList = topGridList.get(j);
			// Each page is its own five-column grid with its own adapter over one entry of
			// topGridList.
			GridView gridView = new NoScrollGridView(mActivity);
			gridView.setNumColumns(5);
			CircleCategoryAdapter gridAdapter = new CircleCategoryAdapter(stringArrayList);
			gridView.setAdapter(gridAdapter);
			list.add(gridView);
		}
		ZmViewAdapter zmViewAdapter = new ZmViewAdapter(list);
        if (type == 1) {
            gridViewPager1.setAdapter(zmViewAdapter);
        } else if (type == 2) {
            gridViewPager2.setAdapter(zmViewAdapter);
        }
	}
	
	/**
	 * Grid adapter for one page of circle icons. getItem and getItemId are placeholders, because
	 * the click handling reads the bean through the closure in getView instead.
	 */
	private class CircleCategoryAdapter extends BaseAdapter {
		private List<CircleFragmentTitleBean.DataBean> stringArrayList;

		
		public CircleCategoryAdapter(List<CircleFragmentTitleBean.DataBean> stringArrayList) {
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
			// Reuses convertView when it is given. The text, colour, image and click listener are
			// all rebound on every call, so a recycled view never shows a stale circle.
			if (convertView == null) {
				convertView = View.inflate(mActivity,
						R.layout.item_main_top_grid_icon_item, null);
			}
			CircleImageView icon = (CircleImageView) convertView.findViewById(R.id.icon);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			
			final CircleFragmentTitleBean.DataBean dataBean = stringArrayList.get(position);
			title.setText(dataBean.name);
			// The label colour follows the bean's isSelected flag: the theme colour when set, dark
			// grey otherwise.
			title.setTextColor(ContextCompat.getColor(mActivity, dataBean.isSelected ? 
						   R.color.themeColor : R.color.darkGrays));
			ImageLoader.getInstance().displayImage(dataBean.img_src, icon,
					   AtyUtils.getDisplayImageOptions(R.drawable.default_img));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a circle switches circle_id, resets the category to 0 and reloads
					// the category tabs. The post list reloads only when those tabs are rebuilt
					// and their first button is checked.
					circle_id = "" + dataBean.id;
					secondTabIndex = 0;
					getRadioInfo();
				}
			});
			return convertView;
		}
		
	}
	
	/**
	 * Loads the article categories of circle_id and rebuilds both radio groups from them. It also
	 * sets up, through initRadioButton, the delayed check that triggers the first post load.
	 */
	private void getRadioInfo() {
		LogUtil.d("ddd", "帖子分类");
		// Both groups are emptied and their listeners detached before the request, so buttons from
		// the previous circle cannot fire while the new ones load.
		radioGroup.removeAllViews();
		radioGroup.setOnCheckedChangeListener(null);
        radioGroup2.removeAllViews();
        radioGroup2.setOnCheckedChangeListener(null);
		if(TextUtils.isEmpty(circle_id)) return;
		Map<String, String> map = NetConstant.getmap(circle_id);
		map.put("parent_id", circle_id);
		NetUtils.request(NetConstant.GetSchoolCircleArticleCategory, map,
				Bean.class, new ResultFilter() {
					@Override
					public String handle(String jsonString) {
						dismissDialog();
						LogUtil.d("supply : " + jsonString);
						// Cleared before parsing, so an error code or empty data leaves only the
						// leading entry added by setRadioButton.
						radioButton.clear();
						CircleFragmentTitleBean supplyFilter = JSONObject
								.parseObject(jsonString,
										CircleFragmentTitleBean.class);
						if (supplyFilter.code == 200) {
							if (supplyFilter.data == null
									|| supplyFilter.data.size() == 0) {
								ToastUtils.showToast(mActivity, "暂无数据");
							} else {
								radioButton.addAll(supplyFilter.data);
							}
						} else {
							ToastUtils.showToast(mActivity, supplyFilter.message);
						}
						// Called after every parsed response, and onError calls it too, so both
						// groups always get at least the leading entry.
						setRadioButton();
						return null;
					}
				}, new ResultListener<Bean>() {

					@Override
					public void onError(VolleyError volleyError) {
						dismissDialog();
						ToastUtils.showToast(mActivity, "网络出问题了");
						LogUtil.d("error : " + volleyError.toString());
						radioButton.clear();
						setRadioButton();
					}

					@Override
					public void onSuccess(List<Bean> arg0) {

					}

					@Override
					public void onFilterError(String resultString) {
						dismissDialog();
					}
				});
	}

	/**
	 * Prepends the fixed first entry, so index 0 of both groups is that entry and each server
	 * category sits at its index plus one. The inline group is built first, then the pinned group;
	 * only building the pinned group schedules the initial check.
	 */
	private void setRadioButton() {
		radioButton.add(0, new CircleFragmentTitleBean.DataBean(0, "全部"));
		initRadioButton(1);
        initRadioButton(2);
	}

    /**
     * Rebuilds radio group 1 (inline) or 2 (pinned) from radioButton. clearCheck runs while the
     * old listener is still detached, so clearing does not trigger a reload.
     */
    private void initRadioButton(int type) {
        if (type == 1) {
            radioGroup.clearCheck();
            radioGroup.removeAllViews();
            radioGroup.setOnCheckedChangeListener(null);
        } else if (type == 2) {
            radioGroup2.clearCheck();
            radioGroup2.removeAllViews();
            radioGroup2.setOnCheckedChangeListener(null);
        }
        for (int j = 0; j < radioButton.size(); j++) {
            RadioButton radioButton = (RadioButton) View.inflate(mActivity,
                    R.layout.item_left_circle_radiobutton, null);
            radioButton.setText(this.radioButton.get(j).name);
            // Each button's id is its index, which lets the check listeners index radioButton with
            // checkedId. The same ids are reused in both groups, which is how the two copies find
            // each other's buttons.
            radioButton.setId(j);
            if (type == 1) {
                radioGroup.addView(radioButton);
            } else if (type == 2) {
                radioGroup2.addView(radioButton);
            }
        }
        if (type == 1) {
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Ignores changes while the pinned copy is showing. This keeps the mirrored
                    // check made from the pinned listener from reloading a second time.
                    if (isTopVisiable) return;
                    try {
                        final RadioButton rb = (RadioButton) radioGroup2.findViewById(checkedId);
                        // Checks the matching button in the pinned group so both copies show the
                        // same selection. The pinned group's listener returns at once because
                        // isTopVisiable is false.
                        if (rb != null) rb.setChecked(true);
                        final RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId);
                        final int location[] = new int[2];
                        radioButton.getLocationInWindow(location);
                        int x = location[0];
                        // Scrolls both tab strips so the tapped button moves toward the screen
                        // centre. For example, with screenWidth 1080 and a button whose left edge
                        // is at x 900, both strips scroll 900 - 540 = 360 px.
                        horscrollview.smoothScrollBy(x - screenWidth / 2, 200);
                        horscrollview2.smoothScrollBy(x - screenWidth / 2, 200);
                        // Looks up the category at the checked index, stores its id and reloads
                        // posts from page 1.
                        secondTabIndex = SchoolCircleActivity.this.radioButton.get(checkedId).id;
                        refresh();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (type == 2) {
            radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The reverse of the inline listener: it acts only while the pinned copy is
                    // showing.
                    if (!isTopVisiable) return;
                    try {
                        final RadioButton rb = (RadioButton) radioGroup.findViewById(checkedId);
                        if (rb != null) rb.setChecked(true);
                        final RadioButton radioButton = (RadioButton) radioGroup2.findViewById(checkedId);
                        final int location[] = new int[2];
                        radioButton.getLocationInWindow(location);
                        int x = location[0];
                        horscrollview.smoothScrollBy(x - screenWidth / 2, 200);
                        horscrollview2.smoothScrollBy(x - screenWidth / 2, 200);
                        secondTabIndex = SchoolCircleActivity.this.radioButton.get(checkedId).id;
                        refresh();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Built only in the type 2 branch, so this runs once both groups exist. After 500 ms
            // the first button in each group is checked. Only the listener matching the current
            // isTopVisiable acts, which loads page 1 with the leading entry's category id.
            radioGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        radioGroup.check(radioGroup.getChildAt(0).getId());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
            radioGroup2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        radioGroup2.check(radioGroup2.getChildAt(0).getId());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

	/**
	 * Fills the notice header from the first notice entry: an image, a count line, and marquee
	 * pages that each hold up to two notice titles.
	 */
	private void initUpMarquee(CircleNoticBean.DataBean notic) {

		AtyUtils.loadImageByUrl(mActivity, notic.notice_img_url, iv_notic_pic);

		// The count is put into an HTML font tag so that only the number is coloured.
		in_count.setText(Html.fromHtml("已有" + "<font color='#FF6768'>" + notic.count + "</font>"
						+ "人发布信息"));
		
		List<View> list = new ArrayList<View>();
		// With no notices the marquee is emptied and setViews is never called.
		if (notic.noticeList == null || notic.noticeList.size() == 0) {
			up_main_message2.removeAllViews();
			return;
		} else {
			// two notices per marquee page
			int count = (int) (notic.noticeList.size() / 2.0 + 0.5);
			// The page count is half the list size rounded up. For 5 notices, 5 / 2.0 + 0.5 = 3.0,
			// so 3 pages; for 4 notices, 2.5 truncates to 2.
			for (int j = 0; j < count; j++) {
				final View layout = View.inflate(mActivity,
						R.layout.item_main_notic, null);
				final TextView tv1 = (TextView) layout.findViewById(R.id.tv1);
				final TextView tv2 = (TextView) layout.findViewById(R.id.tv2);
				tv1.setText(Html.fromHtml("<font color='#FF6768'>*</font>"
						+ notic.noticeList.get(j * 2).title));
				// On the last page of an odd-sized list, tv2 stays blank.
				if (j * 2 + 1 < notic.noticeList.size()) {
					tv2.setText(Html.fromHtml("<font color='#FF6768'>*</font>"
							+ notic.noticeList.get(j * 2 + 1).title));
				}
				list.add(layout);
			}
		}
		up_main_message2.setViews(list);
	}

	/**
	 * Copies the banners into a fresh images list that TestImgAdapter reads, then attaches the
	 * adapter, the dot row and the page listener. With no data it returns before touching the
	 * pager.
	 */
	private void initViewPager(final List<BannerBean.DataBean> data) {
		images = new ArrayList<BannerBean.DataBean>();
		if (data != null && data.size() != 0) {
			images.addAll(data);
		} else {
			return;
		}
		TestImgAdapter testImgAdapter = new TestImgAdapter();
		rollViewPager.setAdapter(testImgAdapter);
		rollViewPager.initPointList(images.size(), ll_points);
		rollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				currentViewPager = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// The pager is given handlerHolder and the VIEW_PAGE_GO code, which handlerMessage handles
		// to advance the page.
		rollViewPager.setHandler(handlerHolder, VIEW_PAGE_GO);
		rollViewPager.go();
	}

	/**
	 * Message codes for handlerHolder. They must differ, because handlerMessage and onDestroy tell
	 * the two loops apart by what.
	 */
	private final int VIEW_PAGE_GO = 8;
	private final static int GET_LOCATION = 32;

	/**
	 * Created with this activity as the listener, so every message it delivers comes back through
	 * handlerMessage.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = new HandlerUtils.HandlerHolder(
			this);

	@Override
	public void handlerMessage(Message msg) {
		switch (msg.what) {
		case VIEW_PAGE_GO:
			if(rollViewPager != null){
				// Advances from the page last selected, so a manual swipe moves the starting point
				// for the next automatic step.
				currentViewPager = currentViewPager + 1;
				rollViewPager.setCurrentItem(currentViewPager);
			}
			// The message re-posts itself whether or not the pager exists. The loop stops only
			// when onDestroy removes it.
			handlerHolder.sendEmptyMessageDelayed(VIEW_PAGE_GO, 4000);
			break;
		case GET_LOCATION:
			// poll the header position to switch between the pinned and the inline tab bar
			int[] location = new int[2];
			topLayout.getLocationInWindow(location);
			// The pinned copy appears once the header's top edge is 315 px or more above the
			// window's top. For example, y = -400 shows the pinned row and hides the inline one,
			// while y = -100 does the reverse.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(smsReceiver);
		handlerHolder.removeMessages(GET_LOCATION);
		handlerHolder.removeMessages(VIEW_PAGE_GO);
	}

	/**
	 * Carousel adapter over images. Each page is a fresh ImageView sized to fill the pager and
	 * scaled with FIT_XY.
	 */
	private class TestImgAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ImageView imgview = new ImageView(mActivity);
			imgview.setScaleType(ImageView.ScaleType.FIT_XY);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT);
			imgview.setLayoutParams(params);
			// The position indexes images directly, so the page count and the list come from the
			// same source.
			BannerBean.DataBean dataBean = images.get(position);
			AtyUtils.loadImageByUrl(mActivity, dataBean.img_url, imgview);
			container.addView(imgview);
			imgview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return imgview;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		/**
		 * instantiateItem returns the view itself, so identity is the right match.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_down1:
			// The popup lists the categories without the leading entry. The list is rebuilt from
			// radioButton on every open, so it reflects the current circle.
			radioButtons.clear();
			radioButtons.addAll(radioButton);
			if (!radioButtons.isEmpty()) {
				radioButtons.remove(0);
			}
			SpinnerPopwin pop = new SpinnerPopwin(mActivity,radioButtons);
			pop.setOnItemClickListener(new SpinnerPopwin.OnItemClickListener() {
				@Override
				public void onItemClick(String title, int postion) {
					// Checks the inline button whose id equals the position reported by the popup.
					// That check then runs the inline group's listener.
					RadioButton rb = (RadioButton) radioGroup.findViewById(postion);
					rb.setChecked(true);
				}
			});
			pop.show(line1);
			break;
			
		case R.id.iv_down2:
			radioButtons.clear();
			radioButtons.addAll(radioButton);
			if (!radioButtons.isEmpty()) {
				radioButtons.remove(0);
			}
			SpinnerPopwin pop2 = new SpinnerPopwin(mActivity,radioButtons);
			pop2.setOnItemClickListener(new SpinnerPopwin.OnItemClickListener() {
				@Override
				public void onItemClick(String title, int postion) {
					// The same for the pinned group; checking it runs the pinned group's listener.
					RadioButton rb = (RadioButton) radioGroup2.findViewById(postion);
					rb.setChecked(true);
				}
			});
			pop2.show(line2);
			break;
		case R.id.ll_title:
			startActivity(new Intent(mActivity, SearchActivity3.class));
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
		}

	}

	/**
	 * Loads up to three ad images. Each slot is shown only when its entry exists, and the entry's
	 * click data is stored for onClick.
	 */
	private void getAdImage() {
		// INVISIBLE rather than GONE, so the slots keep their layout space while hidden.
		iv_ad_01.setVisibility(View.INVISIBLE);
		iv_ad_02.setVisibility(View.INVISIBLE);
		iv_ad_03.setVisibility(View.INVISIBLE);

		Map<String, String> map = NetConstant.getmap("");
		NetUtils.request(NetConstant.GetLifeCircleAdvList, map, MainIndexAdrList.class, new DefaultResultFilter("生活圈-三个图"), new DefaultResultListener<MainIndexAdrList>() {
			@Override
			public void onSuccess(List<MainIndexAdrList> t) {
				// Slots fill in order. With two entries, slots 1 and 2 are shown and slot 3 stays
				// hidden, with ad_url03 left as it was.
				if (t != null && t.size() > 0) {
					MainIndexAdrList mainIndexAdrList = t.get(0);
					ad_url01 = mainIndexAdrList.getFirstImageData2();
					AtyUtils.loadImageByUrl(mActivity, mainIndexAdrList.cover_image, iv_ad_01);
					iv_ad_01.setVisibility(View.VISIBLE);

					if (t.size() > 1) {
						MainIndexAdrList advItemBean = t.get(1);
						ad_url02 = advItemBean.getFirstImageData2();
						AtyUtils.loadImageByUrl(mActivity, advItemBean.cover_image, iv_ad_02);
						iv_ad_02.setVisibility(View.VISIBLE);
					}

					if (t.size() > 2) {
						MainIndexAdrList mainIndexAdrList4 = t.get(2);
						ad_url03 = mainIndexAdrList4.getFirstImageData2();
						AtyUtils.loadImageByUrl(mActivity, mainIndexAdrList4.cover_image, iv_ad_03);
						iv_ad_03.setVisibility(View.VISIBLE);
					}

				}
			}
		});

	}

	/**
	 * Requests one page of posts for circle_id, the selected category, pageIndex and the stored
	 * location. On a 200 code the page is appended to articLists; page 1 replaces the list
	 * instead.
	 */
	private void getCircleData() {
		// Nothing loads until getCircleCategory has set a circle; a pull then ends at once.
		if(TextUtils.isEmpty(circle_id)) {
			AtyUtils.stopRefresh(scrollView);
			return;
		}
		Map<String, String> maps = NetConstant.getmap( "" +circle_id);
		maps.put("circle_id",  "" + circle_id);
		// secondTabIndex goes out as category_id, so the leading tab sends the id of the entry
		// that setRadioButton prepended.
		maps.put("category_id", "" + secondTabIndex);
		maps.put("page_index", "" + pageIndex);
		maps.put("user_id", AtyUtils.getUserId(mActivity));
		maps.put("lat", "" + MyApplication.Latitude);
		maps.put("lng", "" + MyApplication.Longitude);
		ShowDialog("加载中...");
		NetUtils.request(NetConstant.GetSchoolCircleArticleListNew, maps,
				Bean.class, new ResultFilter() {
					@Override
					public String handle(String jsonString) {
						// The pull indicator is stopped before parsing, so it finishes even when
						// the code is not 200.
						scrollView.onRefreshComplete();
						dismissDialog();
						Loger.i("TAG", jsonString);
						CircleInLifeCircleBean userinfo = JSONObject
								.parseObject(jsonString,
										CircleInLifeCircleBean.class);
						if (userinfo.code == 200) {
							// Page 1 clears again even though refresh already did, so a second
							// page-1 response replaces the first one's posts instead of appending
							// to them.
							if (pageIndex == 1) {
								articLists.clear();
							}
							List<CircleInLifeCircleBean.Artic> list = parseJson(
									jsonString, CircleInLifeCircleBean.Artic.class);
							articLists.addAll(list);
							circleAdapter.notifyDataSetChanged();
						} else {
							// Any non-200 code ends paging until the next refresh.
							hasMore = false;
						}
						return null;
					}
				}, new ResultListener<Bean>() {

					@Override
					public void onError(VolleyError volleyError) {
						dismissDialog();
						scrollView.onRefreshComplete();
						ToastUtils.showToast(mActivity, "网络出问题了------------------");
						LogUtil.d("error : " + volleyError.toString());
					}

					@Override
					public void onSuccess(List<Bean> arg0) {

					}

					@Override
					public void onFilterError(String resultString) {
						dismissDialog();
					}
				});
	}

	/**
	 * Extracts the data array as a list of cls. It returns an empty list for empty input, a
	 * non-200 code, an empty array, or a JSONException such as a missing data key.
	 */
	public <T> List<T> parseJson(String json, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		org.json.JSONObject data;
		try {
			if (!TextUtils.isEmpty(json)) {
				data = new org.json.JSONObject(json);
				// getString turns a numeric code into text, so both 200 and "200" match.
				if (TextUtils.equals(data.getString("code"), "200")) {
					JSONArray jsonArray = data.getJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						// The array is serialised again and parsed with fastjson, so field mapping
						// follows fastjson's rules for cls.
						list = JSON.parseArray(jsonArray.toString(), cls);
						return list;
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Results from started activities are ignored here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
