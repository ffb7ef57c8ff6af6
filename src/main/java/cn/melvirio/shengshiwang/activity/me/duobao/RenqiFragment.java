/*
 * A fragment placeholder whose create hook returns null instead of a view, with empty initViews
 * and initData methods.
 */
package cn.melvirio.shengshiwang.activity.me.duobao;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RenqiFragment extends BaseFragment {

	@Override
	public View onCreateThisFragment(LayoutInflater inflater,
			ViewGroup container) {
		return null;
	}

	@Override
	public void initViews(View parentView) {

	}

	@Override
	public void initData() {

	}
}
