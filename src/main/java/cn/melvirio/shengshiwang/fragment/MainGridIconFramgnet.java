/*
 * Fills a grid with category icons and names from a serializable "list" argument and opens a
 * product screen when a cell is tapped. initData reads the list and a "page" number, installs an
 * adapter that reads dataList by position, and sets the click handling. If the list is absent,
 * nothing is set on the grid. The page number only changes what the last cell on page 1 does: it
 * opens the screen of all categories instead of a single category.
 */
package cn.melvirio.shengshiwang.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.AllClassProductActivity;
import cn.melvirio.shengshiwang.activity.SingleClassProductActivity;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.MainGridBean;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.weight.CircleImageView;
import cn.melvirio.shengshiwang.weight.NoScrollGridView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MainGridIconFramgnet extends SSWBaseFragment {
    private NoScrollGridView noscrollgridview;
    private ArrayList<MainGridBean.DataBean> dataList;
    /**
     * Read from the "page" argument. Bundle.getInt yields 0 when the key is missing, so the
     * special last-cell case then never applies.
     */
    private int page;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_main_top_grid_icon, container, false);
    }

    @Override
    public void initViews(View view) {
        noscrollgridview = (NoScrollGridView) view.findViewById(R.id.noscrollgridview);


    }

    @Override
    public void initData() {
        dataList = (ArrayList<MainGridBean.DataBean>) getArguments().getSerializable("list");
        page = getArguments().getInt("page");
        // Only a null list is skipped. An empty list still gets an adapter, which then reports
        // zero cells.
        if (dataList!=null){
            noscrollgridview.setAdapter(new MyAdapter());
            noscrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // 第一页中点击最后一条,跳转到 所有的分类展示界面
                    if (page == 1 && position == dataList.size() - 1) {

                        startActivity(new Intent(context, AllClassProductActivity.class));
                    } else {

                        //其他情况跳转到 某一分类列表 展示界面
                        MainGridBean.DataBean bean = dataList.get(position);

                        // Passes the category's id and name as "id" and "title". For example, on
                        // page 1 with 8 entries, positions 0 to 6 land here and position 7 takes
                        // the branch above; on any other page every position lands here.
                        startActivity(new Intent(context, SingleClassProductActivity.class)
                                .putExtra("id", bean.id)
                                .putExtra("title", bean.name));
                    }

                }
            });
        }
    }

    /**
     * Adapter over the fragment's dataList. The cell count is the list size at the time the grid
     * asks.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns a placeholder, as does getItemId. The click handler and getView read
            // dataList by position directly instead of through these.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled cell is reused and only a fresh one is inflated. Title and icon are set
            // again below for every position.
            if (view==null){
                view = View.inflate(context, R.layout.item_main_top_grid_icon_item,null);
            }
            CircleImageView icon = (CircleImageView) view.findViewById(R.id.icon);
            TextView title = (TextView) view.findViewById(R.id.title);
            MainGridBean.DataBean bean = dataList.get(position);
            title.setText(bean.name);


            // Loads bean.img_url into the icon through the shared ImageLoader, using display
            // options that AtyUtils builds around default_img.
            ImageLoader.getInstance().displayImage(bean.img_url,icon, AtyUtils.getDisplayImageOptions(R.drawable.default_img));

            return view;
        }
    }
}
