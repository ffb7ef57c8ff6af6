/*
 * Inflates the fragment4 layout and nothing more: initViews and initData are empty, and although
 * the fragment registers as a click listener, onClick ignores every view.
 */
package cn.melvirio.shengshiwang.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;

public class Fragment4 extends SSWBaseFragment implements View.OnClickListener {
	@Override
	public View onCreateThisFragment(LayoutInflater inflater,
			ViewGroup container) {

		return inflater.inflate(R.layout.fragment4, null);
	}

	@Override
	public void initViews(View root) {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {

	}

}
