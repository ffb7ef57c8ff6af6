/*
 * Two-pane category picker shown in a full-screen PopupWindow whose content panel is half the
 * screen tall. The left ListView lists a '全部' row followed by one row per entry in rightDatas.
 * Choosing any other left row swaps a fresh RigthAdapter, built over that entry's children, into
 * the right list. Left and right clicks are reported through separate listener interfaces, and the
 * right listener receives a category id. lastSelectIndex links the two lists: right-side clicks
 * look up their parent entry through it, so it must match the current left choice.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.BusinessCircleSecondCagtaryBean;
import cn.melvirio.shengshiwang.utils.AtyUtils;

import java.util.List;

/**
 * 商圈分类popwindow
 */
public class BusinessCatgaryPopwin {

    private PopupWindow popWindow;
    private Context ctx;
    private ListView listViewleft;
    private ListView listViewrigth;
    private ScrollView scroleft;
    /**
     * Index of the highlighted row in the left list, with '全部' as 0, so entries of rightDatas sit
     * one position higher than their list index.
     */
    private int lastSelectIndex;
    private int lastRightSelectIndex;
    private OnPopDismissListener onDismissListener;
    //所有的一级分类，对应的二级分类数据
    private List<BusinessCircleSecondCagtaryBean.DataBean> rightDatas;
    private OnLeftListItemClickListener onLeftListItemClickListener;
    private OnRightListItemClickListener onRigthListItemClickListener;

    public BusinessCatgaryPopwin(Context ctx, List<BusinessCircleSecondCagtaryBean.DataBean> rightDatas) {
        this.ctx = ctx;
        this.rightDatas = rightDatas;
        init();
    }

