/*
 * Feeds an endlessly scrolling row of ad tiles. The count is reported as Integer.MAX_VALUE and
 * each position is wrapped onto the AD list, so the ads repeat. Each tile is sized to a third of
 * the given width minus a margin, and shows the ad's title and image with tv_get hidden.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.MainInfoBean;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.weight.ImageView1_1;

import java.util.List;

public class MyGalleryAdapter extends BaseAdapter {

    private List<MainInfoBean.AD> datas;
    private Context context;
    private int width;

    public MyGalleryAdapter(Context context, List<MainInfoBean.AD> datas, int width) {
        this.datas = datas;
        this.context = context;

        this.width = width;
    }

    @Override
    public int getCount() {
        // datas must hold at least one item, since getView takes the position modulo its size.
        // Example: with 3 ads, position 7 maps to 7 % 3 = 1, the second ad.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // endless list: wrap the position around the real data
        position = position % datas.size();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_image_view, null);
        }
        LinearLayout ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
        ViewGroup.LayoutParams layoutParams = ll_parent.getLayoutParams();
        // Example: with a width of 1080, this is 360 minus the pixel value AtyUtils.dip2px returns
        // for 6, so three tiles fit across the given width.
        layoutParams.width = width / 3 - AtyUtils.dip2px(context, 6);
        ImageView1_1 imageView = (ImageView1_1) ll_parent.findViewById(R.id.imageview);

        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(datas.get(position).title);

        AtyUtils.loadImageByUrl(context, datas.get(position).img_url, imageView);

        TextView tv_get = (TextView) convertView.findViewById(R.id.tv_get);
        // Hidden on every bind, including in recycled views.
        tv_get.setVisibility(View.GONE);

        return convertView;
    }
}
