/*
 * Lets the user pick a gender in a centred popup and writes the confirmed choice into the TextView
 * passed in. Tapping either option row only updates the pending sex value and swaps the two icon
 * drawables. tv_ok copies the value into the TextView in black and closes the popup, while
 * tv_canel closes it without writing. show() dims the window behind to 0.7 alpha and the dismiss
 * listener restores 1.0, so every way of closing undoes the dimming.
 */
package cn.melvirio.shengshiwang.pop;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;

import java.io.File;

/**
 * 选择性别
 */
public class SelectGenderPopwin {
	
	Context ctx;
	private PopupWindow popWindow;
    /**
     * The pending choice starts as 男, so confirming without tapping an option writes that value.
     */
    String sex = "男";
    TextView textView;
    public File tempFile;

    public SelectGenderPopwin(Context ctx, TextView textView) {
		this.ctx = ctx;
        this.textView = textView;
        init();
        // This is only a File path under external storage, named by MyUtils.getRandomName();
        // constructing it creates nothing on disk.
        tempFile = new File(Environment.getExternalStorageDirectory(), MyUtils.getRandomName());
	}
    private void init() {
        View root = View.inflate(ctx, R.layout.popwin_selectgender, null);
        popWindow = MyUtils.getPopWindow(root);
        LinearLayout tv_selectphotocamera = (LinearLayout) root.findViewById(R.id.tv_selectphotocamera);
        LinearLayout tv_selectphotonative = (LinearLayout) root.findViewById(R.id.tv_selectphotonative);
        TextView tv_canel = (TextView) root.findViewById(R.id.tv_canel);
        TextView tv_ok = (TextView) root.findViewById(R.id.tv_ok);
        ImageView iv_nv = (ImageView) root.findViewById(R.id.iv_nv);
        ImageView iv_nan = (ImageView) root.findViewById(R.id.iv_nan);
        tv_selectphotocamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex ="男";
                iv_nan.setImageResource(R.drawable.s);
                iv_nv.setImageResource(R.drawable.n);
            }
        });
        tv_selectphotonative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex ="女";
                iv_nan.setImageResource(R.drawable.n);
                iv_nv.setImageResource(R.drawable.s);
            }
        });
        tv_canel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
        tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textView.setText(sex);
                textView.setTextColor(ctx.getResources().getColor(R.color.black));
				popWindow.dismiss();
			}
		});
		
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				MyUtils.setBackAlpha(ctx, 1.0f);
			}
		});
		// Multiplying before dividing keeps integer precision: a 1080 px wide window gives 9720 /
		// 11 = 883 px.
		popWindow.setWidth(MyUtils.getWindowWidth(ctx)*9/11);
	}
	
	public void show(View parent) {
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		MyUtils.setBackAlpha(ctx, 0.7f);
	}
	
}
