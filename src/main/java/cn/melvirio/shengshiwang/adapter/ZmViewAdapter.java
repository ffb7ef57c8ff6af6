/*
 * Serves a ViewPager from a fixed list of views. Each page is the view at its position: it is
 * added to the container when the pager needs it and removed when the pager drops it.
 */
package cn.melvirio.shengshiwang.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A pager over ready-made views, one page each. */
public class ZmViewAdapter extends PagerAdapter {
	private final List<? extends View> views;

	public ZmViewAdapter(List<? extends View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by the view itself, because instantiateItem returns the view as its
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// addView throws if the view already has a parent, so the view is detached from its old
		// parent first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
