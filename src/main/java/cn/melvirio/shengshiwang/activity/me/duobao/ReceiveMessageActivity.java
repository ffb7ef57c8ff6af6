/*
 * Shows a won prize passed in as the "info" extra together with a delivery address, and submits
 * the chosen address for that win. initData fills the prize views, then requestAddressData fetches
 * the user's address list and takes its first entry as the current address. Tapping the address
 * row opens ManagerAddressActivity, and its result in onActivityResult replaces that address. Both
 * paths write the same fields (addressid, name, phone, area, address, postCode) and call updataUI,
 * so the submit button sends whichever address was set last; a reply code of "200" closes the
 * screen.
 */
package cn.melvirio.shengshiwang.activity.me.duobao;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.AddressMessageBean;
import cn.melvirio.shengshiwang.bean.Bean_Type;
import cn.melvirio.shengshiwang.bean.JoinRecordBean1;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class ReceiveMessageActivity extends BaseActivity implements android.view.View.OnClickListener {
	/**
	 * Request code for the address picker; onActivityResult matches it to know the returned Intent
	 * should carry an AddressMessageBean.
	 */
	private static final int CHANGE_ADDRESS = 200;
	private TextView tv_name;
	private TextView tv_address;
	private TextView tv_no_address;
	private ImageView iv_icon;
	private TextView tv_title;
	private TextView tv_allJoinNums;
	private TextView tv_product_per;
	private TextView tv_personJoin;
	private TextView tv_lookNum;
	private Button btn_commint;
	private RelativeLayout rl_message;
	private TextView tv_number;
	/** 获取的奖品信息 */
	private JoinRecordBean1 bean;

	/**
	 * User id read from SpUtils in onCreateThisActivity, defaulting to "0" when none is stored; it
	 * is only forwarded to the address manager as "pid".
	 */
	private String pid;
	/**
	 * Id of the address to submit; it stays null until the list request or the picker supplies
	 * one, and the submit button refuses to send while it is empty.
	 */
	String addressid;
	private String name, phone, area, address, postCode;
	private String productPeriodId;// 商品期数Id

	@Override
	public void onCreateThisActivity() {
		pid = (String) SpUtils.getData(mActivity, "user_id","0");
		setContentView(R.layout.activity_receive_goods_message);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "收货信息", null, false, null);
		tv_name = (TextView) findViewById(R.id.tv_recieve_name);
		tv_address = (TextView) findViewById(R.id.tv_receive_address);
		tv_no_address = (TextView) findViewById(R.id.tv_on_default_address);
		iv_icon = (ImageView) findViewById(R.id.iv_winning_unreceived_icon);
		tv_title = (TextView) findViewById(R.id.tv_winning_unreceived_title);
		tv_allJoinNums = (TextView) findViewById(R.id.tv_winning_unrecieved_total);
		tv_product_per = (TextView) findViewById(R.id.tv_winning_unrecieved_time);
		tv_personJoin = (TextView) findViewById(R.id.tv_winning_unrecieved_count);
		tv_lookNum = (TextView) findViewById(R.id.tv_winning_unreceived_getorder);
		btn_commint = (Button) findViewById(R.id.btn_commit);
		rl_message = (RelativeLayout) findViewById(R.id.rl_receive_message);
		tv_number=(TextView) findViewById(R.id.tv_number);
		tv_lookNum.setOnClickListener(this);
		btn_commint.setOnClickListener(this);
		rl_message.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The caller must supply a JoinRecordBean1 under "info"; the prize views, the record link
		// and the submit request all read from this bean.
		bean = (JoinRecordBean1) getIntent().getSerializableExtra("info");
		tv_title.setText(bean.title);
		// The bean's image path is appended to a base URL read from the ssw.lan_url system
		// property, with a built-in default when the property is unset.
		ImageLoader.getInstance().displayImage(System.getProperty("ssw.lan_url", "http://192.168.1.112:1720") + bean.img_url, iv_icon);
		tv_allJoinNums.setText("本次总需" + bean.total_times + "人次");
		tv_product_per.setText("商品期数: " + bean.id);
		tv_personJoin.setText("本次参与: " + bean.winner_join_times);
		// The period id is kept apart from bean but is not sent by the submit request, which uses
		// bean.win_id instead.
		productPeriodId = bean.id;
		LogUtil.d("product id :" + productPeriodId, "");

		requestAddressData();
	}

	/**
	 * First entry of the address list reply, holding the raw JSON from which the address fields
	 * are copied.
	 */
	private JSONObject defaultObject;

	/**
	 * The whole reply is handled in the ResultFilter and no ResultListener is passed. Code "200"
	 * copies the fields and shows the name, phone and address views, code "no" hides them and
	 * shows the no-address hint, and any other code leaves the views as they were.
	 */
	private void requestAddressData() {
		String url = NetConstant.GetAddressList;
		// 默认地址。
		Map<String, String> map = NetConstant.getmap(MyApplication.mID);
		map.put("user_id", MyApplication.mID);
		NetUtils.request(url, map, Bean_Type.class, new ResultFilter() {
			@Override
			public String handle(String result) {
				System.out.println(result);
				if (TextUtils.isEmpty(result)) {
					ToastUtils.showToast(mActivity, "网络出问题了,检查网络");
					return null;
				}
				JSONObject json = JSONObject.parseObject(result);
				String code = json.getString("code");
				if ("200".equals(code)) {
					JSONArray array = json.getJSONArray("data");
					// Only index 0 is read, so any further addresses in the reply are ignored.
					defaultObject = array.getJSONObject(0);
					addressid = defaultObject.getString("id");
					name = defaultObject.getString("name");
					phone = defaultObject.getString("phone");
					area = defaultObject.getString("area");
					address = defaultObject.getString("address");
					// The reply key is "Postcode" here, while the picker's bean uses a PostCode
					// field; the value is stored but updataUI does not show it.
					postCode = defaultObject.getString("Postcode");
					tv_no_address.setVisibility(View.GONE);
					tv_name.setVisibility(View.VISIBLE);
					tv_number.setVisibility(View.VISIBLE);
					tv_address.setVisibility(View.VISIBLE);
					updataUI();
				} else if ("no".equals(code)) {
					tv_name.setVisibility(View.GONE);
					tv_address.setVisibility(View.GONE);
					tv_number.setVisibility(View.GONE);
					tv_no_address.setVisibility(View.VISIBLE);
				}
				return null;
			}
		}, null);
	}

	/**
	 * Area and address are joined with no separator, so area "East District" and address "1 Road"
	 * show as "East District1 Road".
	 */
	private void updataUI() {
		tv_name.setText(name);
		tv_number.setText(phone);
		tv_address.setText(area + address);
	}

	@Override
	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
		case R.id.tv_winning_unreceived_getorder:// 查看参与号码
			// Opens the participation number list for this prize's goods_id and the current user.
			mIntent = new Intent(mActivity, MyRecordNumActivity.class);
			mIntent.putExtra("id", bean.goods_id);
			mIntent.putExtra("userid", MyApplication.mID);
			startActivity(mIntent);
			break;
		case R.id.rl_receive_message:// 收货地址
			mIntent = new Intent(mActivity, ManagerAddressActivity.class);// 管理地址
			mIntent.putExtra("type", 2);// 发送-type
			// Passes type 2 and the stored user id; the chosen address comes back in
			// onActivityResult under CHANGE_ADDRESS.
			mIntent.putExtra("pid", pid);
			startActivityForResult(mIntent, CHANGE_ADDRESS);
			break;
		case R.id.btn_commit:// 提交
			// Blocks submission until an address id exists, from either the list request or the
			// picker.
			if (TextUtils.isEmpty(addressid)) {
				ToastUtils.showToast(mActivity, "请完善收货信息");
				return;
			}
			// This dialog is closed by the filter and by both error callbacks below.
			ShowDialog("提交中...");
			String requesturl = NetConstant.AddReceiveInfo;
			// The common parameter map is built from win_id rather than from the user id used by
			// the address request.
			Map<String, String> map = NetConstant.getmap(bean.win_id);
			map.put("win_id", bean.win_id);
			map.put("address_id", addressid);
			System.out.println(map.toString());
			NetUtils.request(requesturl, map, Bean_Type.class, new ResultFilter() {
				@Override
				public String handle(String result) {
					System.out.println(result);
					dismissDialog();
					if (TextUtils.isEmpty(result)) {
						ToastUtils.showToast(mActivity, "提交失败,请重试");
						return null;
					}
					JSONObject json = JSONObject.parseObject(result);
					String code = json.getString("code");
					// Only code "200" shows success and closes the screen; any other code leaves
					// it open with no message.
					if ("200".equals(code)) {
						ToastUtils.showToast(mActivity, "提交成功");
						finish();
					}
					return null;
				}}, new ResultListener<Bean_Type>() {
				@Override
				public void onFilterError(String s) {
					dismissDialog();
				}
				@Override
				public void onError(VolleyError arg0) {
					LogUtil.d("error :" + arg0.toString());
					dismissDialog();
					ToastUtils.showToast(mActivity, "提交错误");
				}
				@Override
				public void onSuccess(List<Bean_Type> objs) {}
			});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current address untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case CHANGE_ADDRESS:// 修改地址返回
			if (data == null) {
				LogUtil.d("没有返回数据","");
				return;
			}
			// The picked address replaces the shown one and is the one submitted.
			AddressMessageBean bean1 = (AddressMessageBean) data
					.getSerializableExtra("bean");
			if (bean1 != null) {
				addressid = bean1.id;
				name = bean1.Name;
				phone = bean1.Phone;
				area = bean1.Area;
				address = bean1.Address;
				postCode = bean1.PostCode;
				updataUI();
			}
			break;

		default:
			break;
		}
	}

}
