/*
 * Shows a bottom-anchored dialog listing the comments on one short video, ten per page with
 * pull-to-refresh. Users can post a comment, like a comment, open a comment's replies, or jump to
 * a commenter's video page. Construction inflates the layout, builds the window and requests page
 * 1 straight away. The fields pageindex, dataList and isMore are shared between the fetch
 * callbacks and the pull handlers. Like and reply results are written back into the row's
 * SmallVideoCommentList object, so the row shows the new counts without reloading the list.
 */
package cn.melvirio.shengshiwang.dialog;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.MySmallVideoActivity;
import cn.melvirio.shengshiwang.activity.UserSmallVideoActivity;
import cn.melvirio.shengshiwang.adapter.ZmAdapter;
import cn.melvirio.shengshiwang.adapter.ZmHolder;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.SmallVideoComment;
import cn.melvirio.shengshiwang.bean.SmallVideoCommentList;
import cn.melvirio.shengshiwang.event.VideoEvent;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class SmallVideoCommentDialog extends BaseDialog implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private LinearLayout ll_add_comment;
	private TextView tv_comment_count;
	private ImageView iv_close_dialog;
	private PullToRefreshListView lv_comment;
	private EditText et_content;
	private TextView tv_content, tv_send;
	private Dialog showDilaog;
	private AddTalkDialog dialogAdd;
	/**
	 * One-based page number sent as page_index. A pull-down sets it back to 1, and a pull-up adds
	 * one only while isMore is true.
	 */
	private int pageindex = 1;
	private String video_id;
	/**
	 * Running total shown in the header. It starts from the constructor value and is only
	 * increased locally, on each successful post or reply; it is never fetched again.
	 */
	private int comment_count;
	/**
	 * Backing list for the adapter. This same instance is handed back to setList after every
	 * change.
	 */
	private List<SmallVideoCommentList> dataList;
	private SmallVideoCommentListAdapter adapter;
	/**
	 * Cleared when each fetch starts and set true only when that fetch returns at least one
	 * element. It decides whether a pull-up loads another page.
	 */
	private boolean isMore;

	/**
	 * init() runs here, so the window is built and the first request is sent at construction;
	 * showThisDialog only displays the window.
	 */
	public SmallVideoCommentDialog(Context context, String video_id, int comment_count) {
		super(context);
		this.video_id = video_id;
		this.comment_count = comment_count;
		init();
	}

	private void init() {
		View view = View.inflate(context, R.layout.dialog_small_video_comment, null);
		iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
		tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
		tv_comment_count.setText(AtyUtils.formatNum(this.comment_count) + "条评论");
		lv_comment = (PullToRefreshListView) view.findViewById(R.id.lv_comment);
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh through the listener set on the next line.
		lv_comment.setMode(PullToRefreshBase.Mode.BOTH);
		lv_comment.setOnRefreshListener(this);
		dataList = new ArrayList<>();
		adapter = new SmallVideoCommentListAdapter(context, dataList);
		lv_comment.setAdapter(adapter);
		ll_add_comment = (LinearLayout) view.findViewById(R.id.ll_add_comment);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		et_content = (EditText) view.findViewById(R.id.et_content);
		// Only the placeholder text is shown. Typing happens in AddTalkDialog, opened by tapping
		// ll_add_comment.
		tv_content.setVisibility(View.VISIBLE);
		et_content.setVisibility(View.GONE);
		tv_send = (TextView) view.findViewById(R.id.tv_send);
		showDilaog = AtyUtils.showDilaog(context, view, R.style.simpledialog, Gravity.BOTTOM, 0);
		// ADJUST_PAN pans the window instead of resizing it when the keyboard opens.
		showDilaog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		iv_close_dialog.setOnClickListener(this);
		ll_add_comment.setOnClickListener(this);
		// Page 1 is requested before the dialog is ever shown, using pageindex's initial value of
		// 1.
		getSmallVideoComment();
	}

	@Override
	public void showThisDialog() {
		// Skips show() when the window is missing or already visible.
		if (showDilaog != null && !showDilaog.isShowing()) {
			showDilaog.show();
		}
	}

	/**
	 * Opens the list and then the input dialog, as if the user had tapped the add-comment bar.
	 */
	public void showThisCommentDialog() {
		showThisDialog();
		onClick(ll_add_comment);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close_dialog:
			dismissThisDialog();
			break;
		case R.id.ll_add_comment:
			// Created on first use and reused afterwards, so the commit listener is registered
			// only once.
			if (dialogAdd == null) {
				dialogAdd = new AddTalkDialog(context);
				dialogAdd.setOnCommitClickListener(new AddTalkDialog.OnCommitClickListener() {

					@Override
					public void onCommitClick(String content, String title) {
						// Only the second argument, title, is posted; content is ignored. An empty
						// title sends nothing.
						if (!TextUtils.isEmpty(title)) {
							addSmallVideoComment(title);
						}
					}

					@Override
					public void onDismiss() {
					}
				});
			}
			dialogAdd.showThisDialog();
			break;
		}
	}

	public void dismissThisDialog() {
		if (showDilaog != null && showDilaog.isShowing()) {
			showDilaog.dismiss();
		}
	}

	/**
	 * 提交留言
	 */
	private void addSmallVideoComment(String contents) {
		// With no connection it toasts and returns before any progress dialog is shown.
		if (!AtyUtils.isConn(context)) {
			ToastUtils.showToast(context, "当前网络不可用");
			return;
		}
		ShowDialog("提交中...");
		// evaluate_id and reply_id are always sent as "0" from here, with the text in contents.
		Map<String, String> params = NetConstant.getmap(MyApplication.mID);
		params.put("user_id", MyApplication.mID);
		params.put("video_id", video_id);
		params.put("evaluate_id", "0");
		params.put("reply_id", "0");
		params.put("contents", contents);
		System.out.println(params.toString());
		NetUtils.request(NetConstant.AddSmallVideoComment, params, Bean.class, new ResultFilter() {

			@Override
			public String handle(String result) {
				// The progress dialog closes first, whatever code the response carries.
				dismissDialog();
				System.out.println(result);
				Bean data = JSONObject.parseObject(result, Bean.class);
				AtyUtils.showShort(context, data.message, false);
				// On code 200 the count goes, for example, from 9 to 10 and the header reads
				// "10条评论". A VideoEvent of type 3 with this video id is posted on the bus, and the
				// list reloads from page 1.
				if (data.code == 200) {
					comment_count++;
					tv_comment_count.setText(AtyUtils.formatNum(comment_count) + "条评论");
					BusProvider.getInstance().post(new VideoEvent(3, video_id));
					onPullDownToRefresh(lv_comment);
				}
				return null;
			}
		}, new ResultListener<Bean>() {

			@Override
			public void onSuccess(List<Bean> datas) {
				
			}

			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				ToastUtils.showToast(context, "网络出问题了");
				LogUtil.d("error : " + error.toString());
			}

			@Override
			public void onFilterError(String errcode) {
				dismissDialog();
			}
		});
	}

	/**
	 * 获取小视频评论
	 */
	private void getSmallVideoComment() {
		// Because isMore stays false unless onSuccess gets a non-empty result, a failed fetch
		// blocks pull-up until a later fetch succeeds.
		isMore = false;
		Map<String, String> params = NetConstant.getmap(MyApplication.mID);
		params.put("user_id", MyApplication.mID);
		params.put("video_id", video_id);
		params.put("page_index", pageindex + "");
		params.put("page_size", "10");
		NetUtils.request(NetConstant.GetSmallVideoCommentList, params, SmallVideoComment.class, new DefaultResultFilter("小视频评论") {

			@Override
			public String handle(String result) {
				// Stops the refresh spinner before the parent filter handles the response.
				lv_comment.onRefreshComplete();
				return super.handle(result);
			}
		}, new DefaultResultListener<SmallVideoComment>() {

			@Override
			public void onSuccess(List<SmallVideoComment> datas) {
				if (datas != null && datas.size() > 0) {
					SmallVideoComment data = datas.get(0);
					// Page 1 replaces the list and later pages append. For example, ten rows from
					// page 1, then a pull-up sets pageindex to 2 and appends ten more, giving 20.
					if (pageindex == 1) {
						dataList.clear();
					}
					dataList.addAll(data.data_list);
					adapter.setList(dataList);
					isMore = true;
				}
			}

			@Override
			public void onError(VolleyError error) {
				super.onError(error);
				// The spinner is also stopped on network failure, after the default error
				// handling.
				lv_comment.onRefreshComplete();
			}
		});
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets to page 1 and empties the list at once, so old rows disappear while the new page
		// loads.
		pageindex = 1;
		dataList.clear();
		adapter.setList(dataList);
		getSmallVideoComment();
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Fetches the next page only if the last fetch returned data; otherwise it just stops the
		// spinner.
		if (isMore) {
			pageindex++;
			getSmallVideoComment();
		} else {
			lv_comment.onRefreshComplete();
		}
	}

	public class SmallVideoCommentListAdapter extends ZmAdapter<SmallVideoCommentList> {

		public SmallVideoCommentListAdapter(Context context, List<SmallVideoCommentList> list) {
			super(context, list);
		}

		/**
		 * Notifies after replacing the list so the ListView redraws.
		 */
		public void setList(List<SmallVideoCommentList> list) {
			super.setList(list);
			notifyDataSetChanged();
		}

		@Override
		public int setLayout() {
			return R.layout.item_small_video_comment_list2;
		}

		@Override
		public void init(ZmHolder holder, final SmallVideoCommentList item, int position) {
			ImageView iv_user_cover = (ImageView) holder.getView(R.id.iv_user_cover);
			TextView tv_user_name = (TextView) holder.getView(R.id.tv_user_name);
			TextView tv_add_time = (TextView) holder.getView(R.id.tv_add_time);
			TextView tv_comment = (TextView) holder.getView(R.id.tv_comment);
			final TextView tv_comment_zan = (TextView) holder.getView(R.id.tv_comment_zan);
			final TextView tv_comment_reply = (TextView) holder.getView(R.id.tv_comment_reply);
			
			AtyUtils.loadImageByUrl(mContext, item.from_avatar, iv_user_cover);
			tv_user_name.setText(item.from_nick_name);
			tv_add_time.setText(AtyUtils.getFormatData(item.add_time, "MM-dd HH:mm"));
			tv_comment.setText(item.contents);
			
			// Shows the formatted count when above zero, or "赞" at zero. Colour and icon follow
			// is_upvote.
			tv_comment_zan.setText(item.upvote_count > 0 ? AtyUtils.formatNum(item.upvote_count) : "赞");
			tv_comment_zan.setTextColor(ContextCompat.getColor(context, item.is_upvote ? R.color.themeColor : R.color.darkGrays));
			tv_comment_zan.setCompoundDrawablesWithIntrinsicBounds(item.is_upvote ? R.drawable.comment_zaned : R.drawable.comment_zan, 0, 0, 0);
			// For example, reply_count 3 shows the formatted count followed by "回复"; zero shows
			// only "回复".
			tv_comment_reply.setText(item.reply_count > 0 ? AtyUtils.formatNum(item.reply_count) + "回复" : "回复");
			
			tv_comment_zan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					addVideoLike(1, item, tv_comment_zan);
				}
			});
			// Tapping the row opens a SmallVideoReplyDialog for this comment. Its callbacks copy
			// like and reply state back into item and update this row's views.
			holder.getConvertView().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new SmallVideoReplyDialog(context, video_id, item, new SmallVideoReplyDialog.OnSmallVideoReplyListener() {
						
						@Override
						public void addLikeSuccess(String videoId, SmallVideoCommentList replyItem) {
							// The reply dialog's updated item supplies the new like state,
							// repainted the same way as in init.
							item.upvote_count = replyItem.upvote_count;
							item.is_upvote = replyItem.is_upvote;
							tv_comment_zan.setText(item.upvote_count > 0 ? AtyUtils.formatNum(item.upvote_count) : "赞");
							tv_comment_zan.setTextColor(ContextCompat.getColor(context, item.is_upvote ? R.color.themeColor : R.color.darkGrays));
							tv_comment_zan.setCompoundDrawablesWithIntrinsicBounds(item.is_upvote ? R.drawable.comment_zaned : R.drawable.comment_zan, 0, 0, 0);
						}
						
						@Override
						public void addReplySuccess(String videoId, SmallVideoCommentList replyItem) {
							item.reply_count = replyItem.reply_count;
							tv_comment_reply.setText(item.reply_count > 0 ? AtyUtils.formatNum(item.reply_count) + "回复" : "回复");
							// Each reply also counts toward the header total.
							comment_count++;
							tv_comment_count.setText(AtyUtils.formatNum(comment_count) + "条评论");
						}
					}).showThisDialog();
				}
			});
			tv_comment_reply.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same callbacks as a row tap, but the dialog is opened with
					// showThisCommentDialog instead of showThisDialog.
					new SmallVideoReplyDialog(context, video_id, item, new SmallVideoReplyDialog.OnSmallVideoReplyListener() {
						
						@Override
						public void addLikeSuccess(String videoId, SmallVideoCommentList replyItem) {
							item.upvote_count = replyItem.upvote_count;
							item.is_upvote = replyItem.is_upvote;
							tv_comment_zan.setText(item.upvote_count > 0 ? AtyUtils.formatNum(item.upvote_count) : "赞");
							tv_comment_zan.setTextColor(ContextCompat.getColor(context, item.is_upvote ? R.color.themeColor : R.color.darkGrays));
							tv_comment_zan.setCompoundDrawablesWithIntrinsicBounds(item.is_upvote ? R.drawable.comment_zaned : R.drawable.comment_zan, 0, 0, 0);
						}
						
						@Override
						public void addReplySuccess(String videoId, SmallVideoCommentList replyItem) {
							item.reply_count = replyItem.reply_count;
							tv_comment_reply.setText(item.reply_count > 0 ? AtyUtils.formatNum(item.reply_count) + "回复" : "回复");
							comment_count++;
							tv_comment_count.setText(AtyUtils.formatNum(comment_count) + "条评论");
						}
					}).showThisCommentDialog();
				}
			});
			
			// Avatar and name both open the commenter's video page.
			iv_user_cover.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toUserSmallVideoActivity(item.from_user_id, item.from_nick_name);
				}
			});
			tv_user_name.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toUserSmallVideoActivity(item.from_user_id, item.from_nick_name);
				}
			});
		}
	}

	/**
	 * Own id opens MySmallVideoActivity with no extras. Any other id opens UserSmallVideoActivity
	 * with user_id and user_name extras.
	 */
	private void toUserSmallVideoActivity(String user_id, String user_name) {
		if (TextUtils.equals(user_id, MyApplication.mID)) {
			context.startActivity(new Intent(context, MySmallVideoActivity.class));
		} else {
			context.startActivity(new Intent(context, UserSmallVideoActivity.class)
					.putExtra("user_id", user_id)
					.putExtra("user_name", user_name));
		}
	}

	/**
	 * 小视频评论点赞
	 */
	private void addVideoLike(int count_type, final SmallVideoCommentList item, final TextView tv_comment_zan) {
		// The context must be an SSWBaseActivity; the progress dialog is shown on that activity.
		final SSWBaseActivity mActivity = (SSWBaseActivity) context;
		mActivity.ShowDialog("提交中...");
		String url = NetConstant.SubmitEvaluateUpvote;
		Map<String, String> params = NetConstant.getmap(MyApplication.mID);
		params.put("user_id", MyApplication.mID);
		params.put("data_id", item.id);
		// The like button stays disabled until a response arrives, so repeated taps do not send
		// overlapping requests.
		tv_comment_zan.setEnabled(false);
		NetUtils.request(url, params, Bean.class, new ResultFilter() {

			@Override
			public String handle(String result) {
				mActivity.dismissDialog();
				LogUtil.i("点赞评论", result);
				Bean data = JSONObject.parseObject(result, Bean.class);
				AtyUtils.showShort(mActivity, data.message, false);
				// On code 200 the like is toggled locally. For example, 5 and not liked becomes 6
				// and liked, and a second tap returns to 5 and not liked.
				if (data.code == 200) {
					if (item.is_upvote) {
						item.upvote_count--;
					} else {
						item.upvote_count++;
					}
					item.is_upvote = !item.is_upvote;
					tv_comment_zan.setText(item.upvote_count > 0 ? AtyUtils.formatNum(item.upvote_count) : "赞");
					tv_comment_zan.setTextColor(ContextCompat.getColor(context, item.is_upvote ? R.color.themeColor : R.color.darkGrays));
					tv_comment_zan.setCompoundDrawablesWithIntrinsicBounds(item.is_upvote ? R.drawable.comment_zaned : R.drawable.comment_zan, 0, 0, 0);
				}
				// Re-enabled once the response is parsed, whatever its code.
				tv_comment_zan.setEnabled(true);
				return null;
			}
		}, new ResultListener<Bean>() {

			@Override
			public void onSuccess(List<Bean> datas) {
				
			}

			@Override
			public void onError(VolleyError error) {
				mActivity.dismissDialog();
				ToastUtils.showToast(mActivity, "网络出问题了");
				LogUtil.d("error : " + error.toString());
				// Re-enabled after a network error as well.
				tv_comment_zan.setEnabled(true);
			}

			@Override
			public void onFilterError(String errcode) {
				dismissDialog();
			}
		});
	}
}
