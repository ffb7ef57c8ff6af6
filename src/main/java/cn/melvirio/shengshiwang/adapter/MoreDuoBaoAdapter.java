/*
 * Fills item_more_duo_bao cells for MoreDuoBao entries through the ZmAdapter base, which provides
 * mContext and the ZmHolder passed to init. Each cell shows the entry's cover, loaded with Glide,
 * along with its title and distance. Tapping the distance strip calls AtyUtils.openBaiDuNavi with
 * the entry's latitude and longitude. Tapping the cell routes by redirect_type to BrowserActivity,
 * CompanyCardActivity, DuobaoActvity, Prize_Activity, ProductDetailActivity, or the reward page in
 * HelpActivity. setList replaces the data and redraws at once.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.CompanyCardActivity;
import cn.melvirio.shengshiwang.activity.ProductDetailActivity;
import cn.melvirio.shengshiwang.activity.me.duobao.DuobaoActvity;
import cn.melvirio.shengshiwang.activity.me.duobao.Prize_Activity;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.MoreDuoBao;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.HelpActivity;
import cn.melvirio.shengshiwang.utils.x5.BrowserActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class MoreDuoBaoAdapter extends ZmAdapter<MoreDuoBao> {
    public MoreDuoBaoAdapter(Context context, List<MoreDuoBao> list) {
        super(context, list);
    }

    @Override
    public void setList(List<MoreDuoBao> list) {
        // Overridden so that handing over a new list also calls notifyDataSetChanged, and callers
        // need no separate refresh.
        super.setList(list);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder holder, final MoreDuoBao t, int i) {
        ImageView ivCover = (ImageView) holder.getView(R.id.iv_goods_cover);
        TextView tvName = (TextView) holder.getView(R.id.tv_goods_name);
        TextView tvGet = (TextView) holder.getView(R.id.tv_goods_get);
        TextView tvDistance = (TextView) holder.getView(R.id.tv_googs_distance);
        LinearLayout llDistance = (LinearLayout) holder.getView(R.id.ll_googs_distance);
        Glide.with(mContext).load(t.cover).into(ivCover);
        tvName.setText(t.title);
        tvDistance.setText(t.getDistance());
        llDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtyUtils.openBaiDuNavi(mContext, t.latitude, t.longitude, "");
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A redirect_type outside 1 to 6 matches no case, so the tap does nothing.
                switch (t.redirect_type) {
                    case 1://网址
                        mContext.startActivity(new Intent(mContext, BrowserActivity.class).putExtra("url", t.link_url));
                        break;
                    case 2: //店铺
                        mContext.startActivity(new Intent(mContext, CompanyCardActivity.class).putExtra("id", t.data_id));
                        break;
                    case 3: //夺宝馆
                        mContext.startActivity(new Intent(mContext, DuobaoActvity.class));
                        break;
                    case 4:
                        // Prize_Activity receives data_id as a string under the key ID, while the
                        // other screens receive it unconverted under id.
                        mContext.startActivity(new Intent(mContext, Prize_Activity.class).putExtra("ID", t.data_id + ""));
                        //幸运号
                        break;
                    case 5:
                        mContext.startActivity(new Intent(mContext, ProductDetailActivity.class).putExtra("id", t.data_id).putExtra("type", 1));
                        //商品
                        break;
                    case 6: //悬赏
                        // An empty MyApplication.mID sends the user to LoginActivity. Otherwise
                        // HelpActivity opens a page under NetConstant.ROOT_URL, with mID as uid
                        // and data_id as id in the query string.
                        if (!TextUtils.isEmpty(MyApplication.mID)) {
                            //打开网页
                            mContext.startActivity(new Intent(mContext, HelpActivity.class)
                                    .putExtra("url", NetConstant.ROOT_URL + "/html/reward_details.html?uid=" + MyApplication.mID + "&id=" + t.data_id));
                        } else {
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }
                        break;
                }
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.item_more_duo_bao;
    }
}
