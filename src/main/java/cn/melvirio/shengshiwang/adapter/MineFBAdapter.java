/*
 * Binds a list of DatumWork posts to item_mine_fb rows, each showing an avatar, a nickname, text,
 * a time, a bracketed category and a nested grid of thumbnails filled by the inner
 * SmallImgAdapter. Callers hand over the list with setdata before the adapter is shown. The static
 * MineFB.deleteFb flag decides whether each row's select icon is visible. Tapping that icon flips
 * the item's select field and, through havedata, rebuilds the static MineFB.datas from the
 * selected items, so the screen using MineFB reads the current selection from there.
 */
package cn.melvirio.shengshiwang.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.MineFB;
import cn.melvirio.shengshiwang.bean.DatumWork;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.weight.CircleImageView;
import cn.melvirio.shengshiwang.weight.NoScrollGridView;
import cn.melvirio.shengshiwang.weight.pic.MyImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MineFBAdapter extends BaseAdapter {
    /**
     * Backing list, replaced by setdata. Only the caller's reference is stored, so the select
     * flags toggled here change the caller's own DatumWork objects.
     */
    List<DatumWork> datas;
    Context context;

    /**
     * Only swaps the reference: callers must still call notifyDataSetChanged for the list to
     * redraw with the new data.
     */
    public void setdata(List<DatumWork> datas){
        this.datas = datas;
    }

    public MineFBAdapter(Context context) {
        this.context = context;
        // Reads the stored user_photo value once, with an empty string as the default, so a photo
        // saved later is not picked up by this adapter instance.
        imagurl = (String) SpUtils.getData(context,"user_photo","");
    }

    private String imagurl;
    @Override
    public int getCount() {
        // Requires setdata to have run first, since datas starts out null.
        return datas.size();
    }


    @Override
    public Object getItem(int i) {
        // Rows read datas by position directly, so getItem and getItemId carry no data.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int postion, View view, ViewGroup viewGroup) {
        ViewHolder h;
        // A fresh row inflates the layout and caches its child views in a ViewHolder kept as the
        // view's tag; a recycled row reuses that holder.
        if (view == null) {
            h = new ViewHolder();
            view = View.inflate(context, R.layout.item_mine_fb, null);
            h.gv_picture = (NoScrollGridView) view.findViewById(R.id.gv_picture);
            h.select = (ImageView) view.findViewById(R.id.select);
            h.iv_hot = (ImageView) view.findViewById(R.id.iv_hot);
            h.tv_title = (TextView) view.findViewById(R.id.tv_title);
            h.tv_honor = (TextView) view.findViewById(R.id.tv_honor);
            h.tv_cunt = (TextView) view.findViewById(R.id.tv_cunt);
            h.category_name = (TextView) view.findViewById(R.id.category_name);
            h.add_time = (TextView) view.findViewById(R.id.add_time);
            h.iv_meun = (CircleImageView) view.findViewById(R.id.iv_meun);
            view.setTag(h);
        } else {
            h = (ViewHolder) view.getTag();
        }
        // The image set here is replaced further down by the post's own avatar or the default
        // drawable, so the avatar branch below decides what shows.
        if (!TextUtils.isEmpty(imagurl)) {
            ImageLoader.getInstance().displayImage(imagurl, h.iv_meun);
        } else {
            h.iv_meun.setImageResource(R.drawable.login_center);
        }
        // Set on every bind rather than only on inflate, because a recycled row may have been
        // bound while the flag had a different value.
        if (MineFB.deleteFb) {
            h.select.setVisibility(View.VISIBLE);
        } else {
            h.select.setVisibility(View.GONE);
        }
        // Reset on every bind so a recycled row does not keep the previous item's selection icon.
        if (!datas.get(postion).select) {
            h.select.setImageResource(R.drawable.no);
        } else {
            h.select.setImageResource(R.drawable.s);
        }
        // Tagging the icon with the holder lets chek read holder.postion at click time, not at the
        // time the listener was created.
        h.select.setTag(h);
        h.select.setOnClickListener(new chek());
        h.iv_hot.setVisibility(View.GONE);
        h.tv_honor.setVisibility(View.GONE);
        DatumWork data = datas.get(postion);
        // A new SmallImgAdapter is built on each bind from this post's imgList.
        h.gv_picture.setAdapter(new SmallImgAdapter(context,data.imgList));
        // Updated on every bind so that a click on a recycled row acts on the item it now shows.
        h.postion = postion;
        h.select.setTag(h);
        h.select.setOnClickListener(new chek());
        if (!TextUtils.isEmpty(data.avatar)) {
            ImageLoader.getInstance().displayImage(data.avatar,h.iv_meun);
        } else {
            h.iv_meun.setImageResource(R.drawable.login_center);
        }
        h.tv_title.setText(data.nick_name);
        h.tv_cunt.setText(data.contents);
        h.add_time.setText(data.add_time);
        // Wraps the category in square brackets, e.g. a category_name of News shows as [News].
        h.category_name.setText("["+data.category_name+"]");
        return view;
    }

    class ViewHolder {
        public CircleImageView iv_meun;
        public NoScrollGridView gv_picture;
        public ImageView select;
        public ImageView iv_hot;
        public TextView tv_title;
        public TextView tv_honor;
        public TextView tv_cunt;
        public int postion;
        public TextView category_name;
        public TextView add_time;
    }


    /**
     * Toggles the tapped row's select flag and swaps only that icon, without a full redraw, then
     * rebuilds the shared selection. Example: on an unselected item the icon becomes se, select
     * turns true and havedata adds the item to MineFB.datas.
     */
    class chek implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            DatumWork bean = datas.get(holder.postion);
            if (bean.select) {
                holder.select.setImageResource(R.drawable.no);
            } else {
                holder.select.setImageResource(R.drawable.se);
            }
            bean.select = !bean.select;
            havedata();
        }
    }

    /**
     * Walks the whole list on every click and appends each selected item to the static
     * MineFB.datas. That list is cleared first, so it holds only the current selection.
     */
    private void havedata() {
        MineFB.datas.clear();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).select) {
                MineFB.datas.add(datas.get(i));
            }
        }
    }

    /**
     * Thumbnail grid for one post, built from item_pic cells; each cell hides its delete icon.
     */
    public class SmallImgAdapter extends MyBaseAdapter<DatumWork.img> {

        public SmallImgAdapter(Context ctx, List<DatumWork.img> datas) {
            super(ctx, datas);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public void initItemView(BaseViewHolder holder, View convertView) {
            // The cast relies on createViewHolder returning a LevelViewHolder.
            LevelViewHolder viewHolder = (LevelViewHolder) holder;
            viewHolder.image = (MyImageView) convertView.findViewById(R.id.image);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
        }

        @Override
        public void initItemData(BaseViewHolder holder, int position) {
            LevelViewHolder viewHolder = (LevelViewHolder) holder;
            viewHolder.postion = position;
            viewHolder.iv_delete.setVisibility(View.GONE);
            // A placeholder is set first so that a reused cell does not keep the previous image
            // while the new URL loads or when img_url is empty.
            viewHolder.image.setImageResource(R.drawable.ic);
            if (!TextUtils.isEmpty(datas.get(position).img_url)) {
                ImageLoader.getInstance().displayImage(datas.get(position).img_url, viewHolder.image);
            }

        }

        @Override
        public View getItemView() {
            return View.inflate(ctx, R.layout.item_pic, null);
        }

        @Override
        public BaseViewHolder createViewHolder() {
            return new LevelViewHolder();
        }

        class ViewHolder extends BaseViewHolder {
            ImageView iv;
        }

        class LevelViewHolder extends BaseViewHolder {
            MyImageView image;
            ImageView iv_delete;
            int postion;
        }
    }
}
