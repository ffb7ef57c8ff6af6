package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager that builds only the page shown: every other page is a blank view, and a page is
 * built through the given adapter when it becomes the current one (and dropped again when it
 * stops being it). Page changes go to its own OnPageChangeListener.
 */
public class LazyViewPager extends ViewPager {

	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	private OnPageChangeListener listener;

	public LazyViewPager(Context context) {
		super(context);
		addOnPageChangeListener(new BuildShown());
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new BuildShown());
	}

	/**
	 * Replaces the listener set before, like ViewPager's own setter did.
	 */
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		if (this.listener != null) {
			removeOnPageChangeListener(this.listener);
		}
		this.listener = listener;
		if (listener != null) {
			addOnPageChangeListener(listener);
		}
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter == null ? null : new Lazy(adapter));
	}

	/** Added first, so a page is built before the screen's own listener hears it was selected. */
	private final class BuildShown extends SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Swaps the blank of the new page for the built one and the old page for a blank.
			getAdapter().notifyDataSetChanged();
		}
	}

	/** Stands in for a page not shown. */
	private static final class Blank extends View {
		final int position;

		Blank(Context context, int position) {
			super(context);
			this.position = position;
		}
	}

	/** Hands every call to the screen's adapter, except building pages other than the current one. */
	private final class Lazy extends PagerAdapter {
		private final PagerAdapter pages;
		/** Pages built through the adapter, with their positions. */
		private final Map<Object, Integer> built = new HashMap<>();

		Lazy(PagerAdapter pages) {
			this.pages = pages;
			pages.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {
			return pages.getCount();
		}

		@Override
		public void startUpdate(ViewGroup container) {
			pages.startUpdate(container);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (position == getCurrentItem()) {
				Object page = pages.instantiateItem(container, position);
				built.put(page, position);
				return page;
			}
			Blank blank = new Blank(container.getContext(), position);
			container.addView(blank);
			return blank;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object instanceof Blank) {
				container.removeView((View) object);
			} else {
				built.remove(object);
				pages.destroyItem(container, position, object);
			}
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			if (!(object instanceof Blank)) {
				pages.setPrimaryItem(container, position, object);
			}
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			pages.finishUpdate(container);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return object instanceof Blank ? view == object : pages.isViewFromObject(view, object);
		}

		@Override
		public int getItemPosition(Object object) {
			if (object instanceof Blank) {
				return ((Blank) object).position == getCurrentItem() ? POSITION_NONE : POSITION_UNCHANGED;
			}
			Integer position = built.get(object);
			return position == null || position == getCurrentItem() ? pages.getItemPosition(object) : POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pages.getPageTitle(position);
		}
	}
}
