/*
 * Lists the user's submitted contact cards in a pull-to-refresh list and lets the user view or
 * open them. getinfo posts the user id held in MyApplication.mID to the card endpoint and, on code
 * 200, fills pepolBeans, the one list that Mydapter reads directly, so every change to it is
 * followed by notifyDataSetChanged. Each row styles its button by the card's status, and the
 * button opens a dialog with the WeChat number, nickname and QR code. Tapping an approved row
 * starts Changepepol for a result, and returning from it reloads the list.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.PepolBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.HaveNet;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.CircleImageView1;
import cn.melvirio.shengshiwang.weight.ImageView1_1;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的名片
 */
public class CuntorPepol extends BaseActivity {

    /**
     * Page marker read only by getinfo's success path: 1 makes the response replace the list, any
     * other value makes it append. It starts at 0 and is only ever set to 1 here.
     */
    private int pager;
    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.layout_cuntorpepeol);
    }

    PullToRefreshListView shop_list;
    Mydapter mydapter;
    /**
     * Backing data for Mydapter; the row and button click handlers both look beans up in this list
     * by position.
     */
    List<PepolBean> pepolBeans = new ArrayList<PepolBean>();

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity,true,"管理人脉",null,false,null);
        shop_list = (PullToRefreshListView) findViewById(R.id.shop_list);
        mydapter = new Mydapter();
        shop_list.setLayoutAnimation(AtyUtils.getListAnim());
        shop_list.setAdapter(mydapter);
        // A pull gesture reloads from page one; both getinfo callbacks call onRefreshComplete to
        // stop the indicator.
        shop_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新数据
                refreshdata();
            }
        });
    }



    /**
     * Clears and notifies before the request so the old rows disappear while it is in flight;
     * pager = 1 makes the response replace rather than append.
     */
    protected void refreshdata() {
        if (pepolBeans != null) pepolBeans.clear();
        pager = 1;
        mydapter.notifyDataSetChanged();
        getinfo();
    }

    /**
     * Runs the same steps as refreshdata, so it restarts from page one rather than asking for a
     * following page.
     */
    public void lorderMore() {
        if (pepolBeans != null) pepolBeans.clear();
        pager = 1;
        mydapter.notifyDataSetChanged();
        getinfo();
    }
    @Override
    public void initData() {
     getinfo();
        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // Subtracts one because PullToRefreshListView counts its header row as position 0.
              PepolBean bean = pepolBeans.get(position-1);
              // 如果审核通过，跳转到名片页面
              switch (bean.status) {
                  // Only status "1" (approved) opens Changepepol, and other statuses do nothing on
                  // a row tap. Request code 111 is matched in onActivityResult.
                  case "1":
                      startActivityForResult(new Intent(mActivity, Changepepol.class).putExtra("pepolBean", bean), 111);
                      break;
              }
          }
      });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads after returning from Changepepol whatever the result code, cancel included; the
        // old rows stay visible until the response replaces them.
        if(requestCode == 111){
             pager = 1;
             getinfo();
        }
    }

    /**
     * getItem returns null and getItemId returns 0, so the click handlers index pepolBeans
     * themselves instead of asking the adapter.
     */
    class Mydapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pepolBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            // Inflates the row and caches its child views in a ViewHolder only when no recycled
            // view is given; recycled rows reuse the holder kept in their tag.
            if(null==convertView){
                convertView = View.inflate(mActivity, R.layout.item_pepol,null);
                viewholder = new ViewHolder();

                viewholder.iv_new_pic = (CircleImageView1) convertView.findViewById(R.id.iv_new_pic);
                viewholder.tv_save_shop = (TextView) convertView.findViewById(R.id.tv_save_shop);
                viewholder.tv_change_pepol = (TextView) convertView.findViewById(R.id.tv_change_pepol);
                viewholder.wx_no = (TextView) convertView.findViewById(R.id.wx_no);
                viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(viewholder);
            }else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            // Stores the position on the button so the shared showpepolinfo listener can find its
            // bean; it is set on every bind because recycled rows move to new positions.
            viewholder.tv_save_shop.setTag(position);
            PepolBean bean = pepolBeans.get(position);
            // Status "0" shows under review, "1" shows view card, and anything else shows review
            // failed; each branch sets background, visibility and colour so a recycled row keeps
            // nothing from another status.
            if(bean.status.equals("0")){
                viewholder.tv_save_shop.setBackground(null);
                viewholder.tv_change_pepol.setVisibility(View.INVISIBLE);
                viewholder.tv_save_shop.setText("审核中");
                viewholder.tv_save_shop.setTextColor(mActivity.getResources().getColor(R.color.darkGrays));
            }else if(bean.status.equals("1")){
                viewholder.tv_change_pepol.setVisibility(View.VISIBLE);
                viewholder.tv_save_shop.setBackground(mActivity.getResources().getDrawable(R.drawable.shap_back));
                viewholder.tv_save_shop.setText("查看名片");
                viewholder.tv_save_shop.setTextColor(mActivity.getResources().getColor(R.color.white));
            }else{
                viewholder.tv_save_shop.setBackground(null);
                viewholder.tv_change_pepol.setVisibility(View.INVISIBLE);
                viewholder.tv_save_shop.setText("审核失败");
                viewholder.tv_save_shop.setTextColor(mActivity.getResources().getColor(R.color.darkGrays));
            }
            viewholder.wx_no.setText("微信："+bean.wx_no);
            viewholder.tv_title.setText(bean.wx_nick_name);
            viewholder.tv_time.setText(bean.sign);
            // With no avatar URL, any pending load for this recycled view is cancelled and the
            // image cleared, so an earlier row's avatar cannot show up here.
            if(!TextUtils.isEmpty(bean.avatar)){
                ImageLoader.getInstance().displayImage(bean.avatar,viewholder.iv_new_pic);
            }else{
                ImageLoader.getInstance().cancelDisplayTask(viewholder.iv_new_pic);
                viewholder.iv_new_pic.setImageDrawable(null);
            }
            viewholder.tv_save_shop.setOnClickListener(new showpepolinfo());
            return convertView;
        }

        public class ViewHolder {
            public CircleImageView1 iv_new_pic ;
            public TextView tv_save_shop , tv_change_pepol , wx_no , tv_title , tv_time;
        }
    }
    /**
     * Reads the position that getView stored in the button's tag and opens the contact dialog for
     * that bean, whatever its status.
     */
    class showpepolinfo implements View.OnClickListener{
        @Override
        public void onClick(View v) {
           int tag = (int) v.getTag();
           final PepolBean bean = pepolBeans.get(tag);
            showinfo(bean);
        }
    }
    /**
     * Sends user_id along with the common parameters from NetConstant.getmap; without a connection
     * it only calls HaveNet.setNetworkMethod and makes no request.
     */
    private void getinfo(){
        if(HaveNet.isConn(mActivity)) {
            Map<String, String> map = NetConstant.getmap(MyApplication.mID);
            map.put("user_id",MyApplication.mID);
            System.out.println(map.toString());
            MyHttpUtils.request(NetConstant.GetMyCard,map, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        dismissDialog();
                             System.out.println(s);
                             // The refresh indicator is stopped before parsing, so it ends even
                             // when the body is not valid JSON and the catch below is taken.
                             shop_list.onRefreshComplete();

                                JSONObject jsonObject = new JSONObject(s);
                                // Only code 200 changes the rows; any other code leaves them as
                                // they are and shows no cards when the list is empty, or load
                                // complete otherwise.
                                if(jsonObject.getInt("code")==200){
                                    List<PepolBean> tpe = JSON.parseArray(jsonObject.getJSONArray("data").toString(), PepolBean.class);
                                    // With pager at 0, for example on the first load, the new
                                    // rows are appended to the existing ones.
                                    if(pager==1){
                                        pepolBeans.clear();
                                    }
                                    pepolBeans.addAll(tpe);
                                    mydapter.notifyDataSetChanged();
                                }else{
                                    if(pepolBeans.size()==0){
                                        MyUtils.showToast(mActivity, "暂无名片");
                                    }else{
                                        MyUtils.showToast(mActivity, "加载完成");
                                    }
                                    dismissDialog();
                                    mydapter.notifyDataSetChanged();
                                }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A network failure leaves pepolBeans untouched; it only closes the dialog and
                    // the refresh indicator and shows a load-failed toast.
                    dismissDialog();
                    shop_list.onRefreshComplete();
                    MyUtils.showToast(mActivity, "加载失败");
                }
            });
        }else {
            HaveNet.setNetworkMethod(mActivity);
        }
    }
    /**
     * Builds a new dialog view on each call from the bean's id, nickname, WeChat number and QR
     * code URL, showing the login_center drawable when no QR URL is set.
     */
    private void showinfo(final PepolBean pepolBean){
        View inflate = View.inflate(mActivity, R.layout.dialog_add_wechat_friend, null);

        TextView tv_number = (TextView) inflate.findViewById(R.id.tv_number);
        TextView tv_nick = (TextView) inflate.findViewById(R.id.tv_nick);
        ImageView1_1 iv_two_code = (ImageView1_1) inflate.findViewById(R.id.iv_two_code);//二维码
        TextView tv_wechat_number = (TextView) inflate.findViewById(R.id.tv_wechat_number);

        tv_number.setText("编号："+ pepolBean.id);
        tv_nick.setText(pepolBean.wx_nick_name);//微信昵称
        tv_wechat_number.setText(pepolBean.wx_no);//微信号
        if (!TextUtils.isEmpty(pepolBean.wx_qrcode)){
            ImageLoader.getInstance().displayImage(pepolBean.wx_qrcode,iv_two_code);
        }else{
            iv_two_code.setImageResource(R.drawable.login_center);
        }

        inflate.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy button places wx_no on the system clipboard as plain text under the
                // label "text", then confirms with a toast.
                ClipboardManager clipboardManager = (ClipboardManager)mActivity.getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", pepolBean.wx_no);

                clipboardManager.setPrimaryClip(clipData);

                ToastUtils.showToast(mActivity,"复制成功！");
            }
        });
        AtyUtils.showDilaog(mActivity,inflate,R.style.simpledialog,Gravity.CENTER).show();
    }
}
