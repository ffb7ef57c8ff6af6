/*
 * Hosts a NearbyShopFragment, built with argument 0, inside the fl_fragment container under a
 * title bar reading 本地好店.
 */
package cn.melvirio.shengshiwang.activity;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.fragment.NearbyShopFragment;
import cn.melvirio.shengshiwang.utils.AtyUtils;

public class MoreHaoDianActivity extends SSWBaseActivity {

	private NearbyShopFragment fragment;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_nearby_shop);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "本地好店", null, false, null);
	}

	@Override
	public void initData() {
		fragment = new NearbyShopFragment(0);
		// Uses replace, so any fragment already in fl_fragment is removed first, and commit
		// schedules the change rather than running it at once.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_fragment, fragment).commit();
	}
}
