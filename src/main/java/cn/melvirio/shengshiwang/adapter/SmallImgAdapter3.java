/*
 * Shows up to three ImageItem pictures loaded through BitmapCache2, with the delete icon hidden in
 * every cell. initItemView finds a cell's views and initItemData binds one item, storing its
 * position in the holder and the holder as the icon's tag. A delete handler is still attached; it
 * would remove the entry by that position and pass the list to AddGongQiu2.setdata.
 */
package cn.melvirio.shengshiwang.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.AddGongQiu2;
import cn.melvirio.shengshiwang.weight.pic.BitmapCache2;
import cn.melvirio.shengshiwang.weight.pic.ImageItem;
import cn.melvirio.shengshiwang.weight.pic.MyImageView;

import java.util.List;

public class SmallImgAdapter3 extends an.melvirio.appoaframework.adapter.MyBaseAdapter<ImageItem> {

    public SmallImgAdapter3(Context ctx, List<ImageItem> datas) {
        super(ctx, datas);
    }

    @Override
    public int getCount() {
        // Five items give three cells; three or fewer use the base count.
        if (datas.size() > 3) return 3;
        return super.getCount();
    }

    /**
     * One cache per adapter for all cells' thumbnail and image path loads.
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

        // Kept per bind because cells are recycled and the click reads the index from the tag.
        levelViewHolder.postion = postion;
        levelViewHolder.iv_delete.setTag(levelViewHolder);
        cache.displayBmp(imageBean, levelViewHolder.image, imageBean.thumbnailPath, imageBean.imagePath);
        // Every cell hides the icon, so the listener below cannot be reached by a tap.
        levelViewHolder.iv_delete.setVisibility(View.GONE);
        levelViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelViewHolder holder = (LevelViewHolder) view.getTag();
                int position = holder.postion;
                datas.remove(position);
                AddGongQiu2.setdata(datas);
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
