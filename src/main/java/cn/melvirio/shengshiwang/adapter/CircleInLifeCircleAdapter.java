/*
 * Renders a list of articles with avatar, nickname, title, text, time, category, comment count, up
 * to nine thumbnails and like and dislike counters. Row views are reused, and each row's looked-up
 * children are cached in a ViewHolder stored in the view tag. Tapping a counter calls
 * SubmitGoodBad, which sends a vote when a member ID is set and otherwise opens the login screen.
 * On a successful response the shared Artic object is updated in place. The button is redrawn only
 * if its tag still points at that article, since the row may have been rebound to another item
 * while the request was pending.
 */
package cn.melvirio.shengshiwang.adapter;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.CircleInLifeCircleBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.CircleImageView;
import cn.melvirio.shengshiwang.weight.ImageView1_1;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

public class CircleInLifeCircleAdapter extends BaseAdapter {
    private Context context;
    private List<CircleInLifeCircleBean.Artic> datas;
    /**
     * When 1, every row's title view is set selected; it is fixed at construction, so all rows of
     * one adapter get the same treatment.
     */
    private int type;

    public CircleInLifeCircleAdapter(Context context, List<CircleInLifeCircleBean.Artic> datas) {
        // Delegates with type 0, which leaves titles unselected.
        this(context, datas, 0);
    }

    public CircleInLifeCircleAdapter(Context context, List<CircleInLifeCircleBean.Artic> datas, int type) {
        this.context = context;
        this.datas = datas;
        this.type = type;
    }

