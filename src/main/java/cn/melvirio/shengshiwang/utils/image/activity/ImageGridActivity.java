/*
 * Lets the user tick images from one album in a three-column grid. On the title bar's menu action
 * it adds the ticked paths to the shared Bimp.drr list, up to the count limit. The image list and
 * the limit arrive as extras from the album screen. The adapter keeps ticked paths in its public
 * map and sends message 0 to mHandler when it refuses a tick, which shows a toast naming the
 * limit. Finishing with RESULT_OK lets the album screen pass the result up.
 */
package cn.melvirio.shengshiwang.utils.image.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.image.adapter.ImageGridAdapter;
import cn.melvirio.shengshiwang.weight.pic.ImageItem;
import cn.melvirio.shengshiwang.weight.pic.AlbumHelper;
import cn.melvirio.shengshiwang.utils.image.utils.Bimp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ImageGridActivity extends BaseActivity implements TitleBarInterface,AdapterView.OnItemClickListener {

	private GridView gv_album;

	private List<ImageItem> dataList;
	private ImageGridAdapter adapter;

	private AlbumHelper helper;

	/**
	 * Defaults to -1 when COUNT is missing. Bimp.drr.size() can then never be below it, so
	 * clickMenu adds nothing and the adapter refuses every tick.
	 */
	private int count;
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_album);
	}

	@Override
	public void initViews() {
		count = getIntent().getIntExtra("COUNT", -1);
		// Unchecked cast of the album's image list that AlbumActivity put under "imagelist". It is
		// null if the screen starts without that extra.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");
		AtyUtils.initTitleBar(mActivity, true, "选择图片", "完成", true, this);
		gv_album = (GridView) findViewById(R.id.gv_album);

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
	}

	@Override
	public void initData() {
		adapter = new ImageGridAdapter(mActivity, dataList,mHandler,count);
		gv_album.setAdapter(adapter);
		gv_album.setNumColumns(3);
		gv_album.setSelector(ContextCompat.getDrawable(mActivity, android.R.color.transparent));
		gv_album.setOnItemClickListener(this);
	}

	@Override
	public void clickMenu() {
		ArrayList<String> list = new ArrayList<String>();
		// The adapter stores each path as both key and value, so the values are the ticked paths.
		// Their order follows the HashMap, not the order of the taps.
		Collection<String> c = adapter.map.values();
		Iterator<String> it = c.iterator();
		for (; it.hasNext();) {
			list.add(it.next());
		}

		for (int i = 0; i < list.size(); i++) {
			// The size check is redone for each path, which caps the total. For example, with
			// count 9, 7 paths already in drr and 3 ticked, only the first 2 are added.
			if (Bimp.drr.size() < count) {
				Bimp.drr.add(list.get(i));
			}
		}
		// The Intent carries no extras. The caller reads the shared Bimp.drr list instead.
		setResult(RESULT_OK, new Intent());
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The tick itself is handled by the image's own click listener in the adapter. This only
		// redraws the cells.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Built during construction on the UI thread, so handleMessage runs there. Only what == 0 is
	 * acted on.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				AtyUtils.showShort(mActivity, "最多选择"+count+"张图片", false);
			}
		};
	};

}
