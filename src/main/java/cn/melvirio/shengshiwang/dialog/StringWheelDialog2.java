/*
 * Shows a bottom-anchored two-level picker. The first wheel lists the names of HeadlinesTitle
 * entries, and the second lists the names of the selected entry's children. showStringWheelDialog
 * fills both wheels and resets the selection. onChanged keeps position1 and position2 in step with
 * the wheels and refills the second wheel whenever the first moves. onClick reports the pair to
 * OnStringWheelListener on confirm. The views and the Dialog are built once in the constructor, so
 * the same instance can be shown again with new data.
 */
package cn.melvirio.shengshiwang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.HeadlinesTitle;
import cn.melvirio.shengshiwang.bean.HeadlinesTitle2;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.weight.wheel.WheelView;
import cn.melvirio.shengshiwang.weight.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.shengshiwang.weight.wheel.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

public class StringWheelDialog2 extends BaseDialog implements OnClickListener, OnWheelChangedListener {

	private TextView tv_dialog_title;
	private TextView tv_dialog_cancel;
	private TextView tv_dialog_confirm;
	private Dialog showDilaog;

	private WheelView mWheelView1;
	private WheelView mWheelView2;

	private int position1;
	private int position2;
	/**
	 * Caller-supplied code passed back unchanged in every onStringWheel callback, so one listener
	 * can tell several pickers apart.
	 */
	private int type;
	/**
	 * Holds the caller's own list; any null children list inside it is replaced by an empty list
	 * when that entry is displayed.
	 */
	private List<HeadlinesTitle> list;

	public StringWheelDialog2(Context context, int type) {
		super(context);
		this.type = type;
		initDialog();
	}

	public void initDialog() {
		View view = View.inflate(context, R.layout.dialog_string_wheel2, null);

		tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);

		mWheelView1 = (WheelView) view.findViewById(R.id.mWheelView1);
		mWheelView1.addChangingListener(this);
		mWheelView2 = (WheelView) view.findViewById(R.id.mWheelView2);
		mWheelView2.addChangingListener(this);

		showDilaog = AtyUtils.showDilaog(context, view, R.style.simpledialog, Gravity.BOTTOM);
	}

	@Override
	public void showThisDialog() {
		if (showDilaog != null && !showDilaog.isShowing()) {
			showDilaog.show();
		}
	}

	public void dismissThisDialog() {
		if (showDilaog != null && showDilaog.isShowing()) {
			showDilaog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_confirm:
			// Cancel skips this case and only reaches the dismissal below; only confirm reports.
			// item2 stays null when the chosen entry has no children or position2 is past their
			// end, so listeners must handle a null second item.
			if (list != null && list.size() > 0 && onStringWheelListener != null) {
				HeadlinesTitle item1 = list.get(position1);
				HeadlinesTitle2 item2 = null;
				if (item1.children != null && position2 < item1.children.size()) {
					item2 = item1.children.get(position2);
				}
				onStringWheelListener.onStringWheel(type, position1, item1, position2, item2);
			}
			break;
		}
		dismissThisDialog();
	}

	/**
	 * Expects a non-empty dataList, since the second wheel is seeded from entry 0's children. Both
	 * positions restart at 0 on each call, matching the freshly loaded wheels.
	 */
	public void showStringWheelDialog(String tips, List<HeadlinesTitle> dataList) {
		tv_dialog_title.setText(tips);
		position1 = 0;
		position2 = 0;
		list = dataList;
		List<String> data1 = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			data1.add(dataList.get(i).name);
		}
		initAdapter(mWheelView1, data1);
		if (dataList.get(0).children == null) {
			dataList.get(0).children = new ArrayList<HeadlinesTitle2>();
		}
		List<String> data2 = new ArrayList<String>();
		for (int i = 0; i < dataList.get(0).children.size(); i++) {
			data2.add(dataList.get(0).children.get(i).name);
		}
		initAdapter(mWheelView2, data2);
		showThisDialog();
	}

	private void initAdapter(WheelView wheelView, List<String> data) {
		// The empty adapter goes in first so that empty or null data leaves the wheel blank
		// instead of still showing the previous items.
		wheelView.setAdapter(new ArrayWheelAdapter<String>(context, new String[0]));
		if (data != null && data.size() > 0) {
			String[] datas = new String[data.size()];
			data.toArray(datas);
			wheelView.setAdapter(new ArrayWheelAdapter<String>(context, datas));
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.mWheelView1:
			// Example: moving the first wheel to index 2, whose entry has 4 children, refills the
			// second wheel with those 4 names and resets position2 to 0. This way a child index
			// left over from the previous entry is never reported.
			position1 = newValue;
			if (list.get(position1).children == null) {
				list.get(position1).children = new ArrayList<HeadlinesTitle2>();
			}
			List<String> data2 = new ArrayList<String>();
			for (int i = 0; i < list.get(position1).children.size(); i++) {
				data2.add(list.get(position1).children.get(i).name);
			}
			initAdapter(mWheelView2, data2);
			position2 = 0;
			mWheelView2.setCurrentItem(0);
			break;
		case R.id.mWheelView2:
			position2 = newValue;
			break;
		}
	}

	private OnStringWheelListener onStringWheelListener;

	public void setOnStringWheelListener(OnStringWheelListener onStringWheelListener) {
		this.onStringWheelListener = onStringWheelListener;
	}

	public interface OnStringWheelListener {
		public void onStringWheel(int type, int position1, HeadlinesTitle item1, int position2, HeadlinesTitle2 item2);
	}
}
