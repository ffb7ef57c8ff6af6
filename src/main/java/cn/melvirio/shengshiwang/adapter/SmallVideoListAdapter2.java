/*
 * Binds short videos in a layout that switches between a plain video cover, a placeholder block
 * and a goods advertisement. Which views show depends on two fields of the item: whether
 * goods_cover_image is empty and whether the video id is "-1". All three video image views get the
 * cover image, the ad view gets the goods image, and tapping the ad passes the item's image data
 * to FirstFragment2.onClickImage.
 */
package cn.melvirio.shengshiwang.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.SmallVideoList;
import cn.melvirio.shengshiwang.fragment.FirstFragment2;
import cn.melvirio.shengshiwang.utils.AtyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SmallVideoListAdapter2 extends BaseQuickAdapter<SmallVideoList, BaseViewHolder> {

    public SmallVideoListAdapter2(int layoutResId, List<SmallVideoList> data) {
        // Rows always inflate item_small_video_list2, whatever layoutResId is passed.
        super(R.layout.item_small_video_list2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SmallVideoList item) {
        ImageView iv_video_pic = helper.getView(R.id.iv_video_pic);
        // With no goods image the plain cover shows and iv_video_pic2 and the ad strip hide; with
        // one, the reverse.
        iv_video_pic.setVisibility(TextUtils.isEmpty(item.goods_cover_image) ? View.VISIBLE :
                View.GONE);
        ImageView iv_video_pic1 = helper.getView(R.id.iv_video_pic1);
        ImageView iv_video_pic2 = helper.getView(R.id.iv_video_pic2);
        iv_video_pic2.setVisibility(TextUtils.isEmpty(item.goods_cover_image) ? View.GONE :
                View.VISIBLE);
        ImageView iv_ad_pic = helper.getView(R.id.iv_ad_pic);
        RelativeLayout rl_video_pic1 = helper.getView(R.id.rl_video_pic1);
        // A video id of "-1" shows rl_video_pic1 and hides rl_video_pic; any other id, including
        // null, does the opposite.
        rl_video_pic1.setVisibility(TextUtils.equals(item.getVideoId(), "-1") ? View.VISIBLE :
                View.GONE);
        RelativeLayout rl_video_pic = helper.getView(R.id.rl_video_pic);
        rl_video_pic.setVisibility(TextUtils.equals(item.getVideoId(), "-1") ? View.GONE :
                View.VISIBLE);
        LinearLayout ll_goods_ad = helper.getView(R.id.ll_goods_ad);
        ll_goods_ad.setVisibility(TextUtils.isEmpty(item.goods_cover_image) ? View.GONE :
                View.VISIBLE);
        // Every image view is loaded on every bind, visible or not, so a recycled row never keeps
        // another item's picture.
        AtyUtils.loadImageByUrl(mContext, item.cover_image, iv_video_pic);
        AtyUtils.loadImageByUrl(mContext, item.cover_image, iv_video_pic1);
        AtyUtils.loadImageByUrl(mContext, item.cover_image, iv_video_pic2);
        AtyUtils.loadImageByUrl(mContext, item.goods_cover_image, iv_ad_pic);
        iv_ad_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is captured per row, so the tap opens the image data of the ad that was
                // tapped.
                FirstFragment2.onClickImage(mContext, item.getFirstImageData2());
            }
        });
    }
}
