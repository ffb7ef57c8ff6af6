/*
 * Adds nothing to BrowserFragment; both constructors just pass through to the parent's.
 */
package cn.melvirio.shengshiwang.fragment;

public class SecondFragment extends BrowserFragment {

    public SecondFragment(){
        super();
    }
    public SecondFragment(String activityUrl){
        super(activityUrl);
    }

}
