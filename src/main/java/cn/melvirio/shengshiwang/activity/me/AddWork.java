/*
 * Collects a recruitment post (job name, headcount, salary range, place, description, a type and a
 * sex requirement) and sends it. initViews binds the views and loads the toggle drawables, and
 * initData starts the salary-range request and attaches the click listener. The salary popup
 * exists only after that request succeeds; picking an entry writes it into tv_work, whose text is
 * then sent as the salary. Toggles in onClick set type and sex and move the checked drawable, and
 * the title-bar button runs comitinfo.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.MorePopupWindow2;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.weight.pic.CurrentHandler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddWork extends BaseActivity implements View.OnClickListener {
    TextView tv_all, tv_no_all, tv_work, tv_nan_and_nv, tv_nan, tv_nv;
    EditText ev_place, ev_nums, ev_name, ev_contents;
    MorePopupWindow2 morePopupWindow2;
    /**
     * Salary-range names for the popup, appended to by getGetSalaryRange.
     */
    List<String> list = new ArrayList<>();
    /**
     * "1" or "2", set by the tv_all and tv_no_all toggles.
     */
    String type = "1";
    /**
     * "0", "1" or "2" for tv_nan_and_nv, tv_nan and tv_nv; the default "0" matches tv_nan_and_nv.
     */
    private String sex = "0";
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.layout_add_work);
    }
    @Override
    public void initViews() {
        // Loaded before any click can happen, because onClick uses them to mark the chosen toggle.
        checkedDrawable = mActivity.getResources().getDrawable(R.drawable.s);
        uncheckedDrawable = mActivity.getResources().getDrawable(R.drawable.n);
        AtyUtils.initTitleBar(mActivity, true, "添加招聘信息", "确定", true, new TitleBarInterface() {

            @Override
            public void clickMenu() {
                comitinfo();
            }
        });
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_no_all = (TextView) findViewById(R.id.tv_no_all);
        tv_work = (TextView) findViewById(R.id.tv_work);
        tv_nan_and_nv = (TextView) findViewById(R.id.tv_nan_and_nv);
        tv_nan = (TextView) findViewById(R.id.tv_nan);
        tv_nv = (TextView) findViewById(R.id.tv_nv);
        ev_place = (EditText) findViewById(R.id.ev_place);
        ev_nums = (EditText) findViewById(R.id.ev_nums);
        ev_name = (EditText) findViewById(R.id.ev_name);
        ev_contents = (EditText) findViewById(R.id.ev_contents);
    }
    @Override
    public void initData() {
        getGetSalaryRange();
        tv_work.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_no_all.setOnClickListener(this);
        tv_nan_and_nv.setOnClickListener(this);
        tv_nan.setOnClickListener(this);
        tv_nv.setOnClickListener(this);
    }
    private void comitinfo() {
        // All five texts must be non-empty; tv_work is checked along with the input fields because
        // its text is the salary sent below.
        if (TextUtils.isEmpty(AtyUtils.getText(ev_name)) || TextUtils.isEmpty(AtyUtils.getText(ev_nums)) || TextUtils.isEmpty(AtyUtils.getText(tv_work))
                || TextUtils.isEmpty(AtyUtils.getText(ev_place)) || TextUtils.isEmpty(AtyUtils.getText(ev_contents))) {
            MyUtils.showToast(mActivity, "请您完善招聘信息！");
            return;
        }
        ShowDialog("");
        Map<String, String> params = NetConstant.getmap(MyApplication.mID);
        params.put("user_id", MyApplication.mID);
        // ct_id comes from a static field of MaijiOrderlistActvity rather than from this form.
        params.put("ct_id", MaijiOrderlistActvity.ct_id);
        params.put("name", AtyUtils.getText(ev_name));
        params.put("type", type);
        params.put("sex", sex);
        params.put("nums", AtyUtils.getText(ev_nums));
        // The salary goes out as the name shown from the popup, not as an id.
        params.put("salary", AtyUtils.getText(tv_work));
        params.put("place", AtyUtils.getText(ev_place));
        params.put("contents", AtyUtils.getText(ev_contents));
        MyHttpUtils.request(NetConstant.AddRecruitment, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    dismissDialog();
                    System.out.println(response);
                    JSONObject object = new JSONObject(response);
                    // As in AddGongQiu2, a 200 code sends what 700 to
                    // CurrentHandler.currenHandler1 when one is registered and then closes the
                    // form; other codes leave it open.
                    if (object.getInt("code") == 200) {
                        if (CurrentHandler.currenHandler1 != null) {
                            Message message1 = Message.obtain();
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
    /**
     * Fetches the salary ranges, appends each entry's "name" to list and builds the popup over
     * them. A code other than 200, or a network error, leaves morePopupWindow2 null.
     */
    private void getGetSalaryRange() {
        Map<String, String> params = NetConstant.getmap(MyApplication.mID);
        params.put("user_id", MyApplication.mID);
        MyHttpUtils.request(NetConstant.GetSalaryRange, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    dismissDialog();
                    System.out.println(response);
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Only the names are kept; the popup hands the chosen name straight
                            // back to tv_work.
                            list.add(jsonArray.getJSONObject(i).getString("name"));
                        }
                        morePopupWindow2 = new MorePopupWindow2(mActivity, list);
                        morePopupWindow2.setOnClickMoreListener(new MorePopupWindow2.OnClickMoreListener() {
                            @Override
                            public void onClickMore(int postion, String name) {
                                tv_work.setText(name);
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
                dismissDialog();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each toggle case sets its code, marks itself with checkedDrawable and marks its
            // siblings unchecked, so after a tap only the tapped option in its group looks
            // selected.
            case R.id.tv_all:
                type = "1";
                tv_all.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null);
                tv_no_all.setCompoundDrawablesWithIntrinsicBounds(uncheckedDrawable, null, null, null);

                break;
            case R.id.tv_no_all:
                tv_no_all.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null);
                type = "2";
                tv_all.setCompoundDrawablesWithIntrinsicBounds(uncheckedDrawable, null, null, null);
                break;
            case R.id.tv_work:
                // the salary list may not have been loaded yet
                if (morePopupWindow2 != null)
                    morePopupWindow2.show(v);
                break;
            // The three sex options share one selection, so each case unchecks both of the others.
            case R.id.tv_nan_and_nv:
                sex = "0";
                tv_nan_and_nv.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null);
                tv_nan.setCompoundDrawablesWithIntrinsicBounds(uncheckedDrawable, null, null, null);
                tv_nv.setCompoundDrawablesWithIntrinsicBounds(uncheckedDrawable, null, null, null);
                break;
            case R.id.tv_nan:
                sex = "1";
                tv_nan.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null);
                tv_nv.setCompoundDrawablesWithIntrinsicBounds(uncheckedDrawable, null, null, null);
                tv_nan_and_nv.setCompoundDrawablesWithIntrinsicBounds(uncheckedDrawable, null, null, null);
                break;
            case R.id.tv_nv:
                sex = "2";
                tv_nv.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null);
                tv_nan.setCompoundDrawablesWithIntrinsicBounds(uncheckedDrawable, null, null, null);
                tv_nan_and_nv.setCompoundDrawablesWithIntrinsicBounds(uncheckedDrawable, null, null, null);
                break;


            default:
                break;
        }
    }

}
