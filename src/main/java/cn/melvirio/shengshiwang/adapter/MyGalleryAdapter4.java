/*
 * Shows an endless row of titled images from CarouselAdr images, folding positions onto the list
 * by modulo. Each row is inflated from item_image_view4 once and reused. Its children are looked
 * up again on every bind because no holder is kept. Each item is one third of the given width
 * minus 6 dp, and its image loads through AtyUtils.loadImageByUrl.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.CarouselAdr;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.weight.ImageView1_1;

import java.util.List;

public class MyGalleryAdapter4 extends BaseAdapter {

	private Context context;
	private List<CarouselAdr.CarouselAdrImage> datas;
	private int width;

	public MyGalleryAdapter4(Context context, List<CarouselAdr.CarouselAdrImage> datas,
			int width) {
		this.context = context;
		this.datas = datas;
		this.width = width;
	}

	@Override
	public int getCount() {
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
		// With 5 images, position 12 maps to 12 % 5 = 2; an empty list makes this throw
		// ArithmeticException.
		int pos = position % datas.size();
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_image_view4, null);
		}
		// No view holder is stored, so these findViewById calls repeat on every bind of a recycled
		// view.
		LinearLayout ll_parent = (LinearLayout) convertView
				.findViewById(R.id.ll_parent);
		
		// Same sizing as the product row: if dip2px(context, 6) yields 18 and width is 1080, the
		// item is 342 px wide.
		ll_parent.getLayoutParams().width = width / 3
				- AtyUtils.dip2px(context, 6);
		
		ImageView1_1 imageview = (ImageView1_1) ll_parent
				.findViewById(R.id.imageview);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(datas.get(pos).title);
		AtyUtils.loadImageByUrl(context, datas.get(pos).image_url, imageview);
		return convertView;

	}

}
