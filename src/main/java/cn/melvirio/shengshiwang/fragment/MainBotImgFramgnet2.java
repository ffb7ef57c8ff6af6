/*
 * Shows up to three company images from a serializable "list" argument of CompanyCardBean image
 * entries, in the same three-slot layout, and opens a browser on tap. Click handlers are attached
 * in initViews before any data exists. Each handler reads imgList only when clicked, so it sees
 * whatever initData stored. Images are loaded through AtyUtils.loadImageByUrl.
 */
package cn.melvirio.shengshiwang.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.CompanyCardBean;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.x5.BrowserActivity;

import java.util.ArrayList;

public class MainBotImgFramgnet2 extends SSWBaseFragment {
    /**
     * Null until initData runs. The click handlers check for null and empty before reading it.
     */
    private ArrayList<CompanyCardBean.DataBean.CustomBean.ImgListBean> imgList;
    private ImageView iv1 ;
    private ImageView iv2 ;
    private ImageView iv3 ;



    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_bot_img, container, false);
    }

    @Override
    public void initViews(View view) {
         iv1 = (ImageView) view.findViewById(R.id.iv1);
         iv2 = (ImageView) view.findViewById(R.id.iv2);
         iv3 = (ImageView) view.findViewById(R.id.iv3);
        // Opens BrowserActivity with the entry's data_url under "url" only when the list holds
        // data and that URL is non-empty; otherwise the tap does nothing. The iv2 and iv3 handlers
        // apply the same check to indices 1 and 2.
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgList != null && !imgList.isEmpty() && !TextUtils.isEmpty(imgList.get(0).data_url)){
                    startActivity(new Intent(context, BrowserActivity.class).putExtra("url", imgList.get(0).data_url));
                }
            }
        });
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgList != null && !imgList.isEmpty() && !TextUtils.isEmpty(imgList.get(1).data_url)){
                    startActivity(new Intent(context, BrowserActivity.class).putExtra("url", imgList.get(1).data_url));
                }
            }
        });iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgList != null && !imgList.isEmpty() && !TextUtils.isEmpty(imgList.get(2).data_url)){
                    startActivity(new Intent(context, BrowserActivity.class).putExtra("url", imgList.get(2).data_url));
                }
            }
        });

    }

    @Override
    public void initData() {
        // Needs a non-null arguments bundle. The unchecked cast assumes the "list" entry holds
        // ImgListBean items.
        imgList = (ArrayList<CompanyCardBean.DataBean.CustomBean.ImgListBean>) getArguments().getSerializable("list");
        if (imgList != null && !imgList.isEmpty()){
            // Slots beyond the list size are made INVISIBLE so the layout keeps its spacing. With
            // two images, for example, iv1 and iv2 are filled and iv3 is blank.
            if (imgList.size()==2){
                iv3.setVisibility(View.INVISIBLE);
                AtyUtils.loadImageByUrl(context,imgList.get(0).img_url,iv1);
                AtyUtils.loadImageByUrl(context,imgList.get(1).img_url,iv2);
            }else if (imgList.size()==1){
                iv3.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                AtyUtils.loadImageByUrl(context,imgList.get(0).img_url,iv1);
            }else {
                // Three or more images: the first three are loaded and any further ones are not
                // shown.
                AtyUtils.loadImageByUrl(context,imgList.get(0).img_url,iv1);
                AtyUtils.loadImageByUrl(context,imgList.get(1).img_url,iv2);
                AtyUtils.loadImageByUrl(context,imgList.get(2).img_url,iv3);
            }
        }else {
            // Without a "list" argument, or with an empty one, the images stay empty, but their
            // listeners are still set.
            LogUtil.d("集合没有传过来");
        }


    }
}
