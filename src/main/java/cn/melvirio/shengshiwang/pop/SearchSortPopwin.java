/*
 * Shows a full-screen popup holding a radio group of sort choices, built from the names in a list
 * of DistanceRangeBean.DataBean, placed just below an anchor view. The constructor inflates the
 * layout and wires the listeners, but the buttons only exist after notifyAdapterDataChange runs,
 * and it gives each button its list index as its id. A checked button reports its text and that
 * index through OnRBCheckedChange, and any closing of the popup is passed on to
 * OnPopDismissListener.
 */
package cn.melvirio.shengshiwang.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.DistanceRangeBean;
import cn.melvirio.shengshiwang.utils.AtyUtils;

import java.util.List;

public class SearchSortPopwin {

	private Context ctx;
	private PopupWindow popWindow;
    private RadioGroup radioGroup;
    private OnPopDismissListener onDismissListener;
    private OnRBCheckedChange onRBCheckedChange;
    /**
     * Id of the last checked button, which equals its index in datas; it is reset to 0 on each
     * rebuild.
     */
    private int lastSelectId;
    private List<DistanceRangeBean.DataBean> datas;
	public SearchSortPopwin(Context ctx,List<DistanceRangeBean.DataBean> datas) {
		this.ctx = ctx;
        this.datas=datas;
		init();
	}

    private void init() {
        View root = View.inflate(ctx, R.layout.popwin_my_trip, null);
        // Tapping any part of the full-size root that no child consumes closes the popup.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        // Full-screen and focusable, so the popup covers the window below and takes its touch and
        // key focus.
        popWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setTouchable(true);
        radioGroup = (RadioGroup) root.findViewById(R.id.rg_record);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
              // The listener fires before the repeat check, so it is told even when the same id is
              // reported again; checkedId doubles as the data index because the buttons get ids
              // 0..n-1.
              if(onRBCheckedChange!=null){
                  RadioButton radioButton=(RadioButton)radioGroup.findViewById(checkedId);
                  String text=radioButton.getText().toString();
                  onRBCheckedChange.onChange(text,checkedId);
              }
                if(lastSelectId==checkedId){
                    return;
                }
                 lastSelectId = checkedId;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }
    /**
     * Clears the group and rebuilds it from the current contents of datas, so changes to the
     * shared list appear only after this call. With 3 items the group gets 3 buttons and 2 one-dip
     * dividers, 5 children in all.
     */
    public void notifyAdapterDataChange(){
      radioGroup.removeAllViews();
        for (int i=0;i<datas.size();i++) {
          RadioButton button=(RadioButton) View.inflate(ctx,R.layout.rb_order_by , null);
            button.setText(datas.get(i).name);
            RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(params);
             // The id is the item's position in datas, which is what onCheckedChanged later hands
             // to the listener.
             button.setId(i);
             radioGroup.addView(button);
            params=new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AtyUtils.dip2px(ctx,1));
            View view=new View(ctx);
            view.setLayoutParams(params);
            view.setBackgroundColor(ContextCompat.getColor(ctx,R.color.lineColor));
            // no divider after the last item
            if(i!=datas.size()-1) {
                radioGroup.addView(view);
            }
        }
        lastSelectId=0;
    }
	/**
	 * Does nothing when the popup is already showing. Below API 24 the popup drops down from the
	 * anchor. From API 24 it is placed at an absolute y: an anchor whose top is at 300 px on
	 * screen and whose height is 120 px puts the popup's top at 420.
	 */
	public void show(View parent) {
		if (popWindow != null) {
			if (!popWindow.isShowing()) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					popWindow.showAsDropDown(parent, 0, 0);
				} else { // 适配7.0
                    int[] location = new int[2];
                    parent.getLocationOnScreen(location);
					popWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1] + parent.getHeight());
				}
			}
		}
	}

    public void setOnCheckedChangeListener(OnRBCheckedChange onRBCheckedChange) {
        this.onRBCheckedChange = onRBCheckedChange;
    }
	public boolean isShowing(){
		return popWindow.isShowing();
	}
	public void dismiss(){
		popWindow.dismiss();
	}
    public void setOnDismissListener(OnPopDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnPopDismissListener {
        public void onDismiss();
    }

    public interface OnRBCheckedChange {
        public void onChange(String text, int index);
    }
}
