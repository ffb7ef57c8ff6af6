/*
 * Feeds a ViewPager from caller-supplied lists of fragments and tab titles. A null fragment list
 * gives zero pages, and a null title list gives empty titles. Every page reports POSITION_NONE, so
 * notifyDataSetChanged makes the pager rebuild all of its pages. setList depends on this to
 * replace the whole fragment set in place. destroyItem is overridden with an empty body, so the
 * base class's page removal does not run.
 */
package cn.melvirio.shengshiwang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    protected List<Fragment> listFragment;
    protected List<String> listTitle;

    public ChannelPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ChannelPagerAdapter(FragmentManager fm, List<Fragment> listFragment) {
        super(fm);
        this.listFragment = listFragment;
    }

    public ChannelPagerAdapter(FragmentManager fm, List<Fragment> listFragment, List<String> listTitle) {
        super(fm);
        this.listFragment = listFragment;
        this.listTitle = listTitle;
    }

    @Override
    public Fragment getItem(int position) {
        if(listFragment == null){
            return null;
        }else{
            return listFragment.get(position);
        }
    }

    @Override
    public int getCount() {
        if(listFragment == null){
            return 0;
        }else{
            return listFragment.size();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(listTitle==null){
            return "";
        }else{
            return listTitle.get(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every object as no longer present tells the pager that none of its current
        // pages is valid, so each one is recreated from listFragment after a data change.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int positon, Object object) {}

    public void setList(List<Fragment> data){
        // The list is cleared and refilled in place rather than replaced, so a fragment list must
        // have been supplied through a constructor; the one-argument constructor leaves
        // listFragment null.
        listFragment.clear();
        listFragment.addAll(data);
        notifyDataSetChanged();
    }
}
