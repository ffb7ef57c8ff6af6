/*
 * Shows one saved address for editing and lets the user change it, flip its default flag or delete
 * it, sending each change to the server. initData takes the address from the static list
 * ManagerAddressActivity.addressMsg, at the index passed in the "position" extra, and fills the
 * fields. The same bean, addressId and defaultNum then feed both the save and the delete requests.
 * Saving starts from the title bar through commitModify, and deleting through a confirm dialog and
 * deleteRequest. Each request closes the screen once the server answers with code "200".
 */
package cn.melvirio.shengshiwang.activity.me.duobao;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.AddressMessageBean;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_name,et_phone,et_area,et_address,et_postCode;
	private RelativeLayout rl_toggle;
	private TextView tv_delete;
	private ImageView iv_toggle;
	/**
	 * This is the same list object held statically by ManagerAddressActivity, not a copy, so
	 * changes made to its elements are also seen there.
	 */
	private ArrayList<AddressMessageBean> list;
	private int position;
	private AddressMessageBean bean;
	private String defaultNum;//是否是默认，‘1’是0不是
	private String addressId;
	private String pid;
	private SharedPreferences sp;
	/**
	 * These are fields because commitModify stores the trimmed input here before it builds the
	 * request.
	 */
	private String name,number,area,address,postCode;
	
	/**
	 * These are the message codes that the handler at the end of the class understands.
	 */
	private final int SHOW_TOAST = 0;
	private final int UPDATE_UI_DIS = 1;
	private final int DIALOG_DISSMISS = 3;
	private final int FINISH = 4;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_edit_address);
	}
	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "编辑地址", "保存", true, new TitleBarInterface() {
			@Override
			public void clickMenu() {
				commitModify();
			}
		});
		 et_name = (EditText) findViewById(R.id.et_edit_address_name);
		 et_phone = (EditText) findViewById(R.id.et_edit_address_number);
		 et_area = (EditText) findViewById(R.id.et_edit_address_loaction);
		 et_address = (EditText) findViewById(R.id.et_edit_address_address);
		 et_postCode = (EditText) findViewById(R.id.et_edit_address_code);
		 rl_toggle = (RelativeLayout) findViewById(R.id.rl_edit_address_toggle);
		 tv_delete = (TextView) findViewById(R.id.tv_edit_address_delete);
		 iv_toggle = (ImageView) findViewById(R.id.iv_edit_address_toggle);
		 rl_toggle.setOnClickListener(this);
		 tv_delete.setOnClickListener(this);
	}
	@Override
	public void initData() {
		pid = (String) SpUtils.getData(mActivity, "user_id","0");
		Intent intent = getIntent();
		list = ManagerAddressActivity.addressMsg;
		// The caller must pass a valid index into addressMsg, because list.get below throws
		// IndexOutOfBoundsException for the -1 fallback.
		position = intent.getIntExtra("position", -1);
		
		bean = list.get(position);
		defaultNum = bean.is_default;
		addressId = bean.id;
		et_name.setText(bean.Name);
		et_phone.setText(bean.Phone);
		et_area.setText(bean.Area);
		et_address.setText(bean.Address);
		et_postCode.setText(bean.PostCode);
		// Only "0" and "1" set the icon; any other value leaves the layout's own image in place.
		if("0".equals(defaultNum)){
			iv_toggle.setImageDrawable(getResources().getDrawable(R.drawable.btn_unpressed));
		}else if("1".equals(defaultNum)){
			iv_toggle.setImageDrawable(getResources().getDrawable(R.drawable.btn_pressed));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap flips both defaultNum, which is sent on save, and bean.is_default, which changes
		// the shared list entry right away, even if the save is never submitted. If defaultNum is
		// neither "0" nor "1", the tap does nothing.
		case R.id.rl_edit_address_toggle:
			if("0".equals(defaultNum)){
				iv_toggle.setImageDrawable(getResources().getDrawable(R.drawable.btn_pressed));
				bean.is_default = "1";
				defaultNum = "1";
			}else if("1".equals(defaultNum)){
				iv_toggle.setImageDrawable(getResources().getDrawable(R.drawable.btn_unpressed));
				bean.is_default = "0";
				defaultNum = "0";
			}
			break;
		// The delete request runs only after the user confirms with the positive button; the
		// negative button has a null listener and just closes the dialog.
		case R.id.tv_edit_address_delete:
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle("提醒");
			builder.setMessage("确定要删除吗?");
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteRequest();
				}
			});
			builder.show();
			break;
		}
	}

	/**
	 * Uses the same checks as AddAddressActivity: empty fields or a phone number that is not 11
	 * characters stop the submit, and a post code of the wrong length is sent blank.
	 */
	private void commitModify(){
		name = et_name.getText().toString().trim();
		number = et_phone.getText().toString().trim();
		area = et_area.getText().toString().trim();
		address = et_address.getText().toString().trim();
		postCode = et_postCode.getText().toString().trim();
		
		if(TextUtils.isEmpty(name)||TextUtils.isEmpty(number)||TextUtils.isEmpty(area)||TextUtils.isEmpty(address)||TextUtils.isEmpty(postCode)){
			ToastUtils.showToast(mActivity, "所有信息都是要填的哦");
			return;
		}
		if(number.length()!=11){
			ToastUtils.showToast(mActivity, "手机号码格式不正确");
			return;
		}
		if(postCode.length()!=6){
			postCode = "";
		}
		ShowDialog("提交中...");
		Map<String, String> data = NetConstant.getmap(MyApplication.mID);
		data.put("user_id", MyApplication.mID);
		data.put("name", name);
		data.put("phone", number);
		data.put("area", area);
		data.put("detail", address);
		data.put("post_code", postCode);
		data.put("isdefault", defaultNum);
		// Unlike the add screen, this sends the bean's own id.
		data.put("address_id", addressId);

		NetUtils.request(NetConstant.EditAddress, data, Bean.class, new ResultFilter() {
			@Override
			public String handle(String response) {
				// The response is parsed without an empty check. Any code other than "200" shows
				// no message and keeps the screen open so the user can try again.
				dismissDialog();
				JSONObject jobj = JSONObject.parseObject(response);
				if("200".equals(jobj.getString("code"))){
					ToastUtils.showToast(mActivity, "修改成功");
					finish();
				}
				return null;
			}
		}, new ResultListener<Bean>() {
			@Override
			public void onFilterError(String result) {
				// The dialog is dismissed here too, so it does not stay on screen when the filter
				// reports an error.
				dismissDialog();
			}

			@Override
			public void onSuccess(List<Bean> t) {

			}

			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				ToastUtils.showToast(mActivity, "网络出问题了");
				LogUtil.d("error : "+error.toString());
			}
		});
	}
	private void deleteRequest(){
		ShowDialog("提交中...");
		// The parameter map is built from NetConstant.getmap keyed on the address id, not the user
		// id, and only address_id is added to it.
		Map<String, String> data = NetConstant.getmap(addressId);
		data.put("address_id", addressId);
		NetUtils.request(NetConstant.DelAddress, data, Bean.class, new ResultFilter() {
			@Override
			public String handle(String response) {
				dismissDialog();
				LogUtil.d("json :"+response, "");
				// An empty response shows a retry toast. Code "200" finishes the screen without a
				// toast, and any other code leaves it open without a message.
				if(TextUtils.isEmpty(response)){
					ToastUtils.showToast(mActivity, "网路出问题了，请重试");
					return null;
				}
				JSONObject jobj = JSONObject.parseObject(response);
				if("200".equals(jobj.getString("code"))){
					finish();
				}
				return null;
			}
		}, new ResultListener<Bean>() {
			@Override
			public void onFilterError(String result) {
				dismissDialog();
			}

			@Override
			public void onSuccess(List<Bean> t) {

			}

			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				ToastUtils.showToast(mActivity, "网络出问题了");
				LogUtil.d("error : "+error.toString());
			}
		});
	}
	/**
	 * The handler is created with the looper of the thread that builds the activity, so its
	 * messages run on that thread. SHOW_TOAST expects msg.obj to be a String, and UPDATE_UI_DIS is
	 * accepted but does nothing.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_TOAST:
				ToastUtils.showToast(mActivity, (String)msg.obj);
				break;
			case UPDATE_UI_DIS:
				break;
			case DIALOG_DISSMISS:
				dismissDialog();
				break;
			case FINISH:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
