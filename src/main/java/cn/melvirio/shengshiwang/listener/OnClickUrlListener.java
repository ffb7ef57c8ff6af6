/*
 * Click handler that opens BrowserActivity through the stored context, passing the link and title
 * as the "url" and "title" intent extras.
 */
package cn.melvirio.shengshiwang.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.melvirio.shengshiwang.utils.x5.BrowserActivity;

public class OnClickUrlListener implements View.OnClickListener {

	private Context context;
	private String link_url;
	private String title;

	public OnClickUrlListener(Context context, String link_url) {
		this.context = context;
		this.link_url = link_url;
		this.title = "";
	}
	
	public OnClickUrlListener(Context context, String link_url, String title) {
		this.context = context;
		this.link_url = link_url;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		// Turns a null title from the three-argument constructor into an empty string, so the
		// "title" extra is never null.
		if (title == null) {
			title = "";
		}
		context.startActivity(new Intent(context, BrowserActivity.class)
					.putExtra("url", link_url)
					.putExtra("title", title)
				);
	}
}
