/*
 * Creates the fragment for id 0 or 1 on first request and keeps it in a static SparseArray, so
 * every later call with that id returns the same instance while the class stays loaded.
 */
package cn.melvirio.shengshiwang.factory;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.util.SparseArray;

import cn.melvirio.shengshiwang.fragment.NeedInArrivePositionFragment;
import cn.melvirio.shengshiwang.fragment.SupportInArrivePositionFragment;

public class ArrivePositionFragmentFactory {

	/** 专门存放Fragment的存储器 */
	private static SparseArray<BaseFragment> fragmentCacher = new SparseArray<BaseFragment>();

	public static BaseFragment getFragment(int id) {

		BaseFragment fragment = fragmentCacher.get(id);
		if (fragment == null) {
			switch (id) {
			case 0:
				fragment = new NeedInArrivePositionFragment();
				break;
			case 1:
				fragment = new SupportInArrivePositionFragment();
				break;

			// Any other id leaves fragment null, and that null is stored and returned, so the next
			// call with the same id runs the switch again.
			default:
				break;
			}
				
				fragmentCacher.put(id, fragment);
			
		}
		return fragment;
	}
}
