/*
 * Grid screen for picking images from one bucket. The list arrives as an Intent extra and is shown
 * through SelectImageAdapter. The add button sends the selected items to
 * CurrentHandler.currenHandler as a message with what 900, then finishes.
 */
package cn.melvirio.shengshiwang.weight.pic;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import cn.melvirio.shengshiwang.R;

import java.util.List;

public class NativeImageActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	private SelectImageAdapter selectImageAdapter;
	public List<ImageItem> dataList;

	@Override
	public void onCreateThisActivity() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add:
			List<ImageItem> selectImages = selectImageAdapter
					.getSelectImageS();
			// With nothing selected, only a toast appears and the screen stays open.
			if (selectImages.size()==0) {
				MyUtils.showToast(mActivity, "请选择图片。");
			}else {
				// If no handler is registered, nothing is sent and the screen stays open.
				if(CurrentHandler.currenHandler !=null){
					Message message = Message.obtain();
					message.obj=selectImages;
					message.what=900;
					CurrentHandler.currenHandler.sendMessage(message);
					finish();
				}
			}
			break;
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_selectimgs);
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(
				EXTRA_IMAGE_LIST);
		GridView g = (GridView) findViewById(R.id.gv_msglist);
		selectImageAdapter = new SelectImageAdapter(mActivity, dataList);
		g.setAdapter(selectImageAdapter);
		findViewById(R.id.tv_add).setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void back(View v) {
		// Returns by starting the album list again, because that screen finished itself when it
		// opened this one.
		startActivity(new Intent(mActivity, NativeAlbumActivity.class));
		finish();
	}

}
