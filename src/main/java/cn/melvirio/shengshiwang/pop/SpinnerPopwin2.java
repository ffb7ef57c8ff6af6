/*
 * Shows a full-screen popup with a grid of category names and a fixed "全部" entry, placed directly
 * below an anchor view. Every pick goes to a single listener as a title and an index, with 0
 * meaning "全部" and grid cells numbered from 1, and the popup then closes. The inner GridAdapter
 * reads the shared list on each call, so notifyListDataChanged redraws the grid after the list
 * changes. Listeners are read only when events fire, so they can be set at any time after
 * construction.
 */
package cn.melvirio.shengshiwang.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.CircleFragmentTitleBean;
import cn.melvirio.shengshiwang.utils.AtyUtils;

import java.util.List;

public class SpinnerPopwin2 {

    private PopupWindow popWindow;
    private Context ctx;
    private GridView listView;
    private GridAdapter adapter;
    private List<CircleFragmentTitleBean.DataBean> datas;
    private OnPopDismissListener onDismissListener;
    /**
     * The same listener gets both the "全部" pick and the grid picks.
     */
    private OnItemClickListener onSearchClickListener;

    public SpinnerPopwin2(Context ctx, List<CircleFragmentTitleBean.DataBean> list) {
        this.datas = list;
        this.ctx = ctx;
        init();
    }
    private void init() {
        View popview = View.inflate(ctx, R.layout.pop_spinner, null);
        // A tap that reaches the root view itself, outside the inner views, closes the popup.
        popview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        listView = (GridView) popview.findViewById(R.id.mylistview);
        popview.findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, tapping "全部" does nothing, and the popup stays open.
                if(onSearchClickListener!=null){
                    onSearchClickListener.onItemClick("全部",0);
                    dismiss();
                }
            }
        });

        // Uses MATCH_PARENT in both directions and is focusable (fourth argument), so it spans the
        // screen from where it is placed.
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        //设置popwindow相关属性
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 背景可点击,设置该属性后，点击外部消失
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setTouchable(true);

        adapter = new GridAdapter();
        listView.setAdapter(adapter);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(onDismissListener!=null){
                    onDismissListener.onDismiss();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(onSearchClickListener!=null){
                    // Reports position plus one, so position 0 is sent as 1, together with that
                    // entry's name from datas.
                    onSearchClickListener.onItemClick(datas.get(position).name,position+1);
                    dismiss();
                }
            }
        });
    }

    /**
     * Below API 24 the popup drops down from the anchor. From API 24 on it is placed at screen x 0
     * and y equal to the anchor's top plus its height. For example, an anchor at y 250 that is 100
     * px tall gives y 350. It does nothing when already showing.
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
    }

    public void notifyListDataChanged(){
        adapter.notifyDataSetChanged();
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
    public void setOnItemClickListener(OnItemClickListener listener){
        this.onSearchClickListener = listener;
    }
    // popwindow dismiss的监听
    public interface OnPopDismissListener{
        void onDismiss();
    }

    /**
     * getCount follows the current size of datas. getItem and getItemId return null and 0, since
     * clicks read datas directly.
     */
    private class GridAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return datas.size();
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
            TextView tv = null;
            // Only new views get the text size, centering, single line, background and 12 dp
            // padding converted to pixels. A recycled view keeps these and only gets its text
            // replaced.
            if(convertView==null){
                tv = new TextView(ctx);
                tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tv.setTextSize(12);
                tv.setGravity(Gravity.CENTER);
                int dip2px = AtyUtils.dip2px(ctx, 12);
                tv.setPadding(dip2px,dip2px,dip2px,dip2px);
                tv.setSingleLine(true);
                tv.setBackgroundResource(R.drawable.shape_solid_white_stroke_line_nodp);
            }else{
                tv = (TextView) convertView;
            }
            tv.setText(datas.get(position).name);
            return tv;
        }
    }

    public interface OnItemClickListener{
        void onItemClick(String title, int pos);
    }
}
