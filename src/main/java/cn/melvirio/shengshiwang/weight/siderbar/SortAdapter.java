/*
 * Adapts a caller-owned list of Sort entries for a list view. shown is either that list itself or
 * a filtered copy made by searchData, and every position-based method reads shown, so positions
 * refer to what is displayed. Rows are built in code as a letter header above a title.
 */
package cn.melvirio.shengshiwang.weight.siderbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 按首字母分组的列表：每组第一行上方显示字母；searchData 按名称或拼音首字母过滤。
 * 列表就是构造时传入的 list，调用方往里添加后调 notifyDataSetChanged 即可。
 */
public class SortAdapter extends BaseAdapter {

	public interface OnSortItemClickListener {
		void onSortItemClick(int position, String letter, Sort sort);
	}

	private final Context context;
	private final List<Sort> list;
	private List<Sort> shown;
	private OnSortItemClickListener listener;

	public SortAdapter(Context context, List<Sort> list) {
		this.context = context;
		this.list = list;
		this.shown = list;
	}

	public void setOnSortItemClickListener(OnSortItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows only the entries whose name contains key or whose pinyin initials start with it
	 * (ignoring case); an empty key shows all again.
	 */
	public void searchData(String key) {
		if (key == null || key.trim().length() == 0) {
			shown = list;
		} else {
			// Locale.ENGLISH keeps upper-casing the same on every device locale, for both the key
			// and the titles.
			String k = key.trim().toUpperCase(Locale.ENGLISH);
			shown = new ArrayList<Sort>();
			for (Sort sort : list) {
				String title = sort.title == null ? "" : sort.title;
				// Matches a substring of the title or a prefix of its initials; key "zh" matches a
				// title "Zhang".
				if (title.toUpperCase(Locale.ENGLISH).contains(k) || CharacterParser.getInstance().getSelling(title).toUpperCase(Locale.ENGLISH).startsWith(k)) {
					shown.add(sort);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * The position of the first entry whose letter is section, or -1 if there is none.
	 */
	public int getPositionForSection(char section) {
		// The position is in shown, so after a search it indexes the filtered rows.
		for (int i = 0; i < shown.size(); i++) {
			String letter = shown.get(i).letter;
			if (letter != null && letter.length() > 0 && letter.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Sort getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		TextView tvLetter, tvTitle;
		// A new row holds the header and the title as children 0 and 1; a recycled row is read
		// back in that order.
		if (convertView == null) {
			float density = context.getResources().getDisplayMetrics().density;
			int pad = (int) (10 * density);
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			tvLetter = new TextView(context);
			tvLetter.setBackgroundColor(Color.parseColor("#EEEEEE"));
			tvLetter.setTextColor(Color.parseColor("#666666"));
			tvLetter.setPadding(pad, pad / 2, pad, pad / 2);
			tvTitle = new TextView(context);
			tvTitle.setTextColor(Color.parseColor("#333333"));
			tvTitle.setPadding(pad, pad, pad, pad);
			row.addView(tvLetter);
			row.addView(tvTitle);
		} else {
			row = (LinearLayout) convertView;
			tvLetter = (TextView) row.getChildAt(0);
			tvTitle = (TextView) row.getChildAt(1);
		}
		final Sort sort = shown.get(position);
		tvLetter.setText(sort.letter);
		// The header shows on the first row of each letter group: letters A, A, B show it on rows
		// 0 and 2. Past row 0, letter must not be null.
		tvLetter.setVisibility(position == 0 || !sort.letter.equals(shown.get(position - 1).letter) ? View.VISIBLE : View.GONE);
		tvTitle.setText(sort.title);
		// Only the title is clickable, and each bind sets a listener holding this row's position
		// and entry, so recycled rows report their current item.
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSortItemClick(position, sort.letter, sort);
				}
			}
		});
		return row;
	}
}
