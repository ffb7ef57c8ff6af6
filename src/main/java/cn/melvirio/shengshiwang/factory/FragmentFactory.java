/*
 * Returns the fragment for tab position 0, 1 or 2, building it on the first request and reusing it
 * afterwards. Because the cache is static, the same instances are handed out for as long as the
 * class stays loaded, even to new hosting activities.
 */
package cn.melvirio.shengshiwang.factory;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.util.SparseArray;

import cn.melvirio.shengshiwang.fragment.CircleInCircleLifeFragment;
import cn.melvirio.shengshiwang.fragment.NeedFragment;
import cn.melvirio.shengshiwang.fragment.SupportFragment;

/**
 * 通过Android提供的SparseArray来高效缓存Fragment
 */
public class FragmentFactory {

    /** 专门存放Fragment的存储器 */
    private static SparseArray<BaseFragment> fragmentCacher = new SparseArray<BaseFragment>();


    public static BaseFragment getFragment(int position) {

        BaseFragment fragment = fragmentCacher.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new NeedFragment();
                    break;
                case 1:
                    fragment = new SupportFragment();
                    break;
                case 2:
                    fragment = new CircleInCircleLifeFragment();
                    break;
            }
            // There is no default branch, so any other position stores and returns null, and later
            // calls with it go through the switch again.
            fragmentCacher.put(position, fragment);
        }
        return fragment;
    }

}
