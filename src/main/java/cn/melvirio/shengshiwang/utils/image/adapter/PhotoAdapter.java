/*
 * Pages a ViewPager through a list of ready-made PhotoView instances, one per page; this adapter
 * never creates views, it only attaches them to the pager's container and detaches them.
 * getItemPosition always answers POSITION_NONE, so a notifyDataSetChanged after setListViews
 * rebuilds every page from the new list.
 */
package cn.melvirio.shengshiwang.utils.image.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.melvirio.shengshiwang.utils.image.weight.PhotoView;

/** The preview pages: one PhotoView each; setListViews swaps the list after a removal. */
public class PhotoAdapter extends PagerAdapter {

    private List<PhotoView> listViews;

    public PhotoAdapter(List<PhotoView> listViews) {
        this.listViews = listViews;
    }

    public void setListViews(List<PhotoView> listViews) {
        this.listViews = listViews;
    }

    @Override
    public int getCount() {
        return listViews == null ? 0 : listViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView view = listViews.get(position);
        // A view attached by an earlier instantiation is still in the container, and adding it
        // again would throw, since a view can have only one parent.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
