/*
 * Shows the same comment row layout as LifeCircleDetailAdapter, but in a simpler form: there are
 * no vote counters, and at most one reply is taken from the re_nick_name and re_contents fields of
 * the comment itself. getView binds each comment into a recycled row through a cached ViewHolder,
 * and a listener given to setOnReplayClickListener is attached to each row's reply button, with
 * the row position as its tag.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.CircleDetailBean;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.weight.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LifeCircleDetailAdapter2 extends BaseAdapter {
	private List<CircleDetailBean.EVA> datas;
	private Context context;
	private View.OnClickListener clickListener;

	public LifeCircleDetailAdapter2(Context context, List<CircleDetailBean.EVA> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// No item or id is exposed, so listeners identify rows only by the position tag.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_life_circle_detail, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CircleDetailBean.EVA eva = datas.get(position);
		ImageLoader.getInstance().displayImage(eva.avatar, holder.iv_avatar, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		holder.tv_distance.setText(eva.add_time);
		holder.tv_title.setText(eva.nick_name);
		holder.tv_content.setText(eva.contents);
		// The reply area is hidden when either the reply name or the reply text is empty, so a
		// half-filled reply is never shown.
		if (TextUtils.isEmpty(eva.re_nick_name) || TextUtils.isEmpty(eva.re_contents)) {
			holder.ll_reply_content.setVisibility(View.GONE);
		} else {
			holder.ll_reply_content.setVisibility(View.VISIBLE);
			// The name goes on its own line and the text below it in grey, so "A" and "hi" render
			// as "A:" then a grey "hi".
			holder.tv_re_content.setText(Html.fromHtml(eva.re_nick_name+":<br/><font color='#636363'>"+eva.re_contents+"</font>"));
		}
		// The position tag lets the shared listener find the comment in the caller's list. Without
		// a listener set, the button gets neither a listener nor a tag.
		if (clickListener != null) {
			holder.tv_reply.setOnClickListener(clickListener);
			holder.tv_reply.setTag(position);
		}
		return convertView;
	}
	private class ViewHolder {
		private CircleImageView iv_avatar;
		private TextView tv_title;
		private TextView tv_distance;
		private TextView tv_content;
		private LinearLayout ll_reply_content;
		private TextView tv_reply;
		/**
		 * Lives inside ll_reply_content, so hiding that container also hides this text.
		 */
		private TextView tv_re_content;

		public ViewHolder(View view) {
			iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_distance = (TextView) view.findViewById(R.id.tv_distance);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			ll_reply_content = (LinearLayout) view.findViewById(R.id.ll_reply_content);
			tv_reply = (TextView) view.findViewById(R.id.tv_reply);
			tv_re_content = (TextView) view.findViewById(R.id.tv_re_content);
		}
	}

	public void setOnReplayClickListener(View.OnClickListener onReplayClickListener) {
		this.clickListener = onReplayClickListener;
	}
}
