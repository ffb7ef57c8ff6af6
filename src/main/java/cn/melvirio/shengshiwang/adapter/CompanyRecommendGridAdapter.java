/*
 * Shows product images in a grid of square cells, skipping the first product in the list. The
 * count is one less than the list size, and each position is shifted up by one before lookup.
 * Cells are plain ImageView1_1 views built in code and reused directly as convertView.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.CompanyCardBean;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.weight.ImageView1_1;

import java.util.List;

public class CompanyRecommendGridAdapter extends BaseAdapter {
    private List<CompanyCardBean.DataBean.ProductListBean> datas;
    private Context context;

    public CompanyRecommendGridAdapter(Context context, List<CompanyCardBean.DataBean.ProductListBean> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The first product is left out of the grid: 4 products give 3 cells.
        return datas.size() - 1;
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
        ImageView imageView = null;
        // Shifting by one maps cell 0 to datas.get(1), matching the reduced count.
        position += 1;
        if (convertView == null) {
            imageView = new ImageView1_1(context);
            convertView = imageView;
        } else {
            imageView = (ImageView) convertView;
        }

        // Background, padding and scale type are applied on every bind; the 1-pixel padding leaves
        // the background drawable visible as an edge around the image.
        imageView.setBackgroundResource(R.drawable.shape_solid_white_stroke_line_nodp);
        imageView.setPadding(1, 1, 1, 1);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        CompanyCardBean.DataBean.ProductListBean bean = datas.get(position);
        AtyUtils.loadImageByUrl(context, bean.img_url, imageView);

        return convertView;
    }
}
