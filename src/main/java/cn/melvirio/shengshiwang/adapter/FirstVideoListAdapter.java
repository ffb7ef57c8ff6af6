/*
 * Adapter for SmallVideoList rows in item_first_video_list. convert fetches the picture and ad
 * views from the holder and leaves them as the layout defines them, setting no content or click
 * listener.
 */
package cn.melvirio.shengshiwang.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.SmallVideoList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FirstVideoListAdapter extends BaseQuickAdapter<SmallVideoList, BaseViewHolder> {

    /**
     * layoutResId is ignored; the layout passed to super is fixed.
     */
    public FirstVideoListAdapter(int layoutResId, @Nullable List<SmallVideoList> data) {
        super(R.layout.item_first_video_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SmallVideoList item) {
        ImageView iv_pic = helper.getView(R.id.iv_new_pic);
        ImageView iv_new_ad = helper.getView(R.id.iv_new_ad);
        View line_new_ad = helper.getView(R.id.line_new_ad);
        View rl_new_ad = helper.getView(R.id.rl_new_ad);
    }
}
