/*
 * Shows the device's image albums in a two-column grid, and tapping one opens ImageGridActivity
 * with that album's image list and the caller's selection limit passed on as COUNT. When that grid
 * screen returns RESULT_OK for request 1, this activity passes the same result Intent to its own
 * caller and closes, so finishing a pick closes both screens. initViews fetches and initialises
 * the AlbumHelper, and initData then reads the album list from it.
 */
package cn.melvirio.shengshiwang.utils.image.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.image.adapter.ImageBucketAdapter;
import cn.melvirio.shengshiwang.weight.pic.ImageBucket;
import cn.melvirio.shengshiwang.weight.pic.AlbumHelper;

import java.io.Serializable;
import java.util.List;

public class AlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView gv_album;

	private List<ImageBucket> dataList;
	private ImageBucketAdapter adapter;

	private AlbumHelper helper;

	/**
	 * Decoded from android_template2 each time initViews runs. Because it is public and static,
	 * other classes can reach it and it outlives this activity instance.
	 */
	public static Bitmap bimap;

	/**
	 * Largest number of images the caller allows. It is -1 when the COUNT extra is missing, and it
	 * is passed unchanged to the grid screen.
	 */
	private int count;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_album);
	}

	@Override
	public void initViews() {
		count = getIntent().getIntExtra("COUNT", -1);
		AtyUtils.initTitleBar(mActivity, true, "相册 ", "", false, null);
		gv_album = (GridView) findViewById(R.id.gv_album);

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.android_template2);
	}

	@Override
	public void initData() {
		// Needs the helper that initViews set up. The adapter and onItemClick both index this same
		// list, so a grid position maps straight to its entry here.
		dataList = helper.getImagesBucketList(false);
		adapter = new ImageBucketAdapter(mActivity, dataList);
		gv_album.setAdapter(adapter);
		gv_album.setNumColumns(2);
		gv_album.setSelector(ContextCompat.getDrawable(mActivity, android.R.color.transparent));
		gv_album.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(mActivity, ImageGridActivity.class);
		intent.putExtra("COUNT",count);
		// The cast picks the Serializable overload of putExtra, so the list and its ImageItem
		// elements must really be serializable when the Intent is delivered.
		intent.putExtra("imagelist", (Serializable)dataList.get(position).imageList);
		startActivityForResult(intent, 1);
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a back press from the grid, leaves this screen open so the
		// user can pick another album.
		if(resultCode!=RESULT_OK){
			return;
		}
		if(requestCode==1){
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
