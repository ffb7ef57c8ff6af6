/*
 * Binds search results into item_main_bot_list rows: logo, title, description, distance, and honor
 * and hot badges. The row count follows the list size. Each row is inflated once and its children
 * are kept in a ViewHolder tag, so recycled rows only rebind their data.
 */
package cn.melvirio.shengshiwang.adapter;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.SingleClassBean;
import cn.melvirio.shengshiwang.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	private Context context;
	private List<SingleClassBean.DataBean> datas;

	public SearchResultAdapter(Context context, List<SingleClassBean.DataBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size is the row count.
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_main_bot_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SingleClassBean.DataBean data = datas.get(position);
		// Distance in metres: above 1000 it is divided and shown as km, for example "1500" gives
		// get2Point(1.5) + "km"; up to 1000 it is shown in m. Empty shows "0km", and non-numeric
		// text throws NumberFormatException.
		if (TextUtils.isEmpty(data.distance)) {
			holder.tv_distance.setText("0km");
		} else {
			double distance = Double.parseDouble(data.distance);
			if (distance > 1000) {
				holder.tv_distance.setText(MyUtils.get2Point(distance / 1000) + "km");
			} else {
				holder.tv_distance.setText(MyUtils.get2Point(distance) + "m");
			}
		}
		holder.tv_desc.setText(data.info);
		// default_img is passed through the display options for use while the logo loads or when
		// it cannot be shown.
		ImageLoader.getInstance().displayImage(data.logo, holder.iv_icon, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		holder.tv_title.setText(data.ct_name);
		// Both badges are set in both directions because a recycled row may still show the
		// previous result's state.
		if (data.integrity > 0) {
			holder.tv_honor.setVisibility(View.VISIBLE);
		} else {
			holder.tv_honor.setVisibility(View.GONE);
		}
		if (data.ishot > 0) {
			holder.iv_hot.setVisibility(View.VISIBLE);
		} else {
			holder.iv_hot.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches one result row's child views; stored on the row as its tag.
	 */
	private class ViewHolder {
		private ImageView iv_icon, iv_hot;
		private TextView tv_title;
		private TextView tv_honor;
		private TextView tv_desc;
		private TextView tv_distance;

		public ViewHolder(View view) {
			iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			iv_hot = (ImageView) view.findViewById(R.id.iv_hot);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_honor = (TextView) view.findViewById(R.id.tv_honor);
			tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			tv_distance = (TextView) view.findViewById(R.id.tv_distance);
		}
	}
}
