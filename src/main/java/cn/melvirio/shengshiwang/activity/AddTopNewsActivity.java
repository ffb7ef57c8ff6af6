/*
 * Runs one screen for two kinds of submission, chosen by the "type" extra: a headline registration
 * (type 0) and an information post (type 1). Type 0 uses a plain text field, a required video with
 * a cover image and an agreement checkbox. Type 1 uses a rich HTML editor with a toolbar, inline
 * images and a photo grid. On submit, onClick checks the category, title and content. Type 1 then
 * turns the grid photos into base64 and calls addTopNews, while type 0 calls uploadVideo, whose
 * result comes back through uploadFileSuccess with position -1. Inline editor images are uploaded
 * one at a time through uploadImage and uploadFileSuccess, which share photosPath and photosUrl.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.HeadlinesTitle;
import cn.melvirio.shengshiwang.bean.HeadlinesTitle2;
import cn.melvirio.shengshiwang.dialog.InputLinkDialog;
import cn.melvirio.shengshiwang.dialog.StringWheelDialog2;
import cn.melvirio.shengshiwang.event.TopNewsEvent;
import cn.melvirio.shengshiwang.listener.OnCallbackListener;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.ImageUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.ARE_ToolbarDefault;
import cn.melvirio.wximageselector.utils.ImageSelectorUtils;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;

import zm.bus.event.BusProvider;

/**
 * Implements the wheel listener so that a category picked in dialogCate comes back through
 * onStringWheel.
 */
public class AddTopNewsActivity extends AddVideoBaseActivity implements StringWheelDialog2.OnStringWheelListener {

    private RichEditor mEditor;
    private PhotoPickerGridView mPhotoPickerGridView;
    private InputLinkDialog dialogLink;

    private ARE_ToolbarDefault mToolbar;
    /**
     * Rebuilt from the editor's current HTML each time the page script calls openImage.
     */
    private ArrayList<String> imageSrcList;

    private int type;//0注册头条新闻   1发布信息
    private LinearLayout ll_video;
    private TextView tv_news_category, tv_add_news, tv_agreement;
    private LinearLayout ll_agreement;
    private CheckBox cb_agreement;
    private EditText et_news_title, et_news_content;
    private RelativeLayout rl_pic;

    @Override
    public void onCreateThisActivity() {
        // A missing extra gives type 0 and category ids of 0, and 0 is what the submit check
        // treats as "no category chosen".
        type = getIntent().getIntExtra("type", 0);
        category_id1 = getIntent().getIntExtra("category_id1", 0);
        category_id2 = getIntent().getIntExtra("category_id2", 0);
        category_name = getIntent().getStringExtra("category_name");
        setContentView(R.layout.activity_add_top_news);
    }

    @Override
    public void initViews() {
        super.initViews();
        AtyUtils.initTitleBar(mActivity, true, type == 0 ? "头条注册" : "发布信息", null, false, null);
        // For type 1 the title bar menu is the submit button, because tv_add_news is hidden for
        // that type; both views go to the same click branch.
        if (type == 1) {
            TextView tv_page_menu = findViewById(R.id.tv_title_bar_menu);
            tv_page_menu.setText("发布");
            tv_page_menu.setOnClickListener(this);
            tv_page_menu.setVisibility(View.VISIBLE);
        }
        // For type 0 the category row is hidden, so the category ids keep their intent values and
        // are not checked on submit.
        findViewById(R.id.ll_category).setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.line_category).setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        tv_news_category = findViewById(R.id.tv_news_category);
        tv_news_category.setText(category_name);

