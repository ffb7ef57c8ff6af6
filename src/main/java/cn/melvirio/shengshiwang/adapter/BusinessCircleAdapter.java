/*
 * Shows each business area as a grid cell on top of ZmAdapter, which reuses item_business_circle
 * cells and calls init once per position.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.BusinessCircleBean;

/** Grid cells of the business areas (商圈): picture and name. */
public class BusinessCircleAdapter extends ZmAdapter<BusinessCircleBean.DataBean> {

    public BusinessCircleAdapter(Context context, List<BusinessCircleBean.DataBean> list) {
        super(context, list);
    }

    @Override
    public int setLayout() {
        return R.layout.item_business_circle;
    }

    /**
     * The picture goes through the shared Universal Image Loader instance, which the app has to
     * have initialised before the first cell binds. img_src is passed as it is.
     */
    @Override
    public void init(ZmHolder holder, BusinessCircleBean.DataBean item, int position) {
        holder.setText(R.id.tv_name, item.name);
        ImageLoader.getInstance().displayImage(item.img_src, (ImageView) holder.getView(R.id.iv_icon));
    }
}
