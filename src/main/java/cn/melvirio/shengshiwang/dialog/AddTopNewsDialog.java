/*
 * A small menu anchored at the top right lets the user post either an article or a video. It then
 * opens AddTopNewsActivity with that choice and the stored category. showAddThisDialog stores the
 * category before it shows the menu. Each tap starts the activity and closes the menu.
 */
package cn.melvirio.shengshiwang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.AddTopNewsActivity;
import cn.melvirio.shengshiwang.utils.AtyUtils;

/** 选择发布文章或视频的对话框 */
public class AddTopNewsDialog extends BaseDialog implements OnClickListener {

	private Dialog showDilaog;
	private TextView tv_add_article, tv_add_video;

	/**
	 * These category values are sent as extras. They stay at their defaults of 0 and null until
	 * showAddThisDialog sets them, and they keep the last values after that.
	 */
	private int category_id1, category_id2;
	private String category_name;

	public AddTopNewsDialog(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = View.inflate(context, R.layout.dialog_add_top_news, null);
		tv_add_article = (TextView) view.findViewById(R.id.tv_add_article);
		tv_add_video = (TextView) view.findViewById(R.id.tv_add_video);
		tv_add_article.setOnClickListener(this);
		tv_add_video.setOnClickListener(this);
		showDilaog = AtyUtils.showDilaog(context, view, R.style.SimpleDialog, Gravity.RIGHT | Gravity.TOP, 0);
		Window window = showDilaog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The width wraps the content, so the menu takes only the width of its text instead of the
		// whole screen.
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		// Type 1 means article and type 2 means video. Only those two views get this listener, so
		// type 0 is never sent from the shown views.
		int type = 0;
		switch (v.getId()) {
			case R.id.tv_add_article:
				type = 1;
				break;
			case R.id.tv_add_video:
				type = 2;
				break;
		}
		context.startActivity(new Intent(context, AddTopNewsActivity.class).putExtra("type", type).putExtra("category_id1", category_id1).putExtra("category_id2", category_id2).putExtra("category_name", category_name));
		dismissThisDialog();
	}

	@Override
	public void showThisDialog() {
		if (showDilaog != null && !showDilaog.isShowing()) {
			showDilaog.show();
		}
	}

	public void showAddThisDialog(int category_id1, int category_id2, String category_name) {
		this.category_id1 = category_id1;
		this.category_id2 = category_id2;
		this.category_name = category_name;
		showThisDialog();
	}

	public void dismissThisDialog() {
		if (showDilaog != null && showDilaog.isShowing()) {
			showDilaog.dismiss();
		}
	}

}
