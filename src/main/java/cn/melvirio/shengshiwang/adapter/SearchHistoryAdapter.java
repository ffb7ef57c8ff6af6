/*
 * Shows stored search words in a ListView, one TextView per row, reusing the rows the list hands
 * back.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;

import java.util.List;

/**
 * Rows of past search words, one word a row (item_search_history).
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<String> words;

	public SearchHistoryAdapter(Context context, List<String> words) {
		this.context = context;
		this.words = words;
	}

	@Override
	public int getCount() {
		// A null word list counts as empty. getItem returns the word itself, so a click handler
		// can read the tapped word directly.
		return words == null ? 0 : words.size();
	}

	@Override
	public Object getItem(int position) {
		return words.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated. A recycled row just has its text replaced by the word at
		// this position.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_search_history, null);
		}
		((TextView) convertView.findViewById(R.id.tv_search_content)).setText(words.get(position));
		return convertView;
	}
}
