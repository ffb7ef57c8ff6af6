/*
 * Shows HTML passed in the starting intent under "details" in a WebView, prefixed with the same
 * image-scaling style as ME1. Nothing is fetched, and the title and time views stay as the layout
 * defines them.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.webkit.WebView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;

public class ME2 extends BaseActivity {

	String msg_id;
	TextView tv_come;
	TextView tv_title;
	WebView wb;
	public static String add = "<style> img { max-width:100% ; height:auto;}  </style>";

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_allnews);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "详情", null, false, null);
		tv_come = (TextView) findViewById(R.id.tv_come);
		tv_title = (TextView) findViewById(R.id.tv_title);
		wb = (WebView) findViewById(R.id.wb);
	}

	@Override
	public void initData() {
		// Despite its name, msg_id here holds the HTML content itself, not an id.
		msg_id = getIntent().getStringExtra("details");
		wb.loadDataWithBaseURL(NetConstant.ROOT_URL, add + msg_id, "text/html", "utf-8", null);
	}
}