    /*
        * init 初始化
        */
    private void init() {
        View view = View.inflate(ctx, R.layout.popwin_single_class_local, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The root view covers the whole window, so a tap that lands outside the list
                // panels closes the picker.
                popWindow.dismiss();// 隐藏窗口
            }
        });
        int screenHeight = AtyUtils.getScreenHeight(ctx);
        scroleft = (ScrollView) view.findViewById(R.id.scroleft);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setTouchable(true);
        LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        // Limits the visible panel to half the screen, e.g. 960 px on a 1920 px tall screen; the
        // rest of the root view is left as the tap-to-close area.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight / 2);
        ll_parent.setLayoutParams(layoutParams);
        listViewleft = (ListView) view.findViewById(R.id.mylistviewleft);
        listViewrigth = (ListView) view.findViewById(R.id.mylistviewright);
        listViewleft.setDivider(ContextCompat.getDrawable(ctx, R.drawable.shape_hor_line));
        listViewleft.setDividerHeight(AtyUtils.dip2px(ctx, 1));
        //一级分类 左边的listview
        LeftAdapter leftAdapter = new LeftAdapter();
        listViewleft.setAdapter(leftAdapter);
        // The right pane starts hidden because the initial selection is '全部' (index 0).
        scroleft.setVisibility(View.GONE);
        //二级分类
        listViewrigth.setAdapter(rigthAdapter);

        lastSelectIndex = 0;
        lastRightSelectIndex = 0;
        listViewleft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                TextView tvLeftItem = (TextView) v;
                String itemStr = tvLeftItem.getText().toString().trim();
                // Clicking the row that is already selected does nothing, so listeners fire only
                // when the selection changes.
                if (position != lastSelectIndex) {
                    if (onLeftListItemClickListener != null) {
                        onLeftListItemClickListener.onItemClick(itemStr, position);
                    }
                    // 选中“全部”的时候走下面
                    if (onRigthListItemClickListener != null && position == 0) {
                        // Choosing '全部' is also reported to the right listener, with position 0
                        // and id 0, because no right-side row can be clicked in that state.
                        onRigthListItemClickListener.onItemClick(itemStr, 0, 0);
                    }

                    // 非选中状态的设置
                    TextView tvNormal = (TextView) listViewleft.getChildAt(lastSelectIndex - listViewleft.getFirstVisiblePosition());
                    if (tvNormal != null) {
                        tvNormal.setTextColor(ContextCompat.getColor(ctx, R.color.darkGrays));
                        tvNormal.setBackgroundColor(ContextCompat.getColor(ctx, R.color.white));
                    }

                    // 选中效果
                    tvLeftItem.setTextColor(ContextCompat.getColor(ctx, R.color.themeColor));
                    v.setBackgroundColor(ContextCompat.getColor(ctx, R.color.light));

                    lastSelectIndex = position;

                    if (position == 0) {
                        scroleft.setVisibility(View.GONE);
                    } else {
                        listViewrigth.setVisibility(View.VISIBLE);
                        scroleft.setVisibility(View.VISIBLE);
                        //点击的是一级分类“生鲜”，然后把对应的二级分类加进来
                        listViewrigth.setAdapter(new RigthAdapter(rightDatas.get(position - 1).childrenList));
                    }
                }
            }
        });


        listViewrigth.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                if (onRigthListItemClickListener != null) {
                    // Right row 0 is the '全部' row of the subcategory list, so it reports the
                    // parent entry's id; other rows report the child at position - 1. Both look up
                    // the parent through lastSelectIndex - 1, which is a valid index only after a
                    // left row other than '全部' has been chosen.
                    if (position == 0) {
                        onRigthListItemClickListener.onItemClick("", position, rightDatas.get(lastSelectIndex - 1).id);
                    } else {
                        onRigthListItemClickListener.onItemClick("", position, rightDatas.get(lastSelectIndex - 1).childrenList.get(position - 1).id);
                    }
                }
                if (position != lastRightSelectIndex) {
                    lastRightSelectIndex = position;
                }
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Forwards the window's dismissal, whatever caused it, to the optional listener.
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    /*
     * isShowing 是否显示中
     */
    public boolean isShowing() {
        return this.popWindow.isShowing();
    }

    /*
     * dismiss 隐藏
     */
    public void dismiss() {
        this.popWindow.dismiss();
    }

    public void show(View view) {
        // A second show() while the window is already visible is ignored.
        if (this.popWindow != null && !this.popWindow.isShowing()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                this.popWindow.showAsDropDown(view, 0, 0);
            } else {
                // From Android N the window is placed explicitly at the anchor's bottom edge in
                // screen coordinates. For example, an anchor at y 200 that is 48 px tall puts the
                // window's top at 248. Earlier versions use the plain drop-down below the anchor.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                this.popWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] + view.getHeight());
            }
        }
    }

    /**
     * 左边列表
     * adapter
     *
     */
    private class LeftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row for the leading '全部' entry.
            return rightDatas.size() + 1;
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
        public View getView(int position, View v, ViewGroup parent) {
            TextView tv_type = null;
            // Rows are plain TextViews built in code. A recycled view is reused as it is and only
            // its text is reset here, because its colours are set by the left click handler.
            if (v == null) {
                tv_type = new TextView(ctx);
                tv_type.setTextSize(15);
                int dp_12 = AtyUtils.dip2px(ctx, 12);
                tv_type.setPadding(dp_12, dp_12, dp_12, dp_12);
                tv_type.setTextColor(ContextCompat.getColor(ctx, R.color.darkGrays));
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                tv_type.setLayoutParams(layoutParams);
            } else {
                tv_type = (TextView) v;
            }
            if (position == 0) {
                tv_type.setText("全部");
            } else {
                tv_type.setText(rightDatas.get(position - 1).name);
            }
            return tv_type;
        }
    }

    private RigthAdapter rigthAdapter;

    public void notifyAdapterDataChanged() {
    }

    /*
    * 右边listview
     * adapter
     *
     */
    private class RigthAdapter extends BaseAdapter {

        //点击的是一级分类“生鲜”，对应的二级分类
        private List<BusinessCircleSecondCagtaryBean.Child> datas;

        public RigthAdapter(List<BusinessCircleSecondCagtaryBean.Child> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // One extra leading row for the subcategory '全部' entry.
            return datas.size() + 1;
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
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            if (v == null) {
                v = View.inflate(ctx, R.layout.item_single_class, null);
                holder = new ViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            if (position == 0) {
                // The '全部' row shows the total of all child counts; for example, children with
                // counts 3 and 5 show 8.
                int allSum = 0;
                for (BusinessCircleSecondCagtaryBean.Child child : datas) {
                    allSum += child.count;
                }
                holder.tv_title.setText("全部");
                holder.tv_count.setText(allSum + "");
            } else {
                BusinessCircleSecondCagtaryBean.Child Child = datas.get(position - 1);
                holder.tv_title.setText(Child.name);
                holder.tv_count.setText(Child.count + "");
            }
            return v;
        }

        /**
         * Caches the row's two text views in its tag, so recycled rows skip findViewById.
         */
        private class ViewHolder {

            private TextView tv_title, tv_count;

            public ViewHolder(View v) {
                tv_title = (TextView) v.findViewById(R.id.tv_title);
                tv_count = (TextView) v.findViewById(R.id.tv_count);
            }
        }
    }

    public void setOnDismissListener(OnPopDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void setOnLeftListItemClickListener(OnLeftListItemClickListener listener) {
        this.onLeftListItemClickListener = listener;
    }

    public void setOnRightListItemClickListener(OnRightListItemClickListener listener) {
        this.onRigthListItemClickListener = listener;
    }

    public interface OnPopDismissListener {
        void onDismiss();
    }

    public interface OnLeftListItemClickListener {
        /**
         * position is the left-list index, where 0 means '全部' and p stands for rightDatas entry p
         * - 1.
         */
        void onItemClick(String item, int position);
    }

    public interface OnRightListItemClickListener {
        /**
         * id is the chosen category id: the parent entry's id for the right '全部' row, a child's id
         * for other right rows, or 0 when '全部' is picked on the left. item is empty for right-side
         * clicks.
         */
        void onItemClick(String item, int position, int id);
    }
}
