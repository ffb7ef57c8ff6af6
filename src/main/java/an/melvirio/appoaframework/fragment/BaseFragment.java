/*
 * Base for fragments that fixes the setup order. onCreateView stores the host activity and a
 * cache, then asks the subclass for its root view. onActivityCreated then calls initViews with
 * that stored view, followed by initData. The class also shares one lazily created loading dialog
 * and sends permission requests and their results through PermissionsManager.
 */
package an.melvirio.appoaframework.fragment;

import an.melvirio.appoaframework.Dialognetwork2;
import an.melvirio.appoaframework.utils.ACache;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;

public abstract class BaseFragment extends Fragment {
	protected View viewFragment;
	protected Activity context;
	protected Activity mActivity;// 所在的activity
	protected ACache mCache;// 缓存

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// context and mActivity hold the same activity instance.
		mActivity = getActivity();
		mCache = ACache.get(context);
		// The returned view is kept here because initViews receives it later, in
		// onActivityCreated.
		viewFragment = onCreateThisFragment(inflater, container);
		return viewFragment;
	}

	/**
	 * 此时才进行视图初始化 和 数据填充
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// super must run first so the activity exists. initViews runs before initData so that data
		// can be written into controls that are already bound.
		initViews(viewFragment); // 初始化界面控件
		initData(); // 初始化界面数据
	}

	/**
	 * 初始化界面 ,在当前Fragment ,onCreateView时候
	 */
	public abstract View onCreateThisFragment(LayoutInflater inflater,
			ViewGroup container);

	/**
	 * 初始化当前界面控件的方法 ,在当前Fragment, onActivityCreated时候
	 */
	public abstract void initViews(View view);

	/**
	 * 填充初始化数据,在当前Fragment,onActivityCreated时候
	 */
	public abstract void initData();

	/**
	 * Created on first use. It is reset to null after a dismiss, so the next ShowDialog builds a
	 * fresh dialog.
	 */
	private Dialognetwork2 dialog = null;

	public void ShowDialog(String str) {
		if (dialog == null) {
			dialog = new Dialognetwork2(context);
		}
		// Returns without showing when the host is finishing or the dialog is already visible, so
		// repeated calls never stack dialogs.
		if (context.isFinishing() || dialog.isShowing()) {
			return;
		}
		dialog.show();
	}

	public void dismissDialog() {
		// Does nothing when the fragment is detached (getActivity is null) or the host activity is
		// destroyed.
		if (!(getActivity() == null || getActivity().isDestroyed())) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}

	}

	public void requestPermissions(String[] permissions,
			PermissionsResultAction permissionsResultAction) {
		// A null or empty array sends no request, and the action is never called.
		if (permissions != null && permissions.length > 0) {
			PermissionsManager.getInstance()
					.requestPermissionsIfNecessaryForResult(this, permissions,
							permissionsResultAction);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Passes system results to PermissionsManager, which resolves the action waiting from
		// requestPermissions.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions,
				grantResults);
	}
}
