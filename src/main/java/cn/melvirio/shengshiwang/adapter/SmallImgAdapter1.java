/*
 * Binds a list of ImageItem pictures to grid cells that each carry a delete icon, showing at most
 * nine of them. getItemView and createViewHolder build a cell, initItemView finds its image and
 * delete views, and initItemData binds one item. Each bind stores the row index in the holder and
 * puts the holder on the delete icon as its tag, so the click handler can tell which entry to
 * drop. After a removal the shortened list is passed to AddGongQiu.setdata.
 */
package cn.melvirio.shengshiwang.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.AddGongQiu;
import cn.melvirio.shengshiwang.weight.pic.BitmapCache2;
import cn.melvirio.shengshiwang.weight.pic.ImageItem;
import cn.melvirio.shengshiwang.weight.pic.MyImageView;

import java.util.List;

public class SmallImgAdapter1 extends an.melvirio.appoaframework.adapter.MyBaseAdapter<ImageItem> {

    public SmallImgAdapter1(Context ctx, List<ImageItem> datas) {
        super(ctx, datas);
    }

    @Override
    public int getCount() {
        // Caps the rows at nine: twelve items give nine rows, while five fall through to the base
        // count.
        if (datas.size() > 9) return 9;
        return super.getCount();
    }

    /**
     * A single cache per adapter, shared by every bind, loads each cell from the item's thumbnail
     * and full image paths.
     */
    BitmapCache2 cache = new BitmapCache2();

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        LevelViewHolder levelViewHolder = (LevelViewHolder) holder;

        levelViewHolder.image = (MyImageView) convertView.findViewById(R.id.image);
        levelViewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int postion) {
        LevelViewHolder levelViewHolder = (LevelViewHolder) holder;
        final ImageItem imageBean = (ImageItem) datas.get(postion);

        // Cells are recycled, so the position changes on each bind; the click reads it back from
        // the tag and so sees the row currently shown, not the one first bound.
        levelViewHolder.postion = postion;
        levelViewHolder.iv_delete.setTag(levelViewHolder);
        cache.displayBmp(imageBean, levelViewHolder.image, imageBean.thumbnailPath, imageBean.imagePath);
        levelViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelViewHolder holder = (LevelViewHolder) view.getTag();
                int position = holder.postion;
                // Removal is by index in the shared list, so the index must match the row just
                // bound; the list itself is then handed on.
                datas.remove(position);
                AddGongQiu.setdata(datas);
            }
        });

    }

    @Override
    public View getItemView() {
        View convertView = View.inflate(ctx, R.layout.item_pic, null);
        return convertView;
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
