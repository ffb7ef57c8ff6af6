/*
 * Shows a scanned string from the "result" extra and chooses an action for it. Links for WeChat,
 * Alipay and QQ first show a tip dialog; dismissing it tries to open the matching app, and if that
 * launch throws, the page falls back to the link view. Other strings starting with "http" are
 * shown as links that the button opens in a browser, and anything else is shown as text that the
 * button copies. onClick acts on the type stored by setData, which stays 0 until setData has run.
 */
package cn.melvirio.shengshiwang.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.utils.AtyUtils;

public class QRCodeResultActivity extends SSWBaseActivity implements View.OnClickListener {

	private LinearLayout ll_qrcode_result;
	private ImageView iv_result_type;
	private TextView tv_result_type;
	private TextView tv_result_content;
	private Button btn_result_go;

	/**
	 * 1 means link and 2 means text; until setData runs it is 0, and the button does nothing.
	 */
	private int type;
	private String result;

	@Override
	public void onCreateThisActivity() {
		// Read before the layout is set; if it is null or empty, initData returns without filling
		// in any view.
		result = getIntent().getStringExtra("result");
		setContentView(R.layout.activity_qrcode_result);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "扫描结果", null, false, null);
		ll_qrcode_result = (LinearLayout) findViewById(R.id.ll_qrcode_result);

		iv_result_type = (ImageView) findViewById(R.id.iv_result_type);
		tv_result_type = (TextView) findViewById(R.id.tv_result_type);
		tv_result_content = (TextView) findViewById(R.id.tv_result_content);

		btn_result_go = (Button) findViewById(R.id.btn_result_go);
		btn_result_go.setOnClickListener(this);
	}

	@Override
	public void initData() {
		if (TextUtils.isEmpty(result)) {
			return;
		}
		// This is only a prefix test, so any text that begins with "http" is treated as a link.
		if (result.startsWith("http")) {// 网址
			if (result.startsWith("http://weixin.qq.com/r/") || result.startsWith("https://u.wechat.com")) {
				showTip(1, "提示", "请打开微信扫一扫扫描该二维码");
			} else if (result.startsWith("https://qr.alipay.com/")) {
				showTip(2, "提示", "请用支付宝扫一扫扫描该二维码");
			} else if (result.startsWith("https://qm.qq.com/cgi-bin/qm/qr?")) {
				showTip(3, "提示", "请用QQ打开该链接");
			} else {
				setData(1);
			}
		} else {// 文本
			setData(2);
		}
		// In the three tip branches setData is not called, so the content text is filled in but
		// the panel's visibility and the type stay unchanged.
		tv_result_content.setText(result);
	}

	/**
	 * 弹窗提示框
	 */
	private void showTip(final int type, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		// The app jump runs on dismiss rather than on the button, so it also happens when the
		// dialog is closed by back or by touching outside it.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				switch (type) {
				case 1:// 微信
					toWeChatScan();
					break;
				case 2:// 支付宝
					toAliPayScan();
					break;
				case 3:// QQ
					// Only the QQ path passes the scanned URL on; the WeChat and Alipay paths open
					// their apps without it.
					toQQScan(result);
					break;
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_result_go:
			if (type == 1) {
				AtyUtils.openBrowser(mActivity, result);
			} else if (type == 2) {
				copyText(result);
			}
			break;
		}
	}

	/**
	 * Shows the result panel and stores the type for onClick. A value other than 1 or 2 still
	 * shows the panel and content but leaves the icon and labels untouched.
	 */
	private void setData(int type) {
		ll_qrcode_result.setVisibility(View.VISIBLE);
		this.type = type;
		switch (type) {
		case 1:// 网址
			iv_result_type.setImageResource(R.drawable.qrcode_result_url);
			tv_result_type.setText("网址：");
			btn_result_go.setText("访问网址");
			break;
		case 2:// 文本
			iv_result_type.setImageResource(R.drawable.qrcode_result_txt);
			tv_result_type.setText("文本：");
			btn_result_go.setText("复制文本内容");
			break;
		}
		tv_result_content.setText(result);
	}

	@SuppressWarnings("deprecation")
	private void copyText(String text) {
		// Uses the older android.text.ClipboardManager, which is why the deprecation warning is
		// suppressed.
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cmb.setText(text);
		AtyUtils.showShort(mActivity, "复制成功", false);
	}

	/**
	 * 跳转微信扫一扫
	 */
	private void toWeChatScan() {
		try {
			Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
			// If the launch throws, for example because nothing resolves the intent, the catch
			// shows the link view instead of closing.
			startActivity(intent);
			finish();
		} catch (Exception e) {
			setData(1);
		}
	}

	/**
	 * 跳转支付宝扫一扫
	 */
	private void toAliPayScan() {
		try {
			Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// If no installed app handles this scheme, startActivity throws
			// ActivityNotFoundException and the result is shown as a link.
			startActivity(intent);
			finish();
		} catch (Exception e) {
			setData(1);
		}
	}

	/**
	 * 跳转QQ扫一扫
	 */
	private void toQQScan(String url) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// CATEGORY_BROWSABLE restricts matches to activities that accept links opened from a
			// browser.
			intent.addCategory(Intent.CATEGORY_BROWSABLE);

			Uri uri = Uri.parse(url);
			intent.setData(uri);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			setData(1);
		}
	}
}
