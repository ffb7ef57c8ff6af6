/*
 * Loads a registration agreement into a WebView. The "type" extra picks both the title and the
 * endpoint: 1 for the small-video agreement and 2 for the headline agreement. Any other type
 * leaves both the title and the URL as empty strings.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;

import android.webkit.WebView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;

import java.util.List;

/**
 * 注册协议界面
 */
public class WebActivity extends SSWBaseActivity {

	private WebView			mWebView;
	/** 1：小视频注册协议 2：头条注册协议 */
	private int				type;

	@Override
	public void onCreateThisActivity() {
		type = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.activity_web);
	}
	
	@Override
	public void initViews() {
		String title = "";
		switch (type)
		{
			case 1:
				title = "小视频注册协议";
				break;

			case 2:
				title = "头条注册协议";
				break;
		}
		AtyUtils.initTitleBar(mActivity, true, title, null, false, null);
		mWebView = (WebView) findViewById(R.id.mWebView);
	}

	@Override
	public void initData() {
		String url = "";
		switch (type)
		{
			case 1:
				url = NetConstant.MySmallVideo_GetRegisterAgreement;
				break;

			case 2:
				url = NetConstant.TopNews_GetRegisterAgreement;
				break;
		}
		// Only the first returned string is shown. It is prefixed with a style rule that caps
		// images at the view width and with an 8px side margin. It is loaded against ROOT_URL so
		// that relative image and link paths resolve against that root.
		NetUtils.request(url, NetConstant.getmap(""), String.class,
				new DefaultResultFilter("小视频注册公告"), new DefaultResultListener<String>() {
					@Override
					public void onSuccess(List<String> datas)
					{
						if (datas != null && datas.size() > 0)
						{
							String result = datas.get(0);
							mWebView.loadDataWithBaseURL(
									NetConstant.ROOT_URL,
									"<style> img { max-width:100% ; height:auto;} </style>"
											+ "<div style=\"margin:0 8px;\">"
											+ result, "text/html",
									"UTF-8", null);
						}
					}
		});
	}
}
