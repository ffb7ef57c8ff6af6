/*
 * Reads the shop bean from the intent before the layout is built and lists its products with
 * ZmAdapter. Tapping a row opens the product detail screen with that product's id and type 1.
 */
package cn.melvirio.shengshiwang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.ZmAdapter;
import cn.melvirio.shengshiwang.adapter.ZmHolder;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.CompanyCardBean;
import cn.melvirio.shengshiwang.utils.AtyUtils;

/**
 * 省钱码 / 抢购 of a VR shop: the shop's coupon products (the productList of the "data" extra);
 * a row opens its ProductDetailActivity.
 */
public class VrShopCouponActivity extends SSWBaseActivity {
    private CompanyCardBean.DataBean dataBean;

    @Override
    public void onCreateThisActivity() {
        // The bean is read here so it is ready when initViews builds the list.
        dataBean = (CompanyCardBean.DataBean) getIntent().getSerializableExtra("data");
        setContentView(R.layout.activity_vr_shop_coupon);
    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "省钱码", null, false, null);
        ListView lv_coupon = (ListView) findViewById(R.id.lv_coupon);
        // tv_empty shows in place of the list when productList has no rows.
        lv_coupon.setEmptyView(findViewById(R.id.tv_empty));
        // The adapter and the click handler both read dataBean.productList, so a row's position is
        // also its index in that list.
        lv_coupon.setAdapter(new ZmAdapter<CompanyCardBean.DataBean.ProductListBean>(mActivity, dataBean.productList) {
            @Override
            public int setLayout() {
                return R.layout.item_vr_shop_coupon;
            }

            @Override
            public void init(ZmHolder holder, CompanyCardBean.DataBean.ProductListBean item, int position) {
                AtyUtils.loadImageByUrl(mContext, item.img_url, (ImageView) holder.getView(R.id.iv_img));
                ((TextView) holder.getView(R.id.tv_title)).setText(item.title);
                ((TextView) holder.getView(R.id.tv_price)).setText("¥" + item.price);
            }
        });
        lv_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every product opened from this screen is sent with type 1.
                startActivity(new Intent(mActivity, ProductDetailActivity.class)
                        .putExtra("id", dataBean.productList.get(position).id).putExtra("type", 1));
            }
        });
    }

    @Override
    public void initData() {
    }
}
