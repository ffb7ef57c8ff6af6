/*
 * Fills the rows of a shop's job list on top of ZmAdapter, which inflates item_shaop_work through
 * setLayout, reuses rows and calls init with the item for each position.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.CompanyCardBean;

import java.util.List;

/** The job ads of a shop (VrShopDetailsMoresActivity, tab 招聘), in the row of the owner's job list. */
public class BotListAdapter extends ZmAdapter<CompanyCardBean.DataBean.RecruitmentListBean> {

    public BotListAdapter(Context context, List<CompanyCardBean.DataBean.RecruitmentListBean> list) {
        super(context, list);
    }

    @Override
    public int setLayout() {
        return R.layout.item_shaop_work;
    }

    /**
     * Each text comes straight from the item. The head count gets 人 appended, e.g. nums 3 shows
     * 3人. Sex 1 shows 男, 2 shows 女, and any other value, 0 included, shows 男女不限.
     */
    @Override
    public void init(ZmHolder holder, CompanyCardBean.DataBean.RecruitmentListBean item, int position) {
        ((TextView) holder.getView(R.id.job_name)).setText(item.job_name);
        ((TextView) holder.getView(R.id.gongzi)).setText(item.salary);
        ((TextView) holder.getView(R.id.job_type)).setText(item.job_type);
        ((TextView) holder.getView(R.id.nums)).setText(item.nums + "人");
        ((TextView) holder.getView(R.id.sex)).setText(item.sex == 1 ? "男" : item.sex == 2 ? "女" : "男女不限");
    }
}
