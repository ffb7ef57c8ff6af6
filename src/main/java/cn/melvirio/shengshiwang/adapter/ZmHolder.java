/*
 * Holds one inflated list row and caches its child views by id, so findViewById runs at most once
 * for each id that is found. get either inflates a new row, which tags itself with this holder, or
 * recovers the holder from a recycled row's tag and updates its position. The setters fetch a
 * child through getView, change it and return the holder so calls can be chained.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ZmHolder {

    /**
     * Views already found, keyed by view id.
     */
    private SparseArray<View> views;
    private Context mContext;
    private View convertView;
    private int position;

    private ZmHolder(Context mContext, LayoutInflater inflater, ViewGroup parent, int
            layoutId, int position) {
        this.views = new SparseArray<View>();
        this.mContext = mContext;
        this.position = position;
        // Inflating with attachToRoot false lets the list attach the row itself while the parent
        // still supplies layout params.
        convertView = inflater.inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the row is recycled.
        convertView.setTag(this);
    }

    /**
     * A null convertView inflates a new row. Otherwise the holder comes from the tag, and its
     * position is set to the one being bound.
     */
    public static ZmHolder get(Context mContext, LayoutInflater inflater, View convertView,
                               ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ZmHolder(mContext, inflater, parent, layoutId, position);
        }
        ZmHolder holder = (ZmHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The first call for an id searches the row; later calls come from the cache.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails at the caller's assignment.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public ZmHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ZmHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public ZmHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView imageView = getView(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    public ZmHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView imageView = getView(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }

    /**
     * true makes the view VISIBLE and false makes it GONE.
     */
    public ZmHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
