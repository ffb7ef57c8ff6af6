/*
 * Fills each item_history row with a History entry's address and area text. setList swaps the data
 * through the superclass and then calls notifyDataSetChanged so the list redraws.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.History;

import java.util.List;

public class HistoryAdapter extends ZmAdapter<History> {

	public HistoryAdapter(Context context, List<History> list) {
		super(context, list);
	}
	
	@Override
	public int setLayout() {
		return R.layout.item_history;
	}

	@Override
	public void setList(List<History> list) {
		super.setList(list);
	    notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder holder, History item, int position) {
		holder.setText(R.id.tv_history_address, item.address);
		holder.setText(R.id.tv_history_area, item.area);
	}
}
