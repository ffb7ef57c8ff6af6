/*
 * Shows one savings-coupon product. initData reads the product id from the intent, and getData
 * sends it to GetSaveMoneyProductInfo with the page index, user id and current coordinates. The
 * reply fills the banner pager (initViewPager), the product fields (upui), the header counts
 * (updateTop) and a paged review list. Pull-down calls refresh, which resets to page 1 and clears
 * evaList; pull-up calls loadMore, which moves to the next page while hasMore is true, and every
 * page request also reloads the whole product. The banner moves forward through handlerMessage, is
 * cancelled in onPause and onDestroy, and is restarted in onResume. Taps on the review, redeem and
 * address views first require a logged-in user; redeem posts to DoChangeCtGoods, and the share
 * dialog sends the product page to WeChat or QQ, with QQ results coming back through this class's
 * IUiListener methods.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.ME2;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.adapter.EVAWithScoreAdapter;
import cn.melvirio.shengshiwang.adapter.EVAWithScoreAdapter.AddEVAWithScoreListener;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.Bean_Type;
import cn.melvirio.shengshiwang.bean.MainInfoBean.Banner;
import cn.melvirio.shengshiwang.bean.ProduceDetailBean;
import cn.melvirio.shengshiwang.bean.ProduceDetailBean.DataBean;
import cn.melvirio.shengshiwang.bean.ProduceDetailBean.EVAWithScore;
import cn.melvirio.shengshiwang.dialog.AppointmentDialog;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.net.Loger;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.share.ShareQQ;
import cn.melvirio.shengshiwang.share.ShareUtils;
import cn.melvirio.shengshiwang.share.ShareWX;
import cn.melvirio.shengshiwang.utils.AppUtils;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.HandlerUtils.HandlerHolder;
import cn.melvirio.shengshiwang.utils.HandlerUtils.OnReceiveMessageListener;
import cn.melvirio.shengshiwang.utils.HaveNet;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.NoScrollListView;
import cn.melvirio.shengshiwang.weight.RollViewPagerTest11;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the login-gated views, as the receiver of banner timer messages
 * from handlerHolder, and as the listener for QQ share results.
 */
