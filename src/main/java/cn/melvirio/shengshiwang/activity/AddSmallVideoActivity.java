/*
 * Form that publishes a short video: title, category, location, shop, linked goods and cover. The
 * category and shop lists are fetched on first tap and shown in StringWheelDialogs, which report
 * the choice through onStringWheel. Location, goods and cover come back through onActivityResult
 * with request codes 111, 222 and 333. The publish button checks the required fields and calls
 * uploadVideo. uploadFileSuccess then sends all the metadata with its url argument as video_path.
 * On code 200 it posts a VideoEvent on the bus and finishes with RESULT_OK.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.HeadlinesTitle;
import cn.melvirio.shengshiwang.dialog.StringWheelDialog;
import cn.melvirio.shengshiwang.event.VideoEvent;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.ImageUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.utils.map.BaiduMapActivity;
import cn.melvirio.wximageselector.utils.ImageSelectorUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class AddSmallVideoActivity extends AddVideoBaseActivity implements StringWheelDialog.OnStringWheelListener {

    private EditText et_video_title;
    private TextView tv_video_category;
    private TextView tv_video_address;
    private TextView tv_video_shop;
    private TextView tv_video_goods;
    private TextView tv_add_video;
    /**
     * Filled only by the map picker's result and sent as lon, lat and address.
     */
    private String longitude, latitude, address;
    /**
     * Built after the first successful fetch and reused. A null dialog makes the next tap fetch
     * again.
     */
    private StringWheelDialog dialogCate, dialogShop;
    private String category_name;
    /**
     * category_id starts from the intent extra (0 if absent). ct_id stays 0, and is sent as "0",
     * until a shop is picked.
     */
    private int category_id, ct_id;
    /**
     * Goods ids are passed to the chooser, replaced by its result, and joined with commas on
     * publish.
     */
    private ArrayList<String> idList;

    @Override
    public void onCreateThisActivity() {
        // Read before the layout is set, so initViews can show category_name at once.
        category_id = getIntent().getIntExtra("category_id", 0);
        category_name = getIntent().getStringExtra("category_name");
        setContentView(R.layout.activity_add_small_video);
    }

    @Override
    public void initViews() {
        super.initViews();
        AtyUtils.initTitleBar(mActivity, true, "小视频发布", null, false, null);

        et_video_title = (EditText) findViewById(R.id.et_video_title);
        tv_video_category = (TextView) findViewById(R.id.tv_video_category);
        tv_video_category.setText(category_name);
        tv_video_address = (TextView) findViewById(R.id.tv_video_address);
        tv_video_shop = (TextView) findViewById(R.id.tv_video_shop);
        tv_video_goods = (TextView) findViewById(R.id.tv_video_goods);
        tv_add_video = (TextView) findViewById(R.id.tv_add_video);
        iv_add_video_img = (ImageView) findViewById(R.id.iv_add_video_img);

        // Also routed through super.onClick, so the base class sees each click first.
        iv_add_video_img.setOnClickListener(this);
        tv_video_category.setOnClickListener(this);
        tv_video_address.setOnClickListener(this);
        tv_video_shop.setOnClickListener(this);
        tv_video_goods.setOnClickListener(this);
        tv_add_video.setOnClickListener(this);

        idList = new ArrayList<>();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add_video_img:
                // A cover can be picked only after a video path exists; the selector replies with
                // request code 333.
                if (TextUtils.isEmpty(video_path)) {
                    AtyUtils.showShort(mActivity, "请选择视频", false);
                } else {
                    ImageSelectorUtils.openPhoto(this, 333, true, 1, true, false, 0);
                }
                break;
            case R.id.tv_video_category:
                if (dialogCate == null) {
                    getSmallVideoCategory();
                } else {
                    dialogCate.showThisDialog();
                }
                break;
            case R.id.tv_video_address:
                startActivityForResult(new Intent(mActivity, BaiduMapActivity.class), 111);
                break;
            case R.id.tv_video_shop:
                if (dialogShop == null) {
                    getSmallVideoShop();
                } else {
                    dialogShop.showThisDialog();
                }
                break;
            case R.id.tv_video_goods:
                startActivityForResult(new Intent(mActivity, ChooseVideoGoodsActivity.class).putStringArrayListExtra("idList", idList), 222);
                break;
            case R.id.tv_add_video:
                // Checks title, category, address and video in that order and toasts the hint of
                // the first empty one. Shop, goods and cover are not checked.
                if (AtyUtils.isTextEmpty(et_video_title)) {
                    AtyUtils.showShort(mActivity, et_video_title.getHint(), false);
                } else if (AtyUtils.isTextEmpty(tv_video_category)) {
                    AtyUtils.showShort(mActivity, tv_video_category.getHint(), false);
                } else if (AtyUtils.isTextEmpty(tv_video_address)) {
                    AtyUtils.showShort(mActivity, tv_video_address.getHint(), false);
                } else if (TextUtils.isEmpty(video_path)) {
                    AtyUtils.showShort(mActivity, "请上传视频", false);
                } else {
                    uploadVideo();
                }
                break;
        }
    }

    // 获取小视频分类
    private void getSmallVideoCategory() {
        String url = NetConstant.GetSmallVideoCategoryList;
        Map<String, String> map = NetConstant.getmap("");
        NetUtils.request(url, map, HeadlinesTitle.class, new DefaultResultFilter("小视频分类"), new DefaultResultListener<HeadlinesTitle>() {
            @Override
            public void onSuccess(List<HeadlinesTitle> t) {
                List<HeadlinesTitle> titles = new ArrayList<>();
                for (int i = 0; i < t.size(); i++) {
                    HeadlinesTitle object = t.get(i);
                    // Ids of 0 or less are dropped. Categories needing registration are kept only
                    // if they match category_id. For example, ids 3 and 5 with only 5 needing
                    // registration and category_id 3 keep just 3.
                    if (object.id > 0) {
                        if (object.is_need_registe) {
                            if (object.id == category_id) {
                                titles.add(object);
                            }
                        } else {
                            titles.add(object);
                        }
                    }
                }
                // With no usable category no dialog is built, so the next tap fetches again.
                if (titles.size() > 0) {
                    dialogCate = new StringWheelDialog(mActivity, 1);
                    dialogCate.setOnStringWheelListener(AddSmallVideoActivity.this);
                    dialogCate.showStringWheelDialog("视频分类", titles);
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    // 我的店铺
    private void getSmallVideoShop() {
        String url = NetConstant.MySmallVideo_GetMyStoreList;
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        NetUtils.request(url, map, HeadlinesTitle.class, new DefaultResultFilter("小视频店铺"), new DefaultResultListener<HeadlinesTitle>() {
            @Override
            public void onSuccess(List<HeadlinesTitle> t) {
                // Unlike the category list, the shop dialog is built even for an empty list.
                dialogShop = new StringWheelDialog(mActivity, 2);
                dialogShop.setOnStringWheelListener(AddSmallVideoActivity.this);
                dialogShop.showStringWheelDialog("关联店铺", t);
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    @Override
    public void onStringWheel(int position, int wheelindex, HeadlinesTitle headlinesTitle) {
        // position is the id given to the StringWheelDialog constructor: 1 means category, 2 means
        // shop.
        if (position == 1) {//视频分类
            category_id = headlinesTitle.id;
            category_name = headlinesTitle.name;
            tv_video_category.setText(category_name);
        } else if (position == 2) {//我的店铺
            ct_id = headlinesTitle.id;
            tv_video_shop.setText(headlinesTitle.name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map picker replies with result code 110, not RESULT_OK, and sends the address under
        // the key "loction".
        if (requestCode == 111 && resultCode == 110 && data != null) {
            longitude = data.getStringExtra("longitude");
            latitude = data.getStringExtra("latitude");
            address = data.getStringExtra("loction");
            tv_video_address.setText(address);
        } else if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 222) {
                idList = data.getStringArrayListExtra("idList");
                // An empty selection clears the text so the field shows its hint again.
                tv_video_goods.setText(idList.size() == 0 ? null : "已选择");
            }
            if (requestCode == 333) {
                ArrayList<String> imgList = data.getStringArrayListExtra("select_result");
                // The first selected image becomes the cover, shown in both the base preview and
                // this form's image.
                video_path_img = imgList.get(0);
                Glide.with(this).load(video_path_img).into(iv_add_video);
                Glide.with(this).load(video_path_img).into(iv_add_video_img);
            }
        }
    }

    @Override
    public void uploadFileSuccess(int requestCode, String url) {
        // Every callback below dismisses this progress dialog.
        ShowDialog("正在发布小视频...");
        String url_video = NetConstant.MySmallVideo_AddVideo;
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);//用户id
        map.put("category_id", category_id + "");//视频类型
        map.put("title", AtyUtils.getText(et_video_title));//视频标题
        map.put("ct_id", ct_id + "");//店铺id
        String goodsids = "";//商品id
        // Joins the ids and strips the trailing comma: ["12","34"] gives "12,34," and then
        // "12,34". An empty list stays "".
        for (int i = 0; i < idList.size(); i++) {
            goodsids += idList.get(i) + ",";
        }
        map.put("goodsids", !TextUtils.isEmpty(goodsids) && goodsids.endsWith(",") ? goodsids.substring(0, goodsids.length() - 1) : goodsids);
        map.put("video_path", url);
        // The cover travels inside the same form as text produced by ImageUtils.imageToBase64.
        map.put("video_image", ImageUtils.imageToBase64(video_path_img));//封面图
        map.put("lon", longitude + "");
        map.put("lat", latitude + "");
        map.put("address", address);
        Log.i("发布小视频", map.toString());
        // The reply is parsed in the filter, which returns null. onSuccess is left empty, so all
        // success and failure handling happens in handle.
        NetUtils.request(url_video, map, Bean.class, new ResultFilter() {
            @Override
            public String handle(String s) {
                dismissDialog();
                Log.i("发布小视频", s);
                Bean bean = JSONObject.parseObject(s, Bean.class);
                if (bean.code == 200) {
                    // The event carries 2 and the category id as a string, for bus subscribers.
                    BusProvider.getInstance().post(new VideoEvent(2, category_id + ""));
                    AtyUtils.showShort(mActivity, "发布成功", false);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AtyUtils.showShort(mActivity, bean.message, false);
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + error.toString());
            }

            @Override
            public void onSuccess(List<Bean> t) {

            }

            // A filter error only closes the dialog and shows no message.
            @Override
            public void onFilterError(String error) {
                dismissDialog();
            }
        });
    }
}
