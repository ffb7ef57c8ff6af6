/*
 * Shows a two-tab reminder screen: a radio group sits above a paging view, and each page is a
 * MineXTFragment told which list to show through a "type" argument of "1" or "2". Checking a radio
 * button recolours the two underline images and the button labels, then moves the pager to the
 * matching page. An intent extra "index" of 1 opens the screen on the second page. Each tab change
 * also resets the title-bar menu label and the editing flag, both held in fields that the listener
 * shares with the activity.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.fragment.MineXTFragment;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.weight.MyLazyViewpager;

/*预约提醒*/
public class MineXT extends BaseActivity {
	private ImageView iv_winning_record_left_line,iv_winning_record_left_line1;//左边的线
	private RadioGroup rg_indiana_record;
	private RadioButton tv_winning_record_state_left,
			tv_winning_record_state_right1;
	/**
	 * Editing-mode flag; the tab listener sets it back to false on each switch, so a newly chosen
	 * tab starts outside edit mode.
	 */
	private boolean chose;//是否是编辑
	private TextView tv_title_bar_menu;//编辑
	private MyLazyViewpager pager;
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_xt);
	}

	@Override
	public void initViews() {
		// Title bar with back enabled, the title "预约提醒" and a "管理" menu entry; the menu click
		// callback does nothing here.
		AtyUtils.initTitleBar(mActivity, true, "预约提醒", "管理", false, new TitleBarInterface() {
			
			@Override
			public void clickMenu() {
			}
		});
		// Kept in a field so the tab listener can reset its label.
		tv_title_bar_menu=(TextView) findViewById(R.id.tv_title_bar_menu);
		iv_winning_record_left_line = (ImageView) findViewById(R.id.iv_winning_record_left_line);
		iv_winning_record_left_line1 = (ImageView) findViewById(R.id.iv_winning_record_left_line1);
		rg_indiana_record = (RadioGroup) findViewById(R.id.rg_winning_record);
		tv_winning_record_state_left = (RadioButton) findViewById(R.id.tv_winning_record_state_left);
		tv_winning_record_state_right1 = (RadioButton) findViewById(R.id.tv_winning_record_state_right1);
		pager=(MyLazyViewpager) findViewById(R.id.pager);

		// The listener is attached before check() so the initial selection runs it and paints the
		// first tab as selected.
		rg_indiana_record.setOnCheckedChangeListener(new OnTitleCheckedChangeListener());
		rg_indiana_record.check(R.id.tv_winning_record_state_left);
	}

	@Override
	public void initData() {
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			
			@Override
			public int getCount() {
				// Fixed at two pages, matching the two radio buttons.
				return 2;
			}
			
			@Override
			public Fragment getItem(int i) {
				// A new fragment is built on each call; position 0 gets type "1" and position 1
				// gets type "2".
				MineXTFragment qq=new MineXTFragment();
				Bundle b=new Bundle();
				switch (i) {
				case 0:
					b.putString("type", "1");
					qq.setArguments(b);
					break;
				case 1:
					b.putString("type", "2");
					qq.setArguments(b);
					break;
				}
				return qq;
			}
		});
		// Defaults to 0, the first page, which the check() in initViews already selected. For
		// index 1 the pager is moved and the second radio button is checked so the labels and
		// underlines follow; the listener then sets the same page again.
		int index=getIntent().getIntExtra("index", 0);
		if (index!=0) {
			pager.setCurrentItem(index);
			if (index==1) {
				rg_indiana_record.check(R.id.tv_winning_record_state_right1);
			}
		}
	}
	private final class OnTitleCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any tab switch leaves edit mode: the label goes back to "编辑" and chose is cleared.
			tv_title_bar_menu.setText("编辑");
			chose=false;
			switch (checkedId) {
			case R.id.tv_winning_record_state_left:
				// The selected tab gets the theme colour on its underline and label; the other
				// underline turns transparent and its label dark grey.
				iv_winning_record_left_line.setBackgroundColor(getResources().getColor(R.color.themeColor));
				iv_winning_record_left_line1.setBackgroundColor(getResources().getColor(R.color.transparent));
				tv_winning_record_state_left.setTextColor(getResources().getColor(R.color.themeColor));
				tv_winning_record_state_right1.setTextColor(getResources().getColor(R.color.darkGrays));
				pager.setCurrentItem(0);
				break;
			case R.id.tv_winning_record_state_right1:
				iv_winning_record_left_line.setBackgroundColor(getResources().getColor(R.color.transparent));
				iv_winning_record_left_line1.setBackgroundColor(getResources().getColor(R.color.themeColor));
				tv_winning_record_state_left.setTextColor(getResources().getColor(R.color.darkGrays));
				tv_winning_record_state_right1.setTextColor(getResources().getColor(R.color.themeColor));
				pager.setCurrentItem(1);
				break;
			}
		}
	}
}
