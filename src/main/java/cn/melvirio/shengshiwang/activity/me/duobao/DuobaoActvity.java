/*
 * Drives a screen of three parts: a banner carousel, three fixed tiles for the newest goods with
 * countdowns to their open time, and two category tab rows that each feed a paged goods grid.
 * initData starts independent requests. The album request fills urlimg and then initBanner. The
 * two category requests build the tab rows; highlighting tab 0 starts each grid's first page. The
 * newest-goods request goes through parseJson into dataList and then setinfo. The type field picks
 * which grid pull-to-refresh and load-more act on. Each grid has its own page counter, category id
 * and bean list. Each countdown is stored as its text view's tag so it can be cancelled before the
 * tile is reused and in onDestroy.
 */
package cn.melvirio.shengshiwang.activity.me.duobao;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.home_duo_adapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.Bean_Type;
import cn.melvirio.shengshiwang.bean.Home_duo_bean;
import cn.melvirio.shengshiwang.bean.Imabean;
import cn.melvirio.shengshiwang.bean.ThirdFragmentBean;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.Loger;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.HaveNet;
import cn.melvirio.shengshiwang.utils.HelpActivity;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.MyImageView1;
import cn.melvirio.shengshiwang.weight.MyImageView2;
import cn.melvirio.shengshiwang.weight.MyRollViewPager;
import cn.melvirio.shengshiwang.weight.NoScrollGridView;
import cn.melvirio.shengshiwang.adapter.ZmImageAdapter;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DuobaoActvity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Filled only by initBanner, once the album URLs have arrived.
	 */
	MyRollViewPager vp_banner;
	private LinearLayout ll_banner_point;
	private LinearLayout lin_fenlei;
	private LinearLayout lin_fenleis;
	private NoScrollGridView gv_botem;
	private NoScrollGridView gv_botems;
	private PullToRefreshScrollView SS;
	/**
	 * Page counter for the first grid; reset to 1 on every category or header change and raised by
	 * Loadmore.
	 */
	private int pagindex = 1;
	/**
	 * Page counter for the second grid, kept the same way through home_duos.
	 */
	private int pagindexs = 1;
	private home_duo_adapter home_duo_adapter;
	private home_duo_adapter home_duo_adapter2;
	private LinearLayout tv_reward;
	private LinearLayout list_sheng_bei;
	private MyImageView1 iv_lifte;
	TextView reqi;
	TextView fujin;
	TextView duihuan;
	ImageView iv_reqi;
	ImageView iv_fujin;
	ImageView iv_duihuan;
	/**
	 * Beans from the newest-goods response; setinfo reads only indices 0 to 2. Pull-down clears it
	 * before re-requesting, so new items do not land after stale ones that would keep being shown.
	 */
	private List<ThirdFragmentBean> dataList = new ArrayList<ThirdFragmentBean>();
	/**
	 * Overwritten on every judge_user call; it is read back within that same call for the winner's
	 * name.
	 */
	private ThirdFragmentBean home_jie_xiao_bean_juge = new ThirdFragmentBean();
	/**
	 * Last countdown created; each tile's own timer is found again through its text view's tag.
	 */
	private Time_textview timer;
	private MyImageView2 iv_menu_latest_left;
	private TextView tv_lifte;
	private TextView tv_lifte1;
	private TextView tv_right;
	private TextView tv_right1;
	private ImageView iv_zhuan;
	private LinearLayout ll_lefte;
	private LinearLayout ll_right;
	private LinearLayout ll_right_botom;
	private MyImageView2 iv_menu_latest_right;
	private TextView tv_right_botom;
	private TextView tv_right_botom1;
	/**
	 * Parallel to mDatasid: the name and id at the same index describe one category, and tab
	 * position i selects mDatasid.get(i).
	 */
	private List<String> mDatas = new ArrayList<String>();
	private List<String> mDatasid = new ArrayList<String>();
	/**
	 * Parallel to mDatasids in the same way, for the second tab row.
	 */
	private List<String> mDatass = new ArrayList<String>();
	private List<String> mDatasids = new ArrayList<String>();
	/**
	 * Bean list handed to the first grid's adapter; cleared on category change, then appended to
	 * one page at a time.
	 */
	private List<Home_duo_bean> home_duo_beans = new ArrayList<Home_duo_bean>();
	private List<Home_duo_bean> home_duo_beanss = new ArrayList<Home_duo_bean>();
	/**
	 * Category id for the first grid; null until a category list has arrived or a tab has been
	 * highlighted.
	 */
	String id;
	/**
	 * Sent as "tag" with first-grid requests: onClick sets 1 for the reqi header and 3 for the
	 * fujin header. The second grid always sends 2.
	 */
	private int tag = 1;

	String ids;
	/**
	 * Reads the tab index stored by generateView, turns every indicator transparent, then
	 * highlights and reloads the chosen tab.
	 */
	private final View.OnClickListener mTabClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			int pos = (Integer) ((LinearLayout) view).getTag();
			resetTextViewColor();
			highLightTextView(pos);
		}
	};

	/**
	 * Same flow as mTabClickListener, but for the second row, its index tags and its grid.
	 */
	private final View.OnClickListener mTabClickListeners = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			int pos = (Integer) ((LinearLayout) view).getTag();
			resetTextViewColors();
			highLightTextViews(pos);
		}
	};
	/**
	 * Millisecond timestamps set by judge_user, reset to 0 first on each call. If the server time
	 * fails to parse, both stay 0 and the tile shows the winner text instead of a countdown.
	 */
	private long openMis;
	private long serMis;
	/**
	 * Replaced by each album response; urlimg collects its URLs and is cleared on pull-down so the
	 * banner is not doubled.
	 */
	private List<Imabean> imagBeanList = new ArrayList<>();
	private List<String> urlimg = new ArrayList<>();
	/**
	 * 0 means the first grid is shown (reqi or fujin header), 1 means the second (duihuan header).
	 */
	int type = 0;
	@Override
	public void onCreateThisActivity()
	{
		setContentView(R.layout.layout_duo_bao_actvity);
	}
	@Override
	public void initViews()
	{
		// The title bar's menu icon opens SearchActivity.
		AtyUtils.initTitleBar(mActivity, true, "省贝夺宝", R.drawable.serch, new TitleBarInterface()
        {

            @Override
            public void clickMenu()
            {
                startActivity(new Intent(mActivity, SearchActivity.class));
            }

        });
		reqi = (TextView) findViewById(R.id.reqi);
		fujin = (TextView) findViewById(R.id.fujin);
		duihuan = (TextView) findViewById(R.id.duihuan);
		iv_reqi = (ImageView) findViewById(R.id.iv_reqi);
		iv_fujin = (ImageView) findViewById(R.id.iv_fujin);
		iv_duihuan = (ImageView) findViewById(R.id.iv_duihuan);
		vp_banner = (MyRollViewPager) findViewById(R.id.vp_banner);
		ll_banner_point = (LinearLayout) findViewById(R.id.ll_banner_point);
		lin_fenlei = (LinearLayout) findViewById(R.id.lin_fenlei);
		lin_fenleis = (LinearLayout) findViewById(R.id.lin_fenleis);
		gv_botem = (NoScrollGridView) findViewById(R.id.gv_botem);
		gv_botems = (NoScrollGridView) findViewById(R.id.gv_botems);
		SS = (PullToRefreshScrollView) findViewById(R.id.ss_cre);
		tv_reward = (LinearLayout) findViewById(R.id.tv_reward);
		list_sheng_bei = (LinearLayout) findViewById(R.id.list_sheng_bei);
		iv_lifte = (MyImageView1) findViewById(R.id.iv_lifte);
		iv_menu_latest_left = (MyImageView2) findViewById(R.id.iv_menu_latest_left);
		tv_lifte = (TextView) findViewById(R.id.tv_lifte);
		tv_lifte1 = (TextView) findViewById(R.id.tv_lifte1);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right1 = (TextView) findViewById(R.id.tv_right1);
		iv_zhuan = (ImageView) findViewById(R.id.iv_zhuan);
		ll_lefte = (LinearLayout) findViewById(R.id.ll_lefte);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		ll_right_botom = (LinearLayout) findViewById(R.id.ll_right_botom);
		iv_menu_latest_right = (MyImageView2) findViewById(R.id.iv_menu_latest_right);
		tv_right_botom = (TextView) findViewById(R.id.tv_right_botom);
		tv_right_botom1 = (TextView) findViewById(R.id.tv_right_botom1);
		// These clicks, including the three headers, are handled by the switch in onClick.
		tv_reward.setOnClickListener(this);
		list_sheng_bei.setOnClickListener(this);
		findViewById(R.id.guize).setOnClickListener(this);
		findViewById(R.id.newgoods).setOnClickListener(this);
		findViewById(R.id.reqi).setOnClickListener(this);
		findViewById(R.id.duihuan).setOnClickListener(this);
		findViewById(R.id.fujin).setOnClickListener(this);
		setonclick();
		setFocus();
		// A placeholder is set first; Glide then loads the animated GIF over it, caching the
		// decoded resource on disk.
		iv_zhuan.setImageResource(R.drawable.default_img);
		Glide.with(mActivity).asGif().load(R.drawable.leiren).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(iv_zhuan);
	}
	/**
	 * Builds one FIT_XY ImageView per URL, each loaded by ImageLoader, and gives them to the pager
	 * with one indicator point per page.
	 */
	private void initBanner(List<String> urlimg)
	{
		final List<ImageView> imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < urlimg.size(); i++) {
			final String url = urlimg.get(i);
			ImageView imageView = new ImageView(mActivity);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(url, imageView);
			imageViews.add(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
		// With no URLs, the pager keeps whatever adapter and points it already had.
		if (imageViews.size() > 0) {
			ZmImageAdapter adapter = new ZmImageAdapter(imageViews);
			vp_banner.setMyAdapter(adapter);
			vp_banner.initPointList(imageViews.size(), ll_banner_point);
		}
	}
	private void setFocus()
	{
		vp_banner.requestFocus();
		vp_banner.setFocusable(true);
		vp_banner.setFocusableInTouchMode(true);
	}

	/**
	 * Shows the loading dialog and asks for page 1 of the newest goods. All parsing happens in the
	 * filter, which dismisses the dialog; onSuccess is empty, and the error paths only dismiss the
	 * dialog, plus a toast on a network error.
	 */
	private void requestData()
	{
		ShowDialog("加载中...");
		Map<String, String> map = NetConstant.getmap(MyApplication.mID);
		map.put("user_id", MyApplication.mID);
		// The page is fixed at 1; the tiles are not paged.
		map.put("page_index", "1");
		NetUtils.request(NetConstant.GetShengbeiNewGoods, map, Bean.class, new ResultFilter()
		{
			@Override
			public String handle(String json) {
				dismissDialog();
				System.out.println(json);
				parseJson(json);
				return null;
			}
		}, new ResultListener<Bean>()
		{

			@Override
			public void onSuccess(List<Bean> t) {}

			@Override
			public void onFilterError(String message) {
				dismissDialog();
			}

			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				ToastUtils.showToast(mActivity, "网络出问题了");
			}
		});
	}

	/**
	 * Adds one bean per "data" item, but only when code is "200". Several JSON keys differ from
	 * the field names: PeriodNum comes from total_times, PersonalTimes from win_user_jioncount,
	 * and PersonalName from win_user_name.
	 */
	private void parseJson(String json)
	{
		try
		{
			JSONObject object = new JSONObject(json);
			String code = object.optString("code");
			if ("200".equals(code))
			{
				JSONArray data = object.optJSONArray("data");
				for (int i = 0; i < data.length(); i++)
				{
					JSONObject optJSONObject = data.optJSONObject(i);
					ThirdFragmentBean b  = new ThirdFragmentBean();
					b.Id=optJSONObject.optInt("id");
					b.ProductId=optJSONObject.optInt("ProductId");
					b.PeriodNum=optJSONObject.optString("total_times");
					b.RemainTimes=optJSONObject.optLong("remain_times");
					b.WinNum=optJSONObject.optString("WinNum");
					b.OpenTime=optJSONObject.optString("open_time");
					b.Title=optJSONObject.optString("title");
					b.ImageUrl=optJSONObject.optString("img_url");
					b.PersonalTimes=optJSONObject.optString("win_user_jioncount");
					b.CategoryId=optJSONObject.optString("CategoryId");
					b.AddTime=optJSONObject.optString("AddTime");
					b.PersonalId=optJSONObject.optString("PersonalId");
					b.PersonalName =optJSONObject.optString("win_user_name");
					b.PersonalImage=optJSONObject.optString("PersonalImage");
					b.AllJoinNums=optJSONObject.optString("AllJoinNums");
					// Server time is read from the top-level "time", so every bean carries the
					// same reference time for its countdown.
					b.ServerTime=object.optString("time");
					dataList.add(b);
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Runs even when the code is not "200" or parsing throws, so the tiles show whatever
		// dataList already holds.
		setinfo();
	}

	/**
	 * Fills up to three fixed tiles from dataList indices 0, 1 and 2. A tile with no matching item
	 * keeps its previous text, image and click listener. Each listener captures its own bean and
	 * sends its Id as the string extra "ID".
	 */
	private void setinfo()
	{
		if (dataList.size() > 0)
		{
			final ThirdFragmentBean home_jie_xiao_bean = dataList.get(0);
			tv_lifte.setText(home_jie_xiao_bean.Title);
			final String imgurl = home_jie_xiao_bean.ImageUrl;
			if (!TextUtils.isEmpty(imgurl))
			{
				ImageLoader.getInstance().displayImage(imgurl, iv_lifte);
			}
			judge_user(home_jie_xiao_bean, home_jie_xiao_bean.ServerTime, home_jie_xiao_bean.OpenTime, tv_lifte1);
			ll_lefte.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mActivity, Prize_Activity.class);
					// Concatenating with "" turns the int Id into the String that the extra
					// carries.
					intent.putExtra("ID", "" + home_jie_xiao_bean.Id);
					startActivity(intent);
				}
			});
		}
		if (dataList.size() > 1)
		{
			final ThirdFragmentBean home_jie_xiao_bean = dataList.get(1);
			tv_right.setText(home_jie_xiao_bean.Title);
			final String imgurl = home_jie_xiao_bean.ImageUrl;
			System.out.println("揭晓的商品"+imgurl);
			if (!TextUtils.isEmpty(imgurl))
			{
				// The second item's image goes to iv_menu_latest_left and the third item's to
				// iv_menu_latest_right.
				ImageLoader.getInstance().displayImage(imgurl, iv_menu_latest_left);
			}
			judge_user(home_jie_xiao_bean, home_jie_xiao_bean.ServerTime, home_jie_xiao_bean.OpenTime, tv_right1);
			ll_right.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mActivity, Prize_Activity.class);
					intent.putExtra("ID", "" + home_jie_xiao_bean.Id);
					startActivity(intent);
				}
			});
		}
		if (dataList.size() > 2) {
			final ThirdFragmentBean home_jie_xiao_bean = dataList.get(2);
			tv_right_botom.setText(home_jie_xiao_bean.Title);
			final String imgurl = home_jie_xiao_bean.ImageUrl;
			if (!TextUtils.isEmpty(imgurl))
			{
				ImageLoader.getInstance().displayImage(imgurl, iv_menu_latest_right);
			}
			judge_user(home_jie_xiao_bean, home_jie_xiao_bean.ServerTime, home_jie_xiao_bean.OpenTime, tv_right_botom1);
			ll_right_botom.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mActivity, Prize_Activity.class);
					intent.putExtra("ID", "" + home_jie_xiao_bean.Id);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Parses both times as yyyy-MM-dd HH:mm:ss in China locale and cancels any timer already on
	 * tv_title. If the open time is later, it starts a countdown for the difference, ticking every
	 * 10 ms; otherwise it shows the winner. For example, server 12:00:00 and open 12:01:30 give a
	 * 90000 ms countdown.
	 */
	private void judge_user(ThirdFragmentBean home_jie_xiao_bean, String ServerTime, String openTime, TextView tv_title)
	{
		this.home_jie_xiao_bean_juge = home_jie_xiao_bean;
		System.out.println("剩余人数"+this.home_jie_xiao_bean_juge.RemainTimes);
		Calendar c = Calendar.getInstance();
		openMis =0;
		serMis=0;
		try {
			// One Calendar is reused; each getTimeInMillis is read right after its own setTime.
			c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(ServerTime));
			serMis = c.getTimeInMillis();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(openTime));
			openMis = c.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Without this, a refresh would leave an old timer and a new one both writing to the same
		// text view.
		cancelTimer(tv_title);
		if(openMis>serMis){
			timer = new Time_textview(openMis- serMis, 10, tv_title);
			// Keeping the timer as the tag is how cancelTimer and onDestroy find it later.
			tv_title.setTag(timer);
			timer.start();
		}else{
			// Wraps PersonalName in a red font tag rendered by Html.fromHtml; clearing the
			// compound drawables matches what onFinish does.
			tv_title.setText(Html.fromHtml("恭喜<font size=\"9\" color=\"#fe535e\">" + home_jie_xiao_bean_juge.PersonalName + "</font>夺宝"));
			tv_title.setCompoundDrawables( null, null, null, null);

		}
	}

	/**
	 * Allows pulls at both ends. Pull-down resets the active grid to page 1 and reloads it, the
	 * newest tiles and the banner. Pull-up loads the active grid's next page.
	 */
	private void setonclick()
	{
		SS.setMode(PullToRefreshBase.Mode.BOTH);
		SS.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
			{

				if(type==0){
					pagindex = 1;
					home_duo_beans.clear();
					home_duo(id);
				}else{
					pagindexs = 1;
					home_duo_beanss.clear();
					home_duos(ids);
				}
				// Cleared before the requests so their responses fill empty lists.
				dataList.clear();
				urlimg.clear();
				requestData();
				getimaurl();
				// Without a network the grid requests only show a toast and never end the refresh,
				// so the indicator is stopped here.
				if (!HaveNet.isConn(mActivity))
				{
					SS.onRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
			{

				// Load-more is skipped offline, and the indicator is released at once.
				if (HaveNet.isConn(mActivity))
				{
					Loadmore();
				}
				else
				{
					SS.onRefreshComplete();
				}
			}
		});
	}
	/**
	 * Raises the active grid's page counter and requests that page; the results are appended. For
	 * example, after page 1, pagindex becomes 2.
	 */
	public void Loadmore(){
		if(type==0){
			pagindex++;
			home_duo(id);
		}else{
			pagindexs++;
			home_duos(ids);
		}
	}
	/**
	 * The grids are not loaded here; each starts when its category list arrives and
	 * highLightTextView(0) runs.
	 */
	@Override
	public void initData()
	{
		getimaurl();
		getname();
		getnames();
		requestData();
	}


	/**
	 * Fetches group 5 categories into mDatas and mDatasid, builds the first tab row and highlights
	 * tab 0, which loads the first grid. A non-200 code shows a toast, and an empty body dismisses
	 * the dialog and shows a toast. The listener callbacks are all empty.
	 */
	private void getname()
	{
		if (HaveNet.isConn(mActivity))
		{
			final String url = NetConstant.GetCategoryList;
			final Map<String, String> map = NetConstant.getmap("5");
			map.put("group_id", "5");
			NetUtils.request(url, map, Bean_Type.class, new ResultFilter()
			{
				@Override
				public String handle(final String json)
				{
					if (json != null && !json.equals(""))
					{
						System.out.println(json);
						com.alibaba.fastjson.JSONObject object = JSON.parseObject(json);
						if (object.getString("code").equals("200"))
						{
							for (int i = 0; i < object.getJSONArray("data").size(); i++)
							{
								com.alibaba.fastjson.JSONObject jsonObject = object.getJSONArray("data").getJSONObject(i);
								mDatas.add(jsonObject.getString("name"));
								mDatasid.add(jsonObject.getString("id"));
							}
							setTabItemTitles(mDatas);
							resetTextViewColor();
							highLightTextView(0);
							// If the list is empty, no tab was built, highLightTextView(0) finds
							// no child, and id keeps its old value.
							id = mDatasid.isEmpty() ? id : mDatasid.get(0);
						}
						else
						{
							ToastUtils.showToast(mActivity, "暂无分类");
						}
					}
					else
					{
						dismissDialog();
						ToastUtils.showToast(mActivity, "网络异常");
					}
					return null;
				}
			}, new ResultListener<Bean_Type>()
			{
				@Override
				public void onSuccess(List<Bean_Type> t)
				{
				}

				@Override
				public void onFilterError(String message)
				{
				}

				@Override
				public void onError(VolleyError error)
				{
				}
			});
		}
		else
		{
			ToastUtils.showToast(mActivity, "请检查网络配置");
		}
	}
	/**
	 * Same flow as getname for group 8, filling mDatass and mDatasids and the second row, which
	 * loads the second grid.
	 */
	private void getnames()
	{
		if (HaveNet.isConn(mActivity))
		{
			final String url = NetConstant.GetCategoryList;
			final Map<String, String> map = NetConstant.getmap("8");
			map.put("group_id", "8");
			NetUtils.request(url, map, Bean_Type.class, new ResultFilter()
			{
				@Override
				public String handle(final String json)
				{
					if (json != null && !json.equals(""))
					{
						Loger.i("TAG","超值兑换"+json);
						com.alibaba.fastjson.JSONObject object = JSON.parseObject(json);
						if (object.getString("code").equals("200"))
						{
							for (int i = 0; i < object.getJSONArray("data").size(); i++)
							{
								com.alibaba.fastjson.JSONObject jsonObject = object.getJSONArray("data").getJSONObject(i);
								mDatass.add(jsonObject.getString("name"));
								mDatasids.add(jsonObject.getString("id"));
							}
							setTabItemTitless(mDatass);
							resetTextViewColors();
							highLightTextViews(0);
							ids = mDatasids.isEmpty() ? ids : mDatasids.get(0);
						}
						else
						{
							ToastUtils.showToast(mActivity, "暂无分类");
						}
					}
					else
					{
						dismissDialog();
						ToastUtils.showToast(mActivity, "网络异常");
					}
					return null;
				}
			}, new ResultListener<Bean_Type>()
			{
				@Override
				public void onSuccess(List<Bean_Type> t)
				{
				}

				@Override
				public void onFilterError(String message)
				{
				}

				@Override
				public void onError(VolleyError error)
				{
				}
			});
		}
		else
		{
			ToastUtils.showToast(mActivity, "请检查网络配置");
		}
	}
	/**
	 * Requests one page of goods for category id, using the current tag, the stored location and
	 * pagindex. On code "200" it parses "data" into Home_duo_bean and appends it to
	 * home_duo_beans. The adapter is created once and notified afterwards, and both the adapter
	 * and the item click listener are set on every success.
	 */
	public void home_duo(String id)
	{
		if (HaveNet.isConn(mActivity))
		{
			final String home_duo_url = NetConstant.GetShengbeiGoods;
			Map<String, String> map = NetConstant.getmap(id);
			map.put("cate_id", id);
			map.put("tag",tag+"");
			map.put("longitude", MyApplication.Longitude + "");
			map.put("latitude", MyApplication.Latitude + "");
			map.put("page_index", pagindex + "");
			NetUtils.request(home_duo_url, map, Bean_Type.class, new ResultFilter()
			{
				@Override
				public String handle(final String json)
				{
					if (json != null && !json.equals(""))
					{
						System.out.println(json);
						com.alibaba.fastjson.JSONObject object = JSON.parseObject(json);
						if (object.getString("code").equals("200"))
						{
							dismissDialog();
							List<Home_duo_bean> beans = JSON.parseArray(object.getJSONArray("data").toJSONString(), Home_duo_bean.class);
							home_duo_beans.addAll(beans);
							if(home_duo_adapter !=null){
								home_duo_adapter.notifyDataSetChanged();
							}else {
								home_duo_adapter = new home_duo_adapter(mActivity, home_duo_beans,false);
							}
							gv_botem.setAdapter(home_duo_adapter);
							SS.onRefreshComplete();
							gv_botem.setOnItemClickListener(new AdapterView.OnItemClickListener()
							{
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id)
								{
									Intent intent = new Intent(getApplicationContext(), Prize_Activity.class);
									// Sends the tapped bean's id as the "ID" extra, indexed into
									// home_duo_beans by grid position.
									intent.putExtra("ID", home_duo_beans.get(position).id);
									startActivity(intent);
								}
							});
						}
						else {
							// After a category change has cleared the list, this notify lets the
							// grid show the empty list when the server reports no data.
							dismissDialog();
							SS.onRefreshComplete();
							if(home_duo_adapter !=null){
								home_duo_adapter.notifyDataSetChanged();
							}
						}
					}
					else
					{
						dismissDialog();
						ToastUtils.showToast(mActivity, "网络异常");
					}
					return null;
				}
			}, new ResultListener<Bean_Type>()
			{
				@Override
				public void onSuccess(List<Bean_Type> t)
				{
					SS.onRefreshComplete();
					dismissDialog();
				}

				@Override
				public void onFilterError(String message)
				{
					dismissDialog();
				}

				@Override
				public void onError(VolleyError error)
				{
					dismissDialog();
					ToastUtils.showToast(mActivity, "网路连接错误......");
					SS.onRefreshComplete();
				}
			});
		}
		else
		{
			ToastUtils.showToast(mActivity, "请检查网络配置");
		}
	}

	/**
	 * Same flow as home_duo for the second grid, but tag is fixed at 2 and pagindexs is used. The
	 * adapter is built with true as its third argument, and the click listener is set only when
	 * the adapter is first created.
	 */
	public void home_duos(String id)
	{
		if (HaveNet.isConn(mActivity))
		{
			final String home_duo_url = NetConstant.GetShengbeiGoods;
			Map<String, String> map = NetConstant.getmap(id);
			map.put("cate_id", id);
			map.put("tag", 2+"");
			map.put("longitude", MyApplication.Longitude + "");
			map.put("latitude", MyApplication.Latitude + "");
			map.put("page_index", pagindexs + "");
			NetUtils.request(home_duo_url, map, Bean_Type.class, new ResultFilter()
			{
				@Override
				public String handle(final String json)
				{
					// The refresh indicator is ended as soon as any response reaches the filter,
					// whatever its content.
					SS.onRefreshComplete();
					if (json != null && !json.equals(""))
					{
						System.out.println(json);
						com.alibaba.fastjson.JSONObject object = JSON.parseObject(json);
						if (object.getString("code").equals("200"))
						{
							dismissDialog();
							List<Home_duo_bean> beans = JSON.parseArray(object.getJSONArray("data").toJSONString(), Home_duo_bean.class);
							home_duo_beanss.addAll(beans);
							if(home_duo_adapter2 !=null)
							{
								home_duo_adapter2.notifyDataSetChanged();
							}else{
								home_duo_adapter2 = new home_duo_adapter(mActivity, home_duo_beanss,true);
								gv_botems.setAdapter(home_duo_adapter2);
								gv_botems.setOnItemClickListener(new AdapterView.OnItemClickListener()
								{

									@Override
									public void onItemClick(AdapterView<?> parent, View view,
															int position, long id)
									{
										Intent intent = new Intent(getApplicationContext(), Prize_Activity.class);
										intent.putExtra("ID", home_duo_beanss.get(position).id);
										// Unlike the first grid, the "type" extra 1 is also sent.
										intent.putExtra("type", 1);
										startActivity(intent);
									}
								});
							}
						}else {
							dismissDialog();
							SS.onRefreshComplete();
							if(home_duo_adapter2 !=null){
								home_duo_adapter2.notifyDataSetChanged();
							}
						}
					}
					else
					{
						dismissDialog();
						ToastUtils.showToast(mActivity, "网络异常");
					}
					return null;
				}
			}, new ResultListener<Bean_Type>()
			{
				@Override
				public void onSuccess(List<Bean_Type> t)
				{
					SS.onRefreshComplete();
					dismissDialog();
				}

				@Override
				public void onFilterError(String message)
				{
					dismissDialog();
				}

				@Override
				public void onError(VolleyError error)
				{
					dismissDialog();
					ToastUtils.showToast(mActivity, "网路连接错误......");
					SS.onRefreshComplete();
				}
			});
		}
		else
		{
			ToastUtils.showToast(mActivity, "请检查网络配置");
		}
	}


	/**
	 * Rebuilds the first row from mDatas, tagging each tab with its index; a null or empty list
	 * leaves the row unchanged.
	 */
	public void setTabItemTitles(List<String> titles)
	{
		if (titles != null && titles.size() > 0)
		{
			lin_fenlei.removeAllViews();
			for (int i = 0; i < mDatas.size(); i++)
			{
				lin_fenlei.addView(generateView(mDatas.get(i), i));
			}
		}
	}

	/**
	 * Rebuilds the second row from the given titles in the same way.
	 */
	public void setTabItemTitless(List<String> titless)
	{
		Loger.i("TAG",""+titless.size());
		if (titless != null && titless.size() > 0)
		{
			lin_fenleis.removeAllViews();
			for (int i = 0; i < titless.size(); i++)
			{
				lin_fenleis.addView(generateViews(titless.get(i), i));
			}
		}
	}

	/**
	 * Inflates one tab from item_fenlei and tags it with its position for mTabClickListener.
	 */
	private View generateView(String title, int position)
	{
		View tabView = View.inflate(mActivity,R.layout.item_fenlei,null);
		// -1 is MATCH_PARENT for both dimensions; the width is then replaced, so on a 1080 px
		// screen each tab is 270 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		// 每个分类标签占屏幕宽度的四分之一
		params.width = getScreenWidth() / 4;
		LinearLayout ll = (LinearLayout) tabView;
		ll.setGravity(Gravity.CENTER);

		TextView textView = (TextView) tabView.findViewById(R.id.textview);
		ImageView imageView = (ImageView) tabView.findViewById(R.id.im);
		textView.setText(title);
		tabView.setLayoutParams(params);
		tabView.setTag(position);
		tabView.setOnClickListener(mTabClickListener);
		return tabView;
	}

	/**
	 * Same as generateView, except the listener is mTabClickListeners for the second row.
	 */
	private View generateViews(String title, int position)
	{
		View tabView = View.inflate(mActivity,R.layout.item_fenlei,null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		params.width = getScreenWidth() / 4;
		LinearLayout ll = (LinearLayout) tabView;
		ll.setGravity(Gravity.CENTER);
		TextView textView = (TextView) tabView.findViewById(R.id.textview);
		ImageView imageView = (ImageView) tabView.findViewById(R.id.im);
		textView.setText(title);
		tabView.setLayoutParams(params);
		tabView.setTag(position);
		tabView.setOnClickListener(mTabClickListeners);
		return tabView;
	}
	/**
	 * Turns the chosen tab's indicator red, makes its category current, clears the list and loads
	 * page 1. A position with no child does nothing.
	 */
	protected void highLightTextView(int position)
	{
		View tabView = lin_fenlei.getChildAt(position);
		if (tabView instanceof LinearLayout)
		{
			View IMAGE = tabView.findViewById(R.id.im);
			((ImageView) IMAGE).setBackgroundColor(mActivity.getResources().getColor(R.color.red));
			id = mDatasid.get(position);
			home_duo_beans.clear();
			pagindex = 1;
			home_duo(id);
		}
	}
	/**
	 * Same as highLightTextView for the second row, using ids, home_duo_beanss and pagindexs.
	 */
	protected void highLightTextViews(int position)
	{
		View tabView = lin_fenleis.getChildAt(position);
		if (tabView instanceof LinearLayout)
		{
			View IMAGE = tabView.findViewById(R.id.im);
			((ImageView) IMAGE).setBackgroundColor(mActivity.getResources().getColor(R.color.red));
			ids = mDatasids.get(position);
			home_duo_beanss.clear();
			pagindexs=1;
			home_duos(ids);
		}
	}
	/**
	 * Called before a highlight so that exactly one indicator stays red.
	 */
	private void resetTextViewColor()
	{
		for (int i = 0; i < lin_fenlei.getChildCount(); i++)
		{
			View tabView = lin_fenlei.getChildAt(i);
			if (tabView instanceof LinearLayout)
			{
				View IMAGE = tabView.findViewById(R.id.im);
				((ImageView) IMAGE).setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
			}
		}
	}

	private void resetTextViewColors()
	{
		for (int i = 0; i < lin_fenleis.getChildCount(); i++)
		{
			View tabView = lin_fenleis.getChildAt(i);
			if (tabView instanceof LinearLayout)
			{
				View IMAGE = tabView.findViewById(R.id.im);
				((ImageView) IMAGE).setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
			}
		}
	}


	/**获取轮播图地址*/
	public void getimaurl()
	{
		// The cast holds only if getmap returns a HashMap. Both the bean class and the listener
		// are null, so all handling is done in the filter.
		HashMap<String, String> map = (HashMap<String, String>) NetConstant.getmap(MyApplication.mID);
		map.put("user_id",MyApplication.mID);
		NetUtils.request(NetConstant.GetShengbeiAlbums, map, null, new ResultFilter() {
			@Override
			public String handle(String result) {
				if (result != null && !result.equals("")) {
					com.alibaba.fastjson.JSONObject object = JSON.parseObject(result);
					if (object.getString("code").equals("200")) {
						com.alibaba.fastjson.JSONArray array = object.getJSONArray("data");
						System.out.println("轮播图"+result);
						imagBeanList = JSON.parseArray(array.toJSONString(), Imabean.class);
						// URLs are appended to urlimg; pull-down clears it first, so the banner
						// gets only the current set.
						for(int i=0;i<imagBeanList.size();i++){
							String img_url =imagBeanList.get(i).img_url;
							urlimg.add(img_url);
						}
						System.out.println("图片的数量"+urlimg.size());
						initBanner(urlimg);
					}
				} else {
					ToastUtils.showToast(mActivity, "网络异常");
				}
				return null;
			}

		}, null);
	}

	/**
	 * Width in pixels of the default display, used to size the tabs.
	 */
	public int getScreenWidth()
	{
		WindowManager manager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * Acts only when the tag holds a Time_textview; clearing the tag keeps a second call from
	 * cancelling again.
	 */
	private void cancelTimer(TextView tv)
	{
		if (tv.getTag() instanceof Time_textview)
		{
			((Time_textview) tv.getTag()).cancel();
			tv.setTag(null);
		}
	}

	/**
	 * Cancelling the three tile timers stops ticks from writing to views after the activity is
	 * gone.
	 */
	@Override
	public void onDestroy()
	{
		cancelTimer(tv_lifte1);
		cancelTimer(tv_right1);
		cancelTimer(tv_right_botom1);
		super.onDestroy();
	}

	/**
	 * CountDownTimer that writes the remaining time to tView as minutes:seconds:hundredths and
	 * replaces it with a fixed text when it finishes. judge_user uses the three-argument
	 * constructor.
	 */
	public class Time_textview extends CountDownTimer
	{
		private TextView tView;
		public Time_textview(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}
		public Time_textview(long millisInFuture, long countDownInterval, TextView tVieww)
		{
			super(millisInFuture, countDownInterval);
			this.tView = tVieww;
		}

		@Override
		public void onFinish()
		{
			// Clears the compound drawables, as the winner branch in judge_user does.
			tView.setCompoundDrawables( null, null, null, null);
			tView.setText("即将揭晓...");
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			//毫秒
			long second_temp = (millisUntilFinished % 1000) / 10;
			String ms = (second_temp < 10 ? ("0" + second_temp) : ("" + second_temp));
			//转换成秒
			long second = millisUntilFinished / 1000;
			long second_real = second % 60;
			String s = second_real < 10 ? ("0" + second_real)
					: ("" + second_real);
			//转换成分
			long m = second / 60;
			String m_show = (m < 10 && m > 0 ? ("0" + m) : (m == 0 ? "00"
					: ("" + m)));
			tView.setText(m_show + ":" + s + ":" + ms);
		}
	}


	/**
	 * The reqi and fujin headers both show the first grid and keep its category, differing only in
	 * tag (1 or 3). The duihuan header shows the second grid. Each header resets its grid's page
	 * and list, then reloads. The other ids open other screens.
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.reqi:
				iv_reqi.setVisibility(View.VISIBLE);
				iv_duihuan.setVisibility(View.INVISIBLE);
				iv_fujin.setVisibility(View.INVISIBLE);
				lin_fenlei.setVisibility(View.VISIBLE);
				gv_botem.setVisibility(View.VISIBLE);
				lin_fenleis.setVisibility(View.GONE);
				gv_botems.setVisibility(View.GONE);
				type = 0;
				tag =1;
				pagindex=1;
				home_duo_beans.clear();
				home_duo(id);
				break;
			case R.id.duihuan:
				iv_reqi.setVisibility(View.INVISIBLE);
				iv_duihuan.setVisibility(View.VISIBLE);
				iv_fujin.setVisibility(View.INVISIBLE);
				type = 1;
				lin_fenlei.setVisibility(View.GONE);
				gv_botem.setVisibility(View.GONE);
				lin_fenleis.setVisibility(View.VISIBLE);
				gv_botems.setVisibility(View.VISIBLE);
				pagindexs =1;
				home_duo_beanss.clear();
				home_duos(ids);
				break;
			case R.id.fujin:
				iv_reqi.setVisibility(View.INVISIBLE);
				iv_duihuan.setVisibility(View.INVISIBLE);
				iv_fujin.setVisibility(View.VISIBLE);
				lin_fenlei.setVisibility(View.VISIBLE);
				gv_botem.setVisibility(View.VISIBLE);
				lin_fenleis.setVisibility(View.GONE);
				gv_botems.setVisibility(View.GONE);
				type = 0;
				tag =3;
				pagindex=1;
				home_duo_beans.clear();
				home_duo(id);
				break;
			case R.id.tv_reward:
				// The reward page URL carries the current user id as uid.
				startActivity(new Intent(mActivity, HelpActivity.class).putExtra("url", NetConstant.ROOT_URL + "/html/reward.html?uid=" + MyApplication.mID));
				break;
			case R.id.newgoods:
				startActivity(new Intent(mActivity, NewGoods.class));
				break;
			case R.id.guize:
				startActivity(new Intent(mActivity, Guize.class));
				break;
			case R.id.list_sheng_bei:
				startActivity(new Intent(mActivity, JoinRecordActivity.class));
				break;
			default:
				break;
		}
	}
}
