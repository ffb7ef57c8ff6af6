/*
 * Shows one article or service post: a header with the author, text, images, like and dislike
 * counts, distance and age, above a paged pull-to-refresh list of its comments. The intent extras
 * "type" and "exchange" pick the endpoint: type 1 uses getInfo, otherwise getDetail with group 2
 * when exchange is set, else group 1. Each response goes to updateUI, which redraws the header and
 * fills commentLists, the list the adapter shows. pageIndex and hasMore are shared by refresh,
 * loadMore and the response handlers. onClick requires a logged-in userId, then routes comments,
 * replies, collecting and sharing, and a posted comment reloads page 1.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.MainActivity3;
import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.adapter.LifeCircleDetailAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.CircleDetailBean;
import cn.melvirio.shengshiwang.bean.CircleInLifeCircleBean;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.Loger;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.CommentsPop;
import cn.melvirio.shengshiwang.pop.CommentsPop.OnAddTalkSuccessListener;
import cn.melvirio.shengshiwang.share.MyIUiListener;
import cn.melvirio.shengshiwang.share.ShareQQ;
import cn.melvirio.shengshiwang.share.ShareUtils;
import cn.melvirio.shengshiwang.share.ShareWX;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.utils.image.activity.PhotoActivity;
import cn.melvirio.shengshiwang.utils.image.utils.Bimp;
import cn.melvirio.shengshiwang.weight.CircleImageView;
import cn.melvirio.shengshiwang.weight.ImageView1_1;
import cn.melvirio.shengshiwang.weight.NoScrollGridView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 企业服务详情页面
 *
 */
public class SchoolCircleDetailActivity extends SSWBaseActivity implements OnClickListener {

	/**
	 * WeChat API handle from ShareUtils, used by both WeChat share buttons.
	 */
	private IWXAPI api;
	/**
	 * Used for the QQ and Qzone share buttons.
	 */
	private Tencent mTencent;
	/**
	 * Starts as the ShareUtils default; each share button overwrites it with a page on
	 * NetConstant.ROOT_URL chosen by type, carrying artId.
	 */
	private String shareUrl;

	private PullToRefreshListView listView;
	/**
	 * 1-based comment page sent as page_index. It is raised before a load and rolled back by
	 * onError.
	 */
	private int pageIndex;
	/**
	 * Cleared when a later page comes back empty or non-200, so further pull-ups only toast;
	 * refresh sets it again.
	 */
	private boolean hasMore;
	private View footerView;

	private LifeCircleDetailAdapter adapter;
	/**
	 * The same list instance is handed to the adapter, so it is cleared and appended in place and
	 * never replaced.
	 */
	private List<CircleDetailBean.EVA> commentLists = new ArrayList<CircleDetailBean.EVA>();

