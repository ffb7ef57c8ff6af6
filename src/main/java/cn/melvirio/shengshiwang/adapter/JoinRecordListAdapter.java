/*
 * Lists join records in two row layouts chosen by each bean's type: type 1 is a finished round
 * held in ViewHolderComplete, and type 2 a round still waiting for its draw held in ViewHolderIng.
 * When no recycled view is given, getView inflates the layout for the type and tags it with its
 * holder; otherwise it reads the holder back from the tag. All order and address buttons share one
 * listener set through setOnClickListener, and each button carries its row position as its tag.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.JoinRecordBean1;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JoinRecordListAdapter extends BaseAdapter {

    /**
     * Held by reference and read directly by getCount, getItem and getView, so it must not be
     * null.
     */
    private List<JoinRecordBean1> datas;

    private Context ctx;

    public JoinRecordListAdapter(Context c, List<JoinRecordBean1> data) {
        this.datas = data;
        this.ctx = c;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per view type, and getItemViewType returns the bean's
        // type unchanged, so every type must stay between 0 and 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }


    @Override
    public JoinRecordBean1 getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        JoinRecordBean1 bean = getItem(position);
        String img_url = bean.img_url;
        // type picks both the layout to inflate and the holder class, and it must agree with
        // getItemViewType so a recycled view's tag casts to the right holder.
        int type = bean.type;

        ViewHolderComplete complete = null;
        ViewHolderIng ing = null;

        //判断是否有缓存
        if (convertView == null) {
            //没有缓存,
            if (type == 1) {

                //已经完成的
                convertView = View.inflate(ctx, R.layout.item_indiana_record_complete, null);
                complete = new ViewHolderComplete(convertView);
                // Storing the holder as the tag lets later recycles skip the findViewById lookups.
                convertView.setTag(complete);


            } else if (type == 2) {

                //等待开奖
                convertView = View.inflate(ctx, R.layout.item_indiana_record_ing, null);
                ing = new ViewHolderIng(convertView);
                convertView.setTag(ing);

            }


        } else {
            //缓存则取出来,
            if (type == 1) {
                // The cast holds because ListView only passes back a view recycled from the same
                // view type.
                complete = (ViewHolderComplete) convertView.getTag();


            } else if (type == 2) {
                ing = (ViewHolderIng) convertView.getTag();


            }

        }
        if (type == 1) {
            //已经完成的

            complete.tv_product_type.setVisibility(View.GONE);

            complete.tv_product_type.setText("1元/次");

            complete.tv_title.setText(bean.title);
            complete.tv_total_count.setText("本次总需" + bean.total_times + "人次");
            complete.tv_product_per.setText("商品期数: " + bean.id);
            complete.tv_personalJoin.setText("本次参与: " + bean.join_times + "人次");
            complete.tv_look_order.setOnClickListener(onClicklistener);
            // The position tag lets the shared listener tell which record's order button was
            // tapped.
            complete.tv_look_order.setTag(position);

            // An empty or null img_url falls back to the logo drawable, which also replaces any
            // image left on a recycled view.
            if (!TextUtils.isEmpty(img_url)) {
                ImageLoader.getInstance().displayImage(img_url, complete.iv_icon);
            } else {
                complete.iv_icon.setImageResource(R.drawable.logo);
            }
            // The existing comments read equality with winner_id as meaning the user won this
            // round. In that case the winner banner is hidden; otherwise it shows the winner's
            // name and join count.
            if (MyApplication.mID.equals(bean.winner_id)) {
                complete.rl_winner_message.setVisibility(View.GONE);
                //自己是获奖者
                String status = bean.WinStatus;
                // WinStatus "5" disables the address button and labels it completed. "1", "2" and
                // "3" enable it with a label for filling in receiving info, awaiting shipment or
                // awaiting receipt. Any other value leaves it enabled with whatever text the
                // recycled view already had.
                if ("5".equals(status)) {
                    complete.tv_address.setEnabled(false);//禁用
                    complete.tv_address.setText("已完成");
                } else {
                    complete.tv_address.setEnabled(true);//先启用
                    complete.tv_address.setOnClickListener(onClicklistener);
                    complete.tv_address.setTag(position);
                    if ("1".equals(status)) {//填写收货信息
                        complete.tv_address.setText("填写收货信息");
                    } else if ("2".equals(status)) {// 等待发货
                        complete.tv_address.setText("等待发货");
                    } else if ("3".equals(status)) {
                        complete.tv_address.setText("待收货");
                    }

                }
                // win_status is a field separate from WinStatus and only controls the
                // address-entry block: "2" hides it, "1" shows it, and any other value leaves it
                // as the recycled view had it.
                if (bean.win_status.equals("2")) {
                    complete.rl_write_receive_address.setVisibility(View.GONE);
                } else if (bean.win_status.equals("1")) {

                    complete.rl_write_receive_address.setVisibility(View.VISIBLE);
                }
            } else {
                //和自己无关
                complete.rl_winner_message.setVisibility(View.VISIBLE);
                // Rows won by someone else always hide the address-entry block. Html.fromHtml
                // renders the winner's name in blue.
                complete.rl_write_receive_address.setVisibility(View.GONE);
                complete.tv_winner.setText(Html.fromHtml("获奖者:" + "<font color=blue>" + bean.winner + "</font>"));
                complete.tv_winner_nums.setText("本期参与:" + bean.winner_join_times + "人次");

            }


        } else if (type == 2) {
            //等待开奖的状态
            int total = Integer.parseInt(bean.total_times);
            // Both counts arrive as strings and must parse as integers. For example, total 100 and
            // remain 30 give a bar with max 100 and progress 70, the amount already joined.
            int remain = Integer.parseInt(bean.remain_times);

            // Waiting rows read bean.Title, a different field from the title used by finished
            // rows.
            ing.tv_title.setText(bean.Title);
            ing.pb.setMax(total);
            ing.pb.setProgress(total - remain);//设置已经完成的

            if (!TextUtils.isEmpty(img_url)) {
                ImageLoader.getInstance().displayImage(img_url, ing.iv_icon);
            } else {
                ing.iv_icon.setImageResource(R.drawable.logo);
            }
            ing.tv_total.setText("本次总需" + total + "人次");
            ing.tv_how_many.setText("剩余" + remain + "人次");
            ing.tv_product_per.setText("商品期数: " + bean.id);
            ing.tv_person_join.setText("本次参与: " + bean.join_times + "人次");
            ing.tv_look_order.setOnClickListener(onClicklistener);
            ing.tv_look_order.setTag(position);

            // Shown here because a finished row may have hidden this view before it was recycled
            // into a waiting row, though the holder type keeps the two layouts apart.
            ing.tv_product_type.setVisibility(View.VISIBLE);
            ing.tv_product_type.setText("1元/次");

        }


        // The returned view keeps its holder tag for the next recycle.
        return convertView;
    }


    //已完成时候的ViewHolder
    private class ViewHolderComplete {

        private TextView tv_title;
        private ImageView iv_icon;
        private TextView tv_total_count;
        private TextView tv_product_per;
        private TextView tv_personalJoin;
        private TextView tv_look_order;
        private TextView tv_winner;
        private TextView tv_winner_nums;
        private RelativeLayout rl_winner_message;
        private TextView tv_address;
        private RelativeLayout rl_write_receive_address;
        private TextView tv_product_type;

        /**
         * Finds every view of the finished layout once. The title, icon, total, period, join and
         * order ids are the same ones ViewHolderIng looks up in the waiting layout.
         */
        public ViewHolderComplete(View convertView) {


            iv_icon = (ImageView) convertView.findViewById(R.id.iv_winning_unreceived_icon);
            tv_title = (TextView) convertView.findViewById(R.id.tv_winning_unreceived_title);
            tv_total_count = (TextView) convertView.findViewById(R.id.tv_winning_unrecieved_total);
            tv_product_per = (TextView) convertView.findViewById(R.id.tv_winning_unrecieved_time);//商品期数

            tv_personalJoin = (TextView) convertView.findViewById(R.id.tv_winning_unrecieved_count);//我的本次参与人数
            tv_look_order = (TextView) convertView.findViewById(R.id.tv_winning_unreceived_getorder);

            tv_winner = (TextView) convertView.findViewById(R.id.tv_winner);
            tv_winner_nums = (TextView) convertView.findViewById(R.id.tv_winner_join_nums);

            rl_winner_message = (RelativeLayout) convertView.findViewById(R.id.rl_winner_message);


            tv_address = (TextView) convertView.findViewById(R.id.tv_write_address);

            rl_write_receive_address = (RelativeLayout) convertView.findViewById(R.id.rl_write_receive_address);


            tv_product_type = (TextView) convertView.findViewById(R.id.tv_product_type);

        }
    }


    //等待开奖界面的ViewHolder
    private class ViewHolderIng {

        private TextView tv_title;
        private ImageView iv_icon;
        private TextView tv_total;
        private TextView tv_how_many;
        private TextView tv_product_per;
        private TextView tv_person_join;
        private ProgressBar pb;
        private TextView tv_look_order;
        private TextView tv_product_type;


        /**
         * Finds the waiting layout's views, including the progress bar that getView fills from the
         * total and remaining counts.
         */
        public ViewHolderIng(View convertView) {
            tv_title = (TextView) convertView.findViewById(R.id.tv_winning_unreceived_title);
            pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
            tv_total = (TextView) convertView.findViewById(R.id.tv_winning_unrecieved_total);
            tv_how_many = (TextView) convertView.findViewById(R.id.tv_how_many);
            tv_product_per = (TextView) convertView.findViewById(R.id.tv_winning_unrecieved_time);//商品期数

            tv_person_join = (TextView) convertView.findViewById(R.id.tv_winning_unrecieved_count);
            tv_look_order = (TextView) convertView.findViewById(R.id.tv_winning_unreceived_getorder);
            iv_icon = (ImageView) convertView.findViewById(R.id.iv_winning_unreceived_icon);
            tv_product_type = (TextView) convertView.findViewById(R.id.tv_product_type);

        }
    }


    /**
     * Shared by every order and address button. Until setOnClickListener is called it is null, so
     * taps on those buttons do nothing.
     */
    private OnClickListener onClicklistener;

    public OnClickListener getOnClickListener() {
        return onClicklistener;
    }

    /**
     * getView attaches whatever value this field holds at bind time, so rows bound before a change
     * keep the old listener until they are rebound.
     */
    public void setOnClickListener(OnClickListener onClicklistener) {
        this.onClicklistener = onClicklistener;
    }


}
