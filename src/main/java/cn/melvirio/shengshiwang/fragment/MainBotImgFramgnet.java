/*
 * Shows up to three ad images from a serializable "list" argument in the three image slots of a
 * shared layout, and opens a target screen when a slot is tapped. onCreateThisFragment inflates
 * the layout and initViews finds iv1 to iv3. initData then reads the list, loads the images and
 * attaches the click handlers, so it relies on initViews having run first. Each handler reads its
 * ad from adList by fixed index when tapped.
 */
package cn.melvirio.shengshiwang.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.CompanyCardActivity;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.MainInfoBean;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.x5.BrowserActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MainBotImgFramgnet extends SSWBaseFragment {
    /**
     * Set in initData. Indices 0, 1 and 2 map to iv1, iv2 and iv3, for both the image shown and
     * the click target.
     */
    private ArrayList<MainInfoBean.AD> adList;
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



    }

    @Override
    public void initData() {
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle. The unchecked cast assumes the "list" entry holds MainInfoBean.AD
        // items.
        adList = (ArrayList<MainInfoBean.AD>) getArguments().getSerializable("list");
        if (adList != null && !adList.isEmpty()){


            // Unused slots are hidden with INVISIBLE rather than GONE, so they keep their space in
            // the layout. For example, two ads fill iv1 and iv2 and leave the third slot blank
            // without shifting the others.
            if (adList.size()==2){
                iv3.setVisibility(View.INVISIBLE);
                ImageLoader.getInstance().displayImage(adList.get(0).img_url,iv1, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
                ImageLoader.getInstance().displayImage(adList.get(1).img_url,iv2, AtyUtils.getDisplayImageOptions(R.drawable.default_img));

            }else if (adList.size()==1){
                // With a single ad only iv1 shows an image, and both other slots become invisible.
                iv3.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.INVISIBLE);

                ImageLoader.getInstance().displayImage(adList.get(0).img_url,iv1, AtyUtils.getDisplayImageOptions(R.drawable.default_img));


            }else {
                // Three or more ads land here. With five ads, for example, indices 0 to 2 are
                // shown and the rest are ignored.
                ImageLoader.getInstance().displayImage(adList.get(0).img_url,iv1, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
                ImageLoader.getInstance().displayImage(adList.get(1).img_url,iv2, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
                ImageLoader.getInstance().displayImage(adList.get(2).img_url,iv3, AtyUtils.getDisplayImageOptions(R.drawable.default_img));

            }


            // A type of 1 opens BrowserActivity with the ad's link_url under "url". Any other type
            // opens CompanyCardActivity with its data_id under "id". The iv2 and iv1 handlers
            // below apply the same rule to indices 1 and 0.
            iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adList.get(2).type==1){
                        startActivity(new Intent(context, BrowserActivity.class).putExtra("url",adList.get(2).link_url));
                    } else {
                        startActivity(new Intent(context, CompanyCardActivity.class).putExtra("id",adList.get(2).data_id));
                    }

                }
            });

            iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adList.get(1).type==1){
                        startActivity(new Intent(context, BrowserActivity.class).putExtra("url",adList.get(1).link_url));
                    } else {
                        startActivity(new Intent(context, CompanyCardActivity.class).putExtra("id",adList.get(1).data_id));
                    }
                }
            });

            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (adList.get(0).type==1){
                        startActivity(new Intent(context, BrowserActivity.class).putExtra("url",adList.get(0).link_url));
                    } else {
                        startActivity(new Intent(context, CompanyCardActivity.class).putExtra("id",adList.get(0).data_id));
                    }


                }
            });


        }else {
            // Reached when no "list" argument was passed or it is empty. The images then stay empty and get no
            // click listeners.
            LogUtil.d("集合没有传过来");
        }



    }
}
