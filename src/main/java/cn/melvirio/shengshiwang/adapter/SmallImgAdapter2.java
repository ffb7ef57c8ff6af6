/*
 * Shows up to nine ImageItem pictures with delete icons, choosing for each item between a URL load
 * through Universal Image Loader and a local load through BitmapCache2. initItemView finds a
 * cell's views, and initItemData picks the load path and wires the delete icon. The holder keeps
 * the bound position and is set as the icon's tag, so a tap removes the entry of the row actually
 * shown. The list left after a removal is passed to Pic.setdata.
 */
package cn.melvirio.shengshiwang.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.Pic;
import cn.melvirio.shengshiwang.weight.pic.BitmapCache2;
import cn.melvirio.shengshiwang.weight.pic.ImageItem;
import cn.melvirio.shengshiwang.weight.pic.MyImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SmallImgAdapter2 extends an.melvirio.appoaframework.adapter.MyBaseAdapter<ImageItem> {
    /**
     * One cache shared by all cells for the local-path loads.
     */
    BitmapCache2 cache = new BitmapCache2();
    public SmallImgAdapter2(Context ctx, List<ImageItem> datas) {
        super(ctx, datas);
    }

    @Override
    public int getCount() {
        // Twelve items give nine cells; nine or fewer use the base count.
        if (datas.size() > 9) return 9;
        return super.getCount();
    }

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

        // A recycled cell's index and tag are refreshed on every bind, so the delete click never
        // acts on a stale row.
        levelViewHolder.postion = postion;
        levelViewHolder.iv_delete.setTag(levelViewHolder);

        // A non-empty base64 is used only when it starts with "http", and is then loaded through
        // ImageLoader. Any other non-empty value is a local picture's Base64: its paths are shown.
        if (!TextUtils.isEmpty(imageBean.base64)) {
            System.out.println("imageBean.base64"+ imageBean.base64);
            if(imageBean.base64.startsWith("http")){
                ImageLoader.getInstance().displayImage(imageBean.base64, levelViewHolder.image);
            } else {
                // The recycled view may still have a URL load pending from an earlier item;
                // cancelling it keeps that load from painting over the local bitmap, and clearing
                // the drawable hides the old picture until the cache shows the new one.
                ImageLoader.getInstance().cancelDisplayTask(levelViewHolder.image);
                levelViewHolder.image.setImageDrawable(null);
                cache.displayBmp(imageBean, levelViewHolder.image, imageBean.thumbnailPath, imageBean.imagePath);
            }
        }else{
            // A null or empty base64 goes straight to the local thumbnail and image paths.
            System.out.println("imageBean.thumbnailPath"+ imageBean.thumbnailPath);
            System.out.println("imageBean.imagePath"+ imageBean.imagePath);
            cache.displayBmp(imageBean, levelViewHolder.image, imageBean.thumbnailPath, imageBean.imagePath);
        }
        levelViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelViewHolder holder = (LevelViewHolder) view.getTag();
                int position = holder.postion;
                // The index comes from the holder tag set at bind time.
                datas.remove(position);
                Pic.setdata(datas);
            }
        });

    }

    @Override
    public View getItemView() {
        return  View.inflate(ctx, R.layout.item_pic, null);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new LevelViewHolder();
    }

    class ViewHolder extends BaseViewHolder{
        ImageView iv;
    }
    class LevelViewHolder extends BaseViewHolder{
        MyImageView image;
        ImageView iv_delete;
        int postion;
    }
}
