/*
 * Shows the business areas of the city stored in preferences. It fetches the area list from the
 * server and lays out at most the first ten areas as large image cards in a vertical container.
 * Any remaining areas go into a non-scrolling grid. The response handler fills the shared
 * gridDatas list and then notifies the grid's adapter. initData uses views looked up in initViews,
 * and it must create that adapter before any response is handled. Tapping a card or a grid cell
 * opens SingleClassProductActivity2 with the area's name and id.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.BusinessCircleAdapter;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.BusinessCircleBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.NoScrollGridView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BusinessCircleActivity extends SSWBaseActivity {

    /**
     * Receives only the areas after the tenth, through gridDatas and its adapter.
     */
    private NoScrollGridView noscrollgrid;
    /**
     * Vertical container that the response handler fills with one inflated card per leading area.
     */
    private LinearLayout ll_big_img;

    /**
     * Passed to the grid adapter. The response handler clears and refills it, then calls
     * notifyDataSetChanged, so it must stay the same list object.
     */
    private List<BusinessCircleBean.DataBean> gridDatas = new ArrayList<BusinessCircleBean.DataBean>();
    private BusinessCircleAdapter adapter;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_business_circle);
    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "逛商场", null, false, null);
        noscrollgrid = (NoScrollGridView) findViewById(R.id.noscrollgrid);
        ll_big_img = (LinearLayout) findViewById(R.id.ll_big_img);
        // Gives focus to the top view at startup.
        View view_top = findViewById(R.id.view_top);
        view_top.setFocusable(true);
        view_top.requestFocus();
        view_top.setFocusableInTouchMode(true);
    }

    @Override
    public void initData() {
        if (AtyUtils.isConn(mActivity)) {
            getData();
        } else {
            ToastUtils.showToast(mActivity, "当前网络不可用");
        }
        adapter = new BusinessCircleAdapter(mActivity, gridDatas);
        noscrollgrid.setAdapter(adapter);
        noscrollgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BusinessCircleBean.DataBean dataBean = gridDatas.get(position);
                startActivity(new Intent(mActivity, SingleClassProductActivity2.class).putExtra("id", 0)
                        .putExtra("name", dataBean.name).putExtra("areaid", dataBean.id));
            }
        });
        // getChildAt returns null when the container has no children, which holds here unless the
        // layout itself supplies some, because cards are added only when the response arrives.
        View firstIImageView = ll_big_img.getChildAt(0);
        if (null != firstIImageView) {
            firstIImageView.setFocusable(true);
            firstIImageView.requestFocus();
            firstIImageView.setFocusableInTouchMode(true);
        }
    }

    private void getData() {
        ShowDialog("加载中...");
        // The stored city id defaults to 1 when none is saved. It is sent both as the getmap
        // argument and as the explicit city_id parameter, so city 5 produces "5" in both places.
        int cityId = (int) SpUtils.getData(mActivity, "city_id", 1);
        Map<String, String> params = NetConstant.getmap(cityId + "");
        params.put("city_id", cityId + "");
        // The whole response is handled inside the filter, which parses the JSON itself as
        // BusinessCircleBean. The listener's onSuccess does nothing.
        NetUtils.request(NetConstant.GetBusinessArea, params, Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                // The dialog is dismissed before parsing, so every success, empty and error-code
                // branch below closes it.
                dismissDialog();
                LogUtil.d("json : " + json);
                BusinessCircleBean bean = JSONObject.parseObject(json, BusinessCircleBean.class);
                // Any code other than 200 shows the server's message and adds nothing.
                if (bean.code == 200) {
                    if (null != bean.data && bean.data.size() > 0) {
                        // the first 10 areas are shown as big images, the rest go into the grid
                        if (bean.data.size() > 10) {
                            // With 14 areas, indices 0 to 9 become cards and indices 10 to 13
                            // (four areas) go to the grid.
                            for (int i = 0; i < 10; i++) {
                                BusinessCircleBean.DataBean dataBean = bean.data.get(i);
                                final View view_item = View.inflate(mActivity, R.layout.item_business_big_img, null);
                                ImageView imageView = (ImageView) view_item.findViewById(R.id.iv_icon);
                                TextView tv_name = (TextView) view_item.findViewById(R.id.tv_name);
                                tv_name.setText(dataBean.name);
                                ImageLoader.getInstance().displayImage(dataBean.img_src, imageView);
                                // Each listener captures its own dataBean, so a card opens the
                                // area it shows.
                                view_item.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(mActivity, SingleClassProductActivity2.class).putExtra("id", 0)
                                                .putExtra("name", dataBean.name).putExtra("areaid", dataBean.id));
                                    }
                                });
                                // The first card keeps the default layout params. Each later card
                                // gets a 12dp top margin, converted to pixels, to space it from
                                // the card above.
                                if (i != 0) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.topMargin = AtyUtils.dip2px(mActivity, 12);
                                    view_item.setLayoutParams(params);
                                }
                                ll_big_img.addView(view_item);
                            }
                            // Cleared before refilling, so handling a response again replaces the
                            // grid items instead of appending to them.
                            gridDatas.clear();
                            for (int i = 10; i < bean.data.size(); i++) {
                                gridDatas.add(bean.data.get(i));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < bean.data.size(); i++) {
                                BusinessCircleBean.DataBean dataBean = bean.data.get(i);
                                final View view_item = View.inflate(mActivity, R.layout.item_business_big_img, null);
                                ImageView imageView = (ImageView) view_item.findViewById(R.id.iv_icon);
                                TextView tv_name = (TextView) view_item.findViewById(R.id.tv_name);
                                tv_name.setText(dataBean.name);
                                ImageLoader.getInstance().displayImage(dataBean.img_src, imageView);
                                view_item.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(mActivity, SingleClassProductActivity2.class).putExtra("id", 0)
                                                .putExtra("name", dataBean.name).putExtra("areaid", dataBean.id));
                                    }
                                });
                                if (i != 0) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.topMargin = AtyUtils.dip2px(mActivity, 12);
                                    view_item.setLayoutParams(params);
                                }
                                ll_big_img.addView(view_item);
                            }
                        }
                    } else {
                        // Reached when data is null or empty.
                        ToastUtils.showToast(mActivity, "暂无商圈信息");
                    }
                } else {
                    ToastUtils.showToast(mActivity, bean.message);
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onFilterError(String error) {
                dismissDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error` : " + error.toString());
            }

            @Override
            public void onSuccess(List<Bean> datas) {
            }
        });
    }

}
