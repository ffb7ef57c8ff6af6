/*
 * Lists headline news rows whose layout depends on the news type: type 2 ties in a large single
 * image, type 3 a grid of up to three pictures and type 4 a video cover. convert sets text,
 * visibility and heights for each bind, since rows are recycled and every field must be reset.
 * When isSelf is on, a delete link asks for confirmation and sends a delete request; code 200
 * posts a TopNewsEvent, removes the item and redraws with a particle effect. Tapping a row bumps
 * its local click count and opens the headline's detail screen by id.
 */
package cn.melvirio.shengshiwang.adapter;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.HeadlinesDetailsActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.TopNewsList;
import cn.melvirio.shengshiwang.event.TopNewsEvent;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fadai.particlesmasher.ParticleSmasher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class TopNewsListAdapter extends BaseQuickAdapter<TopNewsList, BaseViewHolder> {
    /**
     * Whether the delete link is shown on each row.
     */
    private boolean isSelf;

    public TopNewsListAdapter(int layoutResId, List<TopNewsList> data, boolean isSelf) {
        // Rows always inflate item_top_news_list, whatever layoutResId is passed, and the adapter
        // registers with the event bus on creation.
        super(R.layout.item_top_news_list, data);
        BusProvider.getInstance().register(this);
        this.isSelf = isSelf;
    }

    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
        // Redraws all rows so the delete link appears or vanishes at once.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TopNewsList item) {
        helper.setText(R.id.tv_news_title, item.title);
        helper.setText(R.id.tv_news_source, item.author);
        helper.setText(R.id.tv_news_time, item.add_time);
        helper.setText(R.id.tv_news_count, item.getReadCount());
        // rl_image's visibility is tied to news type 2, and rl_video's further down to type 4.
        helper.setGone(R.id.rl_image, item.getNewsType() == 2);
        ImageView iv_image = helper.getView(R.id.iv_image);
        AtyUtils.loadImageByUrl(mContext, item.getImageCover(), iv_image);
        GridView gv_images = helper.getView(R.id.gv_images);
        gv_images.setVisibility(item.getNewsType() == 3 ? View.VISIBLE : View.GONE);
        // Built fresh on every bind, so a recycled row never keeps the previous item's pictures.
        List<String> imageList = new ArrayList<>();
        if (item.getNewsType() == 3 && item.image_list != null && item.image_list.size() > 0) {
            // Takes at most three URLs: five give the first three, two give both, and a null or
            // empty list, or any type other than 3, gives an empty grid.
            if (item.image_list.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    imageList.add(item.image_list.get(i));
                }
            } else {
                imageList.addAll(item.image_list);
            }
        }
        // The grid gets a new adapter on each bind, matching the freshly built list.
        gv_images.setAdapter(new GridImageAdapter(mContext, imageList));
        helper.setGone(R.id.rl_video, item.getNewsType() == 4);
        ImageView iv_video = helper.getView(R.id.iv_video);
        AtyUtils.loadImageByUrl(mContext, item.video_image, iv_video);
        LinearLayout ll_news = helper.getView(R.id.ll_news);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_news
                .getLayoutParams();
        // Type 2 rows stretch the news block to its parent; every other type wraps its content, so
        // a recycled row loses the stretched height.
        params.height = item.getNewsType() == 2 ? LinearLayout.LayoutParams.MATCH_PARENT
                : LinearLayout.LayoutParams.WRAP_CONTENT;
        // Setting the params again is what makes the height change take effect.
        ll_news.setLayoutParams(params);
        TextView tv_news_del = helper.getView(R.id.tv_news_del);
        tv_news_del.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        tv_news_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 删除头条
                AtyUtils.showHintDialog(mContext, "提示", "确定删除该头条？", new HintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        // The cast requires the adapter's context to be an SSWBaseActivity.
                        final SSWBaseActivity mActivity = ((SSWBaseActivity) mContext);
                        mActivity.ShowDialog("提交中...");
                        String url = NetConstant.TopNews_DeleteMyTopNews;
                        // The common per-user map plus user_id and news_id form the delete
                        // request.
                        final Map<String, String> params = NetConstant
                                .getmap(MyApplication.mID);
                        params.put("user_id", MyApplication.mID);
                        params.put("news_id", item.id);
                        System.out.println(params.toString());
                        NetUtils.request(url, params, Bean.class, new ResultFilter() {
                            @Override
                            public String handle(String result) {
                                // The progress dialog closes first, whatever the response holds.
                                mActivity.dismissDialog();
                                Log.i("删除头条", result);
                                Bean deleteTopNewsRes = JSONObject
                                        .parseObject(result, Bean.class);
                                AtyUtils.showShort(mActivity, deleteTopNewsRes.message, false);
                                // Only code 200 changes the list; otherwise only the server's
                                // message is toasted.
                                if (deleteTopNewsRes.code == 200) {
                                    // Type 1 with the news id lets other bus listeners drop the
                                    // same headline.
                                    BusProvider.getInstance().post(new TopNewsEvent(1, item.id));
                                    // Removal is by object, so the tapped row's item goes even if
                                    // positions shifted.
                                    mData.remove(item);
                                    new ParticleSmasher(mActivity).with(helper.itemView).start();
                                    notifyDataSetChanged();
                                }
                                return null;
                            }
                        }, new ResultListener<Bean>() {

                            @Override
                            public void onSuccess(List<Bean> list) {
                            }

                            @Override
                            public void onFilterError(String result) {
                                // A filter error only closes the dialog.
                                mActivity.dismissDialog();
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // A network failure closes the dialog, shows a generic toast and
                                // logs the error.
                                mActivity.dismissDialog();
                                ToastUtils.showToast(mActivity, "网络出问题了");
                                LogUtil.d("error : " + error.toString());
                            }
                        });
                    }
                });
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The count is raised on the item and redrawn in this row before the detail screen
                // opens; with one click, a count of 7 shows 8.
                item.click_count++;
                helper.setText(R.id.tv_news_count, item.getReadCount());
                mContext.startActivity(new Intent(mContext, HeadlinesDetailsActivity.class)
                        .putExtra("id", item.id));
            }
        });
    }

}
