/*
 * Shows a centered popup with a title and two options whose texts are fixed at construction. A new
 * view and window are built on every showPop call. Tapping either option, or its surrounding
 * frame, reports 0 for the first option or 1 for the second. Every registered click, including
 * cancel and the background, closes the popup.
 */
package cn.melvirio.shengshiwang.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;

public class PopBottom implements OnClickListener {
	private PopupWindow pop;
	private Context mContext;
	private String title,first,second;
	private OnClickPopListener onClickPopListener;
	
	public PopBottom(Context mContext,String title,String first,String second) {
		this.mContext = mContext;
		this.title=title;
		this.first=first;
		this.second=second;
	}
	
	private void init(boolean isFirst){
		View view = LayoutInflater.from(mContext).inflate(R.layout.pop_bottom, null);
		view.findViewById(R.id.pop_bottom_id).setOnClickListener(this);
		view.findViewById(R.id.btn_pop_bottom_cancle).setOnClickListener(this);
		view.findViewById(R.id.fl_first).setOnClickListener(this);
		view.findViewById(R.id.fl_second).setOnClickListener(this);
		TextView tvTitle=(TextView) view.findViewById(R.id.tv_pop_bottom_title);
		tvTitle.setText(title);
		RadioButton btn_first = (RadioButton) view.findViewById(R.id.btn_pop_bottom_first);
		btn_first.setText(first);
		btn_first.setOnClickListener(this);
		RadioButton btn_second = (RadioButton) view.findViewById(R.id.btn_pop_bottom_second);
		btn_second.setText(second);
		btn_second.setOnClickListener(this);
		// Fills the parent and is focusable. The root view's own click handler closes the popup
		// when the area around the content is tapped.
		pop=new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setTouchable(true);
	}
	
	public void showPop(View parent ,boolean isFirst) {
		// Rebuilding each time means texts changed after construction never show, and a previous
		// window reference is replaced.
		init(isFirst);
		pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pop_bottom_first:
		case R.id.fl_first:
			if (onClickPopListener!=null) {
				onClickPopListener.onClickPop(0);
			}
			break;
		case R.id.btn_pop_bottom_second:
		case R.id.fl_second:
			if (onClickPopListener!=null) {
				onClickPopListener.onClickPop(1);
			}
			break;
		}
		// Runs after every handled view, so cancel and background taps close the popup without
		// calling the listener.
		pop.dismiss();
	}
	
	public void setOnClickPopListener(OnClickPopListener onClickPopListener) {
		this.onClickPopListener = onClickPopListener;
	}
	
	public interface OnClickPopListener{
		public void onClickPop(int i);
	}
}
