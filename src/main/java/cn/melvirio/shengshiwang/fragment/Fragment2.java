/*
 * Keeps a five-page ViewPager in step with a RadioGroup of tabs, and gets each page from a factory
 * by its position. initViews finds the views, checks the first tab and wires both listeners.
 * initData then attaches the adapter. The flags isPagerChange and isRadioChange record which side
 * started a change, so the echo callback from the other side returns early instead of bouncing
 * back.
 */
package cn.melvirio.shengshiwang.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.factory.Fragment2ChildrenFragmentFactory;
import cn.melvirio.shengshiwang.weight.AtyUtils;

public class Fragment2 extends SSWBaseFragment implements View.OnClickListener {

	private RadioGroup myradiogroup;
	private ViewPager viewPager;

	/**
	 * Set by the pager listener just before it checks a tab, so the radio listener skips the one
	 * callback that this causes.
	 */
	private boolean isPagerChange;
	/**
	 * The opposite flag: set before a tab click moves the pager, so onPageSelected ignores the
	 * resulting page change.
	 */
	private boolean isRadioChange;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {

		return inflater.inflate(R.layout.fragment_wechat_circle, container, false);
	}

	@Override
	public void initViews(View view) {
		isPagerChange = false;
		AtyUtils.initTitleBar(this, false, "周边", null, false, null);
		myradiogroup = (RadioGroup)view.findViewById(R.id.myradiogroup);
		viewPager= (ViewPager)view.findViewById(R.id.myviewPager);
		RadioButton radioButton = (RadioButton) myradiogroup.getChildAt(0);
		// The first tab is checked before initListener attaches the radio listener, so this does
		// not move the pager.
		radioButton.setChecked(true);
		initListener();
	}

	private void initListener() {

		myradiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if(isPagerChange) {
					isPagerChange = false;
					return;
				}
				isRadioChange = true;
				// Maps each button id to a page index, rb1 to 0 through rb5 to 4; any other id
				// leaves the pager where it is.
				switch (checkedId) {
					case R.id.rb1:
						viewPager.setCurrentItem(0);
						break;
					case R.id.rb2:
						viewPager.setCurrentItem(1);
						break;
					case R.id.rb3:
						viewPager.setCurrentItem(2);
						break;
					case R.id.rb4:
						viewPager.setCurrentItem(3);
						break;
					case R.id.rb5:
						viewPager.setCurrentItem(4);
						break;
					default:
						break;
				}

			}
		});


		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				if (isRadioChange){
					isRadioChange = false;
					return;
				}
				isPagerChange = true;
				// Assumes the order of the group's children matches the page order: page 2 checks
				// the third child.
				RadioButton radioButton = (RadioButton) myradiogroup.getChildAt(arg0);
				radioButton.setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void initData() {
		// The pages are child fragments held by this fragment's child FragmentManager; viewPager
		// must already be set by initViews.
		viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager childFragmentManager) {
			super(childFragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = Fragment2ChildrenFragmentFactory.getFragment(position);
			return fragment;
		}

		@Override
		public int getCount() {
			// Fixed at five to match the five tabs, so the factory is asked only for positions 0
			// to 4.
			return 5;
		}
	}

	@Override
	public void onClick(View v) {

	}
}
