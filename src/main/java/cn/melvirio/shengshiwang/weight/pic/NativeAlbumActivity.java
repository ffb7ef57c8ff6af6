/*
 * Album picker screen. It loads image buckets through AlbumHelper and lists them. A tap opens
 * NativeImageActivity with that bucket's images and name, then this screen finishes.
 */
package cn.melvirio.shengshiwang.weight.pic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.utils.image.adapter.ImageBucketAdapter;

import java.io.Serializable;
import java.util.List;

public class NativeAlbumActivity extends Activity {
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	private int num;
	ListView lv_album;
	ImageBucketAdapter adapter;// 自定义的适配器
	List<ImageBucket> dataList;
	AlbumHelper helper;
	public static Bitmap bimap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);
		num = getIntent().getIntExtra("num", 9);
		// The helper is initialized with the application context before the bucket query below.
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		// Decoded into the public static bimap each time this screen is created.
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.android_template2);
		// Loaded before initView, because initView builds the adapter from this list.
		dataList = helper.getImagesBucketList(false);

		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initData();
		initView();
	}

	private void initView() {
		lv_album = (ListView) findViewById(R.id.lv_album);
		adapter = new ImageBucketAdapter(this, dataList);
		lv_album.setAdapter(adapter);
		lv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(NativeAlbumActivity.this,
						NativeImageActivity.class);
				// The bucket's list goes across as an extra, so its runtime type must implement
				// Serializable for this cast to succeed.
				intent.putExtra(NativeImageActivity.EXTRA_IMAGE_LIST,
						(Serializable) dataList.get(position).imageList);
				intent.putExtra("title", dataList.get(position).bucketName);
				startActivity(intent);
				// The album screen closes here; NativeImageActivity.back starts a new one to
				// return.
				finish();
			}
		});

	}

	private void initData() {

	}

}
