/*
 * Reuses SmallVideoListFragment unchanged, forwarding the optional shop id to its constructor.
 */
package cn.melvirio.shengshiwang.fragment;

/**
 * 小视频
 */
public class ThirdFragment extends SmallVideoListFragment {

    public ThirdFragment() {
    }

    public ThirdFragment(String shop_id) {
        super(shop_id);
    }

}
