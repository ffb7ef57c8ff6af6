/*
 * Binds GrabGoodsList items into item_grab_goods_list rows showing the cover image, title, current
 * price and struck-through original price, both prefixed with "¥ ". Tapping a row opens its
 * link_url in BrowserActivity, or shows a toast when the link is empty.
 */
package cn.melvirio.shengshiwang.adapter;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.GrabGoodsList;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.TextUtil;
import cn.melvirio.shengshiwang.utils.x5.BrowserActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FirstGoodsListAdapter extends BaseQuickAdapter<GrabGoodsList, BaseViewHolder> {

    /**
     * layoutResId is ignored; the super call always passes item_grab_goods_list.
     */
    public FirstGoodsListAdapter(int layoutResId, @Nullable List<GrabGoodsList> data) {
        super(R.layout.item_grab_goods_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GrabGoodsList data) {
        ImageView goods_cover = helper.getView(R.id.iv_goods_cover);
        TextView goods_seconds = helper.getView(R.id.tv_goods_seconds);
        TextView goods_title = helper.getView(R.id.tv_goods_title);
        TextView goods_price = helper.getView(R.id.tv_goods_price);
        TextView goods_oldprice = helper.getView(R.id.tv_goods_oldprice);
        // The strike-through flag marks the original price as the former price, next to the
        // current one.
        goods_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        TextView goods_grab = helper.getView(R.id.tv_goods_grab);

        AtyUtils.loadImageByUrl(mContext, data.cover_image, goods_cover);
        goods_title.setText(data.title);
        goods_price.setText("¥ "+ MyUtils.get2Point(data.price));
        goods_oldprice.setText("¥ "+ MyUtils.get2Point(data.original_price));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link shows "商品链接为空" instead of opening the browser. A non-empty one is
                // passed to BrowserActivity as the "url" extra.
                if (TextUtil.isEmpty(data.link_url)) {
                    AtyUtils.showShort(mContext, "商品链接为空", false);
                } else {
                    mContext.startActivity(new Intent(mContext, BrowserActivity.class).putExtra("url", data.link_url));
                }
            }
        });
    }
}
