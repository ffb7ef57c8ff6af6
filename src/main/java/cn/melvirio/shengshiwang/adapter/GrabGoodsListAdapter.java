/*
 * Binds each GrabGoodsList entry into an item_grab_goods_list row. Each row shows the cover image
 * loaded by URL, the title, the current price, and the original price with a strike-through.
 * Tapping a row opens BrowserActivity with the entry's link_url passed as the "url" extra, or
 * shows a short toast when that link is empty. setList replaces the data through the superclass
 * and then calls notifyDataSetChanged so the list redraws.
 */
package cn.melvirio.shengshiwang.adapter;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.GrabGoodsList;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.TextUtil;
import cn.melvirio.shengshiwang.utils.x5.BrowserActivity;

import java.util.List;

public class GrabGoodsListAdapter extends ZmAdapter<GrabGoodsList> {

	public GrabGoodsListAdapter(Context context, List<GrabGoodsList> list) {
		super(context, list);
	}
	
	@Override
	public int setLayout() {
		return R.layout.item_grab_goods_list;
	}

	@Override
	public void setList(List<GrabGoodsList> list) {
		super.setList(list);
	    notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder holder, final GrabGoodsList data, final int position) {
		ImageView ivCover = (ImageView) holder.getView(R.id.iv_goods_cover);
		TextView tvSeconds = (TextView) holder.getView(R.id.tv_goods_seconds);
		TextView tvTitle = (TextView) holder.getView(R.id.tv_goods_title);
		TextView tvPrice = (TextView) holder.getView(R.id.tv_goods_price);
		TextView tvOldPrice = (TextView) holder.getView(R.id.tv_goods_oldprice);
		// The flag is set again on every bind, so a recycled row still crosses out the old price.
		// setFlags replaces the paint's other flags rather than adding to them.
		tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		TextView tvGrab = (TextView) holder.getView(R.id.tv_goods_grab);
		
		AtyUtils.loadImageByUrl(mContext, data.cover_image, ivCover);
		tvTitle.setText(data.title);
		tvPrice.setText("¥ " + MyUtils.get2Point(data.price));
		tvOldPrice.setText("¥ " + MyUtils.get2Point(data.original_price));
		
		holder.getConvertView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty link stops here with a "link is empty" toast, so BrowserActivity is
				// never started without a url.
				if (TextUtil.isEmpty(data.link_url)) {
					AtyUtils.showShort(mContext, "商品链接为空", false);
					return;
				}
				mContext.startActivity(new Intent(mContext, BrowserActivity.class)
						.putExtra("url", data.link_url));
			}
		});
	}
}
