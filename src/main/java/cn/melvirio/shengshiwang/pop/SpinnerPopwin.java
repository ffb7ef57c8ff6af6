/*
 * Shows a popup grid of category names under an anchor view, plus a fixed "全部" entry. Every pick
 * is reported to one listener as a title and an index, with 0 reserved for "全部", and the popup
 * then closes. The window is an AfPopWin, a PopupWindow subtype. It starts with content height,
 * and on API 24 and above it is stretched to fill the screen below the anchor. The inner
 * GridAdapter reads the shared list on each call, so notifyListDataChanged is enough after the
 * list changes.
 */
package cn.melvirio.shengshiwang.pop;

import android.content.Context;
import android.graphics.Rect;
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

public class SpinnerPopwin {

    private PopupWindow popWindow;
    private Context ctx;
    private GridView listView;
    private GridAdapter adapter;
    private List<CircleFragmentTitleBean.DataBean> datas;
    private OnPopDismissListener onDismissListener;
    /**
     * This one listener receives both the "全部" pick and the grid picks.
     */
    private OnItemClickListener onSearchClickListener;

    public SpinnerPopwin(Context ctx, List<CircleFragmentTitleBean.DataBean> list) {
        this.datas = list;
        this.ctx = ctx;
        init();
    }
    private void init() {
        View popview = View.inflate(ctx, R.layout.pop_spinner, null);
        // A tap that lands on the root view itself, outside the inner views, closes the popup.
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
                // When no listener is set, tapping "全部" neither reports anything nor closes the
                // popup.
                if(onSearchClickListener!=null){
                    // Index 0 is reserved for "全部", so grid cells are numbered from 1.
                    onSearchClickListener.onItemClick("全部",0);
                    dismiss();
                }
            }
        });

        // The height starts as WRAP_CONTENT. On API 24 and above, show replaces it with the space
        // below the anchor.
        popWindow = new AfPopWin(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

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
                    // The grid position is shifted by one. For example, the third cell (position
                    // 2) is reported as 3, with its name taken from datas.
                    onSearchClickListener.onItemClick(datas.get(position).name,position+1);
                    dismiss();
                }
            }
        });
    }

    /**
     * Below API 24 the popup drops down with its own height. From API 24 on the height becomes the
     * display height minus the bottom of the anchor's visible rectangle. For example, 1920 minus
     * 400 gives 1520 px. That height stays set for later shows.
     */
    public void show(View v){
        if (popWindow != null && !popWindow.isShowing()) {
            if (Build.VERSION.SDK_INT < 24) {
                popWindow.showAsDropDown(v, 0, 0);
            } else {
                Rect visibleFrame = new Rect();
                v.getGlobalVisibleRect(visibleFrame);
                int height = v.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                popWindow.setHeight(height);
                popWindow.showAsDropDown(v, 0, 0);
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
     * Each call reads datas, so the count follows the list's current size. getItem and getItemId
     * return null and 0, and the click handler reads datas directly instead.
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
            // Only a newly created TextView is styled, with 12 sp text, centered, one line and 12
            // dp padding. A recycled view keeps that styling and only gets new text.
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
