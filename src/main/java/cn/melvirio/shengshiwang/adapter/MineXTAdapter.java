/*
 * Binds the reminder rows of a ListView from a list handed in after construction through setdata.
 * setdata does not call notifyDataSetChanged, so the caller starts the redraw itself.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.MasegeSaveBean;

import java.util.List;

/**
 * Adapter for the user's appointment reminders (预约提醒): title, contents and time of each row.
 */
public class MineXTAdapter extends BaseAdapter {
    /**
     * This is null until setdata runs, and getCount reads its size. The adapter therefore has to
     * get its data before the list first asks for the count.
     */
    List<MasegeSaveBean> datas;
    Context context;

    public void setdata(List<MasegeSaveBean> datas) {
        this.datas = datas;
    }

    public MineXTAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * A recycled row is reused when one is offered, and all three texts are rewritten, so none is
     * left from a previous position. add_time is shown exactly as received.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_mine_xt, null);
        }
        MasegeSaveBean data = datas.get(i);
        ((TextView) view.findViewById(R.id.tv_title)).setText(data.title);
        ((TextView) view.findViewById(R.id.contents)).setText(data.contents);
        ((TextView) view.findViewById(R.id.tv_cunt)).setText(data.add_time);
        return view;
    }
}
