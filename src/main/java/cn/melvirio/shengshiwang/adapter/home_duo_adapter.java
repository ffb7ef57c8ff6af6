/*
 * Binds a list of Home_duo_bean records to recycled product-row views built from
 * item_menu_product_list for an AdapterView. getView reuses the ViewHolder kept on each row view's
 * tag, fills in the title, image and counts, then picks one of two layouts using the right flag
 * fixed in the constructor. One layout shows price, deposit and distance with the progress bar
 * hidden; the other shows the remaining count and a progress bar of how much of the total is used
 * up. One static click listener serves every row's shopping icon, and each icon carries its row
 * position as its tag.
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

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class home_duo_adapter extends BaseAdapter {
	ArrayList<Home_duo_bean> home_duo_beans;
	Context context;
	private int type;
	/**
	 * Set once in the constructor: true selects the price-and-deposit layout in getView, false the
	 * remaining-count layout with its progress bar.
	 */
	private boolean right=false;
	public home_duo_adapter(Context context, List<Home_duo_bean> home_duo_beans,boolean right) {
		super();
		this.context = context;
		// The list is cast, not copied, so the caller must pass an ArrayList or construction
		// throws ClassCastException. Later changes the caller makes to it are seen through
		// getCount and getView.
		this.home_duo_beans = (ArrayList<Home_duo_bean>) home_duo_beans;
		this.right=right;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout once and caches its child views in a ViewHolder on the
		// tag; a recycled row reads that holder back, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_menu_product_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
				// The position is reset on every bind because a recycled icon may have served
				// another row, and the shared listener receives only the clicked view.
				holder.iv_menu_product_list_shopping.setTag(position);
				holder.tv_menu_product_list_title.setText(home_duo_beans.get(position).title);
				holder.tv_menu_product_list_need.setText("总需："+home_duo_beans.get(position).total_times);
				String img_url = home_duo_beans.get(position).img_url;
				// With no URL, the pending load for this recycled ImageView is cancelled and its
				// drawable cleared, so an earlier row's image cannot land here later.
				if (!TextUtils.isEmpty(img_url)) {
					ImageLoader.getInstance().displayImage(img_url, holder.iv_menu_product_list);
				} else {
					ImageLoader.getInstance().cancelDisplayTask(holder.iv_menu_product_list);
					holder.iv_menu_product_list.setImageDrawable(null);
				}
				// Both branches write every field they show, because recycled views keep whatever
				// the last row set. This branch overwrites the need text set above, so price "50"
				// shows as 保证金：50元, and per_price is shown in red.
				if (right){
					holder.pb_progressbar.setVisibility(View.GONE);
					holder.goods_low.setText(Html.fromHtml("价格："+ "<font color='#ff0000'>" +home_duo_beans.get(position).per_price
							+"</font>"+ "省贝"));
					holder.goods_distance.setText(home_duo_beans.get(position).distance);
					holder.tv_menu_product_list_need.setText("保证金："+home_duo_beans.get(position).price+"元");
				}else {
					holder.tv_menu_product_list_need.setText("总需："+home_duo_beans.get(position).total_times);
					holder.pb_progressbar.setVisibility(View.VISIBLE);
					holder.goods_low.setText(Html.fromHtml("剩余  " +"<font color='#ff0000'>" +home_duo_beans.get(position).remain_times+"</font>"));
					holder.goods_distance.setText(home_duo_beans.get(position).distance);
					// Progress is the used-up share: max is total_times and progress is total
					// minus remain, so total 100 and remain 30 fill 70 of 100. Both strings must
					// be base-10 integers or parseInt throws NumberFormatException; an empty value
					// resets a recycled bar to 0 instead.
					if (!TextUtils.isEmpty(home_duo_beans.get(position).total_times) && !TextUtils.isEmpty(home_duo_beans.get(position).remain_times)) {
						holder.pb_progressbar.setMax(Integer.parseInt(home_duo_beans.get(position).total_times));
						int total = Integer.parseInt(home_duo_beans.get(position).total_times, 10);
						int remain = Integer.parseInt(home_duo_beans.get(position).remain_times, 10);
						holder.pb_progressbar.setProgress(total - remain);
					} else {
						holder.pb_progressbar.setProgress(0);
					}
				}


		return convertView;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		// The listener is static, so every instance of this adapter shares it, and it is read only
		// when a ViewHolder is built. Call this before rows are created, because holders built
		// earlier keep the listener they got.
		home_duo_adapter.onClickListener = onClickListener;
	}
	private static View.OnClickListener onClickListener;
	public static class ViewHolder {
		public RelativeLayout layout;
		public ImageView iv_menu_product_list;
		public ImageView iv_menu_product_list_shopping;
		public TextView tv_menu_product_list_need;
		public TextView tv_menu_product_list_title;
		public TextView goods_low;
		public TextView goods_text;
		public TextView goods_distance;
		public ProgressBar pb_progressbar;

		public ViewHolder(View view) {
			layout = (RelativeLayout)view.findViewById(R.id.rl_parent);
			iv_menu_product_list = (ImageView) view.findViewById(R.id.iv_menu_product_list);
			iv_menu_product_list_shopping = (ImageView) view.findViewById(R.id.iv_menu_product_list_shopping);
			tv_menu_product_list_need = (TextView) view.findViewById(R.id.tv_menu_product_list_need);
			tv_menu_product_list_title = (TextView) view.findViewById(R.id.tv_menu_product_list_title);
			goods_low = (TextView) view.findViewById(R.id.goods_low);
			goods_distance = (TextView) view.findViewById(R.id.goods_distance);
			pb_progressbar = (ProgressBar) view.findViewById(R.id.pb_progressbar);
			iv_menu_product_list_shopping.setOnClickListener(onClickListener);
		}
	}
}
