/*
 * Full-screen pager that previews either remote image URLs (TYPE 1) or bitmaps already chosen
 * (TYPE 0), both taken from static Bimp lists, and opens at page PAGE. Each image becomes one
 * PhotoView page handed to PhotoAdapter. The count field follows the visible page, and the label
 * shows that position over Bimp.max. In the chosen-bitmap mode the title menu deletes the current
 * image and the ok button returns RESULT_OK. The caller then reads the shared Bimp state rather
 * than any extras.
 */
package cn.melvirio.shengshiwang.utils.image.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.image.adapter.PhotoAdapter;
import cn.melvirio.shengshiwang.utils.image.utils.Bimp;
import cn.melvirio.shengshiwang.utils.image.weight.PhotoView;
import cn.melvirio.shengshiwang.utils.image.weight.ViewPagerFixed;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseActivity implements TitleBarInterface,View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPagerFixed vp_photo;
	private TextView tv_photo_ok, tv_photo_page;

	private List<PhotoView> photoList;
	private PhotoAdapter imageAdapter;
	private int type,page;// 1表示查看网络图片，0表示查看本地图片
	/**
	 * Index of the visible page. It is set after setCurrentItem and again on each onPageSelected,
	 * and clickMenu deletes at this index.
	 */
	private int count;
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_photo);
	}

	@Override
	public void initViews() {
		// Defaults to -1 when the TYPE extra is missing, so neither switch case runs and the pager
		// gets an empty list.
		type = getIntent().getIntExtra("TYPE", -1);
		page = getIntent().getIntExtra("PAGE", 0);
		vp_photo = (ViewPagerFixed) findViewById(R.id.vp_photo);
		tv_photo_ok = (TextView) findViewById(R.id.tv_photo_ok);
		tv_photo_page = (TextView) findViewById(R.id.tv_photo_page);
	}

	@Override
	public void initData() {
		photoList = new ArrayList<PhotoView>();
		PhotoView imageView = null;
		switch (type) {
		case 1: // 查看网络图片调用
			AtyUtils.initTitleBar(mActivity, true, "预览", -1, this);
			tv_photo_ok.setVisibility(View.GONE);
			// Sets the label's total in URL mode. In mode 0 this method does not set Bimp.max, so
			// the label uses whatever value Bimp already holds.
			Bimp.max = Bimp.url.size();
			for (int i = 0; i < Bimp.url.size(); i++) {
				imageView = new PhotoView(mActivity);
				imageView.setBackgroundColor(0xff000000);
				// Universal Image Loader loads the URL into the view asynchronously, using the
				// options AtyUtils builds from default_img.
				ImageLoader.getInstance().displayImage(Bimp.url.get(i), imageView, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
				photoList.add(imageView);
			}
			break;
		case 0: // 查看已选图片
			AtyUtils.initTitleBar(mActivity, true, "预览", R.drawable.android_template2, this);
			tv_photo_ok.setVisibility(View.VISIBLE);
			tv_photo_ok.setOnClickListener(this);
			for (int i = 0; i < Bimp.bmp.size(); i++) {
				imageView = new PhotoView(mActivity);
				imageView.setBackgroundColor(0xff000000);
				imageView.setImageBitmap(Bimp.bmp.get(i));
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
				photoList.add(imageView);
			}
			break;
		}
		imageAdapter = new PhotoAdapter(photoList);
		vp_photo.setAdapter(imageAdapter);
		// ViewPager clamps the index, so reading it back gives the real page. With 3 pages and
		// PAGE 5, count becomes 2.
		vp_photo.setCurrentItem(page);
		count = vp_photo.getCurrentItem();
		tv_photo_page.setText((page+1) + "/" + Bimp.max);
		vp_photo.addOnPageChangeListener(this);
	}
	
	/**
	 * 删除当前预览的已选图片
	 */
	@Override
	public void clickMenu() {
		if (type == 0) {
			int size = photoList.size();
			// Removing the only image clears all Bimp state and closes with RESULT_OK, since no
			// page would be left. An empty list does nothing.
			if (size == 1) {
				Bimp.clear();
				setResult(RESULT_OK, new Intent());
				finish();
			} else if (size > 1) {
				// The same index is removed from Bimp and from photoList so that page i keeps
				// showing bitmap i. The adapter gets the new list before it is notified.
				Bimp.remove(count);
				photoList.remove(count);
				imageAdapter.setListViews(photoList);
				imageAdapter.notifyDataSetChanged();
				tv_photo_page.setText((vp_photo.getCurrentItem()+1) + "/" + Bimp.max);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Confirms the current choice and returns with no extras.
		case R.id.tv_photo_ok:
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps count in step with the pager so that clickMenu deletes the page the user is
		// viewing.
		count = position;
		tv_photo_page.setText((count+1) + "/" + Bimp.max);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
