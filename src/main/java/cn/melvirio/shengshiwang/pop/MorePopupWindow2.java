/*
 * Builds a dropdown menu one third of the window wide that lists the given strings. Tapping a row
 * reports its position and text to the listener, then closes the menu. The view and window are
 * built once in the constructor, and show can be called repeatedly.
 */
package cn.melvirio.shengshiwang.pop;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.melvirio.shengshiwang.R;

import java.util.List;

public class MorePopupWindow2 {

    private OnClickMoreListener onClickMoreListener;
    private Context mContext;
    private PopupWindow pop;
    private FrameLayout fl_pop_more;

    public MorePopupWindow2(Context context, List<String> mList) {
        this.mContext = context;
        init(context, mList);
    }

    private void init(final Context context, final List<String> mList) {
        View totalView = LayoutInflater.from(context).inflate(R.layout.pop_more, null);
        fl_pop_more = (FrameLayout) totalView.findViewById(R.id.fl_pop_more);
        ListView lv_pop_more = (ListView) totalView.findViewById(R.id.lv_pop_more);
        // The transparent selector removes the press highlight. Rows are separated by 1 px black
        // dividers.
        lv_pop_more.setSelector(context.getResources().getDrawable(android.R.color.transparent));
        lv_pop_more.setDivider(context.getResources().getDrawable(android.R.color.black));
        lv_pop_more.setDividerHeight(1);
        ArrayAdapter<String> ad = new ArrayAdapter<String>(context, R.layout.item_pop_more3, mList);
        lv_pop_more.setAdapter(ad);
        lv_pop_more.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (onClickMoreListener != null) {
                    // Reads from the same list the adapter shows, so the position and text always
                    // refer to the tapped row. The menu closes even when no listener is set.
                    onClickMoreListener.onClickMore(position, mList.get(position));
                }
                pop.dismiss();
            }
        });
        pop = MyUtils.getPopWindow(totalView);
        // For a 1080 px wide window, this gives 360 px.
        pop.setWidth(MyUtils.getWindowWidth(context) / 3);
    }

    public void show(View view) {
        if (pop != null) {
            // Shifted 80 px left and 20 px down from the anchor's bottom-left corner.
            pop.showAsDropDown(view, -80, 20);
        }
    }

    public void setOnClickMoreListener(OnClickMoreListener onClickMoreListener) {
        this.onClickMoreListener = onClickMoreListener;
    }

    public interface OnClickMoreListener {
        public void onClickMore(int position, String resultCode);
    }
}
