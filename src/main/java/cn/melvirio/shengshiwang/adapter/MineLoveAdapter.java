/*
 * Binds MyLOBean items to one of three row layouts, chosen by the static MineLoveFragment.type. A
 * type of "2" gives a job row with title, nature and nums. A type of "1" gives a post row with an
 * avatar, text and a thumbnail grid from SmallImgAdapter. Any other value gives a listing row with
 * a logo, info and two badges. The layout is picked when a row is inflated but filled according to
 * type at bind time, and each layout caches only its own child views, so the same type value has
 * to hold from inflate to bind. The static MineLoveFragment.chu shows the select icons, and
 * toggling one rebuilds MineLoveFragment.datas.
 */
package cn.melvirio.shengshiwang.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.LifeCircleDetailActivity;
import cn.melvirio.shengshiwang.bean.MyLOBean;
import cn.melvirio.shengshiwang.fragment.MineLoveFragment;
import cn.melvirio.shengshiwang.weight.CircleImageView;
import cn.melvirio.shengshiwang.weight.NoScrollGridView;
import cn.melvirio.shengshiwang.weight.pic.MyImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MineLoveAdapter extends BaseAdapter {
    /**
     * Backing list, set by setdata. Only the caller's reference is stored, so toggled select flags
     * land in the caller's objects.
     */
    List<MyLOBean> datas;
    Context context;

    /**
     * Only replaces the reference; a redraw needs a separate notifyDataSetChanged.
     */
    public void setdata(List<MyLOBean> datas) {
        this.datas = datas;
    }

    public MineLoveAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Requires setdata to have run first, since datas starts out null.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows index datas directly, so getItem and getItemId return no data.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int postion, View view, ViewGroup viewGroup) {
        ViewHolder h;
        // Fetched before the inflate branch and used below to fill whichever layout type selects.
        MyLOBean into = datas.get(postion);
        if (view == null) {
            h = new ViewHolder();

            // equals is called on the static type, so it must be non-null whenever a row is
            // inflated or bound.
            if (MineLoveFragment.type.equals("2")) {
                view = View.inflate(context, R.layout.item_shaop_work, null);
                h.job_name = (TextView) view.findViewById(R.id.job_name);
                h.job_type = (TextView) view.findViewById(R.id.job_type);
                h.nums = (TextView) view.findViewById(R.id.nums);
            } else if (MineLoveFragment.type.equals("1")) {
                view = View.inflate(context, R.layout.item_shaop_work_other, null);
                h.gv_picture = (NoScrollGridView) view.findViewById(R.id.gv_picture);
                h.iv_meun = (CircleImageView) view.findViewById(R.id.iv_meun);
                h.ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
                h.tv_title = (TextView) view.findViewById(R.id.tv_title);
                h.tv_cunt = (TextView) view.findViewById(R.id.tv_cunt);
                // Only this layout gets a whole-row click. ll_all carries the holder so that chek1
                // can look up the item by holder.postion when the click happens; the listener is
                // set once per inflated row.
                h.ll_all.setTag(h);
                h.ll_all.setOnClickListener(new chek1());
            } else {
                view = View.inflate(context, R.layout.item_love, null);
                h.tv_cunt = (TextView) view.findViewById(R.id.tv_cunt);
                h.tv_title = (TextView) view.findViewById(R.id.tv_title);
                h.tv_honor = (TextView) view.findViewById(R.id.tv_honor);
                h.iv_hot = (ImageView) view.findViewById(R.id.iv_hot);
                h.iv_meun = (CircleImageView) view.findViewById(R.id.iv_meun);
            }

            // Looked up after the branch for all three layouts, so each of them must contain a
            // view with the id select.
            h.select = (ImageView) view.findViewById(R.id.select);
            view.setTag(h);
        } else {
            h = (ViewHolder) view.getTag();
        }

        // Set on every bind so recycled rows follow the current value of chu.
        if (MineLoveFragment.chu) {
            h.select.setVisibility(View.VISIBLE);
        } else {
            h.select.setVisibility(View.GONE);
        }
        // Resets the icon from the item's own flag, because a recycled row may still show the
        // previous item's state.
        if (!datas.get(postion).select) {
            h.select.setImageResource(R.drawable.no);
        } else {
            h.select.setImageResource(R.drawable.se);
        }
        // Refreshed on every bind so that both click listeners act on the item this row currently
        // shows.
        h.postion = postion;
        h.select.setTag(h);
        h.select.setOnClickListener(new chek());


        if (MineLoveFragment.type.equals("2")) {
            // Job layout: fills only the three fields cached for item_shaop_work.
            h.job_name.setText(into.title);
            h.job_type.setText(into.nature);
            h.nums.setText(into.nums);
        } else if (MineLoveFragment.type.equals("1")) {

            // Falls back to the login_center drawable when the post has no avatar URL.
            if (!TextUtils.isEmpty(into.avatar)) {
                ImageLoader.getInstance().displayImage(into.avatar, h.iv_meun);
            } else {
                h.iv_meun.setImageResource(R.drawable.login_center);
            }
            h.tv_title.setText(into.name);
            h.tv_cunt.setText(into.contents);
            // A new grid adapter is built on every bind from this item's imgList.
            h.gv_picture.setAdapter(new SmallImgAdapter(context, into.imgList));

        } else {
            if (!TextUtils.isEmpty(into.logo)) {
                ImageLoader.getInstance().displayImage(into.logo, h.iv_meun);
            } else {
                h.iv_meun.setImageResource(R.drawable.login_center);
            }
            h.tv_title.setText(into.name);
            h.tv_cunt.setText(into.info);
            // A value of "0" shows the badge and anything else hides it. equals is called on the
            // field, so is_honest and is_hot must both be non-null.
            if (into.is_honest.equals("0")) {
                h.tv_honor.setVisibility(View.VISIBLE);
            } else {
                h.tv_honor.setVisibility(View.GONE);
            }
            if (into.is_hot.equals("0")) {
                h.iv_hot.setVisibility(View.VISIBLE);
            } else {
                h.iv_hot.setVisibility(View.GONE);
            }
        }
        return view;
    }

    class ViewHolder {
        public CircleImageView iv_meun;
        public NoScrollGridView gv_picture;
        public LinearLayout ll_all;
        public ImageView select;
        public ImageView iv_hot;
        public TextView tv_title;
        public TextView tv_honor;
        public TextView tv_cunt, job_type, job_name, nums;
        public int postion;
    }

    /**
     * Opens LifeCircleDetailActivity for the tapped post, passing type and ar_id as ints. Both
     * strings must parse as integers, since Integer.parseInt throws NumberFormatException
     * otherwise.
     */
    class chek1 implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            MyLOBean bean = datas.get(holder.postion);
            context.startActivity(new Intent(context, LifeCircleDetailActivity.class).putExtra("type", Integer.parseInt(bean.type)).putExtra("id", Integer.parseInt(bean.ar_id)));
        }
    }


    /**
     * Flips the tapped item's select flag and swaps its icon in place. Example: a selected item
     * gets the no icon, select becomes false, and havedata drops it from MineLoveFragment.datas.
     */
    class chek implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            MyLOBean bean = datas.get(holder.postion);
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
     * Runs on every toggle and refills the static MineLoveFragment.datas with every selected item.
     * That list is cleared here first.
     */
    private void havedata() {
        MineLoveFragment.datas.clear();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).select) {
                MineLoveFragment.datas.add(datas.get(i));
            }
        }
    }

    /**
     * Thumbnail grid for one post, built from item_pic cells, each with its delete icon hidden. No
     * placeholder is set, so a cell whose img_url is empty shows whatever its image view held
     * before.
     */
    public class SmallImgAdapter extends MyBaseAdapter<MyLOBean.img> {

        public SmallImgAdapter(Context ctx, List<MyLOBean.img> datas) {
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
            // Hidden on every bind, so no thumbnail cell shows the delete icon.
            viewHolder.iv_delete.setVisibility(View.GONE);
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
