/*
 * Hosts a camera QR scanner fragment, toggles its flash, and routes each decoded result. The raw
 * text is converted by AtyUtils.contentToStr and then dispatched by prefix. Two prefixes carry an
 * id and a code as "k=v&k=v"; if the user is logged in, they are posted to one of two verification
 * endpoints. A third prefix opens CompanyCardActivity with an integer id. Every other result, and
 * any exception while parsing, goes to QRCodeResultActivity with the original text. initData must
 * attach the fragment before the album button or scan results can do anything.
 */
package cn.melvirio.shengshiwang.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.weight.AtyUtils;
import cn.melvirio.shengshiwang.zxing.UI.ZmQRCodeFragment;
import cn.melvirio.shengshiwang.zxing.camar.CameraManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeActivity extends SSWBaseActivity implements CompoundButton.OnCheckedChangeListener,
		ZmQRCodeFragment.OnQRCodeResultListener {

	private FragmentManager manager;
	/**
	 * Assigned only in initData, so it is null before that; the album button checks for this
	 * before delegating.
	 */
	private ZmQRCodeFragment qrCodeFragment;
	private CheckBox cb_qrcode_flash;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_qrcode);
	}

	@Override
	public void initViews() {
		// Camera access is for the live preview and storage read is for decoding an album image;
		// request codes 1 and 3 tell the two prompts apart.
		AtyUtils.requestPermission(mActivity, Manifest.permission.CAMERA, 1);
		AtyUtils.requestPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE, 3);
		cb_qrcode_flash = (CheckBox) findViewById(R.id.cb_qrcode_flash);
		cb_qrcode_flash.setOnCheckedChangeListener(this);
		findViewById(R.id.iv_qrcode_album).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guards against a click that arrives before initData has created the fragment.
				if (qrCodeFragment != null) {
					qrCodeFragment.selectPicFromAlbum();
				}
			}
		});
	}

	@Override
	public void initData() {
		manager = getSupportFragmentManager();
		qrCodeFragment = new ZmQRCodeFragment();
		// The listener is set before commit so that decoded results from the fragment reach
		// onQRCodeResult.
		qrCodeFragment.setOnQRCodeResultListener(this);
		manager.beginTransaction().replace(R.id.fl_qrcode_fragment, qrCodeFragment).commit();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The flash checkbox is the only view that registers this listener; it drives the torch
		// through the shared CameraManager singleton.
		switch (buttonView.getId()) {
		case R.id.cb_qrcode_flash:
			if (isChecked) {
				CameraManager.get().openLight();
			} else {
				CameraManager.get().offLight();
			}
			break;
		}
	}

	/**
	 * Posts the scanned goods id and code with the current user id. A reply with code 200 returns
	 * RESULT_OK to the caller and closes the scanner; any other reply only shows its message and
	 * leaves the scanner open.
	 */
	private void shengbeiGoodsVerify(String goodsid,String code) {
		ShowDialog("");
		// The base parameter map is built from the goods id, which is then also added as its own
		// field.
		Map<String, String> map = NetConstant.getmap(goodsid);
		map.put("goodsid", goodsid);
		map.put("code", code);
		map.put("user_id", MyApplication.mID);
		MyHttpUtils.request(NetConstant.ShengbeiGoodsVerify, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				JSONObject object = null;
				try {
					object = new JSONObject(response);
					// The server message is shown whatever the code is. A reply without message or
					// code throws JSONException, which is only printed, so the screen stays open.
					AtyUtils.showLong(mActivity, "" + object.getString("message"), false);
					if (object.getInt("code") == 200) {
						setResult(RESULT_OK);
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
				AtyUtils.showLong(mActivity, "核销失败", false);
			}
		});
	}

	/**
	 * Same flow as shengbeiGoodsVerify against a different endpoint; the first scanned value is
	 * sent as ct_id instead of goodsid.
	 */
	private void confirmGoodsVerify(String goodsid,String code) {
		ShowDialog("");
		Map<String, String> map = NetConstant.getmap(goodsid);
		map.put("ct_id", goodsid);
		map.put("code", code);
		map.put("user_id", MyApplication.mID);
		MyHttpUtils.request(NetConstant.ConfirmGoodsVerify, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				JSONObject object = null;
				try {
					object = new JSONObject(response);
					AtyUtils.showLong(mActivity, "" + object.getString("message"), false);
					if (object.getInt("code") == 200) {
						setResult(RESULT_OK);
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
				AtyUtils.showLong(mActivity, "核销失败", false);
			}
		});
	}

	/**
	 * 此处处理二维码扫描结果
	 */
	@Override
	public void onQRCodeResult(String result, Bitmap bitmap) {
		LogUtil.d("result is null");
		// A null or empty result returns before the final finish(), so the scanner stays open for
		// another try.
		if (TextUtils.isEmpty(result))
			return;
		LogUtil.d("result : " + result);
		try {
			// Any exception thrown in this block, including from contentToStr or the parseInt
			// below, falls back to showing the raw result.
			String content = AtyUtils.contentToStr(result);
			if (!TextUtils.isEmpty(content)) {
				if(content.startsWith("SSW_SBDB_GOODS_ID")){
					// 扫描夺宝二维码
					String[] contents = content.split("&");
					// Expects two key=value pairs joined by '&'. For example,
					// SSW_SBDB_GOODS_ID=12&k=ab gives goods id 12 and code ab.
					if (contents.length > 1) {
						String[] contents2 = contents[0].split("=");
						String[] contents3 = contents[1].split("=");
						// Both pairs must have a value after '='; otherwise the text is shown as a
						// plain result.
						if (contents2.length > 1 && contents3.length > 1) {
							// Login state is read from the is_Login preference, which defaults to
							// false when it was never stored.
							if ((Boolean) SpUtils.getData(mActivity, "is_Login", false)) {
								shengbeiGoodsVerify(contents2[1],contents3[1]);
								// Returning here skips the final finish(), so the screen stays up
								// until the verification reply arrives.
								return;
							} else {
								AtyUtils.showLong(mActivity, "请先登录在扫描夺宝二维码", false);
								// Login is opened with request code 111 and the scanner finishes;
								// control then falls through to the final finish() as well.
								startActivityForResult(new Intent(mActivity, LoginActivity.class), 111);
								finish();
							}
						} else {
							startActivity(new Intent(mActivity, QRCodeResultActivity.class).putExtra("result", result));
						}
					} else {
						startActivity(new Intent(mActivity, QRCodeResultActivity.class).putExtra("result", result));
					}
				}else if(content.startsWith("SSW_SQQ_CT_ID")){
					// 扫描省钱券二维码
					String[] contents = content.split("&");
					// Same parsing as the goods branch. For example, SSW_SQQ_CT_ID=7&k=ab sends ct
					// id 7 and code ab.
					if (contents.length > 1) {
						String[] contents2 = contents[0].split("=");
						String[] contents3 = contents[1].split("=");
						if (contents2.length > 1 && contents3.length > 1) {
							if ((Boolean) SpUtils.getData(mActivity, "is_Login", false)) {
								confirmGoodsVerify(contents2[1],contents3[1]);
								return;
							} else {
								AtyUtils.showLong(mActivity, "请先登录在扫描省钱券", false);
								startActivityForResult(new Intent(mActivity, LoginActivity.class), 111);
								finish();
							}
						} else {
							startActivity(new Intent(mActivity, QRCodeResultActivity.class).putExtra("result", result));
						}
					} else {
						startActivity(new Intent(mActivity, QRCodeResultActivity.class).putExtra("result", result));
					}
				}else if (content.startsWith("SSW_APP_CT_ID")) {
					// 扫描名片二维码
					String[] contents = content.split("=");
					// Splits on '=' only, so SSW_APP_CT_ID=42 opens the card for id 42. A
					// non-numeric value makes parseInt throw, and the catch shows the raw result
					// instead.
					if (contents.length > 1) {
						startActivity(new Intent(mActivity, CompanyCardActivity.class)
								.putExtra("id", Integer.parseInt(contents[1])));
					} else {
						startActivity(new Intent(mActivity, QRCodeResultActivity.class).putExtra("result", result));
					}
				} else {
					// Unknown prefixes end here, and they pass the original unconverted text
					// rather than the converted content.
					startActivity(new Intent(mActivity, QRCodeResultActivity.class).putExtra("result", result));
				}
			} else {
				startActivity(new Intent(mActivity, QRCodeResultActivity.class).putExtra("result", result));
			}
		} catch (Exception e) {
			startActivity(new Intent(mActivity, QRCodeResultActivity.class).putExtra("result", result));
		}
		// Runs for every non-empty result, except when a verification request was started.
		finish();
	}
}
