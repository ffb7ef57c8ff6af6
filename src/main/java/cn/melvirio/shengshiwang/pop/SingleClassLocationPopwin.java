/*
 * Shows a full-screen popup with two side-by-side lists in a panel half the screen tall. The left
 * list holds one fixed entry, 附近, and the right list shows the names from the
 * DistanceRangeBean.DataBean list given to the constructor. Each list keeps the index of its
 * highlighted row, starting at 0. A tap recolours the old and new rows and passes the row's text
 * and position to the matching listener. show() anchors the popup below a view and, 200 ms later,
 * repaints the saved highlights on whatever rows the lists then hold. Callers change the shared
 * right-hand list and then call notifyAdapterDataChanged.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.DistanceRangeBean;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import java.util.List;

public class SingleClassLocationPopwin {

    private Context ctx;
    private PopupWindow popWindow;
    private ListView listViewleft;
    private ListView listViewrigth;
    private RigthAdapter rigthAdapter;
    /**
     * Position of the highlighted left row. getChildAt uses it directly, which matches the adapter
     * position because the left list has a single row.
     */
    private int lastSelectIndex;
    /**
     * Adapter position of the highlighted right row, not a child index; the click handler
     * subtracts the first visible position to find its view.
     */
    private int lastRightSelectIndex;
    private OnPopDismissListener onDismissListener;
    private OnLeftListItemClickListener onLeftListItemClickListener;
    private OnRightListItemClickListener onRigthListItemClickListener;

    /**
     * The list is held by reference and read by RigthAdapter on every getCount and getView, so
     * edits to the caller's list show after notifyAdapterDataChanged.
     */
    private List<DistanceRangeBean.DataBean> rightDatas;

    public SingleClassLocationPopwin(Context ctx, List<DistanceRangeBean.DataBean> rightDatas) {
        this.ctx = ctx;
        this.rightDatas = rightDatas;
        init();
    }

    private void init() {
        View root = View.inflate(ctx, R.layout.popwin_single_class_local, null);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        final int screenHeight = AtyUtils.getScreenHeight(ctx);
        popWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setTouchable(true);
        LinearLayout ll_parent = (LinearLayout) root.findViewById(R.id.ll_parent);
        // The panel holding both lists is fixed at half the screen height; for example, a 1920 px
        // screen gives a 960 px panel.
        ll_parent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2));
        listViewleft = (ListView) root.findViewById(R.id.mylistviewleft);
        listViewrigth = (ListView) root.findViewById(R.id.mylistviewright);
        listViewleft.setDivider(ContextCompat.getDrawable(ctx, R.drawable.shape_hor_line));
        listViewleft.setDividerHeight(AtyUtils.dip2px(ctx,1));
        listViewleft.setAdapter(new LeftAdapter());
        rigthAdapter = new RigthAdapter();
        listViewrigth.setAdapter(rigthAdapter);

        // Both selections start at row 0, so the first show highlights the first row of each list.
        lastSelectIndex = 0;
        lastRightSelectIndex = 0;
        listViewleft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view;
                String text = textView.getText().toString().trim();
                // A tap on the already highlighted left row is ignored, and the listener is not
                // called.
                if (position == lastSelectIndex) {
                    return;
                }
                ToastUtils.showToast(ctx, "text : " + text);
                if (onLeftListItemClickListener != null) {
                    onLeftListItemClickListener.onItemClick(text,position);
                }
                // The left list has one row, so the child index and the adapter position coincide
                // here.
                TextView lastTextView = (TextView) listViewleft.getChildAt(lastSelectIndex);
                lastTextView.setTextColor(ContextCompat.getColor(ctx, R.color.darkGrays));
                lastTextView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.white));
                textView.setTextColor(ContextCompat.getColor(ctx, R.color.themeColor));
                view.setBackgroundColor(ContextCompat.getColor(ctx, R.color.light));
                lastSelectIndex = position;
            }
        });

        listViewrigth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    TextView textView = (TextView) view;
                String text = textView.getText().toString().trim();
                    // The right listener is told before the repeat check, so tapping the
                    // highlighted row again still reports it.
                    if (onRigthListItemClickListener != null) {
                        onRigthListItemClickListener.onItemClick(text,position);
                    }
                if (position == lastRightSelectIndex) {
                    return;
                }
                // The right list updates both text colour and background of the old and new rows.
                // The old row is looked up relative to the first visible row.
                TextView lastTextView = (TextView) listViewrigth.getChildAt(lastRightSelectIndex - listViewrigth.getFirstVisiblePosition());
                // ListView keeps child views only for visible rows. With lastRightSelectIndex 7
                // and first visible position 5, the old row is child 2. When that row has scrolled
                // off, getChildAt returns null and only the new row is repainted.
                if (lastTextView != null) {
                    lastTextView.setTextColor(ContextCompat.getColor(ctx, R.color.darkGrays));
                    lastTextView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.white));
                }
                textView.setTextColor(ContextCompat.getColor(ctx, R.color.themeColor));
                view.setBackgroundColor(ContextCompat.getColor(ctx, R.color.light));
                lastRightSelectIndex = position;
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
     * Showing is skipped when the popup is already visible, but the delayed highlight runs on
     * every call. Below API 24 the popup drops from the anchor; from API 24 it is placed at the
     * anchor's screen top plus its height.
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
        // new Handler() binds to the calling thread's Looper, so show must run on a thread that
        // has one, normally the UI thread; the runnable repaints after 200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectdItem(lastSelectIndex);
                setRightSelectdItem(lastRightSelectIndex);
            }
        }, 200);

    }

    /**
     * Refreshes only the right list; the left list is fixed.
     */
    public void notifyAdapterDataChanged(){
        rigthAdapter.notifyDataSetChanged();
    }
    private class LeftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // There is exactly one row, the constant 附近 label.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = null;
            // A new TextView gets size 15, 12 dp padding and the grey colour; a recycled one keeps
            // the colours it last had, and only its text is replaced.
            if (convertView == null) {
                convertView = new TextView(ctx);
                textView = (TextView)convertView;
                textView.setTextSize(15);
                int padding = AtyUtils.dip2px(ctx, 12);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextColor(ContextCompat.getColor(ctx, R.color.darkGrays));
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                textView = (TextView) convertView;
            }
            textView.setText("附近");
            return convertView;
        }
    }

    /**
     * Row n shows rightDatas.get(n).name; getItem and getItemId carry no data, so callers identify
     * rows by position only.
     */
    private class RigthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rightDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = null;
            if (convertView == null) {
                convertView = new TextView(ctx);
                textView = (TextView)convertView;
                textView.setTextSize(15);
                int padding = AtyUtils.dip2px(ctx, 12);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextColor(ContextCompat.getColor(ctx, R.color.darkGrays));
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(rightDatas.get(position).name);
            return convertView;
        }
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

    public void setOnLeftListItemClickListener(OnLeftListItemClickListener onLeftListItemClickListener) {
        this.onLeftListItemClickListener = onLeftListItemClickListener;
    }

    public void setOnRightListItemClickListener(OnRightListItemClickListener onRigthListItemClickListener) {
        this.onRigthListItemClickListener = onRigthListItemClickListener;
    }

    public interface OnPopDismissListener {
        public void onDismiss();
    }
    public interface OnLeftListItemClickListener {
        public void onItemClick(String text,int position);
    }
    public interface OnRightListItemClickListener {
        public void onItemClick(String text,int position);
    }

   /**
    * Paints the row at lastSelectIndex as selected, and skips it when the list has no child there
    * yet.
    */
   public void setSelectdItem(int position){
       TextView lastTextView = (TextView) listViewleft.getChildAt(lastSelectIndex);
       if (lastTextView != null) {
           lastTextView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.light));
           lastTextView.setTextColor(ContextCompat.getColor(ctx, R.color.themeColor));
       }
   }
    /**
     * Looks up lastRightSelectIndex directly as a child index, so it finds the row's view only
     * while that row sits in the same child slot, for example before any scrolling; a null child
     * is skipped.
     */
    public void setRightSelectdItem(int position){
        TextView lastTextView = (TextView) listViewrigth.getChildAt(lastRightSelectIndex);
        if (lastTextView != null) {
            lastTextView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.light));
            lastTextView.setTextColor(ContextCompat.getColor(ctx, R.color.themeColor));
        }
    }
}
