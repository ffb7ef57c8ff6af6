/*
 * Fills each category row on top of ZmAdapter, which reuses item_single_class rows and calls init
 * once per position.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.SecondClassBean;

import java.util.List;

/** The category rows of SingleClassSortPopwin: name and the number of shops in it. */
public class SingleClassSortAdapter extends ZmAdapter<SecondClassBean.DataBean> {

    public SingleClassSortAdapter(Context context, List<SecondClassBean.DataBean> list) {
        super(context, list);
    }

    @Override
    public int setLayout() {
        return R.layout.item_single_class;
    }

    /**
     * The count is joined with an empty string so that setText always gets text. An int passed
     * alone would go to setText(int), which reads it as a resource id.
     */
    @Override
    public void init(ZmHolder holder, SecondClassBean.DataBean item, int position) {
        ((TextView) holder.getView(R.id.tv_title)).setText(item.name);
        ((TextView) holder.getView(R.id.tv_count)).setText(item.count + "");
    }
}
