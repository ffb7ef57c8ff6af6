/*
 * Feeds a ListView with job postings directly from BaseAdapter. It inflates item_find_people only
 * when no recycled row is offered, then rewrites every text field for the current position, so no
 * text stays from an earlier row.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.FindPeopleBean;

import java.util.List;

/**
 * Binds the job-list rows (求职招聘): job name, type, salary range, head count and date.
 */
public class FindPeopleAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is kept, not copied, so later changes show after notifyDataSetChanged. A
	 * null list makes getCount throw.
	 */
	private List<FindPeopleBean.DataBean> datas;

	public FindPeopleAdapter(Context context, List<FindPeopleBean.DataBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	/**
	 * getItem gives null and getItemId gives 0 for every row, so a click handler has to look the
	 * bean up in datas by position.
	 */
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_find_people, null);
		}
		// There is no holder, so each bind looks up all five TextViews again. The head count is
		// shown as 招N人, e.g. nums 3 gives 招3人.
		FindPeopleBean.DataBean dataBean = datas.get(position);
		((TextView) convertView.findViewById(R.id.job_name)).setText(dataBean.job_name);
		((TextView) convertView.findViewById(R.id.job_type)).setText(dataBean.job_type);
		((TextView) convertView.findViewById(R.id.gongzi)).setText(dataBean.salary);
		((TextView) convertView.findViewById(R.id.nums)).setText("招" + dataBean.nums + "人");
		((TextView) convertView.findViewById(R.id.tv_time)).setText(dataBean.add_time);
		return convertView;
	}
}
