/*
 * Edits an existing shop: the DatumSohopNnews passed in the intent fills the text fields, the
 * banner, logo and video-cover images, and a gallery of up to nine pictures, and the title-bar
 * submit button posts everything to NetConstant.EditCtInfo. initViews resets the shared state and
 * calls setinfo, which starts a chain of MYTask downloads. Each finished task adds an ImageItem
 * and signals handler1, which starts the next download or, after the last, refreshes the grid and
 * closes the dialog. The gallery lives in the static datas list, which handler grows or shrinks on
 * messages 900 and 800, and which comitinfo flattens into a "|"-separated string of Base64 images
 * or URLs. The three single images are picked, cropped and encoded through onActivityResult, with
 * type recording which one the picker was opened for.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.DatumSohopNnews;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.SelecPictre;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.utils.PotoCast;
import cn.melvirio.shengshiwang.utils.imagzing.ImageSizeUtil;
import cn.melvirio.shengshiwang.weight.pic.CurrentHandler;
import cn.melvirio.shengshiwang.weight.pic.ImageItem;
import cn.melvirio.shengshiwang.weight.pic.NativeAlbumActivity;
import cn.melvirio.shengshiwang.weight.pic.SmallImgAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop_save extends BaseActivity implements View.OnClickListener {
	ImageView iv_addpic;
	EditText ev_shop_url;
	EditText ev_vedio_url;
	EditText ev_infor;
	EditText ev_preferential;

	/**
	 * Static so that the static setdata can reach it; it exists only after initViews has run, so
	 * setdata and both handlers depend on initViews having been called first.
	 */
	static SmallImgAdapter adapter;
	GridView ngv_selectimgs;
	/**
	 * Gallery items shared by the grid, both handlers, MYTask and comitinfo; being static it
	 * outlives an instance, which is why initViews and onDestroy both clear it.
	 */
	static List<ImageItem> datas = new ArrayList<ImageItem>();
	ImageView iv_logo;
	ImageView iv_logo1;
	ImageView iv_logo2;
	ImageView iv_logo4;
	boolean tobitmap;
	private DatumSohopNnews datumSohopNnews;

	// Downloads the shop's existing images one after another
	private Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 600) {
				System.out.println("99999999999999");
				// downloadIndex has already been advanced by onPostExecute, so this compares the
				// count of finished downloads with the list size: with three URLs, messages arrive
				// with index 1, 2 and 3, and the third ends the chain.
				if (downloadIndex < datumSohopNnews.imgList.size()) {
					new MYTask().execute(datumSohopNnews.imgList.get(downloadIndex).img_url);
				} else {
					adapter.setData(datas);
					adapter.notifyDataSetChanged();
					dismissDialog();
				}
			}
		};
	};

	private MYTask myasTask;

	/**
	 * Position in datumSohopNnews.imgList of the download in flight; only onPostExecute advances
	 * it, after reading its URL, so one task runs at a time and each item is paired with its own
	 * URL.
	 */
	private int downloadIndex = 0;

	/**
	 * Message 900 carries a List of picked ImageItems to append; message 800 carries an image
	 * path, and the first item with that path is removed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			if (msg.what == 900) {
				List<ImageItem> imageItems = (List<ImageItem>) msg.obj;
				// 判断最多9张图片
				int tempmax = 9 - datas.size();
				// tempmax is the room left under the nine-image cap; a full grid drops the whole
				// incoming batch.
				if (tempmax <= 0) {
					return;
				}
				int max;
				// Takes the whole batch when it fits, and otherwise only the first tempmax items:
				// with 6 items held, tempmax is 3, so a batch of 5 adds 3, while a batch of 2 adds
				// both because 3 > 1.
				if (tempmax > imageItems.size() - 1) {
					max = imageItems.size();
				} else {
					max = tempmax;
				}

				for (int i = 0; i < max; i++) {
					ImageItem item = imageItems.get(i);
					datas.add(item);
				}
				adapter.setData(datas);
				adapter.notifyDataSetChanged();
			} else if (msg.what == 800) {
				// Matching is on imagePath and stops at the first hit; when nothing matches, the
				// list and the grid stay as they are.
				final String remove = (String) msg.obj;
				int temp = -1;
				for (int i = 0; i < datas.size(); i++) {
					if (datas.get(i).imagePath.equals(remove)) {
						temp = i;
						break;
					}
				}
				if (temp != -1) {
					datas.remove(temp);
					adapter.setData(datas);
					adapter.notifyDataSetChanged();
				}
			}
		};
	};
	/**
	 * Base64 of the banner sent on submit, filled either by the Glide callback in setinfo or by a
	 * crop result in onActivityResult; imageAvaSr1 and imageAvaSr2 do the same for the logo and
	 * the video cover.
	 */
	private String imageAvaSr = "";
	private String imageAvaSr1 = "";
	private String imageAvaSr2 = "";

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.laouyt_shop_save);
	}

	/**
	 * Runs from the submit button. Each item is sent as bitmap1 encoded to Base64, or as its
	 * base64 field when it has no bitmap, so three items give "A|B|C" and an empty gallery gives
	 * an empty string.
	 */
	private void comitinfo() {
		ShowDialog("");
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < datas.size(); i++) {
			// The thumbnail path wins over the full path. Items with neither, such as downloaded
			// ones, keep the bitmap1 set by MYTask; one whose download failed has none and sends
			// its URL, so the server keeps that image.
			if (!TextUtils.isEmpty(datas.get(i).thumbnailPath)) {
				datas.get(i).bitmap1 = ImageSizeUtil.getSmallBitmap(datas.get(i).thumbnailPath);
			} else if (!TextUtils.isEmpty(datas.get(i).imagePath)) {
				datas.get(i).bitmap1 = ImageSizeUtil.getSmallBitmap(datas.get(i).imagePath);
			}
		}
		for (int i = 0; i < datas.size(); i++) {
			// The separator goes before every item but the first, so the string has no leading or
			// trailing "|".
			if (stringBuffer.length() != 0) {
				stringBuffer.append("|");
			}
			stringBuffer.append(datas.get(i).bitmap1 == null ? datas.get(i).base64 : PotoCast.imgToBase64(datas.get(i).bitmap1));
		}
		// The parameter map from NetConstant.getmap is seeded with the shop id, and the same id is
		// also sent again as ct_id.
		Map<String, String> map = NetConstant.getmap(datumSohopNnews.ct_id);
		map.put("ct_id", datumSohopNnews.ct_id);
		map.put("banner", imageAvaSr);
		map.put("logo", imageAvaSr1);
		map.put("link_url", AtyUtils.getText(ev_shop_url));
		map.put("vedio_url", AtyUtils.getText(ev_vedio_url));
		map.put("preferential", AtyUtils.getText(ev_preferential));
		map.put("infor", AtyUtils.getText(ev_infor));
		map.put("img_url", stringBuffer.toString());
		map.put("video_img", imageAvaSr2);
		MyHttpUtils.request(NetConstant.EditCtInfo, map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					dismissDialog();
					System.out.println(response);
					JSONObject jsonObject = new JSONObject(response);
					// Only code 200 closes the screen, returning result 330 to the caller; any
					// other code just leaves the form open with the dialog already dismissed.
					if (jsonObject.getInt("code") == 200) {
						setResult(330);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
			}
		});
	}

	/**
	 * Called once from initViews after the views are found. Each single image is shown through
	 * ImageLoader and loaded a second time as a Bitmap through Glide so that it can be encoded.
	 */
	private void setinfo() {
		if (!TextUtils.isEmpty(datumSohopNnews.banner)) {
			ImageLoader.getInstance().displayImage(datumSohopNnews.banner,iv_logo);
			// The shown image is re-encoded so an unchanged banner is still sent on submit. Until
			// Glide delivers it, imageAvaSr stays "", as do the logo and cover fields: empty means
			// no new picture.
			Glide.with(mActivity).asBitmap().load(datumSohopNnews.banner).into(new SimpleTarget<Bitmap>(){

				@Override
				public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
					// The empty check stops a Glide load that finishes late from overwriting a
					// picture the user has already cropped.
					if (TextUtils.isEmpty(imageAvaSr)) {
						imageAvaSr = PotoCast.imgToBase64(resource);
					}
				}
			});
		}
		if (!TextUtils.isEmpty(datumSohopNnews.logo)) {
			ImageLoader.getInstance().displayImage(datumSohopNnews.logo,iv_logo1);
			Glide.with(mActivity).asBitmap().load(datumSohopNnews.logo).into(new SimpleTarget<Bitmap>(){

				@Override
				public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
					if (TextUtils.isEmpty(imageAvaSr1)) {
						imageAvaSr1 = PotoCast.imgToBase64(resource);
					}
				}
			});
		}
		if (!TextUtils.isEmpty(datumSohopNnews.video_img)) {
			ImageLoader.getInstance().displayImage(datumSohopNnews.video_img,iv_logo4);
			Glide.with(mActivity).asBitmap().load(datumSohopNnews.video_img).into(new SimpleTarget<Bitmap>(){

				@Override
				public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
					if (TextUtils.isEmpty(imageAvaSr2)) {
						imageAvaSr2 = PotoCast.imgToBase64(resource);
					}
				}
			});
		}
		// An empty imgList starts no download and shows no dialog; otherwise the first task starts
		// here and handler1 drives the rest.
		if (datumSohopNnews.imgList.size() > 0) {
			ShowDialog("");
			System.out.println(datumSohopNnews.imgList.size());
			myasTask = new MYTask();
			myasTask.execute(datumSohopNnews.imgList.get(downloadIndex).img_url);
		}
		ev_shop_url.setText(datumSohopNnews.link_url);
		ev_vedio_url.setText(datumSohopNnews.vedio_url);
		ev_preferential.setText(datumSohopNnews.preferential);
		ev_infor.setText(datumSohopNnews.infor);
	}

	@Override

	public void initViews() {
		// Because datas is static, pictures left over from an earlier instance are dropped before
		// the adapter is built.
		datas.clear();
		datumSohopNnews = (DatumSohopNnews) getIntent().getSerializableExtra("DatumSohopNnews");
		MyApplication.bitmaps.clear();
		// The title-bar menu button is the submit action.
		AtyUtils.initTitleBar(mActivity, true, "店铺管理", "提交", true, new TitleBarInterface() {

			@Override
			public void clickMenu() {
				comitinfo();
			}
		});
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		iv_logo1 = (ImageView) findViewById(R.id.iv_logo1);
		iv_logo2 = (ImageView) findViewById(R.id.iv_logo2);
		iv_logo4 = (ImageView) findViewById(R.id.iv_logo4);
		iv_addpic = (ImageView) findViewById(R.id.iv_addpic);
		ev_shop_url = (EditText) findViewById(R.id.ev_shop_url);
		ev_vedio_url = (EditText) findViewById(R.id.ev_vedio_url);
		ev_infor = (EditText) findViewById(R.id.ev_infor);
		ev_preferential = (EditText) findViewById(R.id.ev_preferential);
		ngv_selectimgs = (GridView) findViewById(R.id.ngv_selectimgs);
		adapter = new SmallImgAdapter(mActivity, datas);
		// Publishing handler here is what lets messages 900 and 800 reach this screen; onDestroy
		// sets it back to null.
		CurrentHandler.currenHandler = handler;
		ngv_selectimgs.setAdapter(adapter);
		// Runs last, because it writes into the views found above and its download chain later
		// refreshes the adapter.
		setinfo();
	}

	@Override

	public void initData() {
		iv_addpic.setOnClickListener(this);
		iv_logo.setOnClickListener(this);
		iv_logo1.setOnClickListener(this);
		iv_logo4.setOnClickListener(this);
	}

	/**
	 * Records which single image the picker was opened for: 0 banner, 1 logo, 2 video cover.
	 * onActivityResult reads it again after the picker and crop screens return.
	 */
	int type = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_addpic:
			addPic();
			break;
		case R.id.iv_logo:
			type = 0;
			new SelecPictre(mActivity).showdoalog();
			break;
		case R.id.iv_logo1:
			type = 1;
			new SelecPictre(mActivity).showdoalog();
			break;
		case R.id.iv_logo4:
			type = 2;
			new SelecPictre(mActivity).showdoalog();
			break;
		default:
			break;
		}
	}

	/**
	 * Points datas at the given list itself and refreshes the grid; it needs the adapter that
	 * initViews creates.
	 */
	public static void setdata(List<ImageItem> list) {
		datas = list;
		adapter.setData(datas);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Started without a request code, so nothing returns through onActivityResult; the gallery
	 * changes only through handler messages or setdata.
	 */
	private void addPic() {
		Intent intent = new Intent(getApplicationContext(), NativeAlbumActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		datas.clear();
		CurrentHandler.currenHandler = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 16 returns a picked image's Uri, and request 32 means a camera shot was written
		// to PotoCast.tempFile; both go on to cropping, whose result returns as 203. Banner crops
		// are 1:1 at 600x600, logo crops are 1:1 at 300x300, and the video cover uses
		// startPhotoZoom's own settings.
		if (requestCode == 16) {
			if (data != null) {
				Uri originalUri = data.getData();
				if (type == 0) {
					PotoCast.startPhotoZoom1(mActivity, originalUri, 1, 1, 600, 600);
				} else if(type==2){
					PotoCast.startPhotoZoom(mActivity, originalUri);
				}else {
					PotoCast.startPhotoZoom1(mActivity, originalUri, 1, 1, 300 
			, 300);
				}
			}
		} else if (requestCode == 32) {
			if (PotoCast.tempFile.exists()) {
				Uri originalUri;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					originalUri = FileProvider.getUriForFile(this, PotoCast.FILE_PROVIDER, PotoCast.tempFile);
				} else {
					originalUri = Uri.fromFile(PotoCast.tempFile);
				}
				if (type == 0) {
					PotoCast.startPhotoZoom1(mActivity, originalUri, 1, 1, 600, 600);
				} else if(type==2){
					PotoCast.startPhotoZoom(mActivity, originalUri);
				} else {
					PotoCast.startPhotoZoom1(mActivity, originalUri, 1, 1, 300 
			, 300);
				}
			}
		} else if (requestCode == 203) {
			// The cropped picture is shown in the matching view, and its returned string replaces
			// the stored one, which also stops a later Glide callback from overwriting it.
			if (data != null) {
				if (type == 0) {
					imageAvaSr = PotoCast.sentPicToNext(mActivity, iv_logo, data);
				} else if (type==1){
					imageAvaSr1 = PotoCast.sentPicToNext(mActivity, iv_logo1, data);
				} else if(type==2){
					imageAvaSr2 = PotoCast.sentPicToNext(mActivity, iv_logo4, data);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public class MYTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Fetches params[0] with a blocking GET on the background thread. Only a 200 response is
		 * decoded; any other status, an exception or undecodable bytes give null. The connection
		 * manager is shut down in every case.
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			HttpClient client = new DefaultHttpClient();
			HttpGet getIDcardReview = new HttpGet(params[0]);
			Bitmap bitmap = null;
			try {
				HttpResponse response = client.execute(getIDcardReview);
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					// 得到二进制数据
					byte[] data = EntityUtils.toByteArray(entity);
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}

			} catch (Exception ex) {

			} finally {
				client.getConnectionManager().shutdown();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A failed download still adds an item with a null bitmap and advances the index, so
			// the chain always reaches the end and dismisses the dialog. The item keeps the
			// image's URL, which comitinfo sends when there is no bitmap.
			ImageItem item = new ImageItem();
			item.bitmap = result;
			item.bitmap1 = result;
			item.base64 = datumSohopNnews.imgList.get(downloadIndex).img_url;
			datas.add(item);
			// The index moves on only after the URL has been read, which keeps each item paired
			// with its own URL; handler1 then decides whether another download follows.
			downloadIndex++;
			Message message = Message.obtain();
			message.what = 600;
			handler1.sendMessage(message);
		}
	}
}
