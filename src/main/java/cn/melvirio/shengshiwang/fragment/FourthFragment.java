/*
 * Thin BrowserFragment subclass that forwards an optional url to its constructor.
 */
package cn.melvirio.shengshiwang.fragment;

public class FourthFragment extends BrowserFragment {

    public FourthFragment() {
        super();
    }

    public FourthFragment(String url) {
        super(url);
    }
}
