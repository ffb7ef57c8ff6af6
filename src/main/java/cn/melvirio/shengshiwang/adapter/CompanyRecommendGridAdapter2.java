/*
 * Shows every image of a company's custom image list as a square grid cell, with one cell per list
 * entry and no offset. Cells are ImageView1_1 views built in code and reused directly as
 * convertView. Each bind passes the same URL and view first to Universal Image Loader and then to
 * Glide. Universal Image Loader gets options built from default_img, and Glide gets default_img as
 * its error image.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CompanyRecommendGridAdapter2 extends BaseAdapter {
    private List<CompanyCardBean.DataBean.CustomBean.ImgListBean> datas;
    private Context context;

    public CompanyRecommendGridAdapter2(Context context, List<CompanyCardBean.DataBean.CustomBean.ImgListBean> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count equals the list size, so unlike the product grid the first entry is shown.
        return datas.size();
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
        if (convertView == null) {
            imageView = new ImageView1_1(context);
            convertView = imageView;
        } else {
            imageView = (ImageView) convertView;
        }

        // Padding and center-crop scaling are reapplied on each bind; no background is set here,
        // unlike the product grid.
        imageView.setPadding(1, 1, 1, 1);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        CompanyCardBean.DataBean.CustomBean.ImgListBean bean = datas.get(position);
        ImageLoader.getInstance().displayImage(bean.img_url, imageView, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
        // Glide loads the same URL into the same view, showing default_img if that load fails.
        Glide.with(context)
                .load(bean.img_url)
                .apply(new RequestOptions().error(R.drawable.default_img))
                .into(imageView);
        return convertView;
    }
}
