/*
 * Shows the detail screen for a single save-money voucher product. initViews binds the views and
 * routes pull-down and pull-up gestures to refresh and loadMore. initData attaches the comment
 * adapter and calls getdata. getdata sends one request, and on a "200" reply it fills the banner
 * pager, the product fields and the comment list. The banners auto-advance through handlerMessage,
 * which moves the pager one page and re-posts VIEW_PAGE_GO every 4000 ms. The lifecycle callbacks
 * call cancel and go on the pager.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.LifeCircleDetailAdapter2;
import cn.melvirio.shengshiwang.bean.CircleDetailBean;
import cn.melvirio.shengshiwang.bean.MainInfoBean;
import cn.melvirio.shengshiwang.net.Loger;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.net.ZmNetUtils;
import cn.melvirio.shengshiwang.net.ZmStringRequest;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.HandlerUtils;
import cn.melvirio.shengshiwang.weight.RollViewPagerTest;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//省钱卷详情
public class ShengqianActvity  extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
	ImageView iv_image;
	TextView tv_count_ll,tv_count_share;
	TextView tv_goodstitle;
	TextView tv_subtitle,tv_kucun;
	TextView text_need;
	TextView text_low;
	TextView tv_comment_count;
	TextView tv_shopname;
	ProgressBar pb_progressbar1;
	LinearLayout ll_comment;
	LinearLayout ll_share;
	RelativeLayout wang_qi;
	RelativeLayout googs_news;
	private RollViewPagerTest rollViewPager ;
	ListView ll_list;
	/**
	 * Backs the comment adapter; getdata only appends to it with addAll and never clears it, so
	 * each successful reply adds its evalList to what is already shown.
	 */
	private List<CircleDetailBean.EVA> commentLists = new ArrayList<CircleDetailBean.EVA>();
	private LifeCircleDetailAdapter2 adapter;
	private static final int CHOOSE_CITY = 4;
	private static final int UPDATE_GALLERY = 64;
	String evaluate_count;
	/**
	 * Sent as the "page_index" request parameter; it starts at 1 and no shown code changes it.
	 */
	int page_index=1;
	PullToRefreshScrollView scrollView;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_shengqian);
	}

	@Override
	public void initViews() {
		// The int extra is turned into a string, so a missing "id" extra becomes "-1" and is sent
		// as product_id.
		id=getIntent().getIntExtra("id", -1)+"";
		AtyUtils.initTitleBar(mActivity, true, "省钱券", "确定", false, null);
		iv_image=(ImageView) findViewById(R.id.iv_image);
		tv_count_ll=(TextView) findViewById(R.id.tv_count_ll);
		tv_count_share=(TextView) findViewById(R.id.tv_count_share);
		tv_goodstitle=(TextView) findViewById(R.id.tv_goodstitle);
		tv_subtitle=(TextView) findViewById(R.id.tv_subtitle);
		tv_kucun=(TextView) findViewById(R.id.tv_kucun);
		text_need=(TextView) findViewById(R.id.text_need);
		
		text_low=(TextView) findViewById(R.id.text_low);
		tv_comment_count=(TextView) findViewById(R.id.tv_comment_count);
		tv_shopname=(TextView) findViewById(R.id.tv_shopname);
		pb_progressbar1=(ProgressBar) findViewById(R.id.pb_progressbar1);
		ll_comment=(LinearLayout) findViewById(R.id.ll_comment);
		ll_share=(LinearLayout) findViewById(R.id.ll_share);
		
		wang_qi=(RelativeLayout) findViewById(R.id.wang_qi);
		googs_news=(RelativeLayout) findViewById(R.id.googs_news);
		 rollViewPager = (RollViewPagerTest) findViewById(R.id.rollViewPager);
		ll_list=(ListView) findViewById(R.id.ll_list);
		 ll_points = (LinearLayout) findViewById(R.id.ll_points);
		scrollView=(PullToRefreshScrollView) findViewById(R.id.scrollViews);
		// BOTH turns on both pull directions: pulling down calls refresh and pulling up calls
		// loadMore.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				refresh();
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				loadMore();
				
			}
			
		});
		
	}
	

	@Override
	public void initData() {
		 // The adapter must exist before getdata runs, because the response callback calls
		 // notifyDataSetChanged on it.
		 adapter=new LifeCircleDetailAdapter2(mActivity, commentLists);
		ll_list.setAdapter(adapter);
		getdata();
		setFocus();
		ll_comment.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		wang_qi.setOnClickListener(this);
		googs_news.setOnClickListener(this);
	}
	private LinearLayout ll_points;
	// 设置焦点。
	private void setFocus() {
		rollViewPager.requestFocus();
		rollViewPager.setFocusable(true);
		rollViewPager.setFocusableInTouchMode(true);
	}
	String id;
	private List<MainInfoBean.Banner> images;
	/**
	 * Builds the parameters from NetConstant.getmap(id) plus page, product and user ids, then
	 * shows a dialog that is dismissed on success, on a JSON error and on a network error.
	 */
	private void getdata() {
		ShowDialog("");
		Map<String, String> map = NetConstant.getmap(id);
		map.put("page_index", ""+page_index);
		map.put("product_id",id);
		map.put("user_id",AtyUtils.getUserId(mActivity));
		Loger.i("TAG", map.toString());
		ZmStringRequest request = new ZmStringRequest(NetConstant.GetSaveMoneyProductInfo, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					dismissDialog();
					Loger.i("TAG", "response----" + response);
					JSONObject json=new JSONObject(response);
					// Only code "200" changes the screen; the first element of "data" carries
					// product_info, evaluate_count, imgList and evalList.
					if(json.getString("code").equals("200")){
						JSONObject jsonarr=json.getJSONArray("data").getJSONObject(0).getJSONObject("product_info");
						// Must be set before upui runs, since upui writes it into the comment
						// header.
						evaluate_count=json.getJSONArray("data").getJSONObject(0).getString("evaluate_count");
						List<MainInfoBean.Banner>  banner=JSON.parseArray(json.getJSONArray("data").getJSONObject(0).getJSONArray("imgList").toString(),MainInfoBean.Banner.class);
						initViewPager(banner);
						upui(jsonarr);
						// If evalList is missing, the JSONException is caught below after the
						// banner and fields have already been filled, so only the comments are
						// skipped.
						List<CircleDetailBean.EVA> eva=JSON.parseArray(json.getJSONArray("data").getJSONObject(0).getJSONArray("evalList").toString(),CircleDetailBean.EVA.class);
						commentLists.addAll(eva);
						adapter.notifyDataSetChanged();
						
						
					}
					
				} catch (JSONException e) {
					dismissDialog();
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
			}
		});
		ZmNetUtils.request(request);
		
	}
	/**
	 * Kept in step with manual swipes by onPageSelected, so the next automatic step goes on from
	 * the page the user chose.
	 */
	private int currentViewPager;//当前viewPager
	private final int VIEW_PAGE_GO = 8;
	private HandlerUtils.HandlerHolder handlerHolder = new HandlerUtils.HandlerHolder(this);
	private void initViewPager(List<MainInfoBean.Banner>  banner) {
		 // images is replaced before the empty check, so a null or empty banner list leaves it
		 // empty and the pager gets no adapter.
		 images= new ArrayList<MainInfoBean.Banner>();
		 if(banner==null||banner.size()==0){
			 return;
		 }
		 images.addAll(banner);
			rollViewPager.setAdapter(new TestImgAdapter());
			// 设置轮播时小圆点。
			rollViewPager.initPointList(images.size(), ll_points);
			rollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					currentViewPager=position;
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
			// Passes the holder and the VIEW_PAGE_GO code to the pager; those messages come back
			// through handlerMessage.
			rollViewPager.setHandler(handlerHolder,VIEW_PAGE_GO);
			rollViewPager.go();
	}
	@Override
	public void handlerMessage(Message message) {
		switch (message.what) {
		// UPDATE_GALLERY is accepted but does nothing.
		case UPDATE_GALLERY:
			break;
		case VIEW_PAGE_GO:
			if(rollViewPager!=null){
				// Advances one page and re-posts itself 4000 ms later. For example, on page 2 the
				// pager moves to page 3 and the next step comes 4 s after that, so the loop runs
				// until the message is removed.
				currentViewPager++;
				rollViewPager.setCurrentItem(currentViewPager);
			}
			handlerHolder.sendEmptyMessageDelayed(VIEW_PAGE_GO, 4000L);
			break;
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
		// Besides calling cancel, pause removes only queued UPDATE_GALLERY messages from the
		// holder.
		rollViewPager.cancel();
		handlerHolder.removeMessages(UPDATE_GALLERY);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check covers the case where the view field has not been assigned yet.
		if(rollViewPager!=null){
			rollViewPager.go();
		}
	}
	// 轮播图适配器
		private class TestImgAdapter extends PagerAdapter {
			@Override
			public int getCount() {
				// images is assigned in initViewPager before this adapter is set, so it is
				// non-null whenever the adapter exists.
				return images.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				// Each page gets a new ImageView that fills the container and is loaded through
				// ImageLoader with default_img as the placeholder.
				ImageView imageView = new ImageView(mActivity);
				imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
				MainInfoBean.Banner image = images.get(position);
				ImageLoader.getInstance().displayImage(image.img_url, imageView, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
				container.addView(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				});
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The key object from instantiateItem is the view itself, so it can be removed
				// directly; isViewFromObject relies on the same identity.
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

		}
		/**
		 * Fills the product header from product_info. A missing key makes getString throw, and the
		 * catch at the end leaves every later field unset. The view and share counts are fixed at
		 * "0".
		 */
		private void upui(JSONObject jsonarr) {
			try {
				String img_url = jsonarr.getString("img_url");
				AtyUtils.loadImageByUrl(mActivity, img_url, iv_image);
				tv_count_ll.setText("浏览量："+"0");
				tv_count_share.setText("转发量："+"0");
				tv_goodstitle.setText(jsonarr.getString("title"));
				tv_subtitle.setText(jsonarr.getString("subtitle"));
				text_need.setText("总需要"+jsonarr.getString("total_times")+"省贝");
				text_low.setText("剩余"+jsonarr.getString("remain_times")+"省贝");
				tv_kucun.setText("库存："+jsonarr.getString("stock"));
				tv_shopname.setText(jsonarr.getString("ct_name"));
				// The bar's maximum is total_times and its progress is the amount used. For
				// example, total 100 and remain 30 give max 100 and progress 70. Non-numeric text
				// raises NumberFormatException, which the JSONException catch does not handle.
				if(!TextUtils.isEmpty(jsonarr.getString("total_times"))&&!TextUtils.isEmpty(jsonarr.getString("remain_times"))){
					pb_progressbar1.setMax(Integer.parseInt(jsonarr.getString("total_times"), 10));
					int year=Integer.parseInt(jsonarr.getString("total_times"),10)-Integer.parseInt( jsonarr.getString("remain_times"), 10);
					pb_progressbar1.setProgress(year);
				}
				// The count is wrapped in a grey font tag and rendered through Html.fromHtml.
				tv_comment_count.setText(Html.fromHtml("全部评论<font color='#aaaaaa'>("+evaluate_count+"条)</font>"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		};
		/**
		 * Receives clicks from the comment, share, wang_qi and googs_news views registered in
		 * initData.
		 */
		@Override
		public void onClick(View v) {
		}
	/**
	 * Target of the pull-up gesture set in initViews.
	 */
	private void loadMore() {
		
	}
	/**
	 * Target of the pull-down gesture set in initViews.
	 */
	private void refresh() {
		
	}
}
