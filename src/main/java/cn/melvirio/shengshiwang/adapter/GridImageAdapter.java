/*
 * Shows a grid of image URLs and, on tap, opens PhotoActivity at the tapped image. The constructor
 * keeps the passed list as an ArrayList in images. On a click the shared static Bimp.url list is
 * cleared and refilled with every URL in images. PhotoActivity is then started with TYPE 1 and
 * PAGE set to the tapped position, so the grid and the viewer must hold the same order.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.image.activity.PhotoActivity;
import cn.melvirio.shengshiwang.utils.image.utils.Bimp;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends ZmAdapter<String> {

    private ArrayList<String> images;

    public GridImageAdapter(Context context, List<String> list) {
        super(context, list);
        try {
            images = (ArrayList<String>) list;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.item_grid_image_3_2;
    }

    @Override
    public void setList(List<String> list) {
        super.setList(list);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder holder, String item, final int position) {
        ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
        AtyUtils.loadImageByUrl(mContext, item, iv_image);
        iv_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps URLs from an earlier grid out. For example, with three
                // images, tapping the second sends PAGE 1 and Bimp.url holds exactly those three.
                Bimp.url.clear();
                for (int i = 0; i < images.size(); i++) {
                    String url = images.get(i);
                    Bimp.url.add(url);
                }
                Intent intent = new Intent(mContext, PhotoActivity.class);
                intent.putExtra("TYPE", 1);
                intent.putExtra("PAGE", position);
                mContext.startActivity(intent);
            }
        });
    }
}
