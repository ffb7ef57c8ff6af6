/*
 * Builds one Fragment2ChildFragment per page number on first request and caches it in a static
 * SparseArray. Later calls for that page return the same instance, whose arguments Bundle carries
 * the page under the key "page".
 */
package cn.melvirio.shengshiwang.factory;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.os.Bundle;
import android.util.SparseArray;

import cn.melvirio.shengshiwang.fragment.Fragment2ChildFragment;

public class Fragment2ChildrenFragmentFactory {
	
	 /** 专门存放Fragment的存储器 */
    private static SparseArray<BaseFragment> fragmentCacher = new SparseArray<BaseFragment>();
    
    public static BaseFragment getFragment(int page) {

        BaseFragment fragment = fragmentCacher.get(page);
        if (fragment == null) {
            Bundle bundle = new Bundle();
            // 将page存入bundle中
            bundle.putInt("page", page);
            
            // Arguments are set before the fragment is cached and returned, so every instance
            // handed out already carries its page number.
            fragment = new Fragment2ChildFragment();
            // 将bundle传递给子类fragment
            fragment.setArguments(bundle);
            // 将 全新的fragment对象放入到 fragmentCacher中进行缓存
            fragmentCacher.put(page, fragment);
        }
        return fragment;
    }

}
