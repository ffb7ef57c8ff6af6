/*
 * Shows a bottom dialog with a wheel picker over the names of a HeadlinesTitle list.
 * showStringWheelDialog sets the title, keeps the list, fills the wheel with the names in the same
 * order and shows the dialog. Wheel changes track the selected index. Confirm passes the
 * constructor's type, that index and the matching item to the listener. Either button closes the
 * dialog.
 */
package cn.melvirio.shengshiwang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.HeadlinesTitle;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.weight.wheel.WheelView;
import cn.melvirio.shengshiwang.weight.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.shengshiwang.weight.wheel.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description<h2>字符串选择dialog</h2>
 */
public class StringWheelDialog extends BaseDialog implements View.OnClickListener, OnWheelChangedListener {

	// 标题主要内容
	private TextView tv_dialog_title;

	private TextView tv_dialog_cancel;

	private TextView tv_dialog_confirm;

	private WheelView mWheelView;

	private Dialog showDilaog;

	private ArrayWheelAdapter<String> adapter;

	private OnStringWheelListener onStringWheelListener;

	private List<HeadlinesTitle> list;

	/**
	 * Index of the wheel entry last selected; reset to 0 each time a list is shown.
	 */
	private int position;

	/**
	 * Fixed at construction and returned unchanged in every callback.
	 */
	private int type;

	/**
	 * @param context
	 * @param type
	 *            回调时原样返回的类型
	 */
	public StringWheelDialog(Context context, int type) {
		super(context);
		this.type = type;
		initDialog();
	}

	public void initDialog() {
		View view = View.inflate(context, R.layout.dialog_string_wheel, null);
		tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		mWheelView = (WheelView) view.findViewById(R.id.mWheelView);
		mWheelView.addChangingListener(this);
		// The dialog is built once here and reused for each later show.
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
		case R.id.tv_dialog_cancel:// 取消
			break;
		case R.id.tv_dialog_confirm:// 确定
			// Nothing is reported for a null or empty list or a missing listener, but the dialog
			// still closes.
			if (list != null && list.size() > 0 && onStringWheelListener != null) {
				onStringWheelListener.onStringWheel(type, position, list.get(position));
			}
			break;
		}
		// Runs after both cancel and confirm.
		dismissThisDialog();
	}

	public void showStringWheelDialog(String title, List<HeadlinesTitle> list) {
		tv_dialog_title.setText(title);
		position = 0;
		this.list = list;
		List<String> titles = new ArrayList<String>();
		// Names are added in list order, so the wheel index equals the list index. For example,
		// with [A, B, C] and the wheel on 2, confirm returns C. The list must not be null.
		for (int i = 0; i < this.list.size(); i++) {
			titles.add(this.list.get(i).name);
		}
		initAdapter(titles);
		showThisDialog();
	}

	private void initAdapter(List<String> list) {
		// An empty adapter is set first, so an empty name list clears entries left from a previous
		// show.
		mWheelView.setAdapter(new ArrayWheelAdapter<String>(context, new String[] {}));
		if (list != null && list.size() > 0) {
			String[] value = new String[list.size()];
			list.toArray(value);
			adapter = new ArrayWheelAdapter<String>(context, value);
			mWheelView.setAdapter(adapter);
			position = 0;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is the wheel's new index, used directly as the list index on confirm.
		position = newValue;
	}

	public void setOnStringWheelListener(OnStringWheelListener onStringWheelListener) {
		this.onStringWheelListener = onStringWheelListener;
	}

	public interface OnStringWheelListener {
		/**
		 * String选择回调
		 * 
		 * @param type
		 * @param position
		 * @param headlinesTitle
		 */
		void onStringWheel(int type, int position, HeadlinesTitle headlinesTitle);
	}
}
