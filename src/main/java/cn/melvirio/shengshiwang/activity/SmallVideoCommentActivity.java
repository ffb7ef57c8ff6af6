/*
 * Shows the comment list for one small video and lets the user open a separate screen to add a
 * comment. onCreateThisActivity reads the type, video_id and comment_count extras before initViews
 * uses them to bind views and show the count. initData then fetches the list, and when type is 1
 * it also opens the add-comment screen on its own. A successful result from that screen adds one
 * to the local count and fetches the list again. The inner adapter is created on the first
 * non-empty fetch and reused on later ones.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.ZmAdapter;
import cn.melvirio.shengshiwang.adapter.ZmHolder;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.SmallVideoComment;
import cn.melvirio.shengshiwang.bean.SmallVideoCommentList;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;

import java.util.List;
import java.util.Map;

public class SmallVideoCommentActivity extends SSWBaseActivity implements View.OnClickListener {
    private ImageView iv_close_dialog;
    private TextView tv_comment_count;
    private ListView lv_comment;
    private LinearLayout ll_add_comment;
    private TextView tv_content, tv_send;
    private EditText et_content;

    private SmallVideoCommentListAdapter adapter;
    private int comment_count, type; // 1 打开后直接发表评论
    private String video_id;

    @Override
    public void onCreateThisActivity() {
        type = getIntent().getIntExtra("type", 0);
        video_id = getIntent().getStringExtra("video_id");
        // The count is kept locally from this extra and is never reloaded from the server; it only
        // changes by one after a comment is added here.
        comment_count = getIntent().getIntExtra("comment_count", 0);
        // ADJUST_PAN shifts the window when the soft keyboard appears instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_small_video_comment);
    }

    @Override
    public void initViews() {
        // Tapping the comment_top area closes the screen in the same way as the close icon.
        findViewById(R.id.comment_top).setOnClickListener(this);
        iv_close_dialog = (ImageView) findViewById(R.id.iv_close_dialog);
        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);

        tv_comment_count.setText(comment_count + "条评论");
        lv_comment = (ListView) findViewById(R.id.lv_comment);

        ll_add_comment = (LinearLayout) findViewById(R.id.ll_add_comment);
        tv_content = (TextView) findViewById(R.id.tv_content);
        et_content = (EditText) findViewById(R.id.et_content);
        // The text view stays visible and the edit field stays hidden here, because tapping
        // ll_add_comment opens AddSmallVideoCommentActivity.
        tv_content.setVisibility(View.VISIBLE);
        et_content.setVisibility(View.GONE);
        tv_send = (TextView) findViewById(R.id.tv_send);

        iv_close_dialog.setOnClickListener(this);
        ll_add_comment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_top:
            case R.id.iv_close_dialog:
                finish();
                break;
            case R.id.ll_add_comment:
                // The request code 666 must match the check in onActivityResult, or a new comment
                // will not refresh this screen.
                startActivityForResult(new Intent(mActivity, AddSmallVideoCommentActivity.class).putExtra("video_id", video_id), 666);
                overridePendingTransition(R.anim.slide_in_down, R.anim.no_slide);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Both close paths end here, so each one uses the same slide-out-up exit animation.
        overridePendingTransition(R.anim.no_slide, R.anim.slide_out_up);
    }

    @Override
    public void initData() {
        getSmallVideoComment();
        //发表评论
        if (type == 1) {
            // Posting delays the simulated click until the view's message queue runs, which is
            // after the current setup call has returned.
            ll_add_comment.post(new Runnable() {
                @Override
                public void run() {
                    onClick(ll_add_comment);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed add, or any other request code, leaves the count and the list as
        // they are.
        if (requestCode == 666 && resultCode == RESULT_OK) {
            // For example, a count of 5 becomes 6, and the header then reads "6条评论".
            comment_count++;
            tv_comment_count.setText(comment_count + "条评论");
            getSmallVideoComment();//刷新评论列表
        }
    }

    //评论列表
    private void getSmallVideoComment() {
        // The list stays hidden until a non-empty result arrives, so an empty or failed fetch
        // leaves it invisible.
        lv_comment.setVisibility(View.INVISIBLE);
        Map<String, String> map = NetConstant.getmap("");
        map.put("video_id", video_id);
        NetUtils.request(NetConstant.GetSmallVideoCommentList, map, SmallVideoComment.class, new DefaultResultFilter("小视频评论"),
                new DefaultResultListener<SmallVideoComment>() {
                    @Override
                    public void onSuccess(List<SmallVideoComment> list) {
                        if (list != null && list.size() > 0) {
                            if (adapter == null) {
                                // Only the first element's data_list is used; any further elements
                                // in the response are ignored.
                                adapter = new SmallVideoCommentListAdapter(mActivity, list.get(0).data_list);
                                lv_comment.setAdapter(adapter);
                            } else {
                                // Later fetches replace the rows in the existing adapter instead
                                // of building a new one, so the scroll state belongs to the same
                                // ListView.
                                adapter.setList(list.get(0).data_list);
                            }
                            lv_comment.setVisibility(View.VISIBLE);
                            // The scroll is posted so it runs after the ListView has taken in the
                            // new rows, which brings the first comment back into view.
                            lv_comment.post(new Runnable() {
                                @Override
                                public void run() {
                                    lv_comment.smoothScrollToPosition(0);
                                }
                            });
                        }
                    }
                });
    }

    public class SmallVideoCommentListAdapter extends ZmAdapter<SmallVideoCommentList> {

        public SmallVideoCommentListAdapter(Context mContext, List<SmallVideoCommentList> mList) {
            super(mContext, mList);
        }

        @Override
        public void setList(List<SmallVideoCommentList> list) {
            super.setList(list);
            // The ListView redraws with the replaced rows only after it is notified, so both the
            // first fetch and later refreshes depend on this override.
            this.notifyDataSetChanged();
        }

        @Override
        public void init(ZmHolder holder, SmallVideoCommentList item, int position) {
            ImageView iv_user_cover = (ImageView) holder.getView(R.id.iv_user_cover);
            TextView tv_user_name = (TextView) holder.getView(R.id.tv_user_name);
            TextView tv_add_time = (TextView) holder.getView(R.id.tv_add_time);
            TextView tv_comment = (TextView) holder.getView(R.id.tv_comment);
            AtyUtils.loadImageByUrl(mContext, item.from_avatar, iv_user_cover);
            tv_user_name.setText(item.from_nick_name);
            // add_time is formatted with the pattern month-day hour:minute, so no year is shown.
            tv_add_time.setText(AtyUtils.getFormatData(item.add_time, "MM-dd HH:mm"));
            tv_comment.setText(item.contents);
        }

        @Override
        public int setLayout() {
            return R.layout.item_small_video_comment_list2;
        }
    }
}