	/**
	 * From the "type" extra, default -1. The value 1 selects the school-circle endpoint, comment
	 * group 4, the dash date format, another share page and a reduced header.
	 */
	private int type;
	/**
	 * From the "exchange" extra, default -1. Any other value selects group 2. Comment handlers
	 * test it before type, but loaders test type first: type 1 with exchange 3 loads through
	 * getInfo yet comments with group 2.
	 */
	private int exchange;
	/**
	 * "0" is treated as logged out by onClick. It is set in initData and again after a successful
	 * login.
	 */
	private String userId;
	/**
	 * First element of the last response. It is null until a load succeeds, which is why sharing
	 * is ignored before then.
	 */
	private CircleDetailBean.DataBean dataBean;
	private CircleDetailBean.EVA currentEva;
	/**
	 * Request code for the login screen; onActivityResult re-reads userId when it returns OK.
	 */
	protected static final int LOGIN = 4;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_school_circle_detail);
	}

	@Override
	public void initViews() {
		shareUrl = ShareUtils.shareUrl;
		api = ShareUtils.registerChat(getApplicationContext());
		// Tencent类是SDK的主要实现类，开发者可通过Tencent类访问腾讯开放的OpenAPI。
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
		pageIndex = 1;
		hasMore = true;
		// Article id, default 0. It is sent as article_id, data_id and in share links.
		artId = getIntent().getIntExtra("id", 0);
		
		type = getIntent().getIntExtra("type", -1);
		System.out.println("type--------+"+type);
		exchange = getIntent().getIntExtra("exchange", -1);
		System.out.println("exchange--------+"+exchange);
		// The title bar menu opens MainActivity3 at index 1.
		AtyUtils.initTitleBar(mActivity, true, "企业服务", "首页", true, new TitleBarInterface() {
			@Override
			public void clickMenu() {
				startActivity(new Intent(mActivity,MainActivity3.class).putExtra("index",1));
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.mylistview);
		// BOTH enables pull-down (refresh) and pull-up (loadMore) in the listener below.
		listView.setMode(Mode.BOTH);
		ListView mListView = listView.getRefreshableView();
		View headerView = View.inflate(mActivity, R.layout.header_life_circle_detail2, null);
		mListView.addHeaderView(headerView);
		// Must follow reading type above, because initHeaderView changes the header layout for
		// type 1.
		initHeaderView(headerView);

		footerView = View.inflate(mActivity, R.layout.layout_bottom_line_alarm, null);
		mListView.addFooterView(footerView);
		line = findViewById(R.id.line);
		findViewById(R.id.ll_collect).setOnClickListener(this);
		findViewById(R.id.ll_share).setOnClickListener(this);
		findViewById(R.id.ll_comment).setOnClickListener(this);
		tv_star = (TextView) findViewById(R.id.tv_star);

		// Created after initHeaderView so that tv_comment_count is already bound when handed to
		// the popup.
		commentsPop = new CommentsPop(mActivity, "", tv_comment_count);
		adapter = new LifeCircleDetailAdapter(mActivity, commentLists);
		// The activity itself handles row clicks; the tv_reply and ll_huifu cases in onClick read
		// the tags those row views carry.
		adapter.setOnReplayClickListener(this);
		listView.setMode(Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
	}

	/**
	 * Restarts at page 1 and empties the list at once, so old comments vanish before the reply
	 * arrives. It uses the same endpoint choice as initData.
	 */
	private void refresh() {
		pageIndex = 1;
		hasMore = true;
		commentLists.clear();
		adapter.notifyDataSetChanged();
		if (type == 1) {

			getInfo();
		} else if (exchange != -1) {
			getDetail(2);
		} else {
			getDetail(1);
		}
	}

	/**
	 * pageIndex is raised before the request; if the request fails, onError lowers it again. With
	 * nothing left it only toasts and stops the pull indicator so it does not keep spinning.
	 */
	private void loadMore() {
		if (hasMore) {
			pageIndex++;
			if (type == 1) {
				getInfo();
			} else if (exchange != -1) {
				getDetail(2);
			} else {
				getDetail(1);
			}
		} else {
			ToastUtils.showToast(mActivity, "没有更多了");
			AtyUtils.stopRefresh(listView);// 停止刷新
		}
	}

	private LinearLayout ll_dao_hang;
	private LinearLayout ll_image;
	private LinearLayout ll_sub_title;
	private TextView tv_sub_title, tv_comment_count, tv_comment_counts, tv_title, tv_type, tv_distance, tv_time,
			tv_honor;
	private TextView tv_content, tv_good, tv_bad;
	private ImageView iv_hot;
	private CircleImageView iv_avatar;
	private NoScrollGridView gridView;

	private void initHeaderView(View headerView) {
		ll_dao_hang = (LinearLayout) headerView.findViewById(R.id.ll_dao_hang);
		ll_image = (LinearLayout) headerView.findViewById(R.id.ll_image);
		ll_sub_title = (LinearLayout) headerView.findViewById(R.id.ll_sub_title);
		tv_sub_title = (TextView) headerView.findViewById(R.id.tv_sub_title);
		tv_comment_count = (TextView) headerView.findViewById(R.id.tv_comment_count);
		tv_comment_counts = (TextView) headerView.findViewById(R.id.tv_comment_counts);
		tv_title = (TextView) headerView.findViewById(R.id.tv_title);
		tv_honor = (TextView) headerView.findViewById(R.id.tv_honor);
		tv_distance = (TextView) headerView.findViewById(R.id.tv_distance);
		tv_content = (TextView) headerView.findViewById(R.id.tv_content);
		tv_type = (TextView) headerView.findViewById(R.id.tv_type);
		tv_good = (TextView) headerView.findViewById(R.id.tv_good);
		tv_bad = (TextView) headerView.findViewById(R.id.tv_bad);
		tv_time = (TextView) headerView.findViewById(R.id.tv_time);
		iv_avatar = (CircleImageView) headerView.findViewById(R.id.iv_avatar);
		iv_hot = (ImageView) headerView.findViewById(R.id.iv_hot);
		gridView = (NoScrollGridView) headerView.findViewById(R.id.mygridview);
		// For type 1 the subtitle row is shown, the title shrinks, and honor and hot stay hidden;
		// updateUI only toggles those two for other types.
		if (type == 1) {
			ll_sub_title.setVisibility(View.VISIBLE);
			tv_title.setTextSize(12);
			tv_honor.setVisibility(View.GONE);
			iv_hot.setVisibility(View.GONE);
		}

		// Opens the photo viewer at the tapped index; the viewer and the grid both read image URLs
		// from Bimp.url, filled in updateUI.
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, PhotoActivity.class);
				intent.putExtra("TYPE", 1);
				intent.putExtra("PAGE", position);
				startActivity(intent);
			}
		});
	}

	private int artId;

	@Override
	public void initData() {
		// Read before the first load so the login check in onClick has a value.
		userId = AtyUtils.getUserId(mActivity);
		if (type == 1) {

			getInfo();
		} else if (exchange != -1) {
			getDetail(2);
		} else {
			getDetail(1);
		}
	}

	/**
	 * group is 2 in exchange mode and 1 otherwise. The server answers with one article and one
	 * page of its comments.
	 */
	private void getDetail(int group) {
		// With no connection, the method stops the refresh indicator and returns before the
		// loading dialog is shown.
		if (!AtyUtils.isConn(mActivity)) {
			ToastUtils.showToast(mActivity, "当前网络不可用");
			AtyUtils.stopRefresh(listView);// 停止刷新
			return;
		}
		// Falls back to "0" when no user id is stored.
		String login_id = (String)SpUtils.getData(mActivity, "user_id", "0");
		ShowDialog("加载中...");
		Map<String, String> map = NetConstant.getmap(artId+"");
		map.put("article_id", artId+"");
		map.put("group", group+"");
		map.put("lng", MyApplication.Longitude+"");
		map.put("lat", MyApplication.Latitude+"");
		map.put("page_index", pageIndex+"");
		map.put("user_id", login_id);
		// The filter parses the raw JSON itself and returns null, so the listener's onSuccess has
		// nothing to do.
		NetUtils.request(NetConstant.GetArticleInfo, map, Bean.class,new ResultFilter() {

			@Override
			public String handle(String jsonData) {
				dismissDialog();
				listView.onRefreshComplete();
				Loger.i("TAG", jsonData);
				CircleDetailBean bean = JSONObject.parseObject(jsonData, CircleDetailBean.class);
				// Empty data or a non-200 code on page 1 hides the whole list behind the server
				// message; on a later page it only ends paging.
				if (bean.code == 200) {
					if (bean.data == null || bean.data.size() == 0) {
						if (pageIndex == 1) {
							ToastUtils.showToast(mActivity, bean.message);
							listView.setVisibility(View.INVISIBLE);
						} else {
							ToastUtils.showToast(mActivity, "没有更多了");
							hasMore = false;
						}
					} else {
						// Only the first element is used. Every page redraws the header and passes
						// its comments on to updateUI.
						dataBean = bean.data.get(0);
						updateUI(dataBean);
					}
				} else {
					if (pageIndex == 1) {
						ToastUtils.showToast(mActivity, bean.message);
						listView.setVisibility(View.INVISIBLE);
					} else {
						ToastUtils.showToast(mActivity, "没有更多了");
						hasMore = false;
					}
				}
				return null;
			}
		}, new ResultListener<Bean>() {
			
			@Override
			public void onSuccess(List<Bean> beans) {
				
			}

			@Override
			public void onFilterError(String obj) {
				dismissDialog();			}

			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				listView.onRefreshComplete();
				ToastUtils.showToast(mActivity, "网络出问题了");
				LogUtil.d("error : " + error.toString());
				// Undoes the increment from loadMore: a failed page 3 puts pageIndex back to 2, so
				// the next pull-up asks for page 3 again.
				if (pageIndex > 1) {
					pageIndex--;
				}
			}

		});
	}
	
	/**
	 * Same flow as getDetail for type 1, with its own endpoint and no group parameter.
	 */
	private void getInfo() {
		if (!AtyUtils.isConn(mActivity)) {
			ToastUtils.showToast(mActivity, "当前网络不可用");
			AtyUtils.stopRefresh(listView);// 停止刷新
			return;
		}
		ShowDialog("加载中...");
		String login_id = (String)SpUtils.getData(mActivity, "user_id", "0");
		Map<String, String> map = NetConstant.getmap(artId + "");
		map.put("article_id",artId + "");
		map.put("page_index",pageIndex + "");
		map.put("lat",MyApplication.Latitude + "");
		map.put("lng",MyApplication.Longitude + "");
		map.put("user_id", login_id);
		NetUtils.request(NetConstant.GetSchoolCircleArticleInfoNew, map, Bean.class, new ResultFilter() {
			
			@Override
			public String handle(String jsonData) {
				dismissDialog();
				listView.onRefreshComplete();
				LogUtil.d("json : "+jsonData);
				CircleDetailBean bean = JSONObject.parseObject(jsonData, CircleDetailBean.class);
				if (bean.code == 200) {
					if (bean.data == null || bean.data.size() == 0) {
						if (pageIndex == 1) {
							ToastUtils.showToast(mActivity, bean.message);
							listView.setVisibility(View.INVISIBLE);
						} else {
							ToastUtils.showToast(mActivity, "没有更多了");
							hasMore = false;
						}
					} else {
						dataBean = bean.data.get(0);
						updateUI(dataBean);
					}
				} else {

					if (pageIndex == 1) {
						ToastUtils.showToast(mActivity, bean.message);
						listView.setVisibility(View.INVISIBLE);
					} else {
						ToastUtils.showToast(mActivity, "没有更多了");
						hasMore = false;
					}
				}
				return null;
			}
		}, new ResultListener<Bean>() {
			
			@Override
			public void onSuccess(List<Bean> beans) {
				
				
			}
			
			@Override
			public void onFilterError(String obj) {
				dismissDialog();
			}
			
			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				listView.onRefreshComplete();
				ToastUtils.showToast(mActivity, "网络出问题了");
				LogUtil.d("error : " + error.toString());
				if (pageIndex > 1) {
					pageIndex--;
				}
			}
		});
		
		
	}

	@Override
	public void onClick(View v) {
		// Every click, image taps included, first requires login; the dialog starts the login
		// screen for a result.
		if (TextUtils.equals("0", userId)) {
			AtyUtils.showHintDialog(mActivity, "请登录", "登录后才能继续操作", new HintDialogListener() {
				@Override
				public void clickConfirmButton() {
					startActivityForResult(new Intent(mActivity, LoginActivity.class), LOGIN);
				}
			});
		} else {
			switch (v.getId()) {
			// The three fixed image views open the viewer at pages 0, 1 and 2.
			case R.id.iv1:
				Intent intent = new Intent(mActivity, PhotoActivity.class);
				intent.putExtra("TYPE", 1);
				intent.putExtra("PAGE", 0);
				startActivity(intent);
				break;
			case R.id.iv2:
				intent = new Intent(mActivity, PhotoActivity.class);
				intent.putExtra("TYPE", 1);
				intent.putExtra("PAGE", 1);
				startActivity(intent);
				break;
			case R.id.iv3:
				intent = new Intent(mActivity, PhotoActivity.class);
				intent.putExtra("TYPE", 1);
				intent.putExtra("PAGE", 2);
				startActivity(intent);
				break;
			// Top-level comment: parentId 0 and reply id "0". Group 2 for exchange, 4 for type 1,
			// otherwise 1.
			case R.id.ll_comment:
				Loger.i("TAG", "直接品论");
				commentsPop.showAsDropDown(line);
				commentsPop.setOnAddTalkSuccessListener(new OnAddTalkSuccessListener() {

					@Override
					public void onAddTalkSuccess(String content, TextView tv_contont) {
						LogUtil.d("id " + dataBean.ar_id);
						LogUtil.d("type : " + type);
						if (exchange != -1) {
							// Only this branch sends the server's ar_id instead of artId, so
							// dataBean must be loaded before submitting.
							commitContent(content, dataBean.ar_id, 0, 2, "0");
						} else if (type == 1) {
							commitContent(content, artId, 0, 4, "0");
						} else {
							commitContent(content, artId, 0, 1, "0");
						}
					}
				});
				break;
			case R.id.tv_reply:// 品论
				Loger.i("TAG", "回复品论");
				// Row index into commentLists, set as the view tag. The comment is looked up only
				// after the text is submitted.
				final int position = (Integer) v.getTag();
				CommentsPop pop = new CommentsPop(mActivity, "", null);
				pop.showAsDropDown(line);
				pop.setOnAddTalkSuccessListener(new OnAddTalkSuccessListener() {

					@Override
					public void onAddTalkSuccess(String content, TextView tv_contont) {

						currentEva = commentLists.get(position);// 要回复的一级评论
						LogUtil.d("id : " + currentEva.eval_id);
						if (exchange != -1) {
							commitContent(content, artId, currentEva.eval_id, 2, "0");
						} else if (type == 1) {
							commitContent(content, artId, currentEva.eval_id, 4, "0");
						} else {
							commitContent(content, artId, currentEva.eval_id, 1, "0");
						}

					}
				});
				break;
			case R.id.ll_huifu:// 品论
				Loger.i("TAG", "二级品论");
				// The tag holds the second-level reply; its eval_id and reply_id address it in
				// commitContent.
				final CircleDetailBean.EVA.ReplyList repl = (CircleDetailBean.EVA.ReplyList) v.getTag();// 要回复的二级评论

				pop = new CommentsPop(mActivity, "", null);
				pop.showAsDropDown(line);
				pop.setOnAddTalkSuccessListener(new OnAddTalkSuccessListener() {

					@Override
					public void onAddTalkSuccess(String content, TextView tv_contont) {
						if (exchange  != -1) {
							commitContent(content, artId, repl.eval_id, 2, repl.reply_id);
						} else if (type == 1) {
							commitContent(content, artId, repl.eval_id, 4, repl.reply_id);
						} else {
							commitContent(content, artId, repl.eval_id, 1, repl.reply_id);
						}
					}
				});
				break;
			case R.id.ll_collect:
				addCollect();
				break;
			// Sharing reads dataBean.contents, so nothing happens until a load has succeeded.
			case R.id.ll_share:/// 分享
				if (dataBean != null) {
					showShareDialog();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * "1" adds a bookmark and "2" removes it. updateUI sets it from is_collection, and each
	 * successful addCollect flips it.
	 */
	String method = "1";

	/**
	 * 添加收藏
	 */
	private void addCollect() {
		if (!AtyUtils.isConn(mActivity)) {
			ToastUtils.showToast(mActivity, "当前网络不可用");
			return;
		}
		ShowDialog("提交中...");
		Map<String, String> map = NetConstant.getmap(userId);
		map.put("user_id", userId);
		map.put("group_id", "2");
		map.put("data_id", artId + "");// 文章ID
		map.put("method", method);// 1收藏 2取消

		NetUtils.request(NetConstant.AddCollection, map, Bean.class, new ResultFilter() {

			@Override
			public String handle(String jsonData) {
				dismissDialog();
				LogUtil.d("json : " + jsonData);
				Bean bean = JSONObject.parseObject(jsonData, Bean.class);
				// On success the label and method flip together: method "1" shows 已收藏 and becomes
				// "2", so the next tap removes the bookmark. On failure the label resets but
				// method is unchanged.
				if (bean.code == 200) {
					if (method.equals("2")) {
						tv_star.setText("收藏名片");
						method = "1";
					} else {
						tv_star.setText("已收藏");
						method = "2";
					}

				} else {
					ToastUtils.showToast(mActivity, bean.message);
					tv_star.setText("收藏");
				}

				return null;
			}
		}, new ResultListener<Bean>() {
			
			@Override
			public void onSuccess(List<Bean> beans) {
				
				
			}
			
			@Override
			public void onFilterError(String obj) {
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
	 * Maps its arguments to server fields: artId to parent_id, parentId to data_id, eval_id to
	 * re_eval_id. Replying to first-level comment 57 in default mode sends data_id=57, group_id=1,
	 * re_eval_id="0".
	 */
	protected void commitContent(String content, int artId, int parentId, int group_id, String eval_id) {
		if (!AtyUtils.isConn(mActivity)) {
			ToastUtils.showToast(mActivity, "当前网络不可用");
			return;
		}
		ShowDialog("提交中...");
		Map<String, String> map = NetConstant.getmap(userId);
		map.put("user_id", userId);
		map.put("group_id", "" + group_id);
		map.put("start", "0");
		map.put("contents", content);
		map.put("parent_id", "" + artId);
		map.put("data_id", "" + parentId);
		map.put("re_eval_id", "" + eval_id);

		Loger.i("TAG", map.toString());
		NetUtils.request(NetConstant.DoEvaluate, map, Bean.class,new ResultFilter() {
			
			@Override
			public String handle(String jsonData) {
				dismissDialog();
				Loger.i("TAG", jsonData);
				Bean bean = JSONObject.parseObject(jsonData, Bean.class);
				if (bean.code == 200) {
					ToastUtils.showToast(mActivity, "评论成功");
					// Reloading from page 1 is what makes the new comment appear; the list is not
					// changed locally.
					refresh();
				} else {
					ToastUtils.showToast(mActivity, bean.message);
				}
				return null;
			}
		}, new ResultListener<Bean>() {
			
			@Override
			public void onSuccess(List<Bean> beans) {
				
			}
			
			@Override
			public void onFilterError(String obj) {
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
	 * 分享对话框
	 */
	protected void showShareDialog() {
		// Bottom dialog with four targets. Each target rebuilds shareUrl at tap time, so type
		// decides the landing page.
		View mView = View.inflate(mActivity, R.layout.dialog_share, null);
		final Dialog dialog = AtyUtils.showDilaog(mActivity, mView, R.style.simpledialog, Gravity.BOTTOM);
		TextView tv_cancelShare = (TextView) mView.findViewById(R.id.tv_cancel);
		tv_cancelShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout ll_share_friend = (LinearLayout) mView.findViewById(R.id.ll_share_friend);
		LinearLayout ll_share_qq = (LinearLayout) mView.findViewById(R.id.ll_share_qq);
		LinearLayout ll_share_qozen = (LinearLayout) mView.findViewById(R.id.ll_share_qozen);
		LinearLayout ll_share_wx = (LinearLayout) mView.findViewById(R.id.ll_share_wx);
		ll_share_friend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 1) {
					shareUrl = NetConstant.ROOT_URL + "/wx/1-5life_circel_info.html?id=" + artId;
				} else {
					shareUrl = NetConstant.ROOT_URL + "/wx/1-5-3SDInfo.html?id=" + artId;
				}
				// The boolean is the only difference between the two WeChat buttons. sharbitmap
				// comes from MyAdapter's image load and is null if there are no images or the load
				// has not finished.
				ShareUtils.shareToChat(api, new ShareWX(shareUrl, "向您推荐一个《省事儿》应用", dataBean.contents), false,sharbitmap);
				dialog.dismiss();
			}
		});
		ll_share_wx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 1) {
					shareUrl = NetConstant.ROOT_URL + "/wx/1-5life_circel_info.html?id=" + artId;
				} else {
					shareUrl = NetConstant.ROOT_URL + "/wx/1-5-3SDInfo.html?id=" + artId;
				}
				ShareUtils.shareToChat(api, new ShareWX(shareUrl, "向您推荐一个《省事儿》应用", dataBean.contents), true,sharbitmap);
				dialog.dismiss();
			}
		});
		ll_share_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 1) {
					shareUrl = NetConstant.ROOT_URL + "/wx/1-5life_circel_info.html?id=" + artId;
				} else {
					shareUrl = NetConstant.ROOT_URL + "/wx/1-5-3SDInfo.html?id=" + artId;
				}
				Loger.i("TAG", shareUrl);
				// shareurl is the first image URL recorded by MyAdapter, or "" when the post has
				// no images; the final flag separates QQ from Qzone.
				ShareUtils.shareToQQ(mActivity, mTencent,
						new ShareQQ("向您推荐一个《省事儿》应用", dataBean.contents, shareUrl,shareurl,"返回"),
						new MyIUiListener(mActivity), false);
				dialog.dismiss();
			}
		});
		ll_share_qozen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 1) {
					shareUrl = NetConstant.ROOT_URL + "/wx/1-5life_circel_info.html?id=" + artId;
				} else {
					shareUrl = NetConstant.ROOT_URL + "/wx/1-5-3SDInfo.html?id=" + artId;
				}
				ShareUtils.shareToQQ(mActivity, mTencent,
						new ShareQQ("向您推荐一个《省事儿》应用", dataBean.contents, shareUrl,shareurl,"返回"),
						new MyIUiListener(mActivity), true);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	private CommentsPop commentsPop;
	private View line;
	private TextView tv_star;

	/**
	 * Redraws the header from one response and merges its comments. It runs once per loaded page,
	 * so header listeners are reattached each time.
	 */
	protected void updateUI(final CircleDetailBean.DataBean dataBean) {
		if(dataBean == null){
			return;
		}
		tv_good.setText(dataBean.goodcount+"");
		tv_good.setCompoundDrawablesWithIntrinsicBounds((dataBean.isgood == 1) ? R.drawable.ic_good_selected
				: R.drawable.ic_good_normal, 0, 0, 0);
		tv_bad.setText(dataBean.badcount+"");
		tv_bad.setCompoundDrawablesWithIntrinsicBounds((dataBean.isbad == 1) ? R.drawable.ic_bad_selected
				: R.drawable.ic_bad_normal, 0, 0, 0);
		tv_good.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isAdd is the opposite of the current state, so tapping a liked item removes the
				// like. The listener captures this bean, which SubmitGoodBad updates in place.
				SubmitGoodBad(((TextView) v), 1,(dataBean.isgood != 1), dataBean);
			}
		});
		tv_bad.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SubmitGoodBad(((TextView) v), 2,(dataBean.isbad != 1), dataBean);
			}
		});
		// Keeps method in step with the server's bookmark state so that addCollect sends the right
		// action.
		if (dataBean.is_collection > 0) {
			tv_star.setText("已收藏");
			method = "2";
		} else {
			tv_star.setText("收藏");
			method = "1";
		}

		ImageLoader.getInstance().displayImage(dataBean.avatar, iv_avatar,
				AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		tv_title.setText(dataBean.nick_name);
		tv_sub_title.setText(dataBean.title);
		tv_sub_title.setSelected(true);
		tv_content.setText(dataBean.contents);

		// Distance is in metres: "1534" shows 1.534 through get2Point plus km, while "1000"
		// exactly stays in metres. A missing value shows 0km.
		if (!TextUtils.isEmpty(dataBean.distance)) {
			double distance = Double.parseDouble(dataBean.distance);
			if (distance > 1000) {
				tv_distance.setText(MyUtils.get2Point(distance / 1000) + "km");
			} else {
				tv_distance.setText(MyUtils.get2Point(distance) + "m");
			}
		} else {
			tv_distance.setText("0km");
		}
		ll_dao_hang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AtyUtils.openBaiDuNavi(mActivity, dataBean.latitude, dataBean.longitude, "");
			}
		});

		// Any run of five or more digits in the content becomes a tel: link.
		Pattern phoneP = Pattern.compile("\\d{5,}");
		Linkify.addLinks(tv_content, phoneP, "tel:");

		// The two endpoints send add_time in different formats: dashes for type 1, slashes
		// otherwise.
		SimpleDateFormat format = null;
		if (type == 1) {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		} else {
			format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
		}
		try {
			Date d = format.parse(dataBean.add_time);
			// Elapsed milliseconds are bucketed by integer division: 5,400,000 ms is 90 minutes
			// and shows 1小时前; 90,000,000 ms is 25 hours and shows 1天前. If parsing fails, the raw
			// string is shown.
			long l = System.currentTimeMillis() - d.getTime();
			if (l / 1000 / 60 >= 60) {
				if (l / 1000 / 60 / 60 >= 24) {
					tv_time.setText(l / 1000 / 60 / 60 / 24 + "天前");
				} else {
					tv_time.setText(l / 1000 / 60 / 60 + "小时前");
				}
			} else {
				tv_time.setText(l / 1000 / 60 + "分钟前");
			}
		} catch (ParseException e) {
			e.printStackTrace();
			tv_time.setText(dataBean.add_time);
		}

		// Bimp.url is a static list that the grid and PhotoActivity read, so it is emptied and
		// refilled with this post's thumbnails.
		Bimp.url.clear();
		if (dataBean.imgList != null && dataBean.imgList.size() > 0) {
			for (int i = 0; i < dataBean.imgList.size(); i++) {
				CircleInLifeCircleBean.Img img = dataBean.imgList.get(i);
				Bimp.url.add(img.thumb_url);
				gridView.setAdapter(new MyAdapter());
			}
		} else {
			ll_image.setVisibility(View.GONE);
		}
		// View count from the click field; the HTML font tag greys the number.
		tv_comment_counts.setText(Html.fromHtml("浏览量：<font color='#aaaaaa'>" + dataBean.click + "</font>"));
		// Type 1 takes its comment total from evaluate. The other types use evaluate_count,
		// replace the title with name, and show honor and hot from integrity and ishot.
		if (type == 1) {
			if (!TextUtils.isEmpty(dataBean.category_name)) {
				tv_type.setText("[" + dataBean.category_name + "]");
			} else {
				tv_type.setText(null);
			}
			tv_comment_count
					.setText(Html.fromHtml("全部评论" + "<font color='#aaaaaa'>(" + dataBean.evaluate + "条)</font>"));
		} else {
			tv_title.setText(dataBean.name);
			tv_comment_count
					.setText(Html.fromHtml("全部评论" + "<font color='#aaaaaa'>(" + dataBean.evaluate_count + "条)</font>"));
			if (!TextUtils.isEmpty(dataBean.category_name)) {
				tv_type.setText("[" + dataBean.category_name + "]");
			} else {
				tv_type.setText(null);
			}
			if (!TextUtils.isEmpty(dataBean.distance)) {
				double distance = Double.parseDouble(dataBean.distance);
				if (distance > 1000) {
					tv_distance.setText(MyUtils.get2Point(distance / 1000) + "km");
				} else {
					tv_distance.setText(MyUtils.get2Point(distance) + "m");
				}
			} else {
				tv_distance.setText("0km");
			}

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
		}
		// Page 1 replaces the comments and later pages append; the adapter is then told to redraw.
		if (pageIndex == 1) {
			commentLists.clear();
		}
		commentLists.addAll(dataBean.evalList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Grid adapter over Bimp.url. It also feeds the share buttons with the first image's URL and
	 * bitmap.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Every count query records the first image for sharing and starts a bitmap load that
			// stores sharbitmap when ready. It relies on Bimp.url not being empty.
			shareurl = Bimp.url.get(0);
			Glide.with((Activity) mActivity)
					.asBitmap()
					.load(Bimp.url.get(0))
					.into(new SimpleTarget<Bitmap>() {

						@Override
						public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
							sharbitmap = resource;
						}
					});

			return Bimp.url.size();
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
			// A new view is created for every position, with no reuse of convertView.
			ImageView1_1 iv = new ImageView1_1(mActivity);
			AtyUtils.loadImageByUrl(mActivity, Bimp.url.get(position), iv);
			return iv;
		}
	}

	String shareurl = "";
	Bitmap sharbitmap;

	/**
	 * 点赞/踩
	 */
	private void SubmitGoodBad(final TextView tv, final int type, final boolean isAdd,
			final CircleDetailBean.DataBean artic) {
		// The gate here is MyApplication.mID rather than userId. Without it, the login screen
		// opens without a result code.
		if (!TextUtils.isEmpty(MyApplication.mID)) {
			// The button stays disabled until a response or a network error arrives, which blocks
			// repeated submissions.
			tv.setEnabled(false);
			String userId = AtyUtils.getUserId(mActivity);
			Map<String, String> map = NetConstant.getmap(userId);
			map.put("user_id", userId);
			map.put("group", "1");
			map.put("type", type + "");// 类型，1=赞 2=踩
			map.put("data_id", artId + "");
			map.put("method", isAdd ? "1" : "2");
			String url = NetConstant.SubmitGoodBad;

			ResultFilter filter = new ResultFilter() {

				@Override
				public String handle(String jsonData) {
					tv.setEnabled(true);
					LogUtil.d("ddd", "添加好评差评 : " + jsonData);
					Bean bean = JSONObject.parseObject(jsonData, Bean.class);
					ToastUtils.showToast(mActivity, bean.message);
					// The counter is updated locally instead of reloading: goodcount 7 with isgood
					// 0, tapped, becomes isgood 1 and shows 8.
					if (bean.code == 200) {
						if (type == 1) {
							artic.isgood = isAdd? 1 : 0;
							artic.goodcount = isAdd ? artic.goodcount + 1 : artic.goodcount - 1;
							tv.setText(artic.goodcount+"");
							tv.setCompoundDrawablesWithIntrinsicBounds((artic.isgood == 1) ? R.drawable.ic_good_selected
									: R.drawable.ic_good_normal, 0, 0, 0);
						} else if (type == 2) {
							artic.isbad = isAdd ? 1: 0;
							artic.badcount = isAdd ? artic.badcount + 1 : artic.badcount - 1;
							tv.setText(artic.badcount+"");
							tv.setCompoundDrawablesWithIntrinsicBounds((artic.isbad == 1) ? R.drawable.ic_bad_selected
									: R.drawable.ic_bad_normal, 0, 0, 0);
						}
					}

					return null;
				}
			};

			ResultListener<Bean> listener = new ResultListener<Bean>() {

				@Override
				public void onSuccess(List<Bean> beans) {
					
					
				}

				@Override
				public void onFilterError(String obj) {
					
					
				}

				@Override
				public void onError(VolleyError error) {
					tv.setEnabled(true);
					ToastUtils.showToast(mActivity, "网络出问题了");
					LogUtil.d("error : " + error.toString());
				}
			};
			NetUtils.request(url, map, Bean.class, filter, listener);
		} else {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case LOGIN:
			// Only userId is refreshed, so the next click passes the login check; the page is not
			// reloaded.
			userId = AtyUtils.getUserId(mActivity);
			break;
		default:
			break;
		}
	}
}
