/*
 * Builds each page in code as a full-size FrameLayout holding a cover image and an info overlay. A
 * bind loads the video's cover and hands the item to the overlay. SmallVideoListView passes its
 * own list to setData, so its later changes show up here once notified.
 */
package cn.melvirio.shengshiwang.activity.smallvideo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.bean.SmallVideoList;
import cn.melvirio.shengshiwang.utils.AtyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of SmallVideoListView: one full-screen page per video, its cover (the player's display
 * goes over it on the playing page) under the VideoInfoView overlay.
 */
public class LittleVideoListAdapter extends RecyclerView.Adapter<LittleVideoListAdapter.ViewHolder> {

    private final Context context;
    private List<SmallVideoList> list = new ArrayList<>();
    private OnItemBtnClick itemBtnClick;

    public LittleVideoListAdapter(Context context) {
        this.context = context;
    }

    public void setItemBtnClick(OnItemBtnClick itemBtnClick) {
        this.itemBtnClick = itemBtnClick;
    }

    void setData(List<SmallVideoList> list) {
        // The list is held by reference, not copied.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(context);
        // Full-size RecyclerView layout params make every page fill the list, one page per snap.
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is child 0 and the info overlay, added next, is child 1. SmallVideoListView
        // inserts the player view at index 1, between them.
        page.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        VideoInfoView info = new VideoInfoView(context);
        page.addView(info, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(page, cover, info);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SmallVideoList item = list.get(position);
        // The cover and the info are set again on every bind, because pages are recycled.
        AtyUtils.loadImageByUrl(context, item.cover_image, holder.cover);
        holder.info.setVideoInfo(item);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        public final VideoInfoView info;

        ViewHolder(FrameLayout page, ImageView cover, VideoInfoView info) {
            super(page);
            this.cover = cover;
            this.info = info;
        }
    }

    public interface OnItemBtnClick {
        void onDownloadClick(int position);
    }
}
