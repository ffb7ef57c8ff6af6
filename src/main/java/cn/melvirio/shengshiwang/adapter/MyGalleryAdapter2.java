/*
 * Shows an endless, looping strip of ad images. getCount reports Integer.MAX_VALUE, and getView
 * folds each position back onto the ad list with a modulo. It builds or reuses an
 * ImageViewWidth3_4 and loads the ad's img_url through Universal Image Loader, with default_img as
 * the placeholder.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.MainInfoBean;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.weight.ImageViewWidth3_4;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyGalleryAdapter2 extends BaseAdapter {

	private Context context;
	private List<MainInfoBean.AD> datas;
	private int width;

	public MyGalleryAdapter2(Context context, List<MainInfoBean.AD> datas, int width) {
		this.context = context;
		this.datas = datas;
		this.width = width;
	}

	@Override
	public int getCount() {
		// The widget sees a practically endless list; getView picks the real ad by modulo, so
		// scrolling repeats the ads in a loop.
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
		// Maps the virtual position onto the list: with 3 ads, position 7 gives 7 % 3 = 1. An
		// empty list makes this modulo throw ArithmeticException.
		int pos = position % datas.size();
		ImageViewWidth3_4 iv = null;
		if (convertView == null) {
			iv = new ImageViewWidth3_4(context);
			convertView = iv;
		} else {
			iv = (ImageViewWidth3_4) convertView;
		}
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
		ImageLoader.getInstance().displayImage(datas.get(pos).img_url, iv,
				AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		return convertView;

	}

}
