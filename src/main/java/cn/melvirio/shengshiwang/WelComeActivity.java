/*
 * Guide pager shown when "isfrist" is empty. Each of the three pages displays one image from sps.
 * Tapping page 0 or 1 moves to the next page, and tapping the last page opens MainActivity3 and
 * closes the guide.
 */
package cn.melvirio.shengshiwang;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class WelComeActivity extends BaseActivity {

	private ViewPager vp_content;
	/**
	 * Page order follows this array, and getCount returns its length.
	 */
	public int[] sps = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_wel);
	}

	@Override
	public void initViews() {
		vp_content = (ViewPager) findViewById(R.id.vp_content);
		// Keeps one page on each side of the current page built.
		vp_content.setOffscreenPageLimit(1);

	}

	@Override
	public void initData() {
		vp_content.setAdapter(new SplishAdapter());
	}

	/**
	 * Tapping page 0 or 1 advances. Tapping the last page opens MainActivity3 and finishes. The
	 * literal 2 matches sps having three entries.
	 */
	protected void next(final int position) {
		if (position < 2) {
			vp_content.setCurrentItem(position + 1);
		} else if (position == (sps.length - 1)) {
			startNewActivity(MainActivity3.class);
			finish();
		}
	}

	class SplishAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return sps.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Works because instantiateItem returns the page view itself as the key, which
			// isViewFromObject compares by identity.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Reuses the splash layout and swaps in the guide image for this position.
			View view = View.inflate(mActivity, R.layout.layout_splash, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
			imageView.setImageResource(sps[position]);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each page's listener captures its own final position.
					next(position);
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
