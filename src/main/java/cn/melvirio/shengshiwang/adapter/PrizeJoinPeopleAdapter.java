/*
 * Lists the people who joined a round in a ListView. Each row loads the avatar through
 * AtyUtils.loadImageByUrl and sets the name, share count and time from one Join_pepole_bean.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.Join_pepole_bean;
import cn.melvirio.shengshiwang.utils.AtyUtils;

import java.util.List;

/**
 * Who joined a treasure round: avatar, name, how many shares (人次) and when.
 */
public class PrizeJoinPeopleAdapter extends BaseAdapter {
	private Context context;
	private List<Join_pepole_bean> list;

	public PrizeJoinPeopleAdapter(Context context, List<Join_pepole_bean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return list == null ? 0 : list.size();
	}

	@Override
	public Join_pepole_bean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_prize_join_people, null);
		}
		// The times value is shown as 参与N人次, e.g. times 5 gives 参与5人次. A recycled row is reused
		// when one is offered, and all of its fields are overwritten.
		Join_pepole_bean bean = list.get(position);
		AtyUtils.loadImageByUrl(context, bean.avatar, (ImageView) convertView.findViewById(R.id.iv_join_avatar));
		((TextView) convertView.findViewById(R.id.tv_join_name)).setText(bean.user_name);
		((TextView) convertView.findViewById(R.id.tv_join_times)).setText("参与" + bean.times + "人次");
		((TextView) convertView.findViewById(R.id.tv_join_time)).setText(bean.add_time);
		return convertView;
	}
}
