package cn.melvirio.shengshiwang.base;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import zm.bus.event.BusProvider;

/** Base tab/page: registered on the event bus from onCreate to onDestroy, like SSWBaseActivity. */
public abstract class SSWBaseFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onDestroy() {
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}

	/** Needs a focused view in the host activity; without one nothing happens. */
	public void hideSoftKeyboard() {
		View focus = getActivity() == null ? null : getActivity().getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
