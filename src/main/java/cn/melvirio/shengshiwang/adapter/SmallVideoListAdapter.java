/*
 * Lists short videos as cover images with play counts, and, when the more icon is enabled, lets
 * the user delete one. convert binds a row; a tap on the more icon opens a confirm dialog, and
 * confirming sends a delete request built from the current user id and the video id. When the
 * server answers with code 200, the row is removed from mData, a VideoEvent is posted on the bus,
 * a particle effect runs on the row and the list redraws. The adapter's context must be an
 * SSWBaseActivity, since the progress dialog and toasts go through it.
 */
package cn.melvirio.shengshiwang.adapter;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.SmallVideoList;
import cn.melvirio.shengshiwang.event.VideoEvent;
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

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class SmallVideoListAdapter extends BaseQuickAdapter<SmallVideoList, BaseViewHolder> {
    /**
     * Whether the more icon is shown, which is the only way into deletion.
     */
    private boolean isShowMore;

    public SmallVideoListAdapter(int layoutResId, List<SmallVideoList> data) {
        this(layoutResId, data, false);
    }

    public SmallVideoListAdapter(int layoutResId, List<SmallVideoList> data,
                                 boolean isShowMore) {
        // Rows always inflate item_small_video_list, whatever layoutResId is passed.
        super(R.layout.item_small_video_list, data);
        this.isShowMore = isShowMore;
        // The adapter registers itself with the app's event bus as soon as it is built.
        BusProvider.getInstance().register(this);
    }

    public void setShowMore(boolean isShowMore) {
        this.isShowMore = isShowMore;
        // Redraws every row so each bound row picks up the new icon visibility at once.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SmallVideoList item) {
        ImageView ivMore = helper.getView(R.id.iv_video_more);
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same
        // whether or not deletion is enabled.
        ivMore.setVisibility(isShowMore ? View.VISIBLE : View.INVISIBLE);
        ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AtyUtils.showHintDialog(mContext, "提示", "确定删除该视频？", new HintDialogListener() {
                            @Override
                            public void clickConfirmButton() {
                                // item is captured per row, so the id sent and the object removed
                                // below belong to the row that was tapped, even if positions have
                                // shifted since.
                                final String video_id = item.getVideoId();
                                // This cast fails unless the adapter was created with an
                                // SSWBaseActivity as its context.
                                final SSWBaseActivity mActivity = ((SSWBaseActivity) mContext);
                                mActivity.ShowDialog("提交中...");
                                String url = NetConstant.MySmallVideo_DeleteVideo;
                                // Starts from the common parameter map for the user, then adds
                                // user_id and the video id the delete request needs.
                                final Map<String, String> params = NetConstant
                                        .getmap(MyApplication.mID);
                                params.put("user_id", MyApplication.mID);
                                params.put("id", video_id);
                                System.out.println(params.toString());
                                NetUtils.request(url, params, Bean.class , new ResultFilter() {
                                    @Override
                                    public String handle(String result) {
                                        // The progress dialog is closed before parsing, so it goes
                                        // away whatever the response holds.
                                        mActivity.dismissDialog();
                                        Log.i("删除视频", result);
                                        Bean deleteVideoRes = JSONObject.parseObject(result,
                                                Bean.class);
                                        AtyUtils.showShort(mActivity, deleteVideoRes.message,
                                                false);
                                        // Only code 200 changes the list; for any other code the
                                        // server's message is toasted and the row stays.
                                        if (deleteVideoRes.code == 200) {
                                            // Posts type 1 with the deleted id so other listeners
                                            // on the bus can drop the same video.
                                            BusProvider.getInstance().post(new VideoEvent(1,
                                                    params.get("id")));
                                            // Removal is by object, not index, so it takes out the
                                            // right entry even if the list was reordered
                                            // meanwhile.
                                            mData.remove(item);
                                            // The effect is started on the row's view before
                                            // notifyDataSetChanged rebinds the list.
                                            new ParticleSmasher(mActivity).with
                                                    (helper.itemView).start();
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
                                                // Filter errors only close the dialog; no toast is
                                                // shown.
                                                mActivity.dismissDialog();
                                            }

                                            @Override
                                            public void onError(VolleyError error) {
                                                // Network failures close the dialog, show a generic
                                                // toast and log the error.
                                                mActivity.dismissDialog();
                                                ToastUtils.showToast(mActivity, "网络出问题了");
                                                LogUtil.d("error : " + error.toString());
                                            }
                                        });
                            }
                        });
                }
            });
        // Cover and play count are set on every bind because rows are recycled.
        ImageView imageView = helper.getView(R.id.iv_video_pic);
        TextView tvCount = helper.getView(R.id.tv_video_count);
        AtyUtils.loadImageByUrl(mContext, item.cover_image, imageView);
        tvCount.setText(item.getPlayCount());
    }
}
