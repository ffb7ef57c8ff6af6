/*
 * Message centre screen with two entries. On every resume it fetches unread counts from
 * GetMessageReadStatus and shows them as badges on tv_me and tv_ma. Tapping either entry opens its
 * screen (ME or MineXT) and posts UpdateMsgRead with `way` "1" or "2". The field `way` is the only
 * state shared between onClick and changemesage, so it must be set before that call.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean_Type;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.weight.BadgeView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

public class MineMesage extends BaseActivity implements View.OnClickListener {
    TextView tv_ma;
    LinearLayout llv_me, llv_ma;
    /**
     * Read by changemesage: "1" stands for the ME entry and "2" for the MineXT entry. onClick sets
     * it immediately before each request.
     */
    String way = "1";
    TextView tv_me;

    /**
     * Created once in initViews and re-attached to their target views on each successful count
     * response.
     */
    private BadgeView badgeView, badgeView1;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.layout_mime_mesage);
    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "消息", null, false, null);
        tv_me = (TextView) findViewById(R.id.tv_me);
        tv_ma = (TextView) findViewById(R.id.tv_ma);
        llv_me = (LinearLayout) findViewById(R.id.llv_me);
        llv_ma = (LinearLayout) findViewById(R.id.llv_ma);
        badgeView = new BadgeView(mActivity);
        badgeView1 = new BadgeView(mActivity);

    }

    @Override
    public void initData() {
        tv_me.setOnClickListener(this);
        tv_ma.setOnClickListener(this);
        llv_ma.setOnClickListener(this);
        llv_me.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume refreshes the badges when the user returns from ME or MineXT,
        // after the read-status update has been posted.
        getmasege();
    }

    private void changemesage() {
        // The base parameter map comes from NetConstant.getmap and is cast to HashMap; user_id and
        // way are added on top of it.
        HashMap<String, String> params = (HashMap<String, String>) NetConstant.getmap(MyApplication.mID);
        params.put("user_id", MyApplication.mID);
        params.put("way", way);

        NetUtils.request(NetConstant.UpdateMsgRead, params, Bean_Type.class, new ResultFilter() {
            @Override
            public String handle(String data) {
                System.out.println(data);
                // A null or empty body shows a network-problem toast instead of being parsed.
                if (data != null && !data.equals("")) {

                    JSONObject jsonObject = JSON.parseObject(data);
                    String code = jsonObject.getString("code");
                    code.equals("200");


                } else {
                    MyUtils.showToast(mActivity, "网络可能有问题！");
                }

                return null;
            }
        }, new ResultListener<Bean_Type>() {
            // All three callbacks only dismiss the progress dialog; the response itself is handled
            // inside the filter above.
            @Override
            public void onFilterError(String message) {
                dismissDialog();
            }

            @Override
            public void onSuccess(List<Bean_Type> datas) {
                dismissDialog();

            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Falls through, so tapping the label or its row behaves the same; tv_ma and llv_ma
            // are paired the same way below.
            case R.id.tv_me:

            case R.id.llv_me:
                startActivity(new Intent(mActivity, ME.class));
                way = "1";
                changemesage();
                break;
            case R.id.tv_ma:
            case R.id.llv_ma:
                startActivity(new Intent(mActivity, MineXT.class));
                way = "2";
                changemesage();
                break;
        }
    }

    private void getmasege() {
        HashMap<String, String> params = (HashMap<String, String>) NetConstant.getmap(MyApplication.mID);
        params.put("user_id", MyApplication.mID);

        NetUtils.request(NetConstant.GetMessageReadStatus, params, Bean_Type.class, new ResultFilter() {
            @Override
            public String handle(String data) {
                System.out.println(data);
                if (data != null && !data.equals("")) {

                    JSONObject jsonObject = JSON.parseObject(data);
                    String code = jsonObject.getString("code");
                    // On code "200", the first element of "data" carries both counts. fastjson's
                    // getIntValue gives 0 for a missing key. For example, data
                    // [{"msg":3,"appointment":1}] puts "3" on tv_me and "1" on tv_ma.
                    if (code.equals("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        int msg = jsonArray.getJSONObject(0).getIntValue("msg");
                        int appointment = jsonArray.getJSONObject(0).getIntValue("appointment");
                        badgeView.setTargetView(tv_me);
                        badgeView.setText("" + msg, null);
                        badgeView1.setTargetView(tv_ma);
                        badgeView1.setText("" + appointment, null);
                    }


                } else {
                    MyUtils.showToast(mActivity, "网络可能有问题！");
                }
                return null;
            }
        }, new ResultListener<Bean_Type>() {
            @Override
            public void onFilterError(String message) {
                dismissDialog();
            }

            @Override
            public void onSuccess(List<Bean_Type> datas) {
                dismissDialog();

            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();

            }
        });
    }
}
