/*
 * Renders an endlessly scrolling row of product cards from Home_duo_bean items, wrapping each
 * position onto the list by modulo as in the other gallery adapters. Each card is one third of the
 * given width minus a 6 dp margin. The right flag picks one of two layouts: a price and deposit
 * mode that hides the progress bar, or a progress mode that shows the total, the remaining count
 * and a bar filled with the completed share. setDatas swaps in a new list and triggers a rebind.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.Home_duo_bean;
import cn.melvirio.shengshiwang.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyGalleryAdapter3 extends BaseAdapter {

	private Context context;
	private List<Home_duo_bean> home_duo_beans;
	private int width;
	/**
	 * Chooses the price/deposit layout when true and the progress layout when false; it starts as
	 * false.
	 */
	private boolean right;

	public MyGalleryAdapter3(Context context, List<Home_duo_bean> home_duo_beans,
			int width) {
		this.context = context;
		this.home_duo_beans = home_duo_beans;
		this.width = width;
	}

	/**
	 * Replaces the list reference and calls notifyDataSetChanged so visible cards rebind; the new
	 * list must be non-empty because getView divides by its size.
	 */
	public void setDatas(List<Home_duo_bean> home_duo_beans) {
		this.home_duo_beans = home_duo_beans;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Wraps the virtual position: with 4 items, position 10 gives 10 % 4 = 2. An empty list
		// throws ArithmeticException here.
		final int pos = position % home_duo_beans.size();
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.item_menu_product_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// For example, if width is 1080 and dip2px(context, 6) yields 18, each card is 1080 / 3 -
		// 18 = 342 px wide.
		viewHolder.layout.getLayoutParams().width = width / 3
				- AtyUtils.dip2px(context, 6);
		// The tag holds the wrapped index, not the raw position, so it always lies within
		// 0..size-1.
		viewHolder.iv_menu_product_list_shopping.setTag(pos);
		viewHolder.tv_menu_product_list_title.setText(home_duo_beans.get(pos).title);

		// Both branches below rewrite this field: progress mode writes it again, and price mode
		// replaces it with the deposit text.
		viewHolder.tv_menu_product_list_need.setText("总需："
				+ home_duo_beans.get(pos).total_times);

		String img_url = home_duo_beans.get(pos).img_url;
		if (!TextUtils.isEmpty(img_url)) // 下载图片
			ImageLoader.getInstance().displayImage(img_url,
					viewHolder.iv_menu_product_list);
		else {
			// A recycled view may still have a load running for a previous item; cancelling it
			// stops that image from landing in this card, and the drawable is cleared.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_menu_product_list);
			viewHolder.iv_menu_product_list.setImageDrawable(null);
		}

		if (right) {
			viewHolder.pb_progressbar.setVisibility(View.GONE);

			viewHolder.goods_low.setText(Html.fromHtml("价格：<font color='#ff0000'>"
					+ home_duo_beans.get(pos).per_price
					+"</font>省贝"));
			
			viewHolder.goods_distance.setText(home_duo_beans.get(pos).distance);

			viewHolder.tv_menu_product_list_need.setText("保证金："
					+ home_duo_beans.get(pos).price + "元");

		} else {

			viewHolder.tv_menu_product_list_need.setText("总需："
					+ home_duo_beans.get(pos).total_times);

			viewHolder.pb_progressbar.setVisibility(View.VISIBLE);

			// Html.fromHtml renders the remaining count inside the font tag in red.
			viewHolder.goods_low.setText(Html.fromHtml("剩余  <font color='#ff0000'>"+ home_duo_beans.get(pos).remain_times+"</font>"));

			viewHolder.goods_distance.setText(home_duo_beans.get(pos).distance);

			// Progress is set only when both counts are non-empty. parseInt with radix 10 throws
			// NumberFormatException on non-numeric text. For example, total "100" and remaining
			// "30" give max 100 and progress 100 - 30 = 70.
			if (!TextUtils.isEmpty(home_duo_beans.get(pos).total_times)
					&& !TextUtils
							.isEmpty(home_duo_beans.get(pos).remain_times)) {

				viewHolder.pb_progressbar.setMax(Integer.parseInt(
						home_duo_beans.get(pos).total_times, 10));
				// 获取已完成的进度
				int progress = Integer
						.parseInt(home_duo_beans.get(pos).total_times, 10)
						- Integer.parseInt(home_duo_beans.get(pos).remain_times,
								10);
				viewHolder.pb_progressbar.setProgress(progress);

			} else {
				// Resets the bar so a recycled card does not keep the previous item's progress.
				viewHolder.pb_progressbar.setProgress(0);
			}

		}

		return convertView;

	}

	/**
	 * Holds the child views found once when a card is inflated; the instance travels on the card
	 * as its tag.
	 */
	public static class ViewHolder {

		public ProgressBar pb_progressbar;
		public TextView goods_text;
		public TextView goods_low;
		public TextView goods_distance;
		public TextView tv_menu_product_list_need, tv_menu_product_list_title;
		public RelativeLayout layout;
		public ImageView iv_menu_product_list, iv_menu_product_list_shopping;

		public ViewHolder(View convertView) {
			layout = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
			iv_menu_product_list = (ImageView) convertView
					.findViewById(R.id.iv_menu_product_list);

			iv_menu_product_list_shopping = (ImageView) convertView
					.findViewById(R.id.iv_menu_product_list_shopping);

			tv_menu_product_list_need = (TextView) convertView
					.findViewById(R.id.tv_menu_product_list_need);
			tv_menu_product_list_title = (TextView) convertView
					.findViewById(R.id.tv_menu_product_list_title);
			goods_low = (TextView) convertView.findViewById(R.id.goods_low);
			goods_distance = (TextView) convertView
					.findViewById(R.id.goods_distance);

			pb_progressbar = (ProgressBar) convertView
					.findViewById(R.id.pb_progressbar);

		}
	}

}
