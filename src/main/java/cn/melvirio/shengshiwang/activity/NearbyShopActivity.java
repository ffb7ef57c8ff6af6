/*
 * Shows a title bar reading "周边商家" and puts a NearbyShopFragment, built with the argument 3, into
 * R.id.fl_fragment once initData runs.
 */
package cn.melvirio.shengshiwang.activity;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.fragment.NearbyShopFragment;
import cn.melvirio.shengshiwang.utils.AtyUtils;

public class NearbyShopActivity extends SSWBaseActivity {

    private NearbyShopFragment fragment;// 店铺列表

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_nearby_shop);
    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "周边商家", null, false, null);
    }

    @Override
    public void initData() {
        fragment = new NearbyShopFragment(3);
        // The new fragment replaces whatever the fl_fragment container held before.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

}