    @Override
    public int getCount() {
        return datas.size();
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
        // A row is inflated only when no recycled view is offered; otherwise the holder saved in
        // its tag avoids repeating every findViewById.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_circle_in_circle_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CircleInLifeCircleBean.Artic artic = datas.get(position);

        AtyUtils.loadImageByUrl(context, artic.avatar, holder.iv_avatar);
        holder.tv_nick.setText(artic.nick_name);
        holder.tv_title.setText(artic.title);
        if (type == 1) {
            holder.tv_title.setSelected(true);
        }
        holder.tv_content.setText(artic.contents);
        holder.tv_time.setText(artic.add_time);
        holder.tv_category.setText("[" + artic.category_name + "]");
        holder.tv_comment_count.setText(artic.evaluate + "");

        // All image rows and cells are reset first because a recycled row may still show the
        // previous article's thumbnails.
        holder.ll_image.setVisibility(View.GONE);
        holder.ll_image2.setVisibility(View.GONE);
        holder.ll_image3.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps each empty cell's space in its row.
        holder.iv1.setVisibility(View.INVISIBLE);
        holder.iv2.setVisibility(View.INVISIBLE);
        holder.iv3.setVisibility(View.INVISIBLE);
        holder.iv4.setVisibility(View.INVISIBLE);
        holder.iv5.setVisibility(View.INVISIBLE);
        holder.iv6.setVisibility(View.INVISIBLE);
        holder.iv7.setVisibility(View.INVISIBLE);
        holder.iv8.setVisibility(View.INVISIBLE);
        holder.iv9.setVisibility(View.INVISIBLE);
        if (artic.imgList != null && artic.imgList.size() > 0) {
            holder.ll_image.setVisibility(View.VISIBLE);
            // Example: with 5 images the second row shows (5 > 3) and the third stays gone (5 is
            // not > 6).
            holder.ll_image2.setVisibility(artic.imgList.size() > 3 ? View.VISIBLE : View.GONE);
            holder.ll_image3.setVisibility(artic.imgList.size() > 6 ? View.VISIBLE : View.GONE);
            // The cases fall through on purpose: a size of n enters at case n and fills cells n
            // down to 1, so 4 images load iv4, iv3, iv2 and iv1. A list of more than nine matches
            // no case, leaving its rows visible but every cell invisible.
            switch (artic.imgList.size()) {
                case 9:
                    AtyUtils.loadImageByUrl(context, artic.imgList.get(8).thumb_url, holder.iv9);
                    holder.iv9.setVisibility(View.VISIBLE);
                case 8:
                    AtyUtils.loadImageByUrl(context, artic.imgList.get(7).thumb_url, holder.iv8);
                    holder.iv8.setVisibility(View.VISIBLE);
                case 7:
                    AtyUtils.loadImageByUrl(context, artic.imgList.get(6).thumb_url, holder.iv7);
                    holder.iv7.setVisibility(View.VISIBLE);
                case 6:
                    AtyUtils.loadImageByUrl(context, artic.imgList.get(5).thumb_url, holder.iv6);
                    holder.iv6.setVisibility(View.VISIBLE);
                case 5:
                    AtyUtils.loadImageByUrl(context, artic.imgList.get(4).thumb_url, holder.iv5);
                    holder.iv5.setVisibility(View.VISIBLE);
                case 4:
                    AtyUtils.loadImageByUrl(context, artic.imgList.get(3).thumb_url, holder.iv4);
                    holder.iv4.setVisibility(View.VISIBLE);
                case 3:
                    AtyUtils.loadImageByUrl(context, artic.imgList.get(2).thumb_url, holder.iv3);
                    holder.iv3.setVisibility(View.VISIBLE);
                case 2:
                    AtyUtils.loadImageByUrl(context, artic.imgList.get(1).thumb_url, holder.iv2);
                    holder.iv2.setVisibility(View.VISIBLE);
                case 1:
                    AtyUtils.loadImageByUrl(context, artic.imgList.get(0).thumb_url, holder.iv1);
                    holder.iv1.setVisibility(View.VISIBLE);
                    break;
            }
        }

        holder.tv_good.setText(artic.goodcount + "");
        // The selected icon shows when the user has already liked the article (isgood 1), the
        // normal one otherwise.
        holder.tv_good.setCompoundDrawablesWithIntrinsicBounds((artic.isgood == 1) ? R.drawable.ic_good_selected : R.drawable.ic_good_normal, 0, 0, 0);
        holder.tv_bad.setText(artic.badcount + "");
        holder.tv_bad.setCompoundDrawablesWithIntrinsicBounds((artic.isbad == 1) ? R.drawable.ic_bad_selected : R.drawable.ic_bad_normal, 0, 0, 0);
        // Each tag records which article the button currently shows; SubmitGoodBad compares
        // against it later to tell whether the row was recycled.
        holder.tv_good.setTag(artic);
        holder.tv_bad.setTag(artic);
        // Re-enabled on every bind because a recycled button may still be disabled by a pending
        // request for a different article.
        holder.tv_good.setEnabled(true);
        holder.tv_bad.setEnabled(true);

        holder.tv_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAdd is true only when the article is not yet liked, so a tap toggles: with
                // isgood 1 the request withdraws the like.
                SubmitGoodBad((TextView) v, 1, artic.isgood != 1, artic);
            }
        });

        holder.tv_bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for dislikes, sent as type 2 and decided by isbad.
                SubmitGoodBad((TextView) v, 2, artic.isbad != 1, artic);
            }
        });

        return convertView;
    }

    /**
     * Holds the child views of one inflated item_circle_in_circle_list row so getView can bind
     * without searching the layout again.
     */
    private class ViewHolder {
        private CircleImageView iv_avatar;
        private TextView tv_nick, tv_title, tv_content, tv_time, tv_category, tv_comment_count;
        private LinearLayout ll_image, ll_image2, ll_image3;
        private ImageView1_1 iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9;
        private TextView tv_bad, tv_good;

        public ViewHolder(View view) {
            iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
            tv_good = (TextView) view.findViewById(R.id.tv_good);
            tv_bad = (TextView) view.findViewById(R.id.tv_bad);
            tv_nick = (TextView) view.findViewById(R.id.tv_nick);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
            ll_image2 = (LinearLayout) view.findViewById(R.id.ll_image2);
            ll_image3 = (LinearLayout) view.findViewById(R.id.ll_image3);
            iv1 = (ImageView1_1) view.findViewById(R.id.iv1);
            iv2 = (ImageView1_1) view.findViewById(R.id.iv2);
            iv3 = (ImageView1_1) view.findViewById(R.id.iv3);
            iv4 = (ImageView1_1) view.findViewById(R.id.iv4);
            iv5 = (ImageView1_1) view.findViewById(R.id.iv5);
            iv6 = (ImageView1_1) view.findViewById(R.id.iv6);
            iv7 = (ImageView1_1) view.findViewById(R.id.iv7);
            iv8 = (ImageView1_1) view.findViewById(R.id.iv8);
            iv9 = (ImageView1_1) view.findViewById(R.id.iv9);
            tv_category = (TextView) view.findViewById(R.id.tv_category);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
        }
    }

    /**
     * type 1点赞 2鄙视 method 取消：2 点赞：1
     */
    private void SubmitGoodBad(final TextView tv, final int type, final boolean isAdd, final CircleInLifeCircleBean.Artic artic) {
        // An empty MyApplication.mID counts as not logged in and sends the user to the login
        // screen instead of making a request.
        if (!TextUtils.isEmpty(MyApplication.mID)) {
            // The button stays disabled until a response or error arrives, so repeated taps cannot
            // queue duplicate votes.
            tv.setEnabled(false);
            String userId = AtyUtils.getUserId(context);
            // The base map comes from NetConstant.getmap, then user_id, a fixed group of 1, the
            // vote type and the article id are added.
            Map<String, String> map = NetConstant.getmap(userId);
            map.put("user_id", userId);
            map.put("group", 1 + "");
            map.put("type", type + "");
            map.put("data_id", artic.aid + "");
            // method 1 adds the vote and 2 withdraws it, matching the mapping given above.
            map.put("method", isAdd ? "1" : "2");
            String url = NetConstant.SubmitGoodBad;
            // Response handling is done in this filter, which receives the raw response text.
            ResultFilter filter = new ResultFilter() {
                @Override
                public String handle(String result) {
                    // The button is re-enabled before parsing, if it still shows this article, so
                    // it is usable again whatever the response holds.
                    boolean shown = tv.getTag() == artic;
                    if (shown) {
                        tv.setEnabled(true);
                    }
                    LogUtil.d("ddd", "添加好评差评 : " + result);
                    // The reply is parsed with fastjson into Bean, and its message is shown
                    // whatever the result code.
                    Bean bean = JSONObject.parseObject(result, Bean.class);
                    ToastUtils.showToast(context, bean.message);
                    // Local state changes only on code 200, so a rejected vote leaves the counters
                    // as they were.
                    if (bean.code == 200) {
                        if (type == 1) {
                            artic.isgood = isAdd ? 1 : 0;
                            // The count follows the new flag: liking at goodcount 5 gives isgood 1
                            // and 6; withdrawing from 6 gives 5.
                            artic.goodcount = artic.isgood == 1 ? artic.goodcount + 1 : artic.goodcount - 1;
                            // artic is updated even when the row was recycled, so the next bind of
                            // this article shows the new count.
                            if (shown) {
                                tv.setText(artic.goodcount + "");
                                tv.setCompoundDrawablesWithIntrinsicBounds((artic.isgood == 1) ? R.drawable.ic_good_selected : R.drawable.ic_good_normal, 0, 0, 0);
                            }
                        } else if (type == 2) {
                            // Same rule for dislikes: isbad follows isAdd and badcount moves by
                            // one in the matching direction.
                            artic.isbad = isAdd ? 1 : 0;
                            artic.badcount = artic.isbad == 1 ? artic.badcount + 1 : artic.badcount - 1;
                            if (shown) {
                                tv.setText(artic.badcount + "");
                                tv.setCompoundDrawablesWithIntrinsicBounds((artic.isbad == 1) ? R.drawable.ic_bad_selected : R.drawable.ic_bad_normal, 0, 0, 0);
                            }
                        }
                    }
                    return null;
                }
            };
            // Every result is handled in the filter, which is why onSuccess is left empty.
            NetUtils.request(url, map, Bean.class, filter, new ResultListener<Bean>() {
                @Override
                public void onSuccess(List<Bean> result) {

                }

                @Override
                public void onError(VolleyError error) {
                    // On a network error the button is re-enabled only while it still shows the
                    // same article, the same check as in the filter.
                    if (tv.getTag() == artic) {
                        tv.setEnabled(true);
                    }
                    ToastUtils.showToast(context, "网络出问题了");
                    LogUtil.d("error : " + error.toString());
                }

                @Override
                public void onFilterError(String msg) {

                }
            });
        } else {
            // The login screen is started from the adapter's context, and no vote is sent.
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }
}
