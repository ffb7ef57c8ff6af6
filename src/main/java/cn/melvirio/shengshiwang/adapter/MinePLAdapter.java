/*
 * Binds MasegeSaveBean items to item_mine_pl rows. Each row shows the commenter's avatar,
 * nickname, time and comment text beside the commented item's image and text. The rows set no
 * listeners and keep no selection state. The list is supplied by setdata before the adapter is
 * shown.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.MasegeSaveBean;
import cn.melvirio.shengshiwang.weight.CircleImageView;
import cn.melvirio.shengshiwang.weight.NoScrollGridView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MinePLAdapter extends BaseAdapter {
    List<MasegeSaveBean> datas;
    Context context;

    /**
     * Stores the caller's list reference; a redraw still needs notifyDataSetChanged.
     */
    public void setdata(List<MasegeSaveBean> datas) {
        this.datas = datas;
    }

    public MinePLAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Requires setdata to have run first, since datas starts out null.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder h;
        // A fresh row inflates item_mine_pl and caches its views in a holder kept as the view's
        // tag; a recycled row reuses it.
        if (view == null) {
            h = new ViewHolder();
            view = View.inflate(context, R.layout.item_mine_pl, null);
            h.iv_meun = (CircleImageView) view.findViewById(R.id.iv_meun);
            h.tv_title = (TextView) view.findViewById(R.id.tv_title);
            h.tv_cunt = (TextView) view.findViewById(R.id.tv_cunt);
            h.contents = (TextView) view.findViewById(R.id.contents);
            h.data_contents = (TextView) view.findViewById(R.id.data_contents);
            h.data_img_url = (ImageView) view.findViewById(R.id.data_img_url);
            view.setTag(h);
        } else {
            h = (ViewHolder) view.getTag();
        }
        MasegeSaveBean data = datas.get(i);
        // An empty avatar URL falls back to the login_center drawable. Setting it on every bind
        // also clears the previous item's image in a recycled row.
        if (!TextUtils.isEmpty(data.avatar)) {
            ImageLoader.getInstance().displayImage(data.avatar, h.iv_meun);
        } else {
            h.iv_meun.setImageResource(R.drawable.login_center);
        }
        // The commented item's image falls back to default_im when its URL is empty.
        if (!TextUtils.isEmpty(data.data_img_url)) {
            ImageLoader.getInstance().displayImage(data.data_img_url, h.data_img_url);
        } else {
            h.data_img_url.setImageResource(R.drawable.default_im);
        }
        h.tv_title.setText(data.nick_name);
        // tv_cunt holds the time, contents holds the comment text, and data_contents holds the
        // commented item's text.
        h.tv_cunt.setText(data.add_time);
        h.contents.setText(data.contents);
        h.data_contents.setText(data.data_contents);
        return view;
    }


    class ViewHolder {
        public CircleImageView iv_meun;
        public NoScrollGridView gv_picture;
        public ImageView select;
        public ImageView data_img_url;
        public TextView tv_title;
        public TextView contents;
        public TextView data_contents;
        public TextView tv_cunt;
        public int postion;
    }


}
