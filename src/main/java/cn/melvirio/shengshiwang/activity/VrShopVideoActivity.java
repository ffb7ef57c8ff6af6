/*
 * Hosts a SmallVideoListFragment for the shop whose id comes in the "shop_id" extra, and calls
 * finish when that extra is null or empty.
 */
package cn.melvirio.shengshiwang.activity;

import android.text.TextUtils;
import android.view.Window;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.fragment.SmallVideoListFragment;

public class VrShopVideoActivity extends SSWBaseActivity {
	
	private String                shop_id;
	private SmallVideoListFragment fragment;

	@Override
	public void onCreateThisActivity() {

		shop_id = getIntent().getStringExtra("shop_id");
		if (TextUtils.isEmpty(shop_id)) {
			finish();
		}
		
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vr_shop_video);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
		fragment = new SmallVideoListFragment(shop_id);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.ll_fragment, fragment)
				.commit();
	}

}
