/*
 * Centered dialog that shows a count and links to two activities. showShengBeiDialog writes the
 * count, followed by "个", into tv_conch and shows the dialog. Tapping tv_record opens
 * DuobaoRecordActvity and tapping tv_duobao opens DuobaoActvity, and each tap then dismisses the
 * dialog. The window size is fixed at 200 by 267 dp in the constructor.
 */
package cn.melvirio.shengshiwang.dialog;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.DuobaoRecordActvity;
import cn.melvirio.shengshiwang.activity.me.duobao.DuobaoActvity;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.SpannableStringUtils;

/** 获得贝壳数量弹出框 */
public class UserShengBeiDialog extends BaseDialog implements OnClickListener {

	/**
	 * The context passed in is kept here and used for inflating the layout, sizing the window and
	 * starting activities.
	 */
	private Context context;

	private TextView tv_record;
	private TextView tv_duobao;
	private TextView tv_conch;

	private Dialog showDilaog;

	public UserShengBeiDialog(Context context) {
		super();
		this.context = context;
		init();
	}

	private void init() {
		View view = View.inflate(context, R.layout.dialog_user_sheng_bei, null);

		tv_record = (TextView) view.findViewById(R.id.tv_record);
		tv_record.setOnClickListener(this);
		tv_duobao = (TextView) view.findViewById(R.id.tv_duobao);
		tv_duobao.setOnClickListener(this);
		tv_conch = (TextView) view.findViewById(R.id.tv_conch);

		showDilaog = AtyUtils.showDilaog(context, view, R.style.simpledialog, Gravity.CENTER);
		Window window = showDilaog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Sizes are converted from dp to pixels so the dialog keeps the same physical size across
		// screen densities.
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = MyUtils.dip2px(context, 200);
		params.height = MyUtils.dip2px(context, 267);
		window.setAttributes(params);
	}

	@SuppressWarnings("unused")
	public void showShengBeiDialog(int shengBeiCount) {
		// Builds the count plus its unit, e.g. 12 becomes "12个", with the appended unit styled
		// through setProportion(0.4f).
		SpannableStringBuilder builder = SpannableStringUtils.getBuilder(String.valueOf(shengBeiCount)).append("个")
				.setProportion(0.4f).create();
		tv_conch.setText(builder);
		showThisDialog();
	}

	@Override
	public void showThisDialog() {
		if (showDilaog != null && !showDilaog.isShowing()) {
			showDilaog.show();
		}
	}

	public void dismissThisDialog() {
		showDilaog.dismiss();
	}

	@Override
	public void onClick(View v) {
		// The activity is started from the stored context before the dialog is dismissed.
		switch (v.getId()) {
		case R.id.tv_record:
			context.startActivity(new Intent(context, DuobaoRecordActvity.class));
			break;
		case R.id.tv_duobao:
			context.startActivity(new Intent(context, DuobaoActvity.class));
			break;
		}
		dismissThisDialog();
	}
}
