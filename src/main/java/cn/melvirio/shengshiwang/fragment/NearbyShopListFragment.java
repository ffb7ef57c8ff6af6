/*
 * Hosts a NearbyShopFragment of type 3 under a "周边商家" title bar, placing it in the fl_fragment
 * container as a child fragment.
 */
package cn.melvirio.shengshiwang.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.utils.AtyUtils;

public class NearbyShopListFragment extends SSWBaseFragment {
    private NearbyShopFragment fragment;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_nearby_shop_list, container, false);
    }

    @Override
    public void initViews(View view) {
        AtyUtils.initTitleBar(this, false, "周边商家", null, false, null);
    }

    @Override
    public void initData() {
        // Type 3 becomes the "type" parameter of every shop-list request the child makes.
        fragment = new NearbyShopFragment(3);
        getChildFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
