/*
 * Collects a new delivery address from five text fields and a default-address toggle, then posts
 * it to the address-editing endpoint. The title bar's save button calls commitSave, which checks
 * the input, shows a progress dialog and sends the request. The response filter closes that
 * dialog, reports the result and closes the screen on success. The toggle's state is kept in
 * isDefault and is read only when the form is submitted.
 */
package cn.melvirio.shengshiwang.activity.me.duobao;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean_Type;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_name,et_number,et_area,et_address,et_postCode;
	private RelativeLayout rl_change_toggle_button;
	private ImageView iv_toggle;
	//用来标识是否为默认地址 1为是 0为否
	private String isDefault = "1";
	private String pid;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_add_address);
	}
	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "添加地址", "保存", true, new TitleBarInterface() {
			@Override
			public void clickMenu() {
				commitSave();
			}
		});
		et_name = (EditText) findViewById(R.id.et_edit_address_name);
		et_number = (EditText) findViewById(R.id.et_edit_address_number);
		et_area = (EditText) findViewById(R.id.et_edit_address_area);
		et_address = (EditText) findViewById(R.id.et_edit_address_address);
		et_postCode = (EditText) findViewById(R.id.et_edit_address_code);
		rl_change_toggle_button = (RelativeLayout) findViewById(R.id.rl_change_toggle_button);
		iv_toggle = (ImageView) findViewById(R.id.iv_edit_address_toggle);
		// Each tap flips isDefault between "1" and "0" and swaps the icon to match, so the flag
		// and the picture stay in step.
		rl_change_toggle_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.equals("1",isDefault)){
					isDefault = "0";
					iv_toggle.setImageResource(R.drawable.btn_unpressed);
				}else {
					isDefault = "1";
					iv_toggle.setImageResource(R.drawable.btn_pressed);
				}
			}
		});
	}
	@Override
	public void initData() {
		pid = (String) SpUtils.getData(mActivity, "user_id", "0");
	}
	@Override
	public void onClick(View v) {

	}
	
	/**
	 * All five fields are trimmed, so input made only of spaces counts as empty and blocks the
	 * submit.
	 */
	private void commitSave(){
		String name = et_name.getText().toString().trim();
		String number = et_number.getText().toString().trim();
		String area = et_area.getText().toString().trim();
		String address = et_address.getText().toString().trim();
		String postCode = et_postCode.getText().toString().trim();
		
		if(TextUtils.isEmpty(name)||TextUtils.isEmpty(number)||TextUtils.isEmpty(area)||TextUtils.isEmpty(address)||TextUtils.isEmpty(postCode)){
			ToastUtils.showToast(mActivity, "所有信息都是要填的哦");
			return;
		}
		// Only the length is checked, so any 11-character string passes; for example "13800000000"
		// is accepted, while the 10-character "1380000000" is rejected.
		if(number.length()!=11){
			ToastUtils.showToast(mActivity, "手机号码格式不正确");
			return;
		}
		// A post code that is filled in but not 6 characters long is not rejected; it is sent
		// blank instead, so "1234" goes out as "".
		if(postCode.length()!=6){
			postCode = "";
		}
		ShowDialog("添加中...");
		// The base map comes from NetConstant.getmap keyed on the logged-in user's id, and the
		// address fields are added to it. address_id is left blank here, while EditAddressActivity
		// sends an existing id to this same endpoint.
		Map<String, String> data = NetConstant.getmap(MyApplication.mID);
		data.put("user_id", MyApplication.mID);
		data.put("name", name);
		data.put("phone", number);
		data.put("area", area);
		data.put("detail", address);
		data.put("post_code", postCode);
		data.put("isdefault", isDefault);
		data.put("address_id", "");
		NetUtils.request(NetConstant.EditAddress, data, Bean_Type.class, new ResultFilter() {
			@Override
			public String handle(String response) {
				// The dialog is dismissed first so that it closes on every path. A "200" code then
				// shows success and finishes the screen, and any other code shows the server's
				// message.
				dismissDialog();
				if(TextUtils.isEmpty(response)){
					ToastUtils.showToast(mActivity, "网络连接出错,请重试");
					return null;
				}
				JSONObject data = JSON.parseObject(response);
				if("200".equals(data.getString("code"))){
					ToastUtils.showToast(mActivity, "添加成功");
					finish();
				}else{
					ToastUtils.showToast(mActivity, "添加失败:"+data.getString("message"));
				}
				return null;
			}
		}, new ResultListener<Bean_Type>() {
			@Override
			public void onFilterError(String result) {

			}

			@Override
			public void onError(VolleyError error) {
				// Transport failures come here instead of the filter, so the dialog has to be
				// dismissed here as well.
				dismissDialog();
				ToastUtils.showToast(mActivity, "网络出问题了");
			}

			@Override
			public void onSuccess(List<Bean_Type> t) {

			}
		});
	}
}