        et_news_title = findViewById(R.id.et_news_title);
        et_news_content = findViewById(R.id.et_news_content);
        // Only one of the text field and the editor is visible for a given type, and onClick reads
        // the content from the visible one.
        et_news_content.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        mEditor = findViewById(R.id.mEditor);
        mEditor.setEditorFontSize(16);
        mEditor.setPlaceholder("请输入内容");
        mEditor.setPadding(12, 12, 12, 12);
        mEditor.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        //设置可以使用js
        WebSettings settings = mEditor.getSettings();
        // The "android" name must match window.android in the script injected by uploadImage,
        // which is how image clicks reach ImageJavascriptInterface.
        settings.setJavaScriptEnabled(true);
        //添加js交互接口类，并起别名 android
        mEditor.addJavascriptInterface(new ImageJavascriptInterface(mActivity), "android");
        rl_pic = findViewById(R.id.rl_pic);
        rl_pic.setVisibility(View.GONE);
        mPhotoPickerGridView = findViewById(R.id.mPhotoPickerGridView);
        mPhotoPickerGridView.setDefaultAddRes(R.drawable.add_pic_logo);
        // Request code 222 brings the picked photos back to onActivityResult, which adds them to
        // this grid.
        mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.DefaultPhotoPickerImageLoader() {
            @Override
            public void loadImage(String path, ImageView imageView) {
                Glide.with(mActivity).load(path).into(imageView);
            }

            @Override
            public int getRequestCode() {
                return 222;
            }
        });
        ll_video = findViewById(R.id.ll_video);
        ll_video.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        iv_add_video_img = findViewById(R.id.iv_add_video_img);
        ll_agreement = findViewById(R.id.ll_agreement);
        ll_agreement.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        cb_agreement = findViewById(R.id.cb_agreement);
        tv_agreement = findViewById(R.id.tv_agreement);
        tv_add_news = findViewById(R.id.tv_add_news);
        tv_add_news.setText(type == 0 ? "提交" : "发布");
        tv_add_news.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        tv_news_category.setOnClickListener(this);
        iv_add_video_img.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        tv_add_news.setOnClickListener(this);

        // The toolbar exists only for type 1, so mToolbar stays null for type 0, and uploadImage
        // checks for that before inserting images.
        if (type == 1) {
            mToolbar = findViewById(R.id.mToolbar);
            mToolbar.setRichEditor(mEditor);
            mToolbar.setVisibility(View.VISIBLE);
            // insertImage opens the picker with request code 555, and onActivityResult then
            // uploads the chosen images one after another.
            mToolbar.setOnARE_ToolbarListener(mToolbar.new ARE_ToolbarDefaultListener() {
                @Override
                public void insertImage() {
                    // 打开图片选择
                    ImageSelectorUtils.openPhoto(AddTopNewsActivity.this, 555,
                            false, 10, true, false, 0);
                }

                @Override
                public void insertLink() {
                    // 插入连接
                    hideSoftKeyboard();
                    // The link dialog is created once and reused. A callback position other than 0
                    // carries the title in obj[0] and the link in obj[1]. The editor is refocused
                    // either way.
                    if (dialogLink == null) {
                        dialogLink = new InputLinkDialog(mActivity);
                        dialogLink.setOnCallbackListener(new OnCallbackListener() {
                            @Override
                            public void onCallback(int position, Object... obj) {
                                if (position != 0) {
                                    String title = (String) obj[0];
                                    String content = (String) obj[1];
                                    mToolbar.insertLink(content, title);
                                }
                                focusEditor();
                            }
                        });
                    }
                    dialogLink.showThisDialog();
                }
            });
            mEditor.setOnInitialLoadListener(new RichEditor.AfterInitialLoadListener() {
                @Override
                public void onAfterInitialLoad(boolean isReady) {
                    if (isReady) {
                        mEditor.focusEditor();
                    }
                }
            });
        }
    }

    private void focusEditor() {
        // The focus and keyboard request are posted with a 10 ms delay, so they run on a later
        // pass of the message loop rather than inside the current callback.
        mEditor.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditor.focusEditor();
                showSoftKeyboard();
            }
        }, 10);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_news_category:
                // The category list is fetched only while no dialog exists. If the server returns
                // no entry with a positive id, no dialog is built and the next tap fetches again.
                if (dialogCate == null) {
                    getTopNewsCategory();
                } else {
                    dialogCate.showThisDialog();
                }
                break;
            case R.id.iv_add_video_img:
                // A cover image can only be picked after a video is chosen; code 333 selects a
                // single image.
                if (TextUtils.isEmpty(video_path)) {
                    AtyUtils.showShort(mActivity, "请选择视频", false);
                } else {
                    ImageSelectorUtils.openPhoto(AddTopNewsActivity.this, 333,
                            true, 1, true, false, 0);
                }
                break;
            case R.id.tv_agreement:
                startActivity(new Intent(mActivity, WebActivity.class).putExtra("type", 2));
                break;
            case R.id.tv_add_news:
            case R.id.tv_title_bar_menu:
                // Checks run in order: category (type 1 only), then title, then content. Each
                // failure shows that field's hint as a toast and stops. For type 1 the content
                // hint comes from the hidden text field.
                if (type > 0 && (category_id1 == 0 || category_id2 == 0)) {
                    AtyUtils.showShort(mActivity, tv_news_category.getHint(), false);
                    return;
                }
                if (AtyUtils.isTextEmpty(et_news_title)) {
                    AtyUtils.showShort(mActivity, et_news_title.getHint(), false);
                    return;
                }
                // Stored in the html field so that addTopNews can send it later, after any upload
                // finishes.
                if (type == 1)
                    html = mEditor.getHtml();
                else
                    html = AtyUtils.getText(et_news_content);
                if (TextUtils.isEmpty(html)) {
                    AtyUtils.showShort(mActivity, et_news_content.getHint(), false);
                    return;
                }
                // Type 1 skips the video check. Type 0 needs both a video and the ticked checkbox;
                // for example, a type 0 post with a video but an unticked box only shows the
                // agreement toast and sends nothing.
                if (type == 1 || !TextUtils.isEmpty(video_path)) {
                    if (type == 0 && !cb_agreement.isChecked()) {
                        AtyUtils.showShort(mActivity, "请阅读并同意《头条注册协议》", false);
                        return;
                    }
                    if (type == 1) {
                        ShowDialog("正在上传图片...");
                        // The grid photos are joined with "," as base64 strings and sent as
                        // image_list, with an empty video URL.
                        mPhotoPickerGridView.getBase64Photos(this, ",", new PhotoPickerGridView.GetBase64PhotosListener() {
                            @Override
                            public void getBase64Photos(String photos) {
                                dismissDialog();
                                addTopNews("", photos);
                            }
                        });
                    } else {
                        // The video upload result arrives in uploadFileSuccess with position -1,
                        // which then calls addTopNews with the video URL.
                        uploadVideo();
                    }
                } else {
                    AtyUtils.showShort(mActivity, "请上传视频", false);
                }
                break;
        }
    }

    /**
     * The page script calls this bridge when an image in the editor is clicked, passing its src
     * and an index.
     */
    public class ImageJavascriptInterface {
        private Context mContext;

        public ImageJavascriptInterface(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void openImage(String src, int index) {
            // 图片地址列表
            imageSrcList = returnImageUrlsFromHtml(mEditor.getHtml());
            // A relative src gets the same ROOT_URL prefix as the list entries, so both sides
            // compare in the same form before the scan looks for a match.
            if (!TextUtils.isEmpty(src) && imageSrcList != null && imageSrcList.size() > 0) {
                if (!src.startsWith("http"))
                    src = NetConstant.ROOT_URL + src;
                for (int i = 0; i < imageSrcList.size(); i++) {
                    if (TextUtils.equals(src, imageSrcList.get(i))) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * The regex finds img tags with a src attribute. Group 1 is the optional quote. Group 2 is the
     * value, ending in a listed image extension or at a word boundary. Matching ignores case.
     * Input with no img tag gives an empty list.
     */
    public static ArrayList<String> returnImageUrlsFromHtml(String html) {
        ArrayList<String> imageSrcList = new ArrayList<>();
        String regex = "<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic|\\b)\\b)[^>]*>";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(html);
        String quote = null;
        String src = null;
        while (matcher.find()) {
            quote = matcher.group(1);
            // Without quotes the value runs to the first whitespace, so for <img src=/up/a.png
            // alt=x> only "/up/a.png" is kept. That value then becomes ROOT_URL + "/up/a.png".
            src = quote == null || quote.trim().length() == 0 ? matcher.group(2).split("\\s+")[0] : matcher.group(2);
            if (!TextUtils.isEmpty(src)) {
                if (!src.startsWith("http"))
                    src = NetConstant.ROOT_URL + src;
                imageSrcList.add(src);
            }
        }
        return imageSrcList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every picker result, whatever its request code, reads the chosen paths from the
        // "select_result" extra.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            switch (requestCode) {
                case 333:
                    // The first chosen path becomes the video cover. It is shown in both preview
                    // views and later sent as base64 by addTopNews.
                    video_path_img = list.get(0);
                    Glide.with(this).load(video_path_img).into(iv_add_video);
                    Glide.with(this).load(video_path_img).into(iv_add_video_img);
                    break;
                case 555:
                    // Both lists are created on first use and cleared on each pick, so every batch
                    // starts with index 0 and no URLs left from before.
                    if (photosPath == null) {
                        photosPath = new ArrayList<>();
                    }
                    photosPath.clear();
                    photosPath.addAll(list);
                    if (photosUrl == null) {
                        photosUrl = new ArrayList<>();
                    }
                    photosUrl.clear();
                    uploadImage(0);
                    break;
                case 222:
                    mPhotoPickerGridView.addPhotos(list);
                    break;
            }
        }
    }

    private void getTopNewsCategory() {
        Map<String, String> params = NetConstant.getmap("");
        // Sends an empty id to NetConstant.getmap. The filter takes a label, and results arrive in
        // onSuccess as a parsed list.
        NetUtils.request(NetConstant.GetTopNewsCategoryList, params, HeadlinesTitle.class,
                new DefaultResultFilter("省事头条栏目"), new DefaultResultListener<HeadlinesTitle>() {
                    @Override
                    public void onSuccess(List<HeadlinesTitle> data) {
                        List<HeadlinesTitle> list = new ArrayList<>();
                        // Keeps only entries with a positive id. For example, ids [0, 3, 5] leave
                        // two choices, and the dialog is built with request code 101 only if at
                        // least one remains.
                        for (int i = 0; i < data.size(); i++) {
                            HeadlinesTitle title = data.get(i);
                            if (title.id > 0) {
                                list.add(title);
                            }
                        }
                        if (list.size() > 0) {
                            dialogCate = new StringWheelDialog2(mActivity, 101);
                            dialogCate.setOnStringWheelListener(AddTopNewsActivity.this);
                            dialogCate.showStringWheelDialog("头条分类", list);
                        }
                    }

                    @Override
                    public void onError(VolleyError e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * The ids stay 0 until a category is chosen. category_name is also shown in tv_news_category.
     */
    private int category_id1;
    private int category_id2;
    private String category_name;
    private StringWheelDialog2 dialogCate;

    @Override
    public void onStringWheel(int requestCode, int firstPosition, HeadlinesTitle category1, int secondPosition, HeadlinesTitle2 category2) {
        // The second level is optional. With it the label is "first-second" and the subcategory id
        // is set; without it the label is the first name and the subcategory id is 0.
        if (requestCode == 101) {
            category_id1 = category1.id;
            category_id2 = category2 == null ? 0 : category2.id;
            if (category2 == null) {
                category_name = category1.name;
                tv_news_category.setText(category_name);
            } else {
                category_name = category1.name + "-" + category2.name;
                tv_news_category.setText(category_name);
            }
        }
    }

    private String html;
    private ArrayList<String> photosUrl;
    private ArrayList<String> photosPath;

    /**
     * Uploads the images recursively. Each call uploads photosPath[position]; uploadFileSuccess
     * stores the URL and calls this again with position + 1. With 3 images, uploads run for
     * indexes 0, 1 and 2, and the call with 3 inserts all URLs in pick order. An empty batch goes
     * straight to the insert step and inserts nothing.
     */
    private void uploadImage(int position) {
        if (position == photosPath.size()) {
            if (mToolbar != null) {
                for (int i = 0; i < photosUrl.size(); i++) {
                    mToolbar.insertImage(photosUrl.get(i), "");
                }
                focusEditor();
                // 设置图片点击事件
                mEditor.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\");for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.android.openImage(this.src,i);      }  }})()");
            }
        } else {
            mPresenter.uploadFile(1, position, photosPath.get(position));
        }
    }

    @Override
    public void uploadFileSuccess(int position, String url) {
        // Position -1 marks the video upload and starts the final submit. Any other position is an
        // inline editor image, so the upload chain continues.
        if (position == -1) {
            addTopNews(url, "");
        } else {
            photosUrl.add(url);
            uploadImage(position + 1);
        }
    }

    private void addTopNews(String videoUrl, String images) {
        ShowDialog(type == 0 ? "正在注册头条..." : "正在发布头条...");
        // Type 0 posts to the registration service. Type 1 posts to the add service and also sends
        // type and image_list.
        String service = type == 0 ? NetConstant.TopNews_Register : NetConstant.TopNews_AddTopNews;
        Map<String, String> params = NetConstant.getmap(MyApplication.mID);
        params.put("user_id", MyApplication.mID);
        params.put("category_id", category_id1 + "");
        params.put("subcategory_id", category_id2 + "");
        params.put("title", AtyUtils.getText(et_news_title));
        params.put("contents", html);
        params.put("video_path", videoUrl);
        // The cover image is sent as base64 only when a video URL exists. Type 1 always passes an
        // empty video URL, so it sends empty strings for both video fields.
        params.put("video_image", TextUtils.isEmpty(videoUrl) ? "" : ImageUtils.imageToBase64(video_path_img));
        if (type > 0) {
            params.put("type", type + "");
            params.put("image_list", images);
        }
        Log.i(type == 0 ? "注册头条" : "发布头条", params.toString());
        // The response is handled in the filter. It closes the progress dialog and parses a Bean.
        // On code 200 it posts a TopNewsEvent with the subcategory id, shows a toast, sets
        // RESULT_OK and finishes; any other code shows the server message.
        NetUtils.request(service, params, Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                dismissDialog();
                Log.i("发布小视频", json);
                Bean bean = JSONObject.parseObject(json, Bean.class);
                if (bean.code == 200) {
                    BusProvider.getInstance().post(new TopNewsEvent(2, category_id2 + ""));
                    AtyUtils.showShort(mActivity, type == 0 ? "注册头条成功，请等待审核！" : "发布成功", false);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    AtyUtils.showShort(mActivity, bean.message, false);
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onSuccess(List<Bean> data) {

            }

            // The progress dialog is closed on a filter error, and on a network error below, so it
            // does not stay on screen after a failed request.
            @Override
            public void onFilterError(String json) {
                dismissDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + error.toString());
            }
        });
    }

}
