/*
 * Shows a pull-to-refresh list of shops near the user, filtered by the type given at construction.
 * The inherited list machinery calls setUrl and setParams to build each page request and
 * filterResponse to turn the reply into rows. setAdapter binds each row. Rows show distance, logo,
 * name, description, and honour and hot markers, and tapping a row opens that shop's card.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.CompanyCardActivity;
import cn.melvirio.shengshiwang.adapter.ZmAdapter;
import cn.melvirio.shengshiwang.adapter.ZmHolder;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.StoreListBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.SpUtils;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class NearbyShopFragment extends RefreshListViewFragment<StoreListBean.DataBean> {
    /**
     * Sent as the "type" request parameter; the no-argument constructor leaves it at 0.
     */
    private int type;

    public NearbyShopFragment() {
    }

    public NearbyShopFragment(int type) {
        this.type = type;
    }

    @Override
    public ZmAdapter<StoreListBean.DataBean> setAdapter() {
        return new ZmAdapter<StoreListBean.DataBean>(context, dataList) {
            @Override
            public int setLayout() {
                return R.layout.item_main_bot_list;
            }

            @Override
            public void init(ZmHolder holder, final StoreListBean.DataBean storeBean, int position) {
                TextView tvDistance = (TextView) holder.getView(R.id.tv_distance);
                TextView tvDesc = (TextView) holder.getView(R.id.tv_desc);
                TextView tvHonor = (TextView) holder.getView(R.id.tv_honor);
                TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
                ImageView ivHot = (ImageView) holder.getView(R.id.iv_hot);
                // Distance arrives as a string and is shown in km only when strictly above 1000.
                // For example, "1500" becomes 1.5 with "km" and "800" stays as 800 with "m";
                // exactly 1000 stays in metres. A missing or empty value shows "0km".
                if (!TextUtils.isEmpty(storeBean.distance)) {
                    double parseDouble = Double.parseDouble(storeBean.distance);
                    if (parseDouble > 1000) {
                        tvDistance.setText(MyUtils.get2Point(parseDouble / 1000) + "km");
                    } else {
                        tvDistance.setText(MyUtils.get2Point(parseDouble) + "m");
                    }
                } else {
                    tvDistance.setText("0km");
                }
                tvDesc.setText(storeBean.info);
                ImageLoader.getInstance().displayImage(storeBean.logo, ivIcon, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
                tvTitle.setText(storeBean.ct_name);
                // Any positive integrity value shows the honour label and any positive ishot shows
                // the hot icon; zero or negative hides them with GONE, so recycled rows do not
                // keep stale markers.
                if (storeBean.integrity > 0) {
                    tvHonor.setVisibility(View.VISIBLE);
                } else {
                    tvHonor.setVisibility(View.GONE);
                }
                if (storeBean.ishot > 0) {
                    ivHot.setVisibility(View.VISIBLE);
                } else {
                    ivHot.setVisibility(View.GONE);
                }
                // The click is set on the whole row view, which is why onItemClick below is empty.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, CompanyCardActivity.class).putExtra("id", storeBean.ct_id));
                    }
                });
            }
        };
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public View setEmptyView() {
        return null;
    }

    @Override
    public boolean isShowToast() {
        return false;
    }

    @Override
    public boolean setRefreshMode() {
        return true;
    }

    @Override
    public String setUrl() {
        return NetConstant.GetCtList;
    }

    @Override
    public Map<String, String> setParams() {
        // City id comes from saved preferences, falling back to 1 when none is stored, and is also
        // passed to getmap.
        int city_id = (int) SpUtils.getData(context, "city_id", 1);
        Map<String, String> params = NetConstant.getmap(city_id + "");
        params.put("city_id", city_id + "");
        params.put("lng", MyApplication.Longitude + "");
        params.put("lat", MyApplication.Latitude + "");
        params.put("type", type + "");
        // pageindex is the inherited page counter, so each load-more call asks for the next page.
        params.put("page_index", "" + pageindex);
        return params;
    }

    @Override
    public CharSequence setNoDataMsg() {
        return null;
    }

    @Override
    public List<StoreListBean.DataBean> filterResponse(String result) {
        StoreListBean storeListBean = JSONObject.parseObject(result, StoreListBean.class);
        List<StoreListBean.DataBean> data = null;
        if (storeListBean != null && storeListBean.code == 200) {
            if (storeListBean.data != null && storeListBean.data.size() > 0) {
                data = storeListBean.data;
            }
        }
        return data;
    }

    @Override
    public CharSequence setAllDataMsg() {
        return null;
    }
}
