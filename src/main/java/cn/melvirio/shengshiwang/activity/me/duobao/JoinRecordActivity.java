/*
 * Shows the user's join records as four tabs: a radio group with four buttons, one underline image
 * under each, and a pager that holds one JoinRecordFragment per tab. Tapping a button recolours
 * the tab strip and moves the pager to the matching page. Swiping the pager checks the matching
 * button in turn, so the strip and the page always follow each other. The layout is loaded in
 * onCreateThisActivity, the views and tab listener are bound in initViews, and the pager adapter
 * and page listener are attached in initData.
 */
package cn.melvirio.shengshiwang.activity.me.duobao;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.fragment.JoinRecordFragment;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.weight.LazyViewPager;
import cn.melvirio.shengshiwang.weight.LazyViewPager.OnPageChangeListener;

public class JoinRecordActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Underline views, one for each tab. The selected tab's underline is painted red and the other
	 * three are transparent, so exactly one underline shows at a time.
	 */
	private ImageView iv_all_line, iv_winning_ing_line, iv_winning_complete_line,
			iv_winning_winer_line;
	private RadioGroup rg_indiana_record;
	/** 全部 */
	private RadioButton rb_record_all;
	/** 进行中 */
	private RadioButton rb_record_ing;
	/** 中奖者 */
	private RadioButton rb_record_winer;
	/** 已满员 */
	private RadioButton rb_record_complete;
	/**
	 * Pager whose four pages line up with the four radio buttons. Its page index and the checked
	 * button are kept in step in both directions.
	 */
	private LazyViewPager viewPager;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_indiana_record);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "我的夺宝记录",
				null, false, null);
		rg_indiana_record = (RadioGroup) findViewById(R.id.rg_indiana_record);
		rb_record_all = (RadioButton) findViewById(R.id.rb_record_all);
		rb_record_ing = (RadioButton) findViewById(R.id.rb_record_ing);
		rb_record_winer = (RadioButton) findViewById(R.id.rb_record_winer);
		rb_record_complete = (RadioButton) findViewById(R.id.rb_record_completed);

		iv_all_line = (ImageView) findViewById(R.id.iv_winning_all_line);
		iv_winning_ing_line = (ImageView) findViewById(R.id.iv_winning_ing_line);
		iv_winning_complete_line = (ImageView) findViewById(R.id.iv_winning_complete_line);
		iv_winning_winer_line = (ImageView) findViewById(R.id.iv_winning_winer_line);

		viewPager = (LazyViewPager) findViewById(R.id.vp_join_record);
		rg_indiana_record
				.setOnCheckedChangeListener(new OnTitleCheckedChangeListener());
		// Checking the first button runs OnTitleCheckedChangeListener straight away, so the "all"
		// tab starts with a red underline and red text, and setCurrentItem(0) is called on the
		// pager.
		rg_indiana_record.check(R.id.rb_record_all);
	}

	@Override
	public void initData() {
		viewPager.setAdapter(new FragmentPagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public int getCount() {
				// This must stay equal to the number of tabs and to the four cases in both switch
				// statements below. A fifth page would have no button to check and no type
				// argument.
				return 4;
			}

			@Override
			public Fragment getItem(int position) {
				// Each page gets its own fragment, with the record kind passed as the "type"
				// string. Page 0 passes "1", page 1 "2", page 2 "3" and page 3 "4".
				// The default branch leaves a fragment with no arguments, but it cannot be reached
				// while getCount returns 4.
				JoinRecordFragment recordFragment = new JoinRecordFragment();
				Bundle data = new Bundle();
				switch (position) {
				case 0:
					data.putString("type", "1");
					recordFragment.setArguments(data);
					break;
				case 1:
					data.putString("type", "2");
					recordFragment.setArguments(data);
					break;
				case 2:
					data.putString("type", "3");
					recordFragment.setArguments(data);
					break;
				case 3:
					data.putString("type", "4");
					recordFragment.setArguments(data);
					break;
				default:
					break;
				}
				return recordFragment;
			}
		});
		// Maps each page index back to a button. Pages 2 and 3 go to rb_record_completed and
		// rb_record_winer, which is not the order the fields are declared in. This matches the tab
		// listener, so page 2 carries type "3" and page 3 carries type "4". When a tab tap set the
		// page, the button is already checked, and RadioGroup.check on the checked id does
		// nothing, so the two listeners don't loop.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					rg_indiana_record.check(R.id.rb_record_all);
					break;
				case 1:
					rg_indiana_record.check(R.id.rb_record_ing);
					break;
				case 2:
					rg_indiana_record.check(R.id.rb_record_completed);
					break;
				case 3:
					rg_indiana_record.check(R.id.rb_record_winer);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}
	

	@Override
	public void onClick(View v) {
	}

	/**
	 * Keeps the tab strip's look and the pager position in line with the checked radio button.
	 */
	private final class OnTitleCheckedChangeListener implements
			OnCheckedChangeListener {
		/**
		 * The single-argument Resources.getColor(int) used throughout is deprecated, so the
		 * warning is suppressed for this method.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Every case follows the same pattern: its own underline red and the other three
			// transparent, its own text red and the other three black, then the pager moves to the
			// matching page. For example, checking rb_record_completed moves to page 2, whose
			// fragment was given type "3".
			switch (checkedId) {
			case R.id.rb_record_all:

				iv_all_line
						.setBackgroundColor(getResources().getColor(R.color.red));
				iv_winning_ing_line
						.setBackgroundColor(getResources().getColor(R.color.transparent));
				iv_winning_complete_line
						.setBackgroundColor(getResources().getColor(R.color.transparent));
				iv_winning_winer_line
						.setBackgroundColor(getResources().getColor(R.color.transparent));
				rb_record_all.setTextColor(getResources()
						.getColor(R.color.red));
				rb_record_ing.setTextColor(getResources()
						.getColor(R.color.black));
				rb_record_complete.setTextColor(getResources().getColor(
						R.color.black));
				rb_record_winer
						.setTextColor(getResources().getColor(R.color.black));
				viewPager.setCurrentItem(0);
				break;
			case R.id.rb_record_ing:
				
				iv_winning_winer_line
						.setBackgroundColor(getResources().getColor(R.color.transparent));
				iv_all_line
						.setBackgroundColor(getResources().getColor(R.color.transparent));
				iv_winning_ing_line
						.setBackgroundColor(getResources().getColor(R.color.red));
				iv_winning_complete_line
						.setBackgroundColor(getResources().getColor(R.color.transparent));
				rb_record_all.setTextColor(getResources()
						.getColor(R.color.black));
				rb_record_ing.setTextColor(getResources()
						.getColor(R.color.red));
				rb_record_complete.setTextColor(getResources().getColor(
						R.color.black));
				rb_record_winer
						.setTextColor(getResources().getColor(R.color.black));
				
				viewPager.setCurrentItem(1);
				break;
			case R.id.rb_record_completed:
				
				iv_winning_winer_line
						.setBackgroundColor(getResources().getColor(R.color.transparent));
				iv_all_line
						.setBackgroundColor(getResources().getColor(R.color.transparent));
				iv_winning_ing_line
						.setBackgroundColor(getResources().getColor(R.color.transparent));
				iv_winning_complete_line
						.setBackgroundColor(getResources().getColor(R.color.red));
				rb_record_all.setTextColor(getResources()
						.getColor(R.color.black));
				rb_record_ing.setTextColor(getResources()
						.getColor(R.color.black));
				rb_record_winer
						.setTextColor(getResources().getColor(R.color.black));
				rb_record_complete.setTextColor(getResources().getColor(
						R.color.red));
				viewPager.setCurrentItem(2);
				break;
			case R.id.rb_record_winer:
				iv_winning_winer_line
						.setBackgroundColor(getResources().getColor(R.color.red));
				iv_all_line
						.setBackgroundColor(getResources().getColor(R.color.transparent));
				iv_winning_ing_line
						.setBackgroundColor(getResources().getColor(R.color.transparent));
				iv_winning_complete_line
						.setBackgroundColor(getResources().getColor(R.color.transparent));
				rb_record_all.setTextColor(getResources()
						.getColor(R.color.black));
				rb_record_ing.setTextColor(getResources()
						.getColor(R.color.black));
				rb_record_winer.setTextColor(getResources().getColor(R.color.red));
				rb_record_complete.setTextColor(getResources().getColor(
						R.color.black));
				viewPager.setCurrentItem(3);
				break;
			default:
				break;
			}
		}

	}
}
