/*
 * Collects a supply-or-demand post (text, up to nine images, a map location and a category) and
 * sends it to the server. initViews builds the views and the shared image adapter, and registers
 * the handler in CurrentHandler so that messages posted there add or remove images; initData then
 * loads the categories for the current group and attaches the listeners. The two type toggles
 * switch type and group_id and reload the categories, and the location row opens the map screen,
 * whose result fills in the coordinates and city. The title-bar button runs comitinfo, which
 * validates the form, joins the images and posts everything.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.SmallImgAdapter1;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Datum;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.MorePopupWindow2;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.utils.map.BaiduMapActivity;
import cn.melvirio.shengshiwang.weight.pic.CurrentHandler;
import cn.melvirio.shengshiwang.weight.pic.ImageItem;
import cn.melvirio.shengshiwang.weight.pic.NativeAlbumActivity;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddGongQiu2 extends BaseActivity implements View.OnClickListener {
    private TextView tv_number;
    GridView ngv_selectimgs;
    ImageView iv_addpic;
    String longitude;
    String latitude;
    String cityId;
    String loction;
    private LinearLayout ll_loction;
    TextView tv_loction;
    TextView tv_all, tv_no_all;
    private EditText value;
    /**
     * Category group sent with the category request; the tv_all toggle sets 2 and the tv_no_all
     * toggle sets 13, each paired with type "1" or "2".
     */
    private int group_id = 2;
    /**
     * Id of the category picked in the popup; null until one is picked, and reset to null whenever
     * the type toggles change.
     */
    private String category_id;
    /**
     * Categories from the last successful fetch; the popup listener searches it by name to recover
     * the id.
     */
    private List<Datum> newsBean = new ArrayList<>();
    MorePopupWindow2 morePopupWindow2;
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    TextView tv_work;
    /**
     * Static so that setdata and the handler reach the same adapter; it is assigned in initViews
     * and set to null in onDestroy.
     */
    static SmallImgAdapter1 adapter;
    /**
     * Static image list shared by every instance of this screen; initViews clears it, so each new
     * form starts with no images.
     */
    static List<ImageItem> datas = new ArrayList<ImageItem>();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // what 900 carries a List<ImageItem> to append, keeping the total at nine images or
            // fewer.
            if (msg.what == 900) {
                List<ImageItem> data = (List<ImageItem>) msg.obj;
                // Room left out of nine; when the list is already full, the whole batch is
                // dropped.
                int max = 9 - datas.size();
                if (max <= 0) {
                    return;
                }
                // Trims max to the batch size. With 3 images held, max is 6: a batch of 4 gives 6
                // > 3, so max becomes 4 and all four are added; a batch of 10 gives 6 > 9, which
                // is false, so only the first 6 are added.
                if (max > data.size() - 1) {
                    max = data.size();
                }
                for (int i = 0; i < max; i++) {
                    ImageItem fileBean = data.get(i);
                    datas.add(fileBean);
                }
                adapter.setData(datas);
                adapter.notifyDataSetChanged();
            } else if (msg.what == 800) {
                int removeIndex = -1;
                String path = (String) msg.obj;
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).imagePath.equals(path)) {
                        removeIndex = i;
                        break;
                    }
                }
                if (removeIndex != -1) {
                    datas.remove(removeIndex);
                    adapter.setData(datas);
                    adapter.notifyDataSetChanged();
                }
                return;
            }
        }
    };

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.layout_add_gq);
    }
    /**
     * Requests the categories for the current group_id, rebuilds newsBean and list from the "data"
     * array, and replaces morePopupWindow2 with a popup over the new names. A code other than 200,
     * or a network error, leaves the previous list and popup in place.
     */
    private void getfeilei() {// 获取分类列表
        Map<String, String> params = NetConstant.getmap(group_id + "");
        params.put("group_id", group_id + "");
        System.out.println(params.toString());
        MyHttpUtils.request(NetConstant.GetCategoryList, params, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    System.out.println(response);
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        newsBean = JSON.parseArray(jsonArray.toString(), Datum.class);
                        list.clear();
                        for (int i = 0; i < newsBean.size(); i++) {
                            list.add(newsBean.get(i).name);
                        }
                        morePopupWindow2 = new MorePopupWindow2(mActivity, list);
                        morePopupWindow2.setOnClickMoreListener(new MorePopupWindow2.OnClickMoreListener() {
                            @Override
                            public void onClickMore(int postion, String name) {
                                tv_work.setText(name);
                                for (int i = 0; i < newsBean.size(); i++) {
                                    if (name.equals(newsBean.get(i).name)) {
                                        category_id = newsBean.get(i).id;
                                    }
                                }
                            }
                        });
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
     * Only the content text and the city are checked here; category_id is sent as it stands, which
     * is null when no category was picked.
     */
    private void comitinfo() {

        if (TextUtils.isEmpty(AtyUtils.getText(value))) {
            MyUtils.showToast(mActivity, "请您完善信息！");
            return;
        } else if (TextUtils.isEmpty(cityId)) {
            MyUtils.showToast(mActivity, "请您选择位置");
            return;
        }
        // Joins each image's base64 with "|": three images give "a|b|c" and no images give an
        // empty string, because the separator is added only once the buffer is non-empty.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < datas.size(); i++) {
            System.out.println(datas.size());
            if (stringBuffer.length() != 0) {
                stringBuffer.append("|");
            }
            stringBuffer.append(datas.get(i).base64);
        }
        System.out.println(stringBuffer.toString());
        // The success listener dismisses the dialog before it parses, and the error listener
        // dismisses it too, so a malformed response still closes it.
        ShowDialog("");
        Map<String, String> params = NetConstant.getmap(MyApplication.mID);
        params.put("user_id", MyApplication.mID);
        params.put("ct_id", "0");
        params.put("img_url", stringBuffer.toString());
        params.put("contents", AtyUtils.getText(value));
        params.put("city_id", cityId);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("type", type);
        params.put("category_id", category_id);
        System.out.println(params.toString());
        MyHttpUtils.request(NetConstant.AddArticleGQ, params, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    dismissDialog();
                    System.out.println(response);
                    JSONObject object = new JSONObject(response);
                    // On code 200, an empty message with what 700 goes to
                    // CurrentHandler.currenHandler1 when one is registered, and then the form
                    // closes; any other code leaves the form open with its input.
                    if (object.getInt("code") == 200) {
                        if (CurrentHandler.currenHandler1 != null) {
                            android.os.Message message1 = android.os.Message.obtain();
                            message1.what = 700;
                            CurrentHandler.currenHandler1.sendMessage(message1);
                        }
                        finish();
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
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "添加信息", "确定", true, new TitleBarInterface() {

            @Override
            public void clickMenu() {
                comitinfo();

            }
        });
        // Empties the shared static list before the adapter is built over it.
        datas.clear();
        ngv_selectimgs = (GridView) findViewById(R.id.ngv_selectimgs);
        iv_addpic = (ImageView) findViewById(R.id.iv_addpic);
        value = (EditText) findViewById(R.id.value);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_loction = (TextView) findViewById(R.id.tv_loction);
        ll_loction = (LinearLayout) findViewById(R.id.ll_loction);

        adapter = new SmallImgAdapter1(mActivity, datas);
        // Lets code that holds CurrentHandler.currenHandler post the 900 and 800 messages handled
        // above; onDestroy unregisters it.
        CurrentHandler.currenHandler = handler;
        ngv_selectimgs.setAdapter(adapter);

        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_no_all = (TextView) findViewById(R.id.tv_no_all);
        tv_work = (TextView) findViewById(R.id.tv_work);
    }
    /**
     * Replaces the shared list outright instead of appending to it, so the nine-image cap in the
     * handler does not apply here. It dereferences adapter, so it needs a live screen, between
     * initViews and onDestroy.
     */
    public static void setdata(List<ImageItem> data) {
        datas = data;
        adapter.setData(datas);
        adapter.notifyDataSetChanged();
    }
    private void addPic() {// 加载图片
        // Started without a request code, so onActivityResult never receives images from the
        // album.
        startActivity(new Intent(getApplicationContext(), NativeAlbumActivity.class));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static references to this screen's handler and adapter.
        CurrentHandler.currenHandler = null;
        adapter = null;
    }
    /**
     * Default "1" matches the default group_id of 2, the tv_all choice; onClick keeps the two in
     * step.
     */
    private String type = "1";
    @Override
    public void initData() {
        getfeilei();
        checkedDrawable = mActivity.getResources().getDrawable(R.drawable.s);
        uncheckedDrawable = mActivity.getResources().getDrawable(R.drawable.n);
        tv_work.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        ll_loction.setOnClickListener(this);
        tv_no_all.setOnClickListener(this);
        value.addTextChangedListener(new TextWatcher() {
            private String ss;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 1000, for example "12/1000"; the counter itself
                // does not limit input.
                int ii = AtyUtils.getText(value).length();
                tv_number.setText(ii + "/1000");
            }
        });
        iv_addpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPic();
            }
        });
    }

    List<String> list = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                type = "1";
                group_id = 2;
                // Switching type makes the chosen category invalid, so the id and the shown name
                // are cleared before the categories for the new group are fetched.
                category_id = null;
                tv_work.setText("");
                tv_all.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null);
                tv_no_all.setCompoundDrawablesWithIntrinsicBounds(uncheckedDrawable, null, null, null);
                getfeilei();
                break;
            case R.id.tv_no_all:
                type = "2";
                group_id = 13;
                category_id = null;
                tv_work.setText("");
                tv_no_all.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null);
                tv_all.setCompoundDrawablesWithIntrinsicBounds(uncheckedDrawable, null, null, null);
                getfeilei();
                break;
            case R.id.tv_work:
                //选择分类
                if (morePopupWindow2 != null)
                    morePopupWindow2.show(v);
                break;
            case R.id.ll_loction:
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(new Intent(mActivity, BaiduMapActivity.class), 1);
                break;

            default:
                break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Any returned data fills in the location whatever the resultCode; the "ct_id" extra
            // becomes cityId, which comitinfo requires.
            if (data != null) {
                longitude = data.getStringExtra("longitude");
                latitude = data.getStringExtra("latitude");
                cityId = data.getStringExtra("ct_id");
                loction = data.getStringExtra("loction");
                tv_loction.setText(loction);
                System.out.println(longitude);
                System.out.println(latitude);
                System.out.println(loction);
                System.out.println(cityId);
            }
        }
    }
}
