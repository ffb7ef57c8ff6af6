/*
 * Lets the user either register a listing or publish a post into a circle, with text, up to nine
 * photos and either a salesperson or a map location. Which of the two it does depends on whether
 * the starting intent carries a circle_id. In publish mode the circle and category come from the
 * intent. In register mode the circle list is fetched first, choosing a circle fetches its
 * sub-categories, and choosing one of those fills secondTabIndex2. Photos from camera or gallery
 * are kept both as bitmaps for the grid and as base64 strings for upload. commitMsg validates the
 * form, joins the images with "|" and posts to one of two endpoints.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.CircleFragmentTitleBean;
import cn.melvirio.shengshiwang.bean.Datum;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.Loger;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.PopBottom;
import cn.melvirio.shengshiwang.pop.ShangquanSelector;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.GetFilePath;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.utils.PotoCast;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.utils.image.utils.Bimp;
import cn.melvirio.shengshiwang.utils.map.BaiduMapActivity;
import cn.melvirio.shengshiwang.weight.ImageView1_1;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen is in publish mode when circle_id is non-empty at start, and in register mode
 * otherwise. Much of the logic then tells the modes apart by whether ll_people or ll_loction is
 * visible, so those visibility flags act as shared state.
 */
public class WriteSchoolCircleActivity extends SSWBaseActivity {
    private EditText et_title, et_content;
    private TextView tv_count, tv_add_phone;
    /**
     * Holds the "pageIndex" extra, or -1 when it is absent. A value of 3 shows the title field and
     * makes a title mandatory on submit.
     */
    private int intExtra;
    private PopBottom selectPic;
    /**
     * Kept parallel to bitmaps, one entry per added photo in the same order. It is the list
     * checked against the nine-photo limit and the one that is uploaded.
     */
    private List<String> base64Strs = new ArrayList<>();
    /**
     * Only the adapter reads this list, so the grid shows exactly what has been added here.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    MyAdapter MyAdapter;
    private GridView mygridview;

    /**
     * Request codes for the gallery and camera intents. The map picker uses the literal 11, so
     * none of the three collide.
     */
    private final int IMAGE_REQUEST_CODE = 0x10;
    private final int CAPTURE_REQUEST_CODE = 0x20;
    private String userId;
    private int screenWidth;
    HorizontalScrollView myhorscrollview;
    private RadioGroup myrg;
    private HorizontalScrollView myhorscrollview2;
    private RadioGroup myrg2;
    private List<Datum> newsBean1 = new ArrayList<>();
    private List<CircleFragmentTitleBean.DataBean> radioButtons = new ArrayList<>();
    /**
     * Despite the name, this holds a category id, not a position: either the parsed category_id
     * extra or the id of the chosen sub-category. A value of -1 means nothing is chosen yet and
     * blocks submission.
     */
    private int secondTabIndex2 = -1;
    private List<CircleFragmentTitleBean.DataBean> radioButtons2 = new ArrayList<>();
    private TextView tv_loction;
    private View ll_loction;
    String longitude;
    private View line_loction;
    private View ll_people;
    private TextView tv_people;
    ShangquanSelector shangquanSelector;
    /**
     * The id of the chosen salesperson. It is set only by the selector handler and is required in
     * register mode.
     */
    private String people_id;
    private View line_people;
    private View ll_category;
    private TextView tv_category1;
    private TextView tv_category2;
    String circle_id;
    private String circle_name;
    private String category_name;
    String loction;
    String latitude;
    String cityId;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_write_school_circle);
    }

    @Override
    public void initViews() {
        // A missing extra gives -1, which is treated as the ordinary layout: no required title.
        intExtra = getIntent().getIntExtra("pageIndex", -1);
        circle_id = getIntent().getStringExtra("circle_id");
        if (!TextUtils.isEmpty(circle_id)) {
            circle_name = getIntent().getStringExtra("circle_name");
            // In publish mode the category is fixed by the caller, so category_id must be a
            // decimal integer string. For example, "7" makes secondTabIndex2 equal 7, and
            // submission is allowed without touching any radio button.
            String stringExtra = getIntent().getStringExtra("category_id");
            secondTabIndex2 = Integer.parseInt(stringExtra);
            category_name = getIntent().getStringExtra("category_name");
        }
        // The title reads "注册" (register) or "发布" (publish) by mode. The menu button only submits
        // once a category is set.
        AtyUtils.initTitleBar(mActivity, true, TextUtils.isEmpty(circle_id) ? "注册" : "发布", "提交", true, new TitleBarInterface() {
            @Override
            public void clickMenu() {
                // In register mode this stays -1 until a sub-category is tapped, because the
                // sub-category list is never auto-checked.
                if (secondTabIndex2 == -1) {
                    MyUtils.showToast(mActivity, "请选择分类");
                    return;
                }
                commitMsg();
            }
        });

        et_title = (EditText) findViewById(R.id.et_title);
        myhorscrollview = (HorizontalScrollView) findViewById(R.id.myhorscrollview);
        myrg = (RadioGroup) findViewById(R.id.myrg);
        myhorscrollview2 = (HorizontalScrollView) findViewById(R.id.myhorscrollview2);
        myrg2 = (RadioGroup) findViewById(R.id.myrg2);
        View line1 = (View) findViewById(R.id.line1);
        View line2 = (View) findViewById(R.id.line2);

        mygridview = (GridView) findViewById(R.id.mygridview);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_add_phone = (TextView) findViewById(R.id.tv_add_phone);

        selectPic = new PopBottom(mActivity, "上传照片", "拍照", "从相册选择");
        initListener();


        // Page 3 shows the title input and swaps which divider is visible.
        if (intExtra == 3) {
            et_title.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);

        }
        screenWidth = AtyUtils.getScreenWidth(mActivity);
        et_title.setHint("优惠信息");
        et_content.setHint("简介");
        tv_loction = (TextView) findViewById(R.id.tv_loction);
        ll_loction = (View) findViewById(R.id.ll_loction);
        // Opens the map picker. Its reply is read in onActivityResult under request code 11 and
        // result code 110.
        ll_loction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, BaiduMapActivity.class);
                startActivityForResult(intent, 11);
            }
        });
        line_loction = (View) findViewById(R.id.line_loction);
        tv_people = (TextView) findViewById(R.id.tv_people);
        ll_people = (View) findViewById(R.id.ll_people);
        ll_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSalesMan();
            }
        });
        line_people = (View) findViewById(R.id.line_people);

        ll_category = (View) findViewById(R.id.ll_category);
        tv_category1 = (TextView) findViewById(R.id.tv_category1);
        tv_category2 = (TextView) findViewById(R.id.tv_category2);
        // Publish mode shows the fixed circle and category labels plus a required location row.
        // Register mode instead shows the salesperson row and changes the photo prompt to ask for
        // a business licence or ID card.
        if (!TextUtils.isEmpty(circle_id)) {
            //发布
            ll_category.setVisibility(View.VISIBLE);
            tv_category1.setText(circle_name);
            tv_category2.setText(category_name);
            //圈子发布加位置信息
            ll_loction.setVisibility(View.VISIBLE);
            line_loction.setVisibility(View.VISIBLE);

        } else {
            ll_people.setVisibility(View.VISIBLE);
            line_people.setVisibility(View.VISIBLE);
            tv_add_phone.setText("请上传营业执照或身份证");
        }
        // The selector hands back only the chosen display text. The handler maps it back to an id
        // by searching the last fetched salesperson list.
        shangquanSelector = new ShangquanSelector(mActivity, new ShangquanSelector.ResultHandler() {
            @Override
            public void handle(String textvalue) {
                // The loop has no break, so if two salespeople share a name the later one's id
                // wins.
                for (int i = 0; i < newsBean1.size(); i++) {
                    if (newsBean1.get(i).name.equals(textvalue)) {
                        tv_people.setText(textvalue);
                        people_id = newsBean1.get(i).id;
                    }
                }
            }
        });
    }

    /**
     * Fetches salespeople for the stored city and opens the selector only when at least one is
     * returned. Network errors and non-200 codes leave the selector closed without any message.
     */
    protected void getSalesMan() {
        // The city id is read from preferences with a default of 1 and cast to int before it is
        // turned into a string.
        String city_id = "" + (int) SpUtils.getData(mActivity, "city_id", 1);
        Map<String, String> map = NetConstant.getmap(city_id);
        map.put("city_id", city_id);
        MyHttpUtils.request(NetConstant.GetSalesMan, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject bean = new JSONObject(response);
                    int code = bean.getInt("code");
                    if (code == 200) {
                        JSONArray data = bean.getJSONArray("data");
                        // Replaces the list that the selector handler searches, so a name is
                        // always resolved against the most recent response.
                        newsBean1 = JSON.parseArray(data.toString(), Datum.class);
                        if (newsBean1.size() > 0) {
                            shangquanSelector.setdata(newsBean1);
                            shangquanSelector.show();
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

    private void initListener() {
        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the live length against 1000, for example "42/1000". Nothing here enforces
                // the limit.
                tv_count.setText(s.toString().length() + "/1000");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tv_add_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The limit counts base64Strs, so a photo that failed to load does not use up a
                // slot.
                if (base64Strs.size() < 9) {
                    selectPic.showPop(tv_add_phone, false);
                } else {
                    ToastUtils.showToast(mActivity, "最多添加九张照片");
                }
            }
        });

        selectPic.setOnClickPopListener(new PopBottom.OnClickPopListener() {
            @Override
            public void onClickPop(int position) {
                // Position 0 is the camera and position 1 is the gallery. Their results come back
                // to onActivityResult under CAPTURE_REQUEST_CODE and IMAGE_REQUEST_CODE.
                switch (position) {
                    case 0:
                        // 拍照
                        PotoCast.getCaptrueImage(mActivity, CAPTURE_REQUEST_CODE);
                        break;
                    case 1:
                        // 从手机相册选择
                        PotoCast.getNativeImage(mActivity, IMAGE_REQUEST_CODE);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        userId = AtyUtils.getUserId(mActivity);
        MyAdapter = new MyAdapter();
        mygridview.setAdapter(MyAdapter);
        // Only register mode needs the circle list. In publish mode the circle and category are
        // already fixed by the intent.
        if (TextUtils.isEmpty(circle_id)) {
            getRadioInfos1();
        }

    }

    /**
     * 提交帖子或注册信息
     */
    protected void commitMsg() {
        String content = et_content.getText().toString().trim();
        String title = et_title.getText().toString().trim();
        // Checks run in a fixed order (title, content, location, salesperson, photos), and the
        // first failure shows a toast and stops.
        if (intExtra == 3) {
            if (TextUtils.isEmpty(title)) {
                ToastUtils.showToast(mActivity, "请输入标题");
                return;
            }
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(mActivity, "请输入帖子内容");
            return;
        }

        // The row's visibility doubles as the mode test: a location is mandatory only where the
        // location row is shown, which is publish mode.
        if (ll_loction.getVisibility() == View.VISIBLE && TextUtils.isEmpty(loction)) {
            ToastUtils.showToast(mActivity, "请选择位置");
            return;
        }
        // A salesperson is mandatory only where the salesperson row is shown, which is register
        // mode.
        if (ll_people.getVisibility() == View.VISIBLE && TextUtils.isEmpty(people_id)) {
            ToastUtils.showToast(mActivity, "请选择业务员");
            return;
        }

        LogUtil.d("size : " + base64Strs.size());
        String img_url = "";
        // Joins the encoded images with "|" and no leading separator. For three images a, b and c
        // the result is "a|b|c"; with none it stays "".
        if (base64Strs.size() != 0) {
            for (int i = 0; i < base64Strs.size(); i++) {
                if (i == 0) {
                    img_url = base64Strs.get(0);
                } else {
                    img_url += "|" + base64Strs.get(i);
                }
            }
        }

        // Register mode also requires at least one photo, while publish mode allows an empty
        // img_url.
        if (ll_people.getVisibility() == View.VISIBLE && TextUtils.isEmpty(img_url)) {
            ToastUtils.showToast(mActivity, "请上传图片");
            return;
        }
        // The same preferences key and default of 1 as in getSalesMan, so both requests use the
        // same city.
        int city_id = (int) SpUtils.getData(mActivity, "city_id", 1);

        if (AtyUtils.isConn(mActivity)) {
            ShowDialog("提交中...");

            Map<String, String> map = NetConstant.getmap(userId + "");
            map.put("user_id", userId + "");
            map.put("city_id", city_id + "");
            map.put("circle_id", circle_id + "");
            // This sends the category id, either from the intent or from the chosen sub-category,
            // not a list position.
            map.put("category_id", secondTabIndex2 + "");
            map.put("title", title);
            map.put("contents", content);
            map.put("img_url", img_url);


            // Register mode sends the salesperson id, and publish mode sends the coordinates
            // chosen on the map. Location was already required there, so latitude is set by the
            // time this runs.
            if (ll_people.getVisibility() == View.VISIBLE) {
                map.put("salesmanid", people_id);
            } else {
                map.put("lat", latitude + "");
                map.put("lng", longitude + "");
            }
            Loger.i("TAG", map.toString());
            // The endpoint follows the same mode test: the registration URL when the salesperson
            // row is visible, otherwise the article URL.
            String url = ll_people.getVisibility() == View.VISIBLE ? NetConstant.CreateBenditongRegister :
                    NetConstant.AddSchoolCircleArticleNew;
            // 请求网络
            NetUtils.request(url, map, Bean.class, new ResultFilter() {
                @Override
                public String handle(String json) {
                    // Every reply closes the progress dialog first, whether it is a success or a
                    // server-side error code.
                    dismissDialog();
                    LogUtil.d("json : " + json);
                    Bean bean = com.alibaba.fastjson.JSONObject.parseObject(json, Bean.class);
                    // On code 200 the screen shows success, broadcasts the success action for any
                    // listening screen and closes. Any other code shows the server's message and
                    // keeps the form for another try.
                    if (bean.code == 200) {
                        ToastUtils.showToast(mActivity, "发布成功");
                        sendBroadcast(new Intent("cn.melvirio.circleincircle.send.success"));
                        finish();
                    } else {
                        ToastUtils.showToast(mActivity, bean.message);
                    }
                    return null;
                }
            }, new ResultListener<Bean>() {

                @Override
                public void onSuccess(List<Bean> list) {

                }

                @Override
                public void onFilterError(String msg) {
                    dismissDialog();
                }

                @Override
                public void onError(VolleyError error) {
                    dismissDialog();
                    ToastUtils.showToast(mActivity, "网络出问题了");
                    LogUtil.d("error : " + error.toString());
                }
            });
        } else {
            ToastUtils.showToast(mActivity, "当前网络不可用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The map picker signals success with result code 110 rather than RESULT_OK, so it is
        // handled before the generic result check below.
        if (requestCode == 11 && resultCode == 110 && data != null) {
            longitude = data.getStringExtra("longitude");
            latitude = data.getStringExtra("latitude");
            cityId = data.getStringExtra("ct_id");
            loction = data.getStringExtra("loction");
            tv_loction.setText(loction);
            return;
        }
        // A value of -1 is Activity.RESULT_OK. Cancelled camera or gallery results are ignored
        // here.
        if (resultCode != -1) {
            return;
        }

        // Both branches downscale the picture, then add it to bitmaps and base64Strs together so
        // the two lists stay index-aligned, and then refresh the grid.
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                // 从相册选择
                if (data != null) {
                    Uri dat = data.getData();
                    String imagePath = GetFilePath.getPhotoPathFromContentUri(mActivity, dat);
                    try {
                        // The content Uri is first turned into a file path, because the resize
                        // helper takes a path. Any failure in the path, resize or encode step
                        // shows a load-failure toast and adds nothing.
                        Bitmap revitionImageSize = Bimp.revitionImageSize(imagePath);
                        String imgToBase64 = AtyUtils.imgToBase64(revitionImageSize);
                        bitmaps.add(revitionImageSize);
                        base64Strs.add(imgToBase64);
                        MyAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(mActivity, "图片加载失败");
                    }
                }
                break;

            case CAPTURE_REQUEST_CODE:
                // The camera writes to the shared temp file in PotoCast, so the path comes from
                // there instead of the result intent. A failure here is only logged.
                String imagePath = PotoCast.tempFile.getAbsolutePath();
                try {
                    Bitmap revitionImageSize = Bimp.revitionImageSize(imagePath);
                    bitmaps.add(revitionImageSize);
                    String imgToBase64 = AtyUtils.imgToBase64(revitionImageSize);
                    base64Strs.add(imgToBase64);
                    MyAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Shows each added bitmap as an image cell with CENTER_CROP scaling. The cell count always
     * equals bitmaps.size().
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycled cells are cast back to ImageView1_1, which works because this adapter only ever
         * creates that view type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView1_1 imageView1_1;
            View view;
            // A new cell is built only when there is none to reuse. Either way the bitmap is
            // replaced for the current position.
            if (convertView == null) {
                imageView1_1 = new ImageView1_1(mActivity);
                imageView1_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view = imageView1_1;
            } else {
                imageView1_1 = (ImageView1_1) convertView;
                view = convertView;
            }
            imageView1_1.setImageBitmap(bitmaps.get(position));

            return view;
        }

    }

    /**
     * 请求网络加载所有的标题
     */
    private void getRadioInfos1() {
        // Clearing the old buttons and detaching the listener first keeps a reload from firing
        // stale selection callbacks.
        myrg.removeAllViews();
        // With the listener removed, nothing fires until initRadioButtons attaches a new one after
        // the response arrives.
        myrg.setOnCheckedChangeListener(null);
        Map<String, String> data = NetConstant.getmap("");
        NetUtils.request(NetConstant.GetSchoolCircleCategory, data, Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                Loger.i("TAG", json);
                CircleFragmentTitleBean bean = com.alibaba.fastjson.JSONObject.parseObject(json, CircleFragmentTitleBean.class);
                if (bean.code == 200) {
                    // Buttons are built only from a non-empty list. An empty list shows "暂无数据" (no
                    // data) and leaves no circle chosen.
                    if (bean.data != null && bean.data.size() != 0) {
                        radioButtons = bean.data;
                        initRadioButtons();
                    } else {
                        ToastUtils.showToast(mActivity, "暂无数据");
                    }
                } else {
                    ToastUtils.showToast(mActivity, bean.message);
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onError(VolleyError e) {
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + e.toString());
            }

            @Override
            public void onFilterError(String msg) {

            }

            @Override
            public void onSuccess(List<Bean> list) {
            }
        });
    }

    private void initRadioButtons() {
        for (int i = 0; i < radioButtons.size(); i++) {
            // Each button's id is set to its list position, so the checked id passed to the
            // listener can index radioButtons directly.
            RadioButton rb = (RadioButton) View.inflate(mActivity, R.layout.item_left_circle_radiobutton, null);
            rb.setText(radioButtons.get(i).name);
            rb.setId(i);
            myrg.addView(rb);
        }
        myrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedIdx) {
                // Both lookups return the same button. It is re-checked and its window position is
                // read for scrolling.
                RadioButton childAt = (RadioButton) myrg.findViewById(checkedIdx);
                RadioButton childAt2 = (RadioButton) myrg.findViewById(checkedIdx);
                childAt2.setChecked(true);
                int[] loacation = new int[2];
                childAt.getLocationInWindow(loacation);

                int left = loacation[0];
                // Scrolls the strip so the tapped button's left edge moves toward the middle of
                // the screen. For a 1080-pixel screen and a button at x = 900, it scrolls by 900 -
                // 540 = 360 over 200 ms.
                myhorscrollview.smoothScrollBy(left - screenWidth / 2, 200);
                // Selecting a circle sets circle_id, and that value is later sent on submit and
                // used as parent_id for the sub-category request.
                circle_id = radioButtons.get(checkedIdx).id + "";
                getRadioInfos2();
            }
        });
        // Checking the first button fires the listener just attached, so the first circle's
        // sub-categories load without any tap. This relies on the list being non-empty, which the
        // caller checks.
        myrg.check(myrg.getChildAt(0).getId());
    }

    /**
     * 请求网络加载所选圈子下的二级分类
     */
    private void getRadioInfos2() {
        // Any earlier sub-category choice belongs to the previous circle, so it is cleared and the
        // old buttons removed before the new request goes out.
        secondTabIndex2 = -1;
        myrg2.removeAllViews();
        myrg2.setOnCheckedChangeListener(null);
        Map<String, String> data = NetConstant.getmap(circle_id);
        data.put("parent_id", circle_id);
        // Captures which circle this request was for. The check below then drops responses for a
        // circle the user has since left, so a slow reply cannot overwrite newer sub-categories.
        final String requestCircleId = circle_id;

        NetUtils.request(NetConstant.GetSchoolCircleArticleCategory, data, Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                Loger.i("TAG", json);
                // For example, if the user taps circle 5 and then circle 8 before 5's reply
                // arrives, the reply for 5 is ignored here.
                if (!requestCircleId.equals(circle_id)) {
                    return null;
                }
                CircleFragmentTitleBean bean = com.alibaba.fastjson.JSONObject.parseObject(json, CircleFragmentTitleBean.class);
                if (bean.code == 200) {
                    if (bean.data != null && bean.data.size() != 0) {
                        radioButtons2 = bean.data;
                        initRadioButtons2();
                    } else {
                        ToastUtils.showToast(mActivity, "暂无数据");
                    }
                } else {
                    ToastUtils.showToast(mActivity, bean.message);
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onError(VolleyError e) {
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + e.toString());
            }

            @Override
            public void onFilterError(String msg) {

            }

            @Override
            public void onSuccess(List<Bean> list) {
            }
        });
    }

    private void initRadioButtons2() {
        // Resets the selection and removes any buttons again, so only the newest list is shown. No
        // button is checked automatically, so the user must pick one.
        secondTabIndex2 = -1;
        myrg2.removeAllViews();
        myrg2.setOnCheckedChangeListener(null);
        // Ids are list positions, as in the circle strip, so checkedIdx can index radioButtons2
        // directly.
        for (int i = 0; i < radioButtons2.size(); i++) {
            RadioButton rb = (RadioButton) View.inflate(mActivity, R.layout.item_left_circle_radiobutton, null);
            rb.setText(radioButtons2.get(i).name);
            rb.setId(i);
            myrg2.addView(rb);
        }
        myrg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedIdx) {
                // Same handling as the circle strip: re-check the button, then centre it in the
                // second scroll view.
                RadioButton childAt = (RadioButton) myrg2.findViewById(checkedIdx);
                RadioButton childAt2 = (RadioButton) myrg2.findViewById(checkedIdx);
                childAt2.setChecked(true);
                int[] loacation = new int[2];
                childAt.getLocationInWindow(loacation);

                int left = loacation[0];
                myhorscrollview2.smoothScrollBy(left - screenWidth / 2, 200);
                // Stores the chosen sub-category's id, which allows the menu button to submit.
                secondTabIndex2 = radioButtons2.get(checkedIdx).id;
            }
        });
    }
}
