package cn.melvirio.shengshiwang.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.melvirio.shengshiwang.listener.OnCallbackListener;

/** Holds a popup made by the subclass (initPop) and hands picks back through onCallbackListener. */
public abstract class BasePopWin implements View.OnClickListener {

    protected Context context;
    protected PopupWindow pop;
    protected OnCallbackListener onCallbackListener;

    public BasePopWin(Context context) {
        this.context = context;
        pop = initPop(context);
    }

    public abstract PopupWindow initPop(Context context);

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    /** A popup as wide as the screen, filling the space below its anchor. */
    public PopupWindow initMatchPop(View view) {
        PopupWindow p = new AfPopWin(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        p.setBackgroundDrawable(new ColorDrawable(0x66000000));
        p.setOutsideTouchable(true);
        return p;
    }

    public void showAsDown(View parent) {
        pop.showAsDropDown(parent);
    }

    public void dismissPop() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }
}
