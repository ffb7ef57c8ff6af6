/*
 * Shows a two-tab screen titled 省钱券, in which a radio group and a swipeable pager are linked.
 * Checking a tab restyles its underline and text and moves the pager to that tab's page. Selecting
 * a page asks that page's fragment to refresh. The adapter creates the two fragments lazily and
 * keeps them in fields so the page listener can reach them. An int extra named index picks the
 * starting page.
 */
package cn.melvirio.shengshiwang.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.fragment.MoreDuoBaoFragment;
import cn.melvirio.shengshiwang.fragment.MoreDuoBaoFragment1;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.weight.LazyViewPager;
import cn.melvirio.shengshiwang.weight.MyLazyViewpager;

public class MoreDuoBaoActivity extends SSWBaseActivity {

	private ImageView iv_winning_record_left_line;
	private ImageView iv_winning_record_right_line;
	private RadioGroup rg_indiana_record;
	private RadioButton tv_winning_record_state_left;
	private RadioButton tv_winning_record_state_right;
	private MyLazyViewpager pager;

	/**
	 * Set by the adapter's getItem on its first request and reused after that. It stays null until
	 * then, which is why onPageSelected checks it before calling refreshEmptyKey.
	 */
	private MoreDuoBaoFragment fragment1;
	private MoreDuoBaoFragment1 fragment2;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_more_duo_bao);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "省钱券", null, false, null);

		iv_winning_record_left_line = (ImageView) findViewById(R.id.iv_winning_record_left_line);
		iv_winning_record_right_line = (ImageView) findViewById(R.id.iv_winning_record_right_line);
		rg_indiana_record = (RadioGroup) findViewById(R.id.rg_winning_record);
		tv_winning_record_state_left = (RadioButton) findViewById(R.id.tv_winning_record_state_left);
		tv_winning_record_state_right = (RadioButton) findViewById(R.id.tv_winning_record_state_right);
		pager = (MyLazyViewpager) findViewById(R.id.pager);
		rg_indiana_record.setOnCheckedChangeListener(new OnTitleCheckedChangeListener());
		// Checking the tab in code also fires OnTitleCheckedChangeListener, so the left tab gets
		// its highlight colours and the pager is pointed at page 0 as the default state.
		rg_indiana_record.check(R.id.tv_winning_record_state_left);
	}

	@Override
	public void initData() {
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {

				if (position == 0) {
					if (fragment1 == null) {
						fragment1 = new MoreDuoBaoFragment();
					}
					return fragment1;
				} else if (position == 1) {
					if (fragment2 == null) {
						fragment2 = new MoreDuoBaoFragment1();
					}
					return fragment2;
				}
				// Not reached while getCount returns 2, since the pager only asks for positions 0
				// and 1.
				return null;
			}

			@Override
			public int getCount() {
				return 2;
			}
		});

		// Each time a page becomes current, its fragment's refreshEmptyKey runs, but only if the
		// adapter has already created that fragment.
		pager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					if (fragment1 != null) {
						fragment1.refreshEmptyKey();
					}
				} else if (position == 1) {
					if (fragment2 != null) {
						fragment2.refreshEmptyKey();
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Defaults to 0 when the extra is absent, and 0 needs no work because the left tab is
		// already checked. For index 1 the pager is moved and the right tab is checked; its
		// listener sets page 1 again and swaps the colours so the tabs match the page.
		int index = getIntent().getIntExtra("index", 0);
		if (index != 0) {
			pager.setCurrentItem(index);
			if (index == 1) {
				rg_indiana_record.check(R.id.tv_winning_record_state_right);
			}
		}
	}

	/**
	 * Keeps tab styling and pager in step. The checked tab gets themeColor for its underline and
	 * text, the other tab gets a transparent underline and darkGrays text, and then the pager
	 * moves to the checked tab's page.
	 */
	private final class OnTitleCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.tv_winning_record_state_left:
				iv_winning_record_left_line.setBackgroundColor(
						getResources().getColor(R.color.themeColor));
				iv_winning_record_right_line.setBackgroundColor(
						getResources().getColor(R.color.transparent));
				tv_winning_record_state_left.setTextColor(
						getResources().getColor(R.color.themeColor));
				tv_winning_record_state_right.setTextColor(
						getResources().getColor(R.color.darkGrays));
				pager.setCurrentItem(0);
				break;
			case R.id.tv_winning_record_state_right:
				iv_winning_record_left_line.setBackgroundColor(
						getResources().getColor(R.color.transparent));
				iv_winning_record_right_line.setBackgroundColor(
						getResources().getColor(R.color.themeColor));
				tv_winning_record_state_left.setTextColor(
						getResources().getColor(R.color.darkGrays));
				tv_winning_record_state_right.setTextColor(
						getResources().getColor(R.color.themeColor));
				pager.setCurrentItem(1);
				break;
			}
		}
	}

}
