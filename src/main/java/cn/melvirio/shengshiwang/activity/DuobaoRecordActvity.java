/*
 * Hosts a DuobaoRecordFragment under the title "省贝记录": initData replaces the content of
 * fl_fragment in the activity_nearby_shop layout with a new fragment, so the record list itself
 * lives in that fragment.
 */
package cn.melvirio.shengshiwang.activity;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.fragment.DuobaoRecordFragment;
import cn.melvirio.shengshiwang.utils.AtyUtils;

/**
 * 记录
 */
public class DuobaoRecordActvity extends SSWBaseActivity{
	private DuobaoRecordFragment fragment;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_nearby_shop);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "省贝记录",
				null,false,null);
	}
	

	@Override
	public void initData() {
		fragment = new DuobaoRecordFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}
}
