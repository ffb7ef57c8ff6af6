/*
 * Shows a full-screen popup holding a list of category entries and keeps one row highlighted as
 * the current choice. The constructor builds everything once: it wraps the list in a scroll area
 * half the screen high, binds the entries through SingleClassSortAdapter, and sets up the tap and
 * dismiss handlers. A tap on a different row reports its trimmed title and position to the item
 * listener, then moves the highlight colors from the old row to the new one. The row index in
 * lastSelectIndex is shared by that tap handler and by show, which re-applies the highlight
 * shortly after opening. Both listeners are read only when events fire, so they can be set at any
 * time after construction.
 */
package cn.melvirio.shengshiwang.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.SingleClassSortAdapter;
import cn.melvirio.shengshiwang.bean.SecondClassBean;
import cn.melvirio.shengshiwang.utils.AtyUtils;

import java.util.List;

public class SingleClassSortPopwin {
    private PopupWindow popWindow;
    private Context ctx;
    private ListView listView;
    private List<SecondClassBean.DataBean> datas;
    private OnPopDismissListener onDismissListener;
    private OnListItemClickListener onListItemClickListener;
    /**
     * Adapter position of the highlighted row. It starts at 0, so the first row counts as selected
     * and tapping it does nothing until another row has been chosen.
     */
    private int lastSelectIndex;
    private SingleClassSortAdapter adapter;

    public SingleClassSortPopwin(Context ctx, List<SecondClassBean.DataBean> list) {
        this.ctx = ctx;
        this.datas = list;
        init();
    }

    private void init() {
        // The root is inflated without a parent. A tap that reaches the root itself rather than an
        // inner view closes the popup, which acts as a backdrop click.
        View popview = View.inflate(ctx, R.layout.popwin_single_class_sort, null);
        popview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        // Used only to size the scroll container to half the screen height.
        int screenHeight = AtyUtils.getScreenHeight(ctx);
        // The fourth argument makes the popup focusable. Both MATCH_PARENT sizes let the window
        // cover the screen from where it is placed.
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置popwindow相关属性
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 背景可点击,设置该属性后，点击外部消失
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setTouchable(true);
        ScrollView myscrollview = (ScrollView) popview.findViewById(R.id.myscrllview);
        listView = (ListView) popview.findViewById(R.id.mylistview);
        // Half the screen height, in pixels. For example, a 1920 px screen gives a 960 px scroll
        // area, whatever the number of rows.
        LinearLayout.LayoutParams scParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2);
        listView.setDivider(ContextCompat.getDrawable(ctx, R.drawable.shape_hor_line));
        // The divider thickness is 1 dp converted to pixels, so it keeps the same physical size
        // across screen densities.
        listView.setDividerHeight(AtyUtils.dip2px(ctx,1));

        myscrollview.setLayoutParams(scParams);
        // The adapter is built once. After the caller changes the entries, notifyAdapterDataChange
        // must be called to redraw the rows.
        adapter = new SingleClassSortAdapter(ctx, datas);
        listView.setAdapter(adapter);
        lastSelectIndex = 0;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title passed to the listener comes from the tapped row's text view, trimmed,
                // and not from the data entry.
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
                String text = tv_title.getText().toString().trim();
                // A tap on the row that is already highlighted neither calls the listener nor
                // recolors anything.
                if (position != lastSelectIndex) {
                    if (onListItemClickListener != null) {
                        // The listener is told before the colors change, so it runs while the old
                        // row still looks selected.
                        onListItemClickListener.onItemClick(text, position);
                    }
                    // getChildAt counts only the row views currently attached, starting from the
                    // first visible one, so the old position is taken relative to it. When the old
                    // row has no attached view, only the new row is recolored below.
                    View child = listView.getChildAt(lastSelectIndex - listView.getFirstVisiblePosition());
                    if (child != null) {
                        TextView last_tv_title = (TextView) child.findViewById(R.id.tv_title);
                        TextView last_tv_count = (TextView) child.findViewById(R.id.tv_count);
                        last_tv_title.setTextColor(ContextCompat.getColor(ctx, R.color.darkGrays));
                        last_tv_count.setTextColor(ContextCompat.getColor(ctx, R.color.darkGrays));
                        child.setBackgroundColor(ContextCompat.getColor(ctx, R.color.white));
                    }

                    // The selected row gets themeColor text on bg_color, the look that the old row
                    // loses above (darkGrays text on white).
                    tv_title.setTextColor(ContextCompat.getColor(ctx, R.color.themeColor));
                    tv_count.setTextColor(ContextCompat.getColor(ctx, R.color.themeColor));
                    view.setBackgroundColor(ContextCompat.getColor(ctx, R.color.bg_color));
                    // The index is recorded only after recoloring, so the next tap knows which row
                    // to reset.
                    lastSelectIndex = position;
                }

            }
        });
        // Scrolls the list to its first row when the popup is built.
        listView.setSelection(0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });


    }

    public void notifyAdapterDataChange(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Below API 24 the popup drops down from the anchor. From API 24 on it is placed at screen x 0
     * and y equal to the anchor's top plus its height. For example, an anchor at y 300 and 120 px
     * tall gives y 420.
     */
    public void show(View v){
        if (popWindow != null && !popWindow.isShowing()) {
            if (Build.VERSION.SDK_INT < 24) {
                popWindow.showAsDropDown(v, 0, 0);
            } else {
                int[] a = new int[2];
                v.getLocationOnScreen(a);
                popWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, a[1] + v.getHeight());
            }
        }
        // Runs 200 ms later on the calling thread's looper, even if the popup was already showing.
        // If the row has no attached view by then, setSelectdItem makes no change.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectdItem(lastSelectIndex);
            }
        },200);
    }

    public boolean isShowing(){
        return popWindow.isShowing();
    }

    public void dismiss(){
        popWindow.dismiss();
    }

    public void setOnDismissListener(OnPopDismissListener listener){
        this.onDismissListener = listener;
    }

    public void setOnListItemClickListener(OnListItemClickListener listener){
        this.onListItemClickListener = listener;
    }

    /**
     * Treats the argument as an index among the currently attached row views. It only paints that
     * row as selected: other rows and lastSelectIndex stay as they are.
     */
    public void setSelectdItem(int selectdItem){
        View child = listView.getChildAt(selectdItem);
        if (child == null) {
            return;
        }
        TextView tv_title = (TextView) child.findViewById(R.id.tv_title);
        TextView tv_count = (TextView) child.findViewById(R.id.tv_count);

        tv_title.setTextColor(ContextCompat.getColor(ctx, R.color.themeColor));
        tv_count.setTextColor(ContextCompat.getColor(ctx, R.color.themeColor));
        child.setBackgroundColor(ContextCompat.getColor(ctx, R.color.bg_color));
    }


    // popwindow dismiss的监听
    public interface OnPopDismissListener{
        void onDismiss();
    }

    /**
     * title is the trimmed text of the tapped row; position is its adapter position.
     */
    public interface OnListItemClickListener{
        void onItemClick(String title, int position);
    }
}
