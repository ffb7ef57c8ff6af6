/*
 * Displays one shop's management page and runs its actions, for the DatumShop passed in under the
 * "datumShop" extra. Each time the page resumes, three independent requests keyed by that shop's
 * ct_id run. One refills the shop record list and its banner and logo. One sets the authentication
 * badges, the deposit label and the registration date. One caches the boss card in pepolBean.
 * Click handlers either open other screens, passing ct_id or the fetched records, or post a typed
 * code for verification. Returning from the boss card editor with request 111 re-fetches the card,
 * so the next tap picks edit or add correctly.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.CompanyCardActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.DatumShop;
import cn.melvirio.shengshiwang.bean.DatumSohopNnews;
import cn.melvirio.shengshiwang.bean.PepolBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.weight.MyImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopingNews extends BaseActivity implements View.OnClickListener {

    TextView tv_shop_order_manager;
    TextView tv_shop_reimburse_order;
    TextView tv_shop_goods_manager;
    TextView tv_shop_add_goods;

    TextView tv_shop_add_time;
    TextView tv_shop_name;
    TextView tv_shop_balance_details;
    TextView tv_shop_details;
    TextView tv_desc;

    TextView tv_ge;
    TextView tv_qi;

    EditText tv_code;
    TextView tv_yanzheng;


    MyImageView banner;
    MyImageView logo;
    int a = 0;
    DatumShop datumShop;
    /**
     * Starts as an empty list so that tapping the order manager before getinfo answers simply
     * breaks out of the switch instead of indexing a missing element; getinfo later swaps in a
     * whole new list.
     */
    private List<DatumSohopNnews> datumSohopNnews = new ArrayList<>();

    /**
     * Starts as an instance rather than null so that onClick can read its id before the boss card
     * request returns; getBoosCard replaces it only when the server sends at least one card.
     */
    PepolBean pepolBean = new PepolBean();

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.layout_shuop_news);

    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "店铺", null, false, null);
        // Every request and most click handlers dereference datumShop, so the launching screen
        // must supply this extra or the activity fails in initData.
        datumShop = (DatumShop) getIntent().getSerializableExtra("datumShop");
        tv_shop_order_manager = (TextView) findViewById(R.id.tv_shop_order_manager);
        tv_shop_reimburse_order = (TextView) findViewById(R.id.tv_shop_reimburse_order);
        tv_shop_goods_manager = (TextView) findViewById(R.id.tv_shop_goods_manager);
        tv_shop_add_goods = (TextView) findViewById(R.id.tv_shop_add_goods);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_details = (TextView) findViewById(R.id.tv_shop_details);
        tv_ge = (TextView) findViewById(R.id.tv_ge);
        tv_qi = (TextView) findViewById(R.id.tv_qi);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_code = (EditText) findViewById(R.id.tv_code);
        tv_yanzheng = (TextView) findViewById(R.id.tv_yanzheng);
        tv_shop_add_time = (TextView) findViewById(R.id.tv_shop_add_time);
        tv_shop_balance_details = (TextView) findViewById(R.id.tv_shop_balance_details);



        banner = (MyImageView) findViewById(R.id.banner);

        logo = (MyImageView) findViewById(R.id.logo);

    }

    @Override
    public void initData() {

        tv_shop_name.setText(datumShop.name);
        tv_shop_order_manager.setOnClickListener(this);
        tv_shop_reimburse_order.setOnClickListener(this);
        tv_shop_goods_manager.setOnClickListener(this);
        tv_shop_add_goods.setOnClickListener(this);
        tv_shop_balance_details.setOnClickListener(this);
        tv_shop_details.setOnClickListener(this);
        tv_yanzheng.setOnClickListener(this);
    }

    /**
     * All three loads sit here rather than in initData, so coming back from any child screen
     * refreshes the banner, the badges and the boss card.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getinfo();
        getdatainfo();
        getBoosCard();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_shop_order_manager:
                // The order manager screen needs the first fetched shop record; with nothing
                // fetched yet the tap is ignored.
                if (datumSohopNnews.isEmpty()) {
                    break;
                }
                Intent intent = new Intent(mActivity, Shop_save.class);
                intent.putExtra("DatumSohopNnews", datumSohopNnews.get(0));
                // Request code 1 has no branch in onActivityResult; the refresh on return comes
                // from onResume instead.
                startActivityForResult(intent, 1);
                break;

            case R.id.tv_shop_reimburse_order:
                startActivity(new Intent(mActivity, MaijiOrderlistActvity.class).putExtra("ct_id", datumShop.ct_id));
                break;

            case R.id.tv_shop_goods_manager:
                startActivity(new Intent(mActivity, GoodsSave.class).putExtra("ct_id", datumShop.ct_id));
                break;

            case R.id.tv_shop_add_goods:
                startActivity(new Intent(mActivity, Pic.class).putExtra("ct_id", datumShop.ct_id));
                break;
            case R.id.tv_shop_details:
                startActivity(new Intent(mActivity, CompanyCardActivity.class)
                        .putExtra("id", Integer.parseInt(datumShop.ct_id)));
                break;

            // With a cached card id the existing card opens for editing; otherwise the add screen
            // opens with type 2 and the shop's ct_id. Both use request 111, which onActivityResult
            // answers by reloading the card.
            case R.id.tv_shop_balance_details:
                //老板名片：已有则修改，否则新增
                if (!TextUtils.isEmpty(pepolBean.id)) {
                    startActivityForResult(new Intent(mActivity, Changepepol.class)
                            .putExtra("pepolBean", pepolBean), 111);
                } else {
                    startActivityForResult(new Intent(mActivity, Addpepol.class)
                                    .putExtra("type", 2).putExtra("ct_id", datumShop.ct_id),
                            111);
                }
                break;
            case R.id.tv_yanzheng:


                // An empty code field sends nothing; returning here has the same effect as
                // breaking, since this is the last case.
                if (TextUtils.isEmpty(AtyUtils.getText(tv_code))) {

                    return;
                }
                yanzheng();
                break;
        }
    }

    /**
     * Posts the typed code with ct_id and the logged-in user's id to the verification endpoint.
     * The server's message is shown whether or not the code is 200, so the user sees both success
     * and rejection text.
     */
    private void yanzheng() {
        ShowDialog("");
        Map<String, String> map = NetConstant.getmap(datumShop.ct_id);
        map.put("ct_id", datumShop.ct_id);
        map.put("code", AtyUtils.getText(tv_code));
        map.put("user_id", MyApplication.mID);
        MyHttpUtils.request(NetConstant.ConfirmGoodsVerify, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {


                    // The dialog is closed before parsing, so a malformed body that throws
                    // JSONException still leaves no dialog on screen.
                    dismissDialog();

                    System.out.println(response);
                    JSONObject jsonObject = new JSONObject(response);


                    if (jsonObject.getInt("code") == 200) {

                        MyUtils.showToast(mActivity, jsonObject.getString("message"));

                    } else {
                        MyUtils.showToast(mActivity, jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dismissDialog();
            }
        });
    }

    /**
     * Loads the shop's detail records under a progress dialog. Only the first record is used on
     * this screen, for its banner and logo, and the whole list is kept for the order manager
     * button.
     */
    private void getinfo() {
        ShowDialog("");
        Map<String, String> map = NetConstant.getmap(datumShop.ct_id);
        map.put("ct_id", datumShop.ct_id);
        MyHttpUtils.request(NetConstant.GetCtInfo, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    dismissDialog();
                    JSONObject jsonObject = new JSONObject(response);


                    if (jsonObject.getInt("code") == 200) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // A code-200 reply replaces the list outright; an empty data array
                        // therefore makes the order manager button inert again.
                        datumSohopNnews = JSON.parseArray(jsonArray.toString(), DatumSohopNnews.class);
                        if (datumSohopNnews.size() != 0) {
                            DatumSohopNnews datumSohopNnews1 = datumSohopNnews.get(0);
                            // An empty banner or logo URL skips loading, so whatever image the
                            // view already holds stays.
                            if (!TextUtils.isEmpty(datumSohopNnews1.banner)) {
                                ImageLoader.getInstance().displayImage(datumSohopNnews1.banner, banner);
                            }

                            if (!TextUtils.isEmpty(datumSohopNnews1.logo)) {
                                ImageLoader.getInstance().displayImage(datumSohopNnews1.logo, logo);

                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dismissDialog();
            }
        });
    }


    /**
     * Fills the badges, the deposit and the registration date from the first element of data,
     * without a dialog. An empty array makes getJSONObject(0) throw; the catch then leaves every
     * view as it was.
     */
    private void getdatainfo() {
        final Map<String, String> map = NetConstant.getmap(datumShop.ct_id);

        map.put("ct_id", datumShop.ct_id);

        MyHttpUtils.request(NetConstant.GetCtBasic, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println(response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // A flag is shown only when it equals "1"; any other value hides the
                        // badge.
                        if (jsonArray.getJSONObject(0).getString("single_oauth").equals("1")) {
                            tv_ge.setVisibility(View.VISIBLE);
                        } else {
                            tv_ge.setVisibility(View.GONE);

                        }


                        if (jsonArray.getJSONObject(0).getString("business_oauth").equals("1")) {
                            tv_qi.setVisibility(View.VISIBLE);
                        } else {
                            tv_qi.setVisibility(View.GONE);

                        }

                        String bail = jsonArray.getJSONObject(0).getString("bail");

                        // An empty bail hides the deposit line; otherwise the amount is wrapped in
                        // the label and unit text.
                        if (!TextUtils.isEmpty(bail)) {
                            tv_desc.setText("保证金" + bail + ("元"));
                            tv_desc.setVisibility(View.VISIBLE);

                        } else {
                            tv_desc.setVisibility(View.GONE);

                        }


                        String add = (jsonArray.getJSONObject(0).getString("add_time"));
                        if (!TextUtils.isEmpty(add)) {
                            // The date is written only when add_time is longer than the
                            // 11-character sample, that is 12 or more characters. Its first 10
                            // characters, the date part, then get the suffix: "YYYY-MM-DD
                            // hh:mm:ss" (19 characters) becomes "YYYY-MM-DD" plus the suffix.
                            // Shorter or empty values leave the text as it was.
                            if (add.length() > ("2018-11-11 ").length()) {
                                tv_shop_add_time.setText((add.subSequence(0, 10)) + ("注册"));

                            }
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }


    /**
     * Caches the first boss card for this shop so the balance details button can choose between
     * editing and adding. It runs on every resume and again after the card screens return.
     */
    private void getBoosCard() {
        final Map<String, String> map = NetConstant.getmap(datumShop.ct_id);

        map.put("ct_id", datumShop.ct_id);

        MyHttpUtils.request(NetConstant.GetCtBossCard, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<PepolBean> pepolBeans = JSON.parseArray(jsonArray.toString(), PepolBean.class);
                        // An empty list keeps the previously cached pepolBean instead of clearing
                        // it.
                        if (pepolBeans.size() != 0) {
                            pepolBean = pepolBeans.get(0);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the boss card screens use 111 here; other results are ignored, and onResume reloads
        // everything anyway.
        if (requestCode == 111) {
            getBoosCard();
        }

    }
}
