/*
 * Form for posting an entry with text, up to nine images, a location picked on a map, a visibility
 * flag and a category. initData loads the categories into a popup and wires the listeners. Images
 * arrive as Handler messages through CurrentHandler.currenHandler or through the static setdata,
 * which feeds a static list and adapter shared across instances. The title bar's confirm button
 * runs comitinfo, which validates, joins the images, posts everything and, on code 200, signals
 * message 700 through currenHandler1 before finishing. The location comes back through
 * onActivityResult with request code 1.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.SmallImgAdapter1;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Datum;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.MorePopupWindow2;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.utils.map.BaiduMapActivity;
import cn.melvirio.shengshiwang.weight.pic.CurrentHandler;
import cn.melvirio.shengshiwang.weight.pic.ImageItem;
import cn.melvirio.shengshiwang.weight.pic.NativeAlbumActivity;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddGongQiu extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_loction;
	private TextView tv_number;
	private EditText value;
	private String type = "1"; // 1，所有人可见（tv_all）。2，tv_no_all

	/**
	 * Static so setdata can swap the list without an instance; initViews clears it so each new
	 * screen starts empty.
	 */
	static List<ImageItem> datas = new ArrayList<>();
	static SmallImgAdapter1 adapter;
	GridView ngv_selectimgs;
	ImageView iv_addpic;
	TextView tv_loction;
	String longitude, latitude, loction, cityId;
	TextView tv_all, tv_no_all,tv_work;
	private Drawable selectedDrawable;
	private Drawable unselectedDrawable;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_add_gq);
	}

	private List<Datum> newsBean = new ArrayList<>();
	MorePopupWindow2 morePopupWindow2;
	/**
	 * Category names are appended to list for the popup, and newsBean keeps the full records so a
	 * picked name can be mapped back to its id.
	 */
	private void getfeilei() {
		Map<String, String> map = NetConstant.getmap("2");
		map.put("group_id", "2");
		System.out.println(map.toString());
		MyHttpUtils.request(NetConstant.GetCategoryList, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							System.out.println(response);
							JSONObject jsonObject = new JSONObject(response);
							// getInt throws JSONException when "code" is missing or not numeric,
							// which the catch below absorbs.
							Integer code = jsonObject.getInt("code");
							if (code == 200) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("data");
								newsBean = JSON.parseArray(
										jsonArray.toString(), Datum.class);
								for (int i = 0; i < newsBean.size(); i++) {
									list.add(newsBean.get(i).name);
								}

								morePopupWindow2 = new MorePopupWindow2(
										mActivity, list);
								morePopupWindow2.setOnClickMoreListener(new MorePopupWindow2.OnClickMoreListener() {
											@Override
											public void onClickMore(int pos,
													String item) {
												tv_work.setText(item);
												// Scans every record, so if two categories share a
												// name the last one's id becomes category_id.
												for (int i = 0; i < newsBean
														.size(); i++) {
													if (item.equals(newsBean
															.get(i).name)) {
														category_id = newsBean
																.get(i).id;
													}
												}
											}
										});
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					// Failures are ignored; morePopupWindow2 then stays null and tapping tv_work
					// does nothing.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});

	}

	private void comitinfo() {

		// Text is checked first, then the city, which only a result from the map screen sets.
		if (TextUtils.isEmpty(AtyUtils.getText(value))) {
			MyUtils.showToast(mActivity, "请您完善信息！");
			return;
		}

			if (TextUtils.isEmpty(cityId)) {
				MyUtils.showToast(mActivity, "请您选择位置");
				return;
			}

		// Base64 strings are joined with "|", so three images a, b and c give "a|b|c".
		StringBuffer images = new StringBuffer();
		for (int i = 0; i < datas.size(); i++) {
			System.out.println(datas.size());
			if (images.length() != 0)
				images.append("|");
			images.append(datas.get(i).base64);
		}

		System.out.println(images.toString());

		ShowDialog("");
		Map<String, String> map = NetConstant.getmap(MyApplication.mID);
		map.put("user_id", MyApplication.mID);
		map.put("ct_id", MaijiOrderlistActvity.ct_id);
		map.put("img_url", images.toString());
		map.put("contents", AtyUtils.getText(value));
		map.put("city_id", cityId);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		map.put("type", type);

		map.put("category_id", category_id);
		System.out.println(map.toString());
		MyHttpUtils.request(NetConstant.AddArticleGQ, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							dismissDialog();
							System.out.println(response);

							JSONObject jsonObject = new JSONObject(response);
							Integer code = jsonObject.getInt("code");
							// Other codes dismiss the dialog but keep the screen open with no
							// message.
							if (code == 200) {
								// Sends what 700 to the handler registered in currenHandler1 and
								// skips it when none is set; the screen closes either way.
								if (CurrentHandler.currenHandler1 != null) {
									Message msg = Message.obtain();
									msg.what = 700;
									CurrentHandler.currenHandler1
											.sendMessage(msg);
								}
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
	public void initViews() {

		AtyUtils.initTitleBar(mActivity, true, "添加信息", "确定", true,
				new TitleBarInterface() {

					@Override
					public void clickMenu() {
						comitinfo();

					}
				});
		// Clearing before the adapter is built keeps images from an earlier instance out of this
		// form.
		datas.clear();
		ngv_selectimgs = (GridView) findViewById(R.id.ngv_selectimgs);
		iv_addpic = (ImageView) findViewById(R.id.iv_addpic);
		value = (EditText) findViewById(R.id.value);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_loction = (TextView) findViewById(R.id.tv_loction);
		ll_loction = (LinearLayout) findViewById(R.id.ll_loction);

		adapter = new SmallImgAdapter1(mActivity, datas);
		// Publishes this screen's handler so 900 and 800 messages sent through CurrentHandler land
		// here; onDestroy sets it back to null.
		CurrentHandler.currenHandler = handler;
		ngv_selectimgs.setAdapter(adapter);

		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_no_all = (TextView) findViewById(R.id.tv_no_all);
		tv_work = (TextView) findViewById(R.id.tv_work);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 900) {
				List<ImageItem> data = (List<ImageItem>) msg.obj;
				// Caps the total at nine, e.g. with 6 already chosen and 5 offered, canPick is 3
				// and the first 3 are taken; with 6 chosen and 2 offered, 3 > 1 so canPick becomes
				// 2.
				int canPick = 9 - datas.size();
				if (canPick <= 0)
					return;
				if (canPick > data.size() - 1)
					canPick = data.size();
				for (int i = 0; i < canPick; i++) {
					ImageItem item2 = data.get(i);
					datas.add(item2);
				}
				adapter.setData(datas);
				adapter.notifyDataSetChanged();
			} else if (msg.what == 800) {
				// Removes only the first item whose imagePath equals the path; a path that matches
				// nothing changes nothing.
				String path = (String) msg.obj;
				int position = -1;
				for (int i = 0; i < datas.size(); i++) {
					ImageItem item = datas.get(i);
					if (item.imagePath.equals(path)) {
						position = i;
						break;
					}
				}

				if (position != -1) {
					datas.remove(position);
					adapter.setData(datas);
					adapter.notifyDataSetChanged();
				}
			}
		};
	};
	private String category_id;

	/**
	 * Replaces the shared list; when no adapter exists only the list is swapped and nothing is
	 * redrawn.
	 */
	public static void setdata(List<ImageItem> data) {
		datas = data;
		if (adapter == null)
			return;
		adapter.setData(datas);
		adapter.notifyDataSetChanged();
	}

	private void addPic() {

		startActivity(new Intent(getApplicationContext(),
				NativeAlbumActivity.class));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CurrentHandler.currenHandler = null;
		// Drops the shared adapter so it no longer holds this screen's context.
		adapter = null;
	}

	@Override
	public void initData() {
		getfeilei();
		// Loaded before the listeners are attached so onClick can swap the check icons on tv_all
		// and tv_no_all.
		selectedDrawable = mActivity.getResources().getDrawable(R.drawable.s);
		unselectedDrawable = mActivity.getResources().getDrawable(R.drawable.n);
		tv_work.setOnClickListener(this);
		tv_all.setOnClickListener(this);
		ll_loction.setOnClickListener(this);
		tv_no_all.setOnClickListener(this);
		value.addTextChangedListener(new TextWatcher() {
			private String ss;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length over 1000, e.g. 12 characters display as "12/1000".
				tv_number.setText(AtyUtils.getText(value).length() + "/1000");
			}
		});

		iv_addpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addPic();
			}
		});

	}

	List<String> list = new ArrayList<>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_loction:
			// Request code 1 is the one onActivityResult checks for the returned location.
			startActivityForResult(new Intent(mActivity, BaiduMapActivity.class), 1);
			break;
		case R.id.tv_all:
			// The chosen value is sent as "type" on submit, and the check icon moves to the tapped
			// option.
			type = "1";
			tv_all.setCompoundDrawablesWithIntrinsicBounds(selectedDrawable, null,
					null, null);
			tv_no_all
					.setCompoundDrawablesWithIntrinsicBounds(unselectedDrawable, null,
							null, null);
			break;
		case R.id.tv_no_all:

			type = "2";
			tv_no_all.setCompoundDrawablesWithIntrinsicBounds(selectedDrawable, null,
					null, null);
			tv_all
					.setCompoundDrawablesWithIntrinsicBounds(unselectedDrawable, null,
							null, null);
			break;
			case R.id.tv_work:
				// The popup exists only once the category request has succeeded.
				if (morePopupWindow2 != null) {
					morePopupWindow2.show(v);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {

			// resultCode is not checked; a return with no data leaves any earlier location in
			// place.
			if (data != null) {
				longitude = data.getStringExtra("longitude");
				latitude = data.getStringExtra("latitude");
				cityId = data.getStringExtra("ct_id");
				loction = data.getStringExtra("loction");
				tv_loction.setText(loction);
				System.out.println(longitude);
				System.out.println(latitude);
				System.out.println(loction);
				System.out.println(cityId);
			}
		}
	}

}
