/*
 * Creates each page on demand by wrapping a new SmallVideoDetailsView in a FrameLayout tagged with
 * its position. When the pager drops a page, onDestroy is called on that view. getItemPosition
 * answers POSITION_NONE for any page, so notifyDataSetChanged makes the pager rebuild every page.
 */
package cn.melvirio.shengshiwang.activity.video;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.SmallVideoList;

import java.util.List;

/**
 * One page per video for VerticalViewPager: a SmallVideoDetailsView (id videoDetailsView), its
 * ViewHolder as the page's tag.
 */
public class SmallVideoDetailsAdapter extends PagerAdapter {

    private final List<SmallVideoList> list;

    public SmallVideoDetailsAdapter(List<SmallVideoList> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page FrameLayout that instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        SmallVideoDetailsView details = new SmallVideoDetailsView(container.getContext());
        // The id lets destroyItem find the details view again inside the page.
        details.setId(R.id.videoDetailsView);
        page.addView(details, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        details.setSmallVideoList(list.get(position));
        ViewHolder holder = new ViewHolder();
        // The tag records the position the page was built for, since the view alone does not carry
        // it.
        holder.mPosition = position;
        page.setTag(holder);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = (View) object;
        ((SmallVideoDetailsView) page.findViewById(R.id.videoDetailsView)).onDestroy();
        container.removeView(page);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public static class ViewHolder {
        public int mPosition;
    }
}