public class ProductDetailActivity extends SSWBaseActivity implements
		OnClickListener, OnReceiveMessageListener,IUiListener{
	private PullToRefreshScrollView scrollView;
	private TextView tv_title, tv_comment_count, tv_sorce;
	private List<EVAWithScore> evaList = new ArrayList<EVAWithScore>();
	private EVAWithScoreAdapter adapter;
	private NoScrollListView noscrolllist;
	LinearLayout ll_points;
	private RollViewPagerTest11 rollViewPager;
	/**
	 * Banner position: onPageSelected overwrites it with the page shown, and handlerMessage
	 * pre-increments it on every tick.
	 */
	private int currentViewPager;
	private List<Banner> images;
	/**
	 * Compared with "0" in onClick to decide whether the user must log in first; read again after
	 * a LOGIN result.
	 */
	private String userId;
	TextView tv_count_ll, tv_count_share, tv_goodstitle, tv_subtitle,
			text_need, text_low, tv_kucun, tv_shopname, tv_read_count;
	private TextView text_low1;
	ProgressBar pb_progressbar1;
	LinearLayout ll_comment, ll_share;
	TextView tv_googs_address, tv_googs_distance;
	RelativeLayout wang_qi;
	private RelativeLayout googs_address;
	RelativeLayout googs_news;
	/**
	 * Set by upui from the first data item and null until then, so showShareDialog and the address
	 * tap return early before the first successful load.
	 */
	JSONObject product_info;
	// 为1时显示优惠买的价格和库存
	private int viewType;
	private View lin_moren;
	
	// 线段
	View line;
	private IWXAPI api;
	/**
	 * Filled later by the Glide load in upui; while it is still null, the WeChat share passes null
	 * instead of a bitmap.
	 */
	Bitmap sharbitmap;
	// 判断是否目前评论列表是否还有更多评论可以显示
	private boolean hasMore;
	// 当前获取到评论第几页的数据了
	private int pageIndex;
	// 商品id
	private int id;
	// 从评论界面返回时刷新整个界面
	private static final int COMMENT = 8;
	// 店铺id，用以进入店铺详情界面
	private String ctId;

	/**
	 * Sends messages back to handlerMessage and is also given to the banner pager together with
	 * VIEW_PAGE_GO.
	 */
	private HandlerHolder handlerHolder = new HandlerHolder(this);

	private static final int UPDATE_GALLERY = 0x40;
	// 轮播图自动翻页的消息
	private final int VIEW_PAGE_GO = 8;
	
	// 兑换次数
	EditText rv_cunt;
	private AppointmentDialog appointmentDialog;
	// 图文详情
	String details = "";
	private static final int CHOOSE_CITY = 0x04;
	/**
	 * Same value as the literal 4 that onClick's login prompt passes to startActivityForResult, so
	 * onActivityResult matches the login result here.
	 */
	protected static final int LOGIN = 0x04;
	private Tencent mTencent;
	
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_product_detail);
	}

	@Override
	public void initViews() {
		// The WeChat handle and the Tencent instance are kept for the share dialog; mTencent also
		// receives QQ activity results in onActivityResult.
		api = ShareUtils.registerChat(getApplicationContext());
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this.mActivity); // 第一个参数需要填写创建应用时申请的appid
		ImageView iv_bar_menu = (ImageView) findViewById(R.id.iv_bar_menu);
		iv_bar_menu.setImageResource(R.drawable.share_icon_white);
		iv_bar_menu.setVisibility(View.VISIBLE);
		iv_bar_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});
		
		// With type 1, only text_low1 is shown instead of the lin_moren block, and upui also swaps
		// the price texts for this case.
		viewType = getIntent().getIntExtra("type", 0);
		lin_moren = findViewById(R.id.lin_moren);
		text_low1 = (TextView) findViewById(R.id.text_low1);
		if(viewType==1 ){//优惠买
			lin_moren.setVisibility(View.GONE);
			text_low1.setVisibility(View.VISIBLE);
		}else{
			text_low1.setVisibility(View.GONE);
			lin_moren.setVisibility(View.VISIBLE);
		}
		
		
		// 初始化分页数据
		pageIndex = 1;
		hasMore = true;
		// 有刷新回调，需要设置刷新模式
		scrollView = (PullToRefreshScrollView) findViewById(R.id.mypullrefreshscrollview);
		// BOTH turns on pull-down (refresh) and pull-up (loadMore) in the same scroll view.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// 下拉 刷新数据 重新获取第一页的数据
				refresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				loadMore();
			}
		});
		// 初始化titleBar
		AtyUtils.initTitleBar(mActivity, true, "省钱券", null, false, null);

			
		ll_points = (LinearLayout) findViewById(R.id.ll_points);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
		tv_sorce = (TextView) findViewById(R.id.tv_sorce);
		rv_cunt = (EditText) findViewById(R.id.rv_cunt);
		noscrolllist = (NoScrollListView) findViewById(R.id.noscrolllist);
		rollViewPager = (RollViewPagerTest11) findViewById(R.id.rollViewPager);

		findViewById(R.id.ll_comment).setOnClickListener(this);
		findViewById(R.id.ll_appoint).setOnClickListener(this);
		tv_count_ll = (TextView) findViewById(R.id.tv_count_ll);
		tv_count_share = (TextView) findViewById(R.id.tv_count_share);
		tv_goodstitle = (TextView) findViewById(R.id.tv_goodstitle);
		tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
		tv_kucun = (TextView) findViewById(R.id.tv_kucun);
		text_need = (TextView) findViewById(R.id.text_need);
		text_low = (TextView) findViewById(R.id.text_low);
		tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
		tv_shopname = (TextView) findViewById(R.id.tv_shopname);
		tv_read_count = (TextView) findViewById(R.id.tv_read_count);
		pb_progressbar1 = (ProgressBar) findViewById(R.id.pb_progressbar1);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		wang_qi = (RelativeLayout) findViewById(R.id.wang_qi);
		
		// 跳到图文详情界面
		googs_news = (RelativeLayout) findViewById(R.id.googs_news);
		googs_news.setVisibility(View.GONE);//隐藏
		View v = findViewById(R.id.line_googs_news);
		v.setVisibility(View.GONE);//隐藏
		line = findViewById(R.id.line);

		wang_qi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ctId comes from the last loaded product; before any load it is null, parseInt
				// throws, and the catch shows a toast instead.
				try {
					startActivity(new Intent(mActivity, CompanyCardActivity.class)
							.putExtra("id", Integer.parseInt(ctId)));
				} catch (Exception e) {
					MyUtils.showToast(mActivity, "无效的店铺id");
				}
			}
		});
		
		googs_news.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, ME2.class).putExtra("details", details));
			}
		});
		//地址
		googs_address = (RelativeLayout) findViewById(R.id.googs_address);
		googs_address.setOnClickListener(this);
		tv_googs_address = (TextView) findViewById(R.id.tv_googs_address);
		tv_googs_distance = (TextView) findViewById(R.id.tv_googs_distance);
	}

	@Override
	public void initData() {
		userId = AtyUtils.getUserId(mActivity);	
		// 获取商品id
		id = getIntent().getIntExtra("id", -1);
		// -1 marks a missing extra: no request is sent, but the adapter below is still built with
		// the id "-1".
		if (id != -1) {
			getData();
		} else {
			ToastUtils.showToast(mActivity, "商品数据错误");
		}
		// This adapter is replaced in getData whenever page 1 returns reviews.
		adapter = new EVAWithScoreAdapter(mActivity, evaList, id + "",line);
		adapter.setAddEVAWithScoreListener(new AddEVAWithScoreListener() {

			@Override
			public void addEVAWithScoreSuccess() {
				// 重新请求第一页数据
				refresh();

			}
		});

		noscrolllist.setAdapter(adapter);
		rollViewPager.requestFocus();
		rollViewPager.setFocusable(true);
		rollViewPager.setFocusableInTouchMode(true);
	}

	private void refresh() {
		// Clearing evaList and notifying before the request empties the list on screen at once;
		// getData then refills it from page 1.
		pageIndex = 1;
		hasMore = true;
		evaList.clear();
		adapter.notifyDataSetChanged();
		getData();
	}

	private void loadMore() {
		// 判断是否还有更多的数据
		if (hasMore) {
			// 加载更多
			pageIndex++;
			// pageIndex is raised before the request; getData lowers it again when there is no
			// network, so the next pull-up asks for the same page.
			getData();
		} else {
			ToastUtils.showToast(mActivity, "没有更多了");
			AtyUtils.stopRefresh(scrollView);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result that is not OK is ignored in every branch below.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == COMMENT) {
			// 下拉 刷新数据 重新获取第一页的数据
			refresh();
		}else if(requestCode == LOGIN){
			userId = AtyUtils.getUserId(mActivity);	
		}else{
			// Requests other than COMMENT and LOGIN go to the Tencent SDK, so QQ share results
			// reach onComplete, onCancel or onError.
			Tencent.onActivityResultData(requestCode, resultCode, data, this);
		}
	}
	
	/**
	 * 网络请求查看商品详情
	 * 
	 */
	private void getData() {
		// 没有网络直接返回 不请求数据
		if (!AtyUtils.isConn(mActivity)) {
			ToastUtils.showToast(mActivity, "当前网络不可用");
			// Undoes loadMore's increment so the failed page is asked for again; page 1 is never
			// lowered.
			if (pageIndex > 1)
				pageIndex--;
			AtyUtils.stopRefresh(scrollView);
			return;
		}
		this.ShowDialog("加载中...");
		 // The map from NetConstant.getmap gets the product, page, user and the coordinates stored
		 // in MyApplication.
		 Map<String, String> netparams =NetConstant.getmap(id+"");
		netparams.put("product_id", id + "");
		netparams.put("page_index", pageIndex + "");
		netparams.put("user_id", AtyUtils.getUserId(mActivity));
		netparams.put("lon", MyApplication.Longitude+"");
		netparams.put("lat", MyApplication.Latitude+"");
		// All reply handling is in the ResultFilter, which returns null; the listener's onSuccess
		// does nothing.
		NetUtils.request(NetConstant.GetSaveMoneyProductInfo,netparams ,Bean.class, new ResultFilter() {
			@Override
			public String handle(String json) {
			
				// The refresh state and the loading dialog end first, so they close whether or not
				// the server reports success.
				scrollView.onRefreshComplete();
				dismissDialog();
				
			
				Loger.i("TAG", "json : "+json);
				// The reply is parsed twice: fastjson into ProduceDetailBean for the code, reviews
				// and counts, and org.json for product_info and imgList, which feed upui and
				// initViewPager.
				ProduceDetailBean bean = com.alibaba.fastjson.JSONObject
						.parseObject(json, ProduceDetailBean.class);
				if (bean.code == 200) {
					try {
						JSONObject object = new JSONObject(json);
						JSONObject jsonObject = object.getJSONArray("data")
								.getJSONObject(0).getJSONObject("product_info");
						List<Banner> images = JSON.parseArray(object
								.getJSONArray("data").getJSONObject(0)
								.getJSONArray("imgList").toString(), Banner.class);
						initViewPager(images);
						upui(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
					// ctId and details are kept for the shop tap and the detail-page tap.
					ctId = bean.data.get(0).product_info.ct_id + "";
					details = bean.data.get(0).product_info.details;
					updateTop(bean.data.get(0));
				
					// 下面的评论UI显示
					
					if (bean.data.get(0).evalList == null || bean.data.get(0).evalList.size() <= 0) {
						if(pageIndex == 1){
							//请求的第一页数据
							if(bean.data.get(0).evalList == null || bean.data.get(0).evalList.size() == 0){
								ToastUtils.showToast(mActivity, "暂无评论");
							}
						}else{
							hasMore = false;
							ToastUtils.showToast(mActivity, "没有更多了");
						}
					} else {
						evaList.addAll(bean.data.get(0).evalList);
						// Page 1 gets a fresh adapter over the same evaList, which refresh cleared
						// beforehand; later pages only notify, because addAll has already appended
						// the new reviews.
						if (pageIndex == 1) {
							// 第一頁数据
							adapter = new EVAWithScoreAdapter(mActivity, evaList,
									id + "", line);
							adapter.setAddEVAWithScoreListener(new AddEVAWithScoreListener() {

								@Override
								public void addEVAWithScoreSuccess() {
									// 点击了对号请求数据 重新请求第一页加載數據
									refresh();
								}
							});
							noscrolllist.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						} 
					}
				} else {
					// A non-200 code on a later page is treated as the end of the list.
					if (pageIndex == 1) {
						// 请求的第一页数据
						ToastUtils.showToast(mActivity, bean.message);
					} else {
						hasMore = false;
						ToastUtils.showToast(mActivity, "没有更多了");
					}
				}
				return null;
			}
		}, new ResultListener<Bean>() {

			@Override
			public void onSuccess(List<Bean> resultlist) {
			}

			// 请求失败执行该方法
			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				ToastUtils.showToast(mActivity, "网络出问题了");
				LogUtil.d("error : " + error.toString());
				scrollView.onRefreshComplete();
			}

			@Override
			public void onFilterError(String errorMsg) {
				dismissDialog();
			}
		});

	}

	/**
	 * Image URL and title of the loaded product, reused by the share dialog.
	 */
	String logo ="",title="";
	/**
	 * 根据请求到的数据进行ui变化
	 * 
	 * @param product_info
	 */
	private void upui(JSONObject product_info) {
		try {
			this.product_info = product_info;
			logo = product_info.getString("img_url");
			title = product_info.getString("title");
			Glide.with(mActivity).asBitmap().load(logo).into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
					sharbitmap = bitmap;
				}
			});

			// The view and share counts are always shown as 0.
			tv_count_ll.setText("浏览量：0");
			tv_count_share.setText("转发量：0");
			tv_goodstitle.setText(product_info.getString("title"));
			tv_subtitle.setText(product_info.getString("subtitle"));
			text_need.setText("总需要" + product_info.getString("total_times")
					+ "省贝");
			text_low.setText("剩余" + product_info.getString("remain_times")
					+ "省贝");
			tv_kucun.setText("库存：" + product_info.getString("stock"));
			// For discount-buy, the need and remain texts become the shop price and the saving,
			// and the stock goes to text_low1.
			if(viewType==1){
				text_need.setText("门店价："+product_info.getString("per_price")+"元");
				text_low.setText("省："+product_info.getString("price")+"元");
				text_low1.setText("库存："+product_info.getString("stock"));
			}
			
			tv_shopname.setText(product_info.getString("ct_name"));
			// Progress shows how much is used up: max is total_times and progress is total minus
			// remain, so total 100 and remain 30 give max 100 and progress 70. A non-numeric value
			// throws, and the catch below then skips the address, distance and visit-count fields.
			if (!TextUtils.isEmpty(product_info.getString("total_times"))
					&& !TextUtils.isEmpty(product_info.getString("remain_times"))) {
				pb_progressbar1.setMax(Integer.parseInt(
						product_info.getString("total_times"), 10));
				int pro = Integer.parseInt(
						product_info.getString("total_times"), 10)
						- Integer.parseInt(
								product_info.getString("remain_times"), 10);
				pb_progressbar1.setProgress(pro);
			}
			tv_googs_address.setText(product_info.getString("address"));
			tv_googs_distance.setText("距您当前位置："
					+ getDistance(product_info.getString("distance"))
					+ "    预计"
					+ product_info.getString("arrival_time") + "到达");
			tv_read_count.setText("访问量(" + product_info.getString("click") + ")");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据距离返回相应格式的数据
	 * 
	 * @param distance
	 */
	public String getDistance(String distance) {
		// Empty gives "0m". Above 1000 the value is divided by 1000 and passed to
		// MyUtils.get2Point with "km" added, so "2500" gives get2Point(2.5)+"km". 1000 or less
		// keeps the original string, so "1000" gives "1000m". A non-numeric string throws
		// NumberFormatException to the caller.
		if (TextUtils.isEmpty(distance))
			return "0m";
		double dis = Double.parseDouble(distance);
		if (dis > 1000)
			return MyUtils.get2Point(dis / 1000) + "km";
		else
			return distance + "m";
	};

	/**
	 * 初始化init轮播图
	 * 
	 * @param images
	 */
	private void initViewPager(List<Banner> images) {
		// 轮播图数据
		this.images = new ArrayList<Banner>();
		// The field is replaced before this check, so TestImgAdapter reads the new list; with no
		// images, the pager is not touched and auto-scroll is not started.
		if (images == null || images.size() == 0)
			return;
		this.images.addAll(images);

		// Every successful load, including pull-up pages, installs a new adapter and rebuilds the
		// indicator points.
		rollViewPager.setAdapter(new TestImgAdapter());
		rollViewPager.initPointList(this.images.size(), ll_points);

		rollViewPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						currentViewPager = position;
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
		// The pager gets the handler and the message code; handlerMessage below is what moves the
		// page on each VIEW_PAGE_GO.
		rollViewPager.setHandler(handlerHolder, VIEW_PAGE_GO);
		rollViewPager.go();
	}

	@Override
	public void handlerMessage(Message msg) {
		// Moves one page forward and posts the next VIEW_PAGE_GO 4000 ms later, so once the first
		// message arrives the loop keeps re-posting itself.
		if (msg.what == VIEW_PAGE_GO) {
			if (rollViewPager != null)
				rollViewPager.setCurrentItem(++currentViewPager);
			handlerHolder.sendEmptyMessageDelayed(VIEW_PAGE_GO, 4000);
		}
	}

	/**
	 * 轮播图适配器
	 * 
	 */
	private class TestImgAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Reads the outer images field, which initViewPager fills before installing this
			// adapter.
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(mActivity);
			Banner ad = images.get(position);
			// Loads the banner image through ImageLoader with default_img as the display option
			// image; the click listener below does nothing.
			ImageLoader.getInstance().displayImage(ad.img_url, imageView,
					AtyUtils.getDisplayImageOptions(R.drawable.default_img));
			container.addView(imageView);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		rollViewPager.cancel();

	}

	@Override
	public void onPause() {
		super.onPause();
		// The banner is stopped while the screen is not visible and restarted in onResume.
		rollViewPager.cancel();
		handlerHolder.removeMessages(UPDATE_GALLERY);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (rollViewPager != null)
			rollViewPager.go();
	}

	/**
	 * 更新评论个数、星级
	 * 
	 * @param dataBean
	 */
	protected void updateTop(DataBean dataBean) {
		tv_title.setText(dataBean.product_info.title);
		// Html.fromHtml shows the count in grey; evaluate_count 12 gives 全部评论 followed by a grey
		// (12条).
		tv_comment_count.setText(Html.fromHtml(""
				+ "全部评论" + "<font color='#aaaaaa'>(" + dataBean.evaluate_count
				+ "条)</font>"));
		tv_sorce.setText(dataBean.avg_star + "");
	}

	@Override
	public void onClick(View v) {
		// "0" means no logged-in user. The prompt opens LoginActivity with request code 4 (LOGIN),
		// and the tapped action is dropped; only the review, redeem and address views pass through
		// this gate.
		if(TextUtils.equals("0",userId)){
			AtyUtils.showHintDialog(mActivity, "请登录", "登录后才能继续操作", new HintDialogListener() {
				
				@Override
				public void clickConfirmButton() {
					startActivityForResult(new Intent(mActivity, LoginActivity.class), 4);
				}
			});
			return;
		}
		switch (v.getId()) {
		
		case R.id.ll_appoint:
			//兑换
			String bi = "兑换";
			String ti = "提示";
			String msg = "确定要兑换本产品吗？";
			// Asks for confirmation first; only the confirm button calls doDoChange.
			AppUtils.showHintDialog(mActivity, "再想想", bi, ti, msg, new OnClickListener() {
				@Override
				public void onClick(View v) {
					doDoChange();
				}
			});
			break;
		case R.id.ll_comment:
			// 当点击评论进入评论界面的之后 需要再次重新获取一遍数据更新服务器点击 需onactivityresult重写请求数据
			startActivityForResult(new Intent(mActivity, CommentActivity.class).putExtra("type", 1)
					.putExtra("id", id), COMMENT);
			break;
		case R.id.googs_address:
			if(product_info == null)
				return;
			try {
				// Opens navigation to the product's latitude and longitude; a missing key throws
				// JSONException, which is caught.
				AtyUtils.openBaiDuNavi(mActivity, product_info.getString("latitude"), product_info
						.getString("longitude"), "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	private void doDoChange() {
		// Needs network and a non-empty count; the count text is sent as-is as nums, with the user
		// id from MyApplication.mID.
		if(!HaveNet.isConn(mActivity)){
			ToastUtils.showToast(mActivity, "网络异常");
			return;
		}
		if(TextUtils.isEmpty(AtyUtils.getText(rv_cunt))){
			MyUtils.showToast(mActivity, "请填写兑换次数");
			return;
		}
		ShowDialog("正在提交...");
		
		final String url = NetConstant.DoChangeCtGoods;
		Map<String, String> netparams =NetConstant.getmap(id+"");
		netparams.put("user_id", MyApplication.mID);
		netparams.put("nums", AtyUtils.getText(rv_cunt));
		netparams.put("product_id", id+"");
		Loger.i("TAG", netparams.toString());
		NetUtils.request(url,netparams ,Bean_Type.class, new ResultFilter() {
			@Override
			public String handle(String json) {
				// An empty reply is reported as a network problem.
				if (json == null || json.equals("")) {
					dismissDialog();
					ToastUtils.showToast(mActivity, "网络异常");
					return null;
				}
				dismissDialog();
				
				com.alibaba.fastjson.JSONObject o = com.alibaba.fastjson.JSONObject.parseObject(json);
				// The code is compared as the string "200", and any other code shows the server's
				// message.
				if (o.getString("code").equals("200")) {  
					MyUtils.showToast(mActivity, "兑换成功");
			
				} else {
					MyUtils.showToast(mActivity, o.getString("message"));
				}
				return null;
			}
		}, new ResultListener<Bean_Type>() {
			@Override
			public void onSuccess(List<Bean_Type> resultlist) {
			}
			// 请求失败执行该方法
			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				ToastUtils.showToast(mActivity, "网络出问题了");
			}

			@Override
			public void onFilterError(String errorMsg) {
			}
		});
		
	}

	/**
	 * 提交预约
	 * 
	 * @param userName
	 * @param userPhone
	 */
	protected void commitAppoint(String userName, String userPhone) {
		// 无网络直接返回
		if (!AtyUtils.isConn(mActivity)) {
			ToastUtils.showToast(mActivity, "当前网络不可用");
			return;
		}
		LogUtil.d("ct id " + ctId);
		this.ShowDialog("提交中...");
		// Sends ctId from the last product load along with the name and phone; on code 200 it also
		// closes appointmentDialog.
		Map<String, String> netparams =NetConstant.getmap(userId);
		netparams.put("user_id", userId);
		// 店铺id
		netparams.put("ct_id", ctId);
		netparams.put("product_id", id + "");
		netparams.put("name", userName);
		netparams.put("phone", userPhone);
		NetUtils.request(NetConstant.MakeAnAppointment,netparams ,Bean.class, new ResultFilter() {
			@Override
			public String handle(String json) {
				dismissDialog();
				LogUtil.d("json : " + json);
				Bean bean = com.alibaba.fastjson.JSONObject.parseObject(json, Bean.class);
				if (bean.code == 200) {
					ToastUtils.showToast(mActivity, "预约成功!");
					appointmentDialog.dismissThisDialog();
				} else {
					ToastUtils.showToast(mActivity, bean.message);
				}
				return null;
			}
		}, new ResultListener<Bean>() {

			@Override
			public void onSuccess(List<Bean> resultlist) {
			}

			// 请求失败执行该方法
			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				ToastUtils.showToast(mActivity, "网络出问题了");
				LogUtil.d("error : " + error.toString());
			}

			@Override
			public void onFilterError(String errorMsg) {
				dismissDialog();
			}
		});
	}

	//弹出分享弹出框
	protected void showShareDialog() {
		// Nothing is shared until upui has stored a product.
		if(product_info == null)
			return;
		View shareView = View.inflate(mActivity, R.layout.dialog_share, null);
		final Dialog dialog = AtyUtils.showDilaog(mActivity, shareView, R.style.simpledialog,
				Gravity.BOTTOM);
		
		TextView tv_cancel = (TextView) shareView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout ll_share_friend = (LinearLayout) shareView.findViewById(R.id.ll_share_friend);
		LinearLayout ll_share_qq = (LinearLayout) shareView.findViewById(R.id.ll_share_qq);
		LinearLayout ll_share_qozen = (LinearLayout) shareView.findViewById(R.id.ll_share_qozen);
		LinearLayout ll_share_wx = (LinearLayout) shareView.findViewById(R.id.ll_share_wx);

		
		ll_share_friend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// AtyUtils.CT_ID is set to the product id before a WeChat share; the two branches
				// differ only in passing the bitmap or null, and the boolean argument tells this
				// target apart from ll_share_wx.
				AtyUtils.CT_ID=id;
				//大图分享
				if(sharbitmap != null){
					ShareUtils.shareToChat(api, new ShareWX(NetConstant.ROOT_URL+"/wx/save_money.html?id="+id, title, "向您推荐一个《省事儿》应用"), false, sharbitmap);
				}else{
					ShareUtils.shareToChat(api, new ShareWX(NetConstant.ROOT_URL+"/wx/save_money.html?id="+id, title, "向您推荐一个《省事儿》应用"), false, null);
				}
				dialog.dismiss();
			}
		});
		ll_share_wx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AtyUtils.CT_ID=id;
				if(sharbitmap != null){
					ShareUtils.shareToChat(api, new ShareWX(NetConstant.ROOT_URL+"/wx/save_money.html?id="+id, title, "省事儿，让生活更便捷"), true, sharbitmap);
				}else{
					ShareUtils.shareToChat(api, new ShareWX(NetConstant.ROOT_URL+"/wx/save_money.html?id="+id, title, "省事儿，让生活更便捷"), true, null);
				}
				dialog.dismiss();
			}
		});
			ll_share_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// QQ and Qzone differ only in the last flag; this activity is passed as the
				// IUiListener that receives the outcome.
				ShareUtils.shareToQQ(mActivity, mTencent,
						new ShareQQ(title,
								"省事儿，让生活更便捷", NetConstant.ROOT_URL+"/wx/save_money.html?id="+id,logo, "返回"), ProductDetailActivity.this, false);
				dialog.dismiss();
			}
		});
		ll_share_qozen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.shareToQQ(mActivity, mTencent,
						new ShareQQ(title, 
								"省事儿，让生活更便捷", NetConstant.ROOT_URL+"/wx/save_money.html?id="+id, logo, "返回"), ProductDetailActivity.this, true);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	@Override
	public void onCancel() {
		ToastUtils.showToast(mActivity, "分享取消!");
	}
	@Override
	public void onComplete(Object o) {
		ToastUtils.showToast(mActivity, "分享成功!");
	}
	@Override
	public void onError(UiError uiError) {
		ToastUtils.showToast(mActivity, "分享失败，请重试!");
	}
	
}
