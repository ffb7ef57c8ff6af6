/*
 * Manages up to nine pictures for the record named by the "ct_id" extra: it loads the existing
 * pictures from the server, accepts additions from the album screen and removals, and uploads the
 * whole set as one string when the title-bar confirm button is pressed. The picture list and grid
 * adapter are static, so setdata and the handler published through CurrentHandler change the same
 * list the grid shows. Server pictures stay as URLs in datas, while imgurlbase64 is filled with
 * their Base64 form in the background for comitpic to send.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.SmallImgAdapter2;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.utils.PotoCast;
import cn.melvirio.shengshiwang.weight.pic.CurrentHandler;
import cn.melvirio.shengshiwang.weight.pic.ImageItem;
import cn.melvirio.shengshiwang.weight.pic.NativeAlbumActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能描述:添加图片
 *
 */

@SuppressWarnings({ "deprecation", "unused" })
public class Pic extends BaseActivity implements View.OnClickListener {
	LinearLayout ll_addpic;
	GridView ngv_selectimgs;
	String ct_id;
	// Static so setdata can reach them without an instance; the list is cleared in initViews and
	// onDestroy so a new screen does not start with old pictures.
	static SmallImgAdapter2 adapter;
	static List<ImageItem> datas = new ArrayList<ImageItem>();
	// imgurl and imgurlbase64 hold one entry per server picture in server order; each imgurlbase64
	// entry starts as the URL and is overwritten with the Base64 string once that image loads.
	List<String> imgurl = new ArrayList<String>();
	List<String> imgurlbase64 = new ArrayList<String>();
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_pic);
	}

	@Override
	public void initViews() {
		datas.clear();
		ct_id=getIntent().getStringExtra("ct_id");
		AtyUtils.initTitleBar(mActivity, true, "图片管理", "确定", true, new TitleBarInterface() {
			
			@Override
			public void clickMenu() {
				comitpic();
			}
		});
		ll_addpic = (LinearLayout) findViewById(R.id.ll_addpic);
		ngv_selectimgs = (GridView) findViewById(R.id.ngv_selectimgs);
		adapter=new SmallImgAdapter2(mActivity, datas);
		// Publishes this handler in a static slot so messages 900 and 800 can be delivered to this
		// screen; onDestroy sets the slot back to null.
		CurrentHandler.currenHandler=handler;
		ngv_selectimgs.setAdapter(adapter);
		
	}
	// 900: 相册选中的图片，800: 删除的图片路径
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==900) {
				List<ImageItem> da=(List<ImageItem>) msg.obj;
				// Caps the grid at nine pictures. With 3 shown and 10 selected, limit is 6 and
				// only the first 6 are added; with 3 shown and 4 selected, 6 > 3 so limit becomes
				// 4 and all four are added.
				int limit=9-datas.size();
				if (limit<=0) {
					return;
				}else{
					if (limit>da.size()-1) {
						limit=da.size();
					}
					for (int i = 0; i < limit; i++) {
						ImageItem item = da.get(i);
						datas.add(item);
					}
					adapter.setData(datas);
					// The layout animation is set before the refresh so the rebuilt rows animate
					// in.
					ngv_selectimgs.setLayoutAnimation(getListAnim());
					adapter.notifyDataSetChanged();
				}
			}else if (msg.what==800) {
				String img=(String) msg.obj;
				// Removes only the first item whose imagePath equals the given path; a path that
				// matches nothing leaves the list unchanged.
				int position=-1;
				for (int i = 0; i < datas.size(); i++) {
					if (datas.get(i).imagePath.equals(img)) {
						position=i;
						break;
					}
				}
				if (position!=-1) {
					datas.remove(position);
					adapter.setData(datas);
					adapter.notifyDataSetChanged();
				}
			}
		};
	};
	@Override
	public void initData() {
		ll_addpic.setOnClickListener(this);
		getpic();
	}
	private void getpic(){
		// The dialog is dismissed in both the success and error callbacks; a code other than 200
		// leaves the list as it was.
		ShowDialog("");
		Map<String, String> map=NetConstant.getmap(ct_id);
		map.put("user_id", MyApplication.mID);
		map.put("ct_id", ct_id);
		MyHttpUtils.request(NetConstant.GetCustom, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					dismissDialog();
					System.out.println(response);
					JSONObject object=new JSONObject(response);
					if (object.getInt("code")==200) {
						// Only the first element of data is read. Each img_url is stored three
						// times: in imgurl for loading, in imgurlbase64 as a placeholder, and as
						// the base64 field of a new ImageItem, whose "http" prefix comitpic
						// checks.
						JSONArray array=object.getJSONArray("data").getJSONObject(0).getJSONArray("imgList");
						for (int i = 0; i < array.length(); i++) {
							imgurl.add(array.getJSONObject(i).getString("img_url"));
							imgurlbase64.add(array.getJSONObject(i).getString("img_url"));
							ImageItem item=new ImageItem();
							item.base64=array.getJSONObject(i).getString("img_url");
							datas.add(item);
						}
						setdata(datas);
						// Each load is asynchronous and replaces its own URL in imgurlbase64 when
						// its bitmap arrives. Empty URLs are skipped; a failed load keeps its URL,
						// which comitpic sends as it is.
						tobase64();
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
	private void tobase64(){
		for (int i = 0; i < imgurl.size(); i++) {
			if (!TextUtils.isEmpty(imgurl.get(i))) {
				// The index is copied into a final local so each callback writes to its own URL's
				// slot, whatever order the loads finish in.
				final int at = i;
				Glide.with(mActivity).asBitmap().load(imgurl.get(i)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imgurlbase64.set(at, PotoCast.imgToBase64(resource));
                    }
		        });
			}
		}
	}
	private void comitpic(){
		// Builds one string of images joined by "|", for example "A|B|C" for three pictures, with
		// no separator before the first.
		StringBuffer sb=new StringBuffer();
		for (int i = 0; i < datas.size(); i++) {
			if (sb.length()!=0) {
				sb.append("|");
			}
			// Entries whose base64 field starts with "http" came from getpic and use imgurlbase64
			// at the same index; every other entry is encoded here from its bitmap.
			if (datas.get(i).base64.startsWith("http")) {
				System.out.println("imgurl"+imgurlbase64.get(i).length());
				sb.append(imgurlbase64.get(i));
			}else{
				System.out.println("datas"+datas.get(i).base64.length());
				sb.append(PotoCast.imgToBase64(datas.get(i).bitmap));
			}
		}
		ShowDialog("");
		// Sends user_id, ct_id, the joined images and an empty title. The screen closes only when
		// the server answers code 200; otherwise it stays open with the dialog dismissed.
		Map<String, String> map=NetConstant.getmap(MyApplication.mID);
		map.put("user_id", MyApplication.mID);
		map.put("ct_id", ct_id);
		map.put("img_url", sb.toString());
		map.put("title", "");
		System.out.println(map.toString());
		MyHttpUtils.request(NetConstant.AddCustom,map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					dismissDialog();
					System.out.println(response);
					JSONObject object=new JSONObject(response);
					if (object.getInt("code")==200) {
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
	@Override
	public void onClick(View v) {
		addPic();
	}
	
	// Replaces the shared list and refreshes the grid, so adapter must already be set, which
	// initViews does.
	public static void setdata(List<ImageItem> da){
		datas=da;
		adapter.setData(datas);
		adapter.notifyDataSetChanged();
	}
	
	private void addPic(){
		startActivity(new Intent(getApplicationContext(), NativeAlbumActivity.class));
	}
	// Each grid child fades from transparent to opaque while sliding down from one of its own
	// heights above its place; a delay of 0.5 makes each child start 150 ms (half of 300 ms) after
	// the one before.
	public LayoutAnimationController getListAnim() {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);

		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		return controller;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static list and the handler slot and drops the adapter, so none of them stays
		// in use after this screen ends.
		datas.clear();
		CurrentHandler.currenHandler=null;
		adapter=null;
	}
	
}
