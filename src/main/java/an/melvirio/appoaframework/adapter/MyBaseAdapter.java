/*
 * Keeps the items in a list that is never null, so getCount works before any data arrives. Row
 * views are recycled through a holder stored as the view's tag. Subclasses supply the row view,
 * the holder and the binding.
 */
package an.melvirio.appoaframework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are built once by getItemView/createViewHolder/initItemView and then
 * filled by initItemData for each position.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context ctx;
    protected List<T> datas;

    public MyBaseAdapter(Context ctx, List<T> datas) {
        this.ctx = ctx;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public void setData(List<T> datas) {
        // The given list is kept by reference, not copied, so later changes to it show after the
        // next notify.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        // The holder's convertView is set before initItemView, so the subclass can look up child
        // views through it.
        if (convertView == null) {
            convertView = getItemView();
            holder = createViewHolder();
            holder.convertView = convertView;
            initItemView(holder, convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row gets back the holder that was tagged on it when it was built.
            // initItemData then runs on every call, whether the row is new or recycled.
            holder = (BaseViewHolder) convertView.getTag();
        }
        initItemData(holder, position);
        return convertView;
    }

    public abstract View getItemView();

    public abstract BaseViewHolder createViewHolder();

    public abstract void initItemView(BaseViewHolder holder, View itemView);

    public abstract void initItemData(BaseViewHolder holder, int position);
}
