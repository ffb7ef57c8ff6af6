/*
 * Shows a full-width, single-row comment box anchored under a view, with the soft keyboard raised.
 * Tapping send with text closes the keyboard and hands the text, plus the TextView given at
 * construction, to the registered listener; the popup then closes. The popup itself sends nothing.
 * The context must be a BaseActivity because the constructor casts it.
 */
package cn.melvirio.shengshiwang.pop;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.utils.AtyUtils;

public class CommentsPop implements OnClickListener {

    private Context context;
    private PopupWindow pop;

    private EditText et_comments;
    private TextView tv_send_comments;

    private String associateGuid;
    private TextView tv;

    private BaseActivity mActivity;
    private LayoutInflater mInflater;



    public CommentsPop(Context context, String associateGuid,TextView tv) {
        this.context = context;
        this.associateGuid = associateGuid;
        this.tv = tv;
        // Throws ClassCastException if the context is not a BaseActivity.
        mActivity = (BaseActivity) context;
        mInflater = LayoutInflater.from(context);

        init();
    }

    private void init() {
        View view = mInflater.inflate(R.layout.pop_comments, null);
        view.setBackgroundColor(Color.parseColor("#ffffff"));
        et_comments = (EditText) view.findViewById(R.id.et_comments);
        tv_send_comments = (TextView) view.findViewById(R.id.tv_send_comments);
        tv_send_comments.setOnClickListener(this);
        // Focusable, so the EditText inside can receive keyboard input. Its height is replaced by
        // a fixed value in showAsDropDown.
        pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // A non-null background lets the popup react to touches outside it and to the back key.
        pop.setBackgroundDrawable(new BitmapDrawable());
        // Together with ADJUST_RESIZE, this keeps the input row visible above the keyboard instead
        // of behind it.
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setTouchable(true);
    }

    public void showAsDropDown(View view){
        // Only shows when not already visible, so repeated calls neither stack popups nor move an
        // open one.
        if (pop != null && !pop.isShowing()) {
            // 48 dp converted to pixels for the device density, so it is 144 px at density 3.
            pop.setHeight(MyUtils.dip2px(context, 48));
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            // On API 24 and later, the position is computed by hand instead of with
            // showAsDropDown. The top is placed at the anchor's screen y plus its height, so an
            // anchor at y=300 that is 100 px tall puts the popup at y=400, x=0.
            if(currentapiVersion < 24){
                pop.showAsDropDown(view, 0, 0);
            }else{
                int[] lo = new   int[2];
                view.getLocationOnScreen(lo);
                pop.showAtLocation(view, Gravity.NO_GRAVITY, 0, lo[1]+view.getHeight()+0);
            }
            AtyUtils.showSoftInput(context);//弹出键盘
        }
    }

    private void dismiss() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_comments:
                if (AtyUtils.isTextEmpty(et_comments)){
                    AtyUtils.showShort(context, "请输入评论", false);
                }else {
                    AtyUtils.closeSoftInput(context);
                    // With no listener set, the keyboard closes but the popup stays open and keeps
                    // its text.
                    if(onAddTalkSuccessListener != null) {
                        onAddTalkSuccessListener.onAddTalkSuccess(AtyUtils.getText(et_comments), tv);
                        dismiss();
                    }
                }
                break;
        }
    }

    private void addTalk(String content) {
        if (mActivity == null) {
            return;
        }
        mActivity.ShowDialog("正在提交评论，请稍后...");
    }

    private OnAddTalkSuccessListener onAddTalkSuccessListener;

    public void setOnAddTalkSuccessListener(OnAddTalkSuccessListener onAddTalkSuccessListener){
        this.onAddTalkSuccessListener = onAddTalkSuccessListener;
    }

    public interface OnAddTalkSuccessListener{
        public void onAddTalkSuccess(String comment, TextView tv);
    }
}
