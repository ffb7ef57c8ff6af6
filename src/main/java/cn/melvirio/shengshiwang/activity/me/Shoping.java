/*
 * Lists the current user's shops from NetConstant.GetMyCtList, showing each shop's logo, name,
 * address and review status. Tapping a row opens ShopingNews only when the shop's status is
 * "审核通过". The title-bar button opens MineRuzhu with request 99, and a RESULT_OK reply reloads the
 * list through initData. Each successful load replaces datumShops and installs a fresh Mydapter,
 * which reads that field.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.DatumShop;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.weight.MyImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shoping extends BaseActivity {
	ListView shop_list;
	Mydapter mydapter;
	/**
	 * Replaced wholesale by each successful load; the adapter and the click listener read the
	 * field at call time, so they see the newest list.
	 */
	List<DatumShop> datumShops = new ArrayList<DatumShop>();

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_shoping);
	}

	@Override

	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "已有店铺", "商家入驻", true, new TitleBarInterface() {

			@Override
			public void clickMenu() {
				startActivityForResult(new Intent(mActivity, MineRuzhu.class), 99);
			}
		});
		shop_list = (ListView) findViewById(R.id.shop_list);
		shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads datumShops directly by position, because Mydapter.getItem returns null;
				// rows with any other status ignore the tap.
				DatumShop shop = datumShops.get(position);
				if (shop.status.equals("审核通过")) {
					startActivity(new Intent(mActivity, ShopingNews.class).putExtra("datumShop", shop));
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from request 99 triggers a reload; a cancelled MineRuzhu leaves
		// the list as it is.
		if (requestCode == 99 && resultCode == RESULT_OK) {
			initData();
		}
	}

	@Override

	public void initData() {
		getfeilei();
	}

	/**
	 * Shows the dialog and posts MyApplication.mID as user_id; on code 200 the "data" array is
	 * parsed with fastjson into DatumShop objects. Any other code keeps the old list on screen,
	 * and a network error only closes the dialog.
	 */
	private void getfeilei() {
		ShowDialog("");
		Map<String, String> map = NetConstant.getmap(MyApplication.mID);
		map.put("user_id", MyApplication.mID);
		MyHttpUtils.request(NetConstant.GetMyCtList, map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					dismissDialog();
					System.out.println(response);
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getInt("code") == 200) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						datumShops = JSON.parseArray(jsonArray.toString(), DatumShop.class);
						mydapter = new Mydapter();
						shop_list.setAdapter(mydapter);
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
	 * getItem and getItemId return placeholders, so rows are looked up in datumShops by position.
	 */
	class Mydapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datumShops.size();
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
			ViewHolder holder;
			// A row is inflated only once, with its views cached in a ViewHolder tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.item_shoping, null);
				holder = new ViewHolder();
				holder.iv_new_pic = (MyImageView) convertView.findViewById(R.id.iv_new_pic);
				holder.tv_save_shop = (TextView) convertView.findViewById(R.id.tv_save_shop);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DatumShop datumShop = datumShops.get(position);
			// Every branch sets the background, text and colour, so a recycled row never keeps the
			// style of the shop it showed before. "审核中" shows that text in grey, "审核通过" shows
			// "店铺管理" in white on shap_back, and any other status shows "审核失败".
			if (datumShop.status.equals("审核中")) {
				holder.tv_save_shop.setBackground(null);
				holder.tv_save_shop.setText("审核中");
				holder.tv_save_shop.setTextColor(mActivity.getResources().getColor(R.color.darkGrays));
			} else if (datumShop.status.equals("审核通过")) {
				holder.tv_save_shop.setBackground(mActivity.getResources().getDrawable(R.drawable.shap_back));
				holder.tv_save_shop.setText("店铺管理");
				holder.tv_save_shop.setTextColor(mActivity.getResources().getColor(R.color.white));
			} else {
				holder.tv_save_shop.setBackground(null);
				holder.tv_save_shop.setText("审核失败");
				holder.tv_save_shop.setTextColor(mActivity.getResources().getColor(R.color.darkGrays));
			}
			// The same drawable serves as placeholder and error image, so a missing or failed
			// logo, or a recycled row still loading, shows it rather than another shop's logo.
			Glide.with((Activity) mActivity).load(datumShop.logo).apply(new RequestOptions().placeholder(R.drawable.android_template2).error(R.drawable.android_template2))
					.into(holder.iv_new_pic);
			holder.tv_title.setText(datumShop.name);
			holder.tv_time.setText("地址：" + datumShop.address);
			return convertView;
		}

		public class ViewHolder {
			public MyImageView iv_new_pic;
			public TextView tv_title, tv_time, tv_save_shop;
		}
	}
}
