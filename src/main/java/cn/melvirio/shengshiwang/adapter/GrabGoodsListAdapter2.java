/*
 * Binds GrabGoodsList entries for a BaseQuickAdapter list where one row layout plays two roles. An
 * entry whose id is "-1" shows only the ad image block; every other entry shows the goods block
 * with cover, title, price and struck-through old price. Both images load from the same
 * cover_image URL, so whichever block is visible has its picture. A tap on any row passes the
 * entry's getFirstImageData2() result, with the context, to FirstFragment2.onClickImage.
 */
package cn.melvirio.shengshiwang.adapter;

import an.melvirio.appoaframework.utils.MyUtils;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.GrabGoodsList;
import cn.melvirio.shengshiwang.fragment.FirstFragment2;
import cn.melvirio.shengshiwang.utils.AtyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GrabGoodsListAdapter2 extends BaseQuickAdapter<GrabGoodsList, BaseViewHolder> {

	public GrabGoodsListAdapter2(int layoutResId, List<GrabGoodsList> data) {
		super(R.layout.item_grab_goods_list2, data);
	}

	@Override
	protected void convert(BaseViewHolder holder, final GrabGoodsList data) {
		RelativeLayout rlAd = holder.getView(R.id.rl_goods_ad);
		ImageView ivAd = holder.getView(R.id.iv_goods_ad);
		LinearLayout llItem = holder.getView(R.id.ll_goods_item);
		ImageView ivCover = holder.getView(R.id.iv_goods_cover);
		TextView tvTitle = holder.getView(R.id.tv_goods_title);
		TextView tvPrice = holder.getView(R.id.tv_goods_price);
		TextView tvOldPrice = holder.getView(R.id.tv_goods_oldprice);
		tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		// Both visibilities are set on every bind because rows are recycled. For example, id "-1"
		// gives the ad VISIBLE and the item GONE, while any other id, null included, gives the
		// reverse.
		rlAd.setVisibility(TextUtils.equals(data.id, "-1") ? View.VISIBLE : View.GONE);
		llItem.setVisibility(TextUtils.equals(data.id, "-1") ? View.GONE : View.VISIBLE);
		
		AtyUtils.loadImageByUrl(mContext, data.cover_image, ivAd);
		AtyUtils.loadImageByUrl(mContext, data.cover_image, ivCover);
		tvTitle.setText(data.title);
		tvPrice.setText("¥ " + MyUtils.get2Point(data.price));
		tvOldPrice.setText("¥ " + MyUtils.get2Point(data.original_price));
		
		holder.itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click uses the same entry for ad rows and goods rows; only
				// getFirstImageData2 decides what data is handed on.
				FirstFragment2.onClickImage(mContext, data.getFirstImageData2());
			}
		});
	}
}
