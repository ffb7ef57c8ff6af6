/*
 * Shows a full-size category picker that slides in from the top. The list passed to
 * showMoreDuoBaoCategoryPop is split: element 0 is the "all" entry shown as a single text, and the
 * rest fill a grid. Selected entries use the theme color, and others use dark gray. Tapping an
 * unselected entry reports its index in the full list and its id to onCallbackListener, then
 * closes the popup. The close arrow and the bottom area only close it.
 */
package cn.melvirio.shengshiwang.pop;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.ZmAdapter;
import cn.melvirio.shengshiwang.adapter.ZmHolder;
import cn.melvirio.shengshiwang.bean.MoreDuoBaoCategory;

import java.util.ArrayList;
import java.util.List;

public class MoreDuoBaoCategoryPop extends BasePopWin {

    private LinearLayout ll_category2;
    private TextView tv_category_all;
    private ImageView iv_arrow_top;
    private GridView gv_cayegory2;
    private View cate_bottom;
    /**
     * Holds the list from the last show call; index 0 is always the "all" entry, and grid
     * positions are offset by one from it.
     */
    List<MoreDuoBaoCategory> categoryList;

    private int darkGrays;
    private int themeColor;

    public MoreDuoBaoCategoryPop(Context context) {
        super(context);
    }

    @Override
    public PopupWindow initPop(Context context) {
        // Resolved once, when the popup is built, and reused by both the "all" text and every grid
        // cell.
        darkGrays = ContextCompat.getColor(context, R.color.darkGrays);
        themeColor = ContextCompat.getColor(context, R.color.themeColor);
        View view = View.inflate(context, R.layout.pop_more_duo_bao_category, null);
        ll_category2 = (LinearLayout) view.findViewById(R.id.ll_category2);
        tv_category_all = (TextView) view.findViewById(R.id.tv_category_all);
        iv_arrow_top = (ImageView) view.findViewById(R.id.iv_arrow_top);
        gv_cayegory2 = (GridView) view.findViewById(R.id.gv_cayegory2);
        cate_bottom = view.findViewById(R.id.cate_bottom);
        tv_category_all.setOnClickListener(this);
        iv_arrow_top.setOnClickListener(this);
        cate_bottom.setOnClickListener(this);
        pop = initMatchPop(view);
        pop.setAnimationStyle(R.style.PopAnimTopIn);
        return pop;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cate_bottom:
            case R.id.iv_arrow_top:
                dismissPop();
                break;
            case R.id.tv_category_all:
                // Reports index 0 with id 0 only when "all" is not already selected; the popup
                // closes either way.
                if(!categoryList.get(0).isSelected && onCallbackListener != null) {
                    onCallbackListener.onCallback(0, 0);
                }
                dismissPop();
                break;
        }
    }

    public void showMoreDuoBaoCategoryPop(View parent,List<MoreDuoBaoCategory> categoryList){
        // A null or empty list shows nothing and keeps the previous state.
        if (categoryList != null && categoryList.size() > 0) {
            this.categoryList = categoryList;
            tv_category_all.setTextColor(categoryList.get(0).isSelected ? themeColor : darkGrays);
            if(categoryList.size() > 1) {
                // Copies elements 1 to n-1, so a list of four shows three grid cells, and grid
                // position 0 is list index 1.
                List<MoreDuoBaoCategory> cList = new ArrayList<>();
                for (int i = 1; i < categoryList.size(); i++) {
                    MoreDuoBaoCategory moreDuoBaoCategory = categoryList.get(i);
                    cList.add(moreDuoBaoCategory);
                }

                gv_cayegory2.setAdapter(new ZmAdapter<MoreDuoBaoCategory>(context,cList) {
                    @Override
                    public void init(ZmHolder holder, final MoreDuoBaoCategory t, final int position) {
                        TextView tv_category2 = (TextView) holder.getView(R.id.tv_category2);
                        tv_category2.setText(t.name);
                        tv_category2.setTextColor(t.isSelected ? themeColor : darkGrays);

                        tv_category2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping an already selected cell neither reports nor closes the
                                // popup.
                                if(t.isSelected)
                                    return;
                                if(onCallbackListener != null) {
                                    // Adds one to map the grid position back to the full list, so
                                    // grid position 2 is reported as index 3.
                                    onCallbackListener.onCallback(position + 1, t.id);
                                }
                                dismissPop();
                            }
                        });
                    }

                    @Override
                    public int setLayout() {
                        return R.layout.item_more_duo_bao_category2;
                    }
                });
            } else {
                // With only the "all" entry, the grid adapter is cleared so cells from an earlier
                // show do not remain.
                gv_cayegory2.setAdapter(null);
            }
            showAsDown(parent);
        }
    }
}
