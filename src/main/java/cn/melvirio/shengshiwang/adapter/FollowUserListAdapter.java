/*
 * Lists followed users with avatar, nickname and fan/read counts. Tapping the follow button sends
 * an unfollow request. On code 200 it posts a FollowEvent on the bus, removes that user from the
 * list and refreshes. Tapping the row opens UserSmallVideoActivity when type is 1 and
 * MyTopNewsActivity otherwise, passing user_id and user_name. The adapter registers itself on the
 * bus when constructed.
 */
package cn.melvirio.shengshiwang.adapter;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.MyTopNewsActivity;
import cn.melvirio.shengshiwang.activity.UserSmallVideoActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.FollowUserList;
import cn.melvirio.shengshiwang.event.FollowEvent;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class FollowUserListAdapter extends BaseQuickAdapter<FollowUserList, BaseViewHolder> {

    /**
     * Chooses the activity opened on a row tap and is carried in every FollowEvent this adapter
     * posts.
     */
    public int type;
    public FollowUserListAdapter(int layoutResId, @Nullable List<FollowUserList> data, int type) {
        super(R.layout.item_follow_user_list, data);
        this.type = type;
        // Registers this adapter with the shared event bus as soon as it is built.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FollowUserList item) {
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        TextView tv_user_count = helper.getView(R.id.tv_user_count);
        TextView tv_guan_zhu = helper.getView(R.id.tv_guan_zhu);

        AtyUtils.loadImageByUrl(mContext, item.avatar, iv_user_avatar);
        tv_user_name.setText(item.nick_name);
        tv_user_count.setText(item.getFansCount() + "  " + item.getReadCount());
        tv_guan_zhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消关注用户视频
                final SSWBaseActivity mActivity = ((SSWBaseActivity)mContext);
                // The cast requires the adapter to be created with an SSWBaseActivity context,
                // otherwise a ClassCastException is thrown on tap. The progress dialog is
                // dismissed in handle, onError and onFilterError alike.
                mActivity.ShowDialog("提交中...");
                String path = NetConstant.MySmallVideo_FollowVideoUser;
                // The user id comes straight from MyApplication.mID; no login check is made before
                // sending.
                Map map = NetConstant.getmap(MyApplication.mID);
                map.put("user_id", MyApplication.mID);
                map.put("to_user_id", item.to_user_id + "");
                System.out.println(map.toString());
                NetUtils.request(path, map, Bean.class, new ResultFilter() {
                    @Override
                    public String handle(String json) {
                        mActivity.dismissDialog();
                        Log.i("1关注2收藏", json);
                        Bean bean = JSONObject.parseObject(json, Bean.class);
                        AtyUtils.showShort(mActivity, bean.message, false);
                        // A non-200 code has already shown its message, and the list is left
                        // unchanged.
                        if (bean.code != 200)
                            return null;
                        // The event carries the type, false and the unfollowed user's id for other
                        // subscribers. The item is then removed by object identity and the list
                        // redrawn.
                        BusProvider.getInstance().post(new FollowEvent(type,false,item.to_user_id));
                        FollowUserListAdapter.this.mData.remove(item);
                        FollowUserListAdapter.this.notifyDataSetChanged();
                        return null;
                    }
                }, new ResultListener<Bean>() {
                    @Override
                    public void onSuccess(List<Bean> listData) {
                    }

                    @Override
                    public void onError(VolleyError e) {
                        mActivity.dismissDialog();
                        ToastUtils.showToast(mActivity, "网络出问题了");
                        LogUtil.d("error : " + e.toString());
                    }

                    @Override
                    public void onFilterError(String message) {
                        mActivity.dismissDialog();
                    }
                });
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches pass the followed user's id and nickname, so the opened screen
                // shows that user's content.
                if (type == 1){
                    mContext.startActivity(new Intent(mContext, UserSmallVideoActivity.class).putExtra("user_id", item.to_user_id).putExtra("user_name",item.nick_name));

                } else {
                    mContext.startActivity(new Intent(mContext, MyTopNewsActivity.class).putExtra("user_id", item.to_user_id).putExtra("user_name",item.nick_name));

                }
            }
        });

    }
}
