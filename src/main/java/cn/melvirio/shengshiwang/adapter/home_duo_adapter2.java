/*
 * Binds Home_duo_bean records to recycled product rows from item_menu_product_list using a single
 * layout: title, total count, bare remaining count, image and a progress bar. getView reuses the
 * ViewHolder kept on each row view's tag and stores the row position on the shopping icon. Clicks
 * on that icon go to one static listener, which each holder picks up when it is built.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.Home_duo_bean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class home_duo_adapter2 extends BaseAdapter {
	ArrayList<Home_duo_bean> home_duo_beans;
	Context context;
	public home_duo_adapter2(Context context, List<Home_duo_bean> home_duo_beans) {
		super();
		this.context = context;
		// This is a cast without a copy: a list that is not an ArrayList throws ClassCastException
		// here, and the caller's later changes show through getCount and getView.
		this.home_duo_beans = (ArrayList<Home_duo_bean>) home_duo_beans;
	}

	@Override
	public int getCount() {
		return home_duo_beans.size();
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
		ViewHolder holder;
		// Inflation and view lookup happen once per row view; recycled views reuse the holder
		// stored on their tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_menu_product_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
				// The position is rewritten on each bind so the shared listener, which gets only
				// the clicked icon, can tell which row it belongs to.
				holder.iv_menu_product_list_shopping.setTag(position);
				holder.tv_menu_product_list_title.setText(home_duo_beans.get(position).title);
				holder.tv_menu_product_list_need.setText("总需："+home_duo_beans.get(position).total_times);
				// remain_times is shown as plain text with no label or colour.
				holder.goods_low.setText(home_duo_beans.get(position).remain_times);
				String img_url = home_duo_beans.get(position).img_url;
				// An empty URL cancels any load still pending on this recycled ImageView and
				// clears it, so an older row's image cannot appear late.
				if (!TextUtils.isEmpty(img_url)) {
					ImageLoader.getInstance().displayImage(img_url, holder.iv_menu_product_list);
				} else {
					ImageLoader.getInstance().cancelDisplayTask(holder.iv_menu_product_list);
					holder.iv_menu_product_list.setImageDrawable(null);
				}
				// Max is total_times and progress is total minus remain, so total 20 and remain 5
				// show 15 of 20. Non-numeric values make parseInt throw NumberFormatException; an
				// empty value resets the bar to 0 so a recycled row does not keep old progress.
				if (!TextUtils.isEmpty(home_duo_beans.get(position).total_times) && !TextUtils.isEmpty(home_duo_beans.get(position).remain_times)) {
					holder.pb_progressbar.setMax(Integer.parseInt(home_duo_beans.get(position).total_times));
					int total = Integer.parseInt(home_duo_beans.get(position).total_times, 10);
					int remain = Integer.parseInt(home_duo_beans.get(position).remain_times, 10);
					holder.pb_progressbar.setProgress(total - remain);
				} else {
					holder.pb_progressbar.setProgress(0);
				}

		return convertView;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		// This static field is read only inside the ViewHolder constructor, so it must be set
		// before rows are inflated. It is shared by every instance of this adapter.
		home_duo_adapter2.onClickListener = onClickListener;
	}
	private static View.OnClickListener onClickListener;
	public static class ViewHolder {
		public ImageView iv_menu_product_list;
		public ImageView iv_menu_product_list_shopping;
		public TextView tv_menu_product_list_need;
		public TextView tv_menu_product_list_title;
		public TextView goods_low;
		public TextView goods_text;
		public ProgressBar pb_progressbar;

		public ViewHolder(View view) {
			iv_menu_product_list = (ImageView) view.findViewById(R.id.iv_menu_product_list);
			iv_menu_product_list_shopping = (ImageView) view.findViewById(R.id.iv_menu_product_list_shopping);
			tv_menu_product_list_need = (TextView) view.findViewById(R.id.tv_menu_product_list_need);
			tv_menu_product_list_title = (TextView) view.findViewById(R.id.tv_menu_product_list_title);
			goods_low = (TextView) view.findViewById(R.id.goods_low);
			pb_progressbar = (ProgressBar) view.findViewById(R.id.pb_progressbar);
			iv_menu_product_list_shopping.setOnClickListener(onClickListener);
		}
	}
}
