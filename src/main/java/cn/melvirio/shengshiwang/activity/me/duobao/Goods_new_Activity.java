/*
 * Shows an HTML description, passed in the "detail" intent extra, inside a WebView, with a style
 * rule added in front so images shrink to the view's width.
 */
package cn.melvirio.shengshiwang.activity.me.duobao;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.webkit.WebView;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.utils.AtyUtils;

public class Goods_new_Activity extends BaseActivity {
	private WebView weView;
	private ImageView back1;
	private String idString,detail;
	public static String add="<style> img { max-width:100% ; height:auto;}  </style>";
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_nesage);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "图文详情", null, false, null);
		detail=getIntent().getStringExtra("detail");
		System.out.println(detail);
		weView = (WebView) this.findViewById(R.id.wb);
		// No base URL is given, so relative links in the HTML have no root. If the extra is
		// missing, Java string concatenation puts the text "null" after the style.
		weView.loadDataWithBaseURL(null, add+detail, "text/html", "UTF-8",null);
	}

	@Override
	public void initData() {

	}

}
