/*
 * Shows one row per WeChatBean.DataBean with avatar, WeChat nickname and signature, using a
 * ViewHolder kept in the row's tag to reuse inflated views. The add-friend button reports the row
 * position through OnAddFriendClickListener, which must be set before rows are bound.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.WeChatBean;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.weight.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Fragment2ChildListAdapter extends BaseAdapter {

    private List<WeChatBean.DataBean> data;
    private Context context;

    public Fragment2ChildListAdapter(Context context, List<WeChatBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // data must be non-null, since size() is called on it directly.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position and getItemId returns 0, so rows are identified only by
        // position, which is also all the add-friend callback receives.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder stored in the tag; a recycled row gets its holder
        // back from the tag instead of calling findViewById again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_fragment2_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebinding replaces the click listener so it reports the row's current position. If no
        // listener has been set yet, a recycled button keeps the listener from its previous
        // binding, which reports that earlier position.
        if (addFriendClickListener != null) {
            holder.tv_add_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addFriendClickListener.onItemClick(position);
                }
            });
        }

        WeChatBean.DataBean bean = data.get(position);
        ImageLoader.getInstance().displayImage(bean.avatar, holder.iv_avatar, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
        holder.tv_desc.setText(bean.sign);
        holder.tv_nick.setText(bean.wx_nick_name);
        return convertView;
    }

    /**
     * Caches the four child views of one row so each bind avoids repeated lookups.
     */
    private class ViewHolder {
        // 头像
        private CircleImageView iv_avatar;
        // 昵称
        private TextView tv_nick;
        private TextView tv_desc;
        private TextView tv_add_friend;

        public ViewHolder(View view) {
            iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
            tv_nick = (TextView) view.findViewById(R.id.tv_nick);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_add_friend = (TextView) view.findViewById(R.id.tv_add_friend);
        }
    }

    /**
     * Receives add-friend taps. It is read during getView, so rows bound before it is set get no
     * handler.
     */
    private OnAddFriendClickListener addFriendClickListener;

    public void setOnAddFriendClickListener(OnAddFriendClickListener listener) {
        this.addFriendClickListener = listener;
    }

    public interface OnAddFriendClickListener{
        void onItemClick(int position);
    }
}
