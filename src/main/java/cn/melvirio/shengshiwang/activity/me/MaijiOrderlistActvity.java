/*
 * Hosts a four-page tabbed screen and keeps a RadioGroup tab bar and a pager in step in both
 * directions. Each page is a MesageSaveFregment given a "type" argument equal to its page index.
 * Choosing a tab recolours the underline images and labels and moves the pager; swiping the pager
 * checks the matching tab, which runs the same recolouring. The title-bar menu toggles an
 * edit/delete mode held in the static flag chose and signals each change through
 * CurrentHandler.currenHandler1. The public static fields outlive the instance, and onDestroy
 * clears the menu label only when it still belongs to this activity.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.fragment.MesageSaveFregment;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.weight.LazyViewPager;
import cn.melvirio.shengshiwang.weight.MyLazyViewpager;
import cn.melvirio.shengshiwang.weight.pic.CurrentHandler;

public class MaijiOrderlistActvity extends BaseActivity implements
		View.OnClickListener {
	private RadioGroup rg_indiana_record;
	/**
	 * Tab buttons and underlines don't follow name order: left is page 0, right is page 1, right4
	 * is page 2 and right1 is page 3.
	 */
	private RadioButton tv_winning_record_state_left;
	private RadioButton tv_winning_record_state_right;
	private RadioButton tv_winning_record_state_right1;
	private RadioButton tv_winning_record_state_right4;

	private MyLazyViewpager pager;
	private ImageView iv_winning_record_left_line;
	private ImageView iv_winning_record_right_line4;
	private ImageView iv_winning_record_right_line;
	private ImageView iv_winning_record_right_line1;
	private TextView tView2;

	/**
	 * True while the menu is in delete mode (label "删除") and false in edit mode (label "编辑");
	 * every tab change puts it back to false.
	 */
	public static boolean chose;
	/**
	 * Static, so it is reachable without this instance; assigned in initViews and cleared in
	 * onDestroy.
	 */
	public static TextView tv_title_bar_menu;
	/**
	 * Read from the launching intent's "ct_id" extra in initViews; it is null when that extra is
	 * absent.
	 */
	public static String ct_id;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_maijadingdan);
	}

	@Override
	public void initViews() {
		ct_id = getIntent().getStringExtra("ct_id");
		AtyUtils.initTitleBar(mActivity, true, "信息管理", "编辑", true,
				new TitleBarInterface() {

					@Override
					public void clickMenu() {
						// Entering delete mode relabels the menu and sends what=900 to the
						// handler, and leaving it sends what=800; when the handler is null nothing
						// is sent, but the label and the flag still change.
						if (!chose) {

							tv_title_bar_menu.setText("删除");
							if (CurrentHandler.currenHandler1 != null) {
								Message message = Message.obtain();
								message.what = 900;
								CurrentHandler.currenHandler1
										.sendMessage(message);
							}

						} else {
							if (CurrentHandler.currenHandler1 != null) {
								Message message = Message.obtain();
								message.what = 800;
								CurrentHandler.currenHandler1
										.sendMessage(message);
							}
							tv_title_bar_menu.setText("编辑");
						}
						// Flipped last, so the branch above is chosen by the mode that was active
						// before this click.
						chose = !chose;
					}
				});

		iv_winning_record_left_line = (ImageView) findViewById(R.id.iv_winning_record_left_line);
		iv_winning_record_right_line = (ImageView) findViewById(R.id.iv_winning_record_right_line);
		iv_winning_record_right_line1 = (ImageView) findViewById(R.id.iv_winning_record_right_line1);
		iv_winning_record_right_line4 = (ImageView) findViewById(R.id.iv_winning_record_left_line4);
		// Assigned after initTitleBar, but the menu callback reads it only on a click, and by then
		// it is set.
		tv_title_bar_menu = (TextView) findViewById(R.id.tv_title_bar_menu);

		tv_winning_record_state_right4 = (RadioButton) findViewById(R.id.tv_winning_record_state_right4);

		rg_indiana_record = (RadioGroup) findViewById(R.id.rg_winning_record);
		tv_winning_record_state_left = (RadioButton) findViewById(R.id.tv_winning_record_state_left);
		tv_winning_record_state_right = (RadioButton) findViewById(R.id.tv_winning_record_state_right);
		tv_winning_record_state_right1 = (RadioButton) findViewById(R.id.tv_winning_record_state_right1);

		pager = (MyLazyViewpager) findViewById(R.id.pager);
		rg_indiana_record
				.setOnCheckedChangeListener(new OnTitleCheckedChangeListener());
		// Checking the first tab runs OnTitleCheckedChangeListener, so the first underline and
		// label take the theme colour before any swipe.
		rg_indiana_record.check(R.id.tv_winning_record_state_left);
		pager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Maps page index to tab: 0 to left, 1 to right, 2 to right4, 3 to right1.
				// Checking a tab fires onCheckedChanged, which calls setCurrentItem with the same
				// index. Positions above 3 change nothing.
				switch (position) {
				case 0:
					rg_indiana_record.check(R.id.tv_winning_record_state_left);
					break;
				case 1:
					rg_indiana_record
							.check(R.id.tv_winning_record_state_right);
					break;
				case 2:
					rg_indiana_record
							.check(R.id.tv_winning_record_state_right4);
					break;

				case 3:
					rg_indiana_record
							.check(R.id.tv_winning_record_state_right1);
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

	/**
	 * Restyles the tab bar for the checked button. Its underline takes themeColor and the other
	 * three turn transparent, its label takes themeColor and the other labels darkGrays, and then
	 * the pager moves to the matching page.
	 */
	private final class OnTitleCheckedChangeListener implements
			RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any tab switch drops back to edit mode and its label without sending a message to
			// the handler.
			chose = false;
			tv_title_bar_menu.setText("编辑");
			switch (checkedId) {
			case R.id.tv_winning_record_state_left:

				iv_winning_record_left_line.setBackgroundColor(getResources()
						.getColor(R.color.themeColor));
				iv_winning_record_right_line4.setBackgroundColor(getResources()
						.getColor(R.color.transparent));

				iv_winning_record_right_line.setBackgroundColor(getResources()
						.getColor(R.color.transparent));
				iv_winning_record_right_line1.setBackgroundColor(getResources()
						.getColor(R.color.transparent));
				tv_winning_record_state_left.setTextColor(getResources()
						.getColor(R.color.themeColor));
				tv_winning_record_state_right.setTextColor(getResources()
						.getColor(R.color.darkGrays));
				tv_winning_record_state_right1.setTextColor(getResources()
						.getColor(R.color.darkGrays));
				tv_winning_record_state_right4.setTextColor(getResources()
						.getColor(R.color.darkGrays));
				pager.setCurrentItem(0);
				break;
			case R.id.tv_winning_record_state_right:

				iv_winning_record_right_line4.setBackgroundColor(getResources()
						.getColor(R.color.transparent));
				iv_winning_record_right_line4.setBackgroundColor(getResources()
						.getColor(R.color.transparent));
				iv_winning_record_left_line.setBackgroundColor(getResources()
						.getColor(R.color.transparent));
				iv_winning_record_right_line.setBackgroundColor(getResources()
						.getColor(R.color.themeColor));
				iv_winning_record_right_line1.setBackgroundColor(getResources()
						.getColor(R.color.transparent));

				tv_winning_record_state_left.setTextColor(getResources()
						.getColor(R.color.darkGrays));
				tv_winning_record_state_right.setTextColor(getResources()
						.getColor(R.color.themeColor));
				tv_winning_record_state_right1.setTextColor(getResources()
						.getColor(R.color.darkGrays));
				tv_winning_record_state_right4.setTextColor(getResources()
						.getColor(R.color.darkGrays));
				tv_winning_record_state_right4.setTextColor(getResources()
						.getColor(R.color.darkGrays));
				pager.setCurrentItem(1);
				break;
			case R.id.tv_winning_record_state_right1:

				iv_winning_record_right_line4.setBackgroundColor(getResources()
						.getColor(R.color.transparent));
				iv_winning_record_left_line.setBackgroundColor(getResources()
						.getColor(R.color.transparent));
				iv_winning_record_right_line.setBackgroundColor(getResources()
						.getColor(R.color.transparent));
				iv_winning_record_right_line1.setBackgroundColor(getResources()
						.getColor(R.color.themeColor));

				tv_winning_record_state_left.setTextColor(getResources()
						.getColor(R.color.darkGrays));
				tv_winning_record_state_right.setTextColor(getResources()
						.getColor(R.color.darkGrays));
				tv_winning_record_state_right1.setTextColor(getResources()
						.getColor(R.color.themeColor));
				tv_winning_record_state_right4.setTextColor(getResources()
						.getColor(R.color.darkGrays));
				// This fourth tab maps to page 3, not 1.
				pager.setCurrentItem(3);
				break;

			case R.id.tv_winning_record_state_right4:

				iv_winning_record_right_line4.setBackgroundColor(getResources()
						.getColor(R.color.themeColor));
				iv_winning_record_left_line.setBackgroundColor(getResources()
						.getColor(R.color.transparent));
				iv_winning_record_right_line.setBackgroundColor(getResources()
						.getColor(R.color.transparent));
				iv_winning_record_right_line1.setBackgroundColor(getResources()
						.getColor(R.color.transparent));

				tv_winning_record_state_left.setTextColor(getResources()
						.getColor(R.color.darkGrays));
				tv_winning_record_state_right.setTextColor(getResources()
						.getColor(R.color.darkGrays));
				tv_winning_record_state_right1.setTextColor(getResources()
						.getColor(R.color.darkGrays));
				tv_winning_record_state_right4.setTextColor(getResources()
						.getColor(R.color.themeColor));
				// This third tab maps to page 2.
				pager.setCurrentItem(2);
				break;
			default:
				break;

			}
		}

	}

	@Override
	public void initData() {
		// getItem builds each page with a "type" string equal to its position, so position 2 gets
		// "2". FragmentPagerAdapter keeps created fragments in the fragment manager, so getItem
		// runs once per page while they are retained.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				// Must match the four cases in getItem and in onPageSelected.
				return 4;
			}

			@Override
			public Fragment getItem(int position) {
				MesageSaveFregment fregment = new MesageSaveFregment();
				Bundle bundle = new Bundle();
				switch (position) {
				case 0:
					bundle.putString("type", "0");
					fregment.setArguments(bundle);
					break;

				case 1:
					bundle.putString("type", "1");
					fregment.setArguments(bundle);
					break;
				case 2:
					bundle.putString("type", "2");
					fregment.setArguments(bundle);
					break;
				case 3:
					bundle.putString("type", "3");
					fregment.setArguments(bundle);
					break;
				}

				return fregment;
			}
		});
		// Optional start page from the "index" extra. A value of 0, or a missing extra, leaves the
		// pager on its first page, so no call is needed.
		int index = getIntent().getIntExtra("index", 0);
		if (index != 0) {
			pager.setCurrentItem(index);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static label only if it still refers to this activity's view; if another
		// instance has since reassigned it, that reference is kept.
		if (tv_title_bar_menu == findViewById(R.id.tv_title_bar_menu)) {
			tv_title_bar_menu = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

}
