/*
 * Shows a bottom dialog for one comment on a small video: a header with the comment's author,
 * time, text, like state and reply count, and a paged list of its replies below. The constructor
 * builds the views and fetches the first page of replies at once. Pull-down reloads from page 1,
 * and pull-up loads the next page while the last fetch returned data. Likes, and new replies sent
 * from an AddTalkDialog, go through NetUtils requests whose filters change the shared
 * SmallVideoCommentList objects and views in place. Those results are then reported to the
 * OnSmallVideoReplyListener.
 */
package cn.melvirio.shengshiwang.dialog;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.MySmallVideoActivity;
import cn.melvirio.shengshiwang.activity.UserSmallVideoActivity;
import cn.melvirio.shengshiwang.adapter.ZmAdapter;
import cn.melvirio.shengshiwang.adapter.ZmHolder;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.SmallVideoCommentList;
import cn.melvirio.shengshiwang.event.VideoEvent;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpannableStringUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class SmallVideoReplyDialog extends BaseDialog implements View.OnClickListener, AddTalkDialog.OnCommitClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

	/**
	 * Key passed back to the listener and posted in VideoEvent; also sent as video_id when a reply
	 * is submitted.
	 */
	private String video_id;
	/**
	 * The comment whose replies are shown; it is the caller's object, so count and like changes
	 * made here are visible to the caller. getSmallVideoReply reads commentList.id during
	 * construction, so it must be non-null.
	 */
	private SmallVideoCommentList commentList;
	private Dialog showDilaog;
	private ImageView iv_close_dialog;
	private TextView tv_reply_count;
	private PullToRefreshScrollView mScrollView;
	private ImageView iv_user_cover;
	private TextView tv_user_name;
	private TextView tv_comment_zan;
	private TextView tv_comment;
	private TextView tv_add_time;
	private ListView lv_comment;
	/**
	 * 1-based page number for the reply list; reset to 1 on pull-down and raised by one on each
	 * pull-up that loads more.
	 */
	private int pageindex = 1;
	private List<SmallVideoCommentList> dataList;
	private SmallVideoReplyListAdapter adapter;
	private OnSmallVideoReplyListener listener;
	private LinearLayout ll_add_comment;
	private TextView tv_content;
	private EditText et_content;
	private TextView tv_send;
	/**
	 * True only after a fetch returned at least one reply; cleared at the start of every fetch, so
	 * a pull-up while a request is pending just ends the refresh.
	 */
	private boolean isMore;
	/**
	 * One input dialog reused for every reply; its commits come back through onCommitClick with
	 * the reply_id it was opened with.
	 */
	private AddTalkDialog dialogAdd;
	private TextView tv_comment_reply;

	public SmallVideoReplyDialog(Context context, String video_id, SmallVideoCommentList commentList, OnSmallVideoReplyListener listener) {
		super(context);
		this.video_id = video_id;
		this.commentList = commentList;
		this.listener = listener;
		init();
	}

	private void init() {
		View view = View.inflate(context, R.layout.dialog_small_video_reply, null);
		iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
		tv_reply_count = (TextView) view.findViewById(R.id.tv_reply_count);
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.mScrollView);
		// BOTH turns on pull-down (reload) and pull-up (next page); both are handled by this class
		// as the refresh listener.
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView.setOnRefreshListener(this);
		iv_user_cover = (ImageView) view.findViewById(R.id.iv_user_cover);
		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
		tv_comment_zan = (TextView) view.findViewById(R.id.tv_comment_zan);
		tv_comment = (TextView) view.findViewById(R.id.tv_comment);
		tv_add_time = (TextView) view.findViewById(R.id.tv_add_time);
		tv_comment_reply = (TextView) view.findViewById(R.id.tv_comment_reply);
		tv_comment_reply.setVisibility(View.GONE);
		lv_comment = (ListView) view.findViewById(R.id.lv_comment);
		dataList = new ArrayList<SmallVideoCommentList>();
		adapter = new SmallVideoReplyListAdapter(context, dataList);
		lv_comment.setAdapter(adapter);
		ll_add_comment = (LinearLayout) view.findViewById(R.id.ll_add_comment);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		et_content = (EditText) view.findViewById(R.id.et_content);
		// The header shows only the placeholder text; typing happens in AddTalkDialog, opened by
		// tapping ll_add_comment.
		tv_content.setVisibility(View.VISIBLE);
		et_content.setVisibility(View.GONE);
		tv_send = (TextView) view.findViewById(R.id.tv_send);
		if (commentList != null) {
			// Reply count is formatNum of the count plus a suffix; onCommitClick updates it the
			// same way after a successful reply.
			tv_reply_count.setText(AtyUtils.formatNum(commentList.reply_count) + "条回复");
			AtyUtils.loadImageByUrl(context, commentList.from_avatar, iv_user_cover);
			tv_user_name.setText(commentList.from_nick_name);
			tv_add_time.setText( AtyUtils.getFormatData(commentList.add_time, "MM-dd HH:mm"));
			tv_comment.setText(commentList.contents);
			// A count of 0 shows the word "赞" instead of a number; addVideoLike and the adapter
			// use the same rule.
			tv_comment_zan.setText(commentList.upvote_count > 0 ? AtyUtils.formatNum(commentList.upvote_count) : "赞");
			tv_comment_zan.setTextColor(ContextCompat.getColor(context, commentList.is_upvote ? R.color.themeColor : R.color.darkGrays));
			tv_comment_zan.setCompoundDrawablesWithIntrinsicBounds(commentList.is_upvote ? R.drawable.comment_zaned : R.drawable.comment_zan, 0, 0, 0);
		}
		showDilaog = AtyUtils.showDilaog(context, view, R.style.simpledialog, Gravity.BOTTOM, 0.0F);
		Window window = showDilaog.getWindow();
		// ADJUST_PAN makes the keyboard pan the window rather than resize the bottom dialog.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		window.setWindowAnimations(R.style.Dialog_Animation_Right);
		iv_user_cover.setOnClickListener(this);
		tv_user_name.setOnClickListener(this);
		tv_comment_zan.setOnClickListener(this);
		iv_close_dialog.setOnClickListener(this);
		ll_add_comment.setOnClickListener(this);
		dialogAdd = new AddTalkDialog(context);
        dialogAdd.setOnCommitClickListener(this);
		// The first page is requested during construction, before the dialog is shown.
		getSmallVideoReply();
	}

	@Override
	public void showThisDialog() {
		if (showDilaog != null && !showDilaog.isShowing()) {
			showDilaog.show();
		}
	}

	public void dismissThisDialog() {
		if (showDilaog != null && showDilaog.isShowing()) {
			showDilaog.dismiss();
		}
	}

	/**
	 * Opens the dialog and at once opens the reply input, aimed at the header comment, as if the
	 * user had tapped ll_add_comment.
	 */
	public void showThisCommentDialog() {
		showThisDialog();
		onClick(ll_add_comment);
	}

	@Override
	public void onDismiss() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close_dialog:// 关闭
			dismissThisDialog();
			break;
		case R.id.iv_user_cover:// 用户头像
		case R.id.tv_user_name:// 用户昵称
			toUserSmallVideoActivity(commentList.from_user_id, commentList.from_nick_name);
			break;
		case R.id.tv_comment_zan:// 点赞
			addVideoLike(1, commentList, tv_comment_zan);
			break;
		case R.id.ll_add_comment:// 评论
			// Reply id "0" aims the reply at the header comment itself rather than at one of its
			// replies.
			dialogAdd.showThisReplyDialog("0",commentList.from_nick_name);
			break;
		}
	}

	private void toUserSmallVideoActivity(String user_id, String user_name) {
		// The current user's own id opens MySmallVideoActivity; any other id opens
		// UserSmallVideoActivity with user_id and user_name extras.
		if (TextUtils.equals(user_id, MyApplication.mID)) {
			context.startActivity(new Intent(context, MySmallVideoActivity.class));
		} else {
			context.startActivity(new Intent(context, UserSmallVideoActivity.class).putExtra("user_id", user_id).putExtra("user_name", user_name));
		}
	}

	/**
	 * 点赞，1点赞当前评论，2点赞回复
	 * 
	 * @param type
	 * @param item
	 * @param tv_comment_zan
	 */
	private void addVideoLike(final int type, final SmallVideoCommentList item, final TextView tv_comment_zan) {
		// context must be an SSWBaseActivity for this cast; it hosts the progress dialog shown
		// during the request.
		final SSWBaseActivity mActivity = (SSWBaseActivity) context;
		mActivity.ShowDialog("提交中...");
		String url = NetConstant.SubmitEvaluateUpvote;// url
		Map<String, String> map = NetConstant.getmap(MyApplication.mID);// token
		map.put("user_id", MyApplication.mID);// 用户ID
		map.put("data_id", item.id);// 评论ID

		// Disabled while the request runs so repeated taps can't send overlapping toggles;
		// re-enabled in handle (any code) and in onError.
		tv_comment_zan.setEnabled(false);
		ResultFilter resultFilter = new ResultFilter() {

			@Override
			public String handle(String result) {
				mActivity.dismissDialog();
				// 请求成功后返回
				LogUtil.i("点赞评论",result);
				Bean bean = JSONObject.parseObject(result, Bean.class);
				AtyUtils.showShort(mActivity, bean.message, false);
				// On code 200 the like is toggled locally. For example, count 5 not liked becomes
				// 6 liked, and count 1 liked becomes 0, which shows "赞".
				if (bean.code == 200) {// 请求成功
					if (item.is_upvote) {
						item.upvote_count--;
					} else {
						item.upvote_count++;
					}
					item.is_upvote = !item.is_upvote;
					tv_comment_zan.setText(item.upvote_count > 0 ? AtyUtils.formatNum(item.upvote_count) : "赞");
					tv_comment_zan.setTextColor(ContextCompat.getColor(context, item.is_upvote ? R.color.themeColor : R.color.darkGrays));
					tv_comment_zan.setCompoundDrawablesWithIntrinsicBounds(item.is_upvote ? R.drawable.comment_zaned : R.drawable.comment_zan, 0, 0, 0);
					// Only the header comment (type 1) is reported to the listener; a reply (type
					// 2) only updates its own item and row.
					if(type == 1 && listener != null){
						listener.addLikeSuccess(video_id, item);
					}
				}
				tv_comment_zan.setEnabled(true);
				// onSuccess below is empty, so all handling of the answer happens in this filter.
				return null;
			}
		};
		ResultListener<Bean> resultListener = new ResultListener<Bean>() {

			@Override
			public void onFilterError(String errorMsg) {
				// 请求数据校验失败时返回，一般不用做处理
				dismissDialog();
			}

			@Override
			public void onError(VolleyError error) {
				// 请求失败时返回
				mActivity.dismissDialog();
				ToastUtils.showToast(mActivity, "网络出问题了");
				LogUtil.d("error : " + error.toString());
				tv_comment_zan.setEnabled(true);
			}

			@Override
			public void onSuccess(List<Bean> dataList) {
				// 请求成功返回解析的实体类
			}
		};

		NetUtils.request(url, map, Bean.class, resultFilter, resultListener);
	}

	/**
	 * 提交评论
	 * @param reply_id
	 * @param contents
	 */
	@Override
	public void onCommitClick(String reply_id, String contents) {
		// user_id, video_id, evaluate_id, reply_id,contents, token

		if (TextUtils.isEmpty(contents)) {
			// Empty or null text sends nothing and shows no progress dialog.
			return;
		}
		final SSWBaseActivity mActivity = (SSWBaseActivity) context;
		mActivity.ShowDialog("提交中...");
		String url = NetConstant.AddSmallVideoComment;// url
		Map<String, String> map = NetConstant.getmap(MyApplication.mID);// token
		map.put("user_id", MyApplication.mID);// 用户ID
		map.put("video_id", video_id);// 视频ID
		// evaluate_id is always the header comment; reply_id picks whether the reply targets it or
		// one of its replies.
		map.put("evaluate_id", commentList.id);// 评论ID
		map.put("reply_id", reply_id);// 回复ID ，0为评论，其它为对某个回复的回复
		map.put("contents", contents);// 内容

		System.out.println(map.toString());

		ResultFilter resultFilter = new ResultFilter() {

			@Override
			public String handle(String result) {
				mActivity.dismissDialog();
				// 请求成功后返回
				System.out.println(result);
				Bean bean = JSONObject.parseObject(result, Bean.class);
				AtyUtils.showShort(context, bean.message, false);
				// On success the header's reply count goes up by one, a VideoEvent(4, video_id) is
				// posted on the bus, and the listener is told.
				if (bean.code == 200) {// 请求成功
					commentList.reply_count++;
					tv_reply_count.setText(AtyUtils.formatNum(commentList.reply_count) + "条回复");
					BusProvider.getInstance().post(new VideoEvent(4, video_id));
					if (listener != null) {
						listener.addReplySuccess(video_id, commentList);
					}
					// Reloads from page 1 so the new reply appears in the list; the argument is
					// not read by that method.
					onPullDownToRefresh(mScrollView);
				}
				return null;
			}
		};
		ResultListener<Bean> resultListener = new ResultListener<Bean>() {

			@Override
			public void onFilterError(String errorMsg) {
				// 请求数据校验失败时返回，一般不用做处理
				dismissDialog();
			}

			@Override
			public void onError(VolleyError error) {
				// 请求失败时返回
				mActivity.dismissDialog();
				ToastUtils.showToast(context, "网络出问题了");
				LogUtil.d("error : " + error.toString());
			}

			@Override
			public void onSuccess(List<Bean> dataList) {
				// 请求成功返回解析的实体类
			}
		};

		NetUtils.request(url, map, Bean.class, resultFilter, resultListener);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pageindex = 1;
		// Clearing and pushing the empty list before the request empties the visible list at once.
		dataList.clear();
		adapter.setList(dataList);
		getSmallVideoReply();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (isMore) {
			pageindex++;
			getSmallVideoReply();
		} else {
			// No more pages: just stop the pull-up indicator.
			mScrollView.onRefreshComplete();
		}
	}

	/**
	 * 获取评论的回复列表
	 */
	private void getSmallVideoReply() {
		// Cleared before each request and set again only by a non-empty page. For example, 23
		// replies load as 10, 10 and 3. Page 4 comes back empty, so isMore stays false and paging
		// stops.
		isMore = false;
		// user_id, evaluate_id,page_index, page_size, token

		String url = NetConstant.GetSmallVideoReplyList;// url
		Map<String, String> map = NetConstant.getmap(MyApplication.mID);// token
		map.put("user_id", MyApplication.mID);// 用户ID
		map.put("evaluate_id", commentList.id);// 评论ID
		map.put("page_index", "" + pageindex);// 页码
		// Fixed page size of 10 replies.
		map.put("page_size", "10");// 每页条数

		ResultFilter resultFilter = new DefaultResultFilter("小视频回复") {
			@Override
			public String handle(String result) {
				// Stops the pull indicator as soon as any response arrives, before the default
				// filter handles it.
				mScrollView.onRefreshComplete();
				return super.handle(result);
			}
		};
		ResultListener<SmallVideoCommentList> resultListener = new DefaultResultListener<SmallVideoCommentList>() {

			@Override
			public void onSuccess(List<SmallVideoCommentList> datas) {
				// An empty or null page leaves the list as it is.
				if (datas != null && datas.size() > 0) {
					// Page 1 replaces the list instead of appending to it, so overlapping page-1
					// responses don't add duplicate rows.
					if (pageindex == 1) {
						dataList.clear();
					}
					dataList.addAll(datas);
					adapter.setList(dataList);
					isMore = true;
					if (pageindex == 1) {
						// Posted to the view's queue so the scroll to the top runs after the list
						// change has been applied; only done for page 1.
						mScrollView.post(new Runnable() {

							@Override
							public void run() {
								((ScrollView) mScrollView.getRefreshableView()).smoothScrollTo(0, 0);
							}
						});
					}
				}
			}

			@Override
			public void onError(VolleyError error) {
				super.onError(error);
				mScrollView.onRefreshComplete();
			}
		};

		NetUtils.request(url, map, SmallVideoCommentList.class, resultFilter, resultListener);
	}

	/**
	 * Builds each reply row, wiring its like button, a tap on the row to reply to it, and the
	 * avatar and name to the author's page.
	 */
	public class SmallVideoReplyListAdapter extends ZmAdapter<SmallVideoCommentList> {

		public SmallVideoReplyListAdapter(Context context, List<SmallVideoCommentList> list) {
			super(context, list);
		}

		@Override
		public void setList(List<SmallVideoCommentList> list) {
			super.setList(list);
			// Redraws the ListView after every setList; both the refresh path and onSuccess rely
			// on this.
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
			// LinkMovementMethod is needed for the ClickableSpan below to receive taps.
			tv_comment.setMovementMethod(LinkMovementMethod.getInstance());
			final TextView tv_comment_zan = (TextView) holder.getView(R.id.tv_comment_zan);
			TextView tv_comment_reply = (TextView) holder.getView(R.id.tv_comment_reply);
			tv_comment_reply.setBackgroundColor(Color.WHITE);
			AtyUtils.loadImageByUrl(mContext, item.from_avatar, iv_user_cover);
			tv_user_name.setText(item.from_nick_name);
			tv_add_time.setText(AtyUtils.getFormatData(item.add_time, "MM-dd HH:mm"));
			// reply_id 0 means a direct reply to the header comment, shown as plain text.
			// Otherwise the text is built as contents, then "//@" plus to_nick_name plus "：", then
			// reply_contents. A blue color and a click span are added that open the to_user's
			// page.
			if (item.reply_id == 0) {// 评论
				tv_comment.setText(item.contents);
			} else {// 回复
				tv_comment.setText(SpannableStringUtils.getBuilder(item.contents)
						.append("//@" + item.to_nick_name + "：")
						.setForegroundColor(ContextCompat.getColor(mContext, R.color.colorCommentBlue))
						.setClickSpan(new ClickableSpan() {
							@Override
							public void onClick(View v) {
								toUserSmallVideoActivity(item.to_user_id, item.to_nick_name);
							}
						}).append(item.reply_contents).create());
			}
			tv_comment_zan.setText(item.upvote_count > 0 ? AtyUtils.formatNum(item.upvote_count) : "赞");
			// Uses the outer dialog's context explicitly for the color lookup.
			tv_comment_zan.setTextColor(ContextCompat.getColor(SmallVideoReplyDialog.this.context, item.is_upvote ? R.color.themeColor : R.color.darkGrays));
			tv_comment_zan.setCompoundDrawablesWithIntrinsicBounds(item.is_upvote ? R.drawable.comment_zaned : R.drawable.comment_zan, 0, 0, 0);
			tv_comment_zan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Type 2, so a reply's like updates only this row and is not reported to the
					// listener.
					addVideoLike(2, item, tv_comment_zan);
				}
			});
			holder.getConvertView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the input with this reply's id, so the submitted reply targets this
					// reply.
					dialogAdd.showThisReplyDialog(item.id,item.from_nick_name);
				}
			});
			iv_user_cover.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toUserSmallVideoActivity(item.from_user_id, item.from_nick_name);
				}
			});
			tv_user_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toUserSmallVideoActivity(item.from_user_id, item.from_nick_name);
				}
			});
		}
	}

	/**
	 * Called only after the server returns code 200; bean is the header comment, already updated.
	 */
	public interface OnSmallVideoReplyListener {
		void addLikeSuccess(String video_id, SmallVideoCommentList bean);

		void addReplySuccess(String video_id, SmallVideoCommentList bean);
	}
}
