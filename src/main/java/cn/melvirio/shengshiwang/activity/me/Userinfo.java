/*
 * Shows and edits the logged-in user's profile: nickname, intro, birthday, phone number and
 * avatar. Fields are prefilled from values stored in SpUtils. The title bar's submit button posts
 * the text fields, with type 0. A finished avatar pick posts the image, with type 1. The shared
 * type field tells comintinfo which endpoint and parameters to use. A successful update calls
 * Login. Login fetches the full user record, rewrites the stored values through storeUser, sets
 * result 111 and closes the screen.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean_Type;
import cn.melvirio.shengshiwang.jpush.JPushUtils;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.ChangePhone;
import cn.melvirio.shengshiwang.pop.SelecPictre;
import cn.melvirio.shengshiwang.pop.TimeSelector1;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.HaveNet;
import cn.melvirio.shengshiwang.utils.PotoCast;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.weight.CircleImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class Userinfo extends BaseActivity implements View.OnClickListener {


    TextView ev_bisday;
    TextView ev_lovename;

    EditText et_intro;
    EditText ev_nikenemae;
    CircleImageView touxiang;

    String year;
    String month;
    String day;
    String birthday;
    int type = 0;//0是更改个人信息1是更改头像
    private TimeSelector1 timeSelector1;
    private String imageAvaSr;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.layout_userinfo);
    }

    @Override
    public void initViews() {
        // The submit menu forces type 0 before posting, since an earlier avatar upload may have
        // left type at 1.
        AtyUtils.initTitleBar(mActivity, true, "个人资料", "提交", true, new TitleBarInterface() {
            @Override
            public void clickMenu() {
                type = 0;
                comintinfo();
            }
        });

        // The selector is built before ev_bisday is looked up, which works only because handle
        // runs later, when the user confirms a date. The picker range runs from 1949-1-1 to
        // 2015-12-31.
        timeSelector1 = new TimeSelector1(mActivity, new TimeSelector1.ResultHandler() {
            @Override
            public void handle(String time) {
                ev_bisday.setText(time);
                birthday = time;
                // The chosen time is split on "-", so "1990-5-20" gives year "1990", month "5" and
                // day "20". Only birthday is sent to the server.
                String[] split = time.split("-");
                year = split[0];
                month = split[1];
                day = split[2];
            }
        }, "1949-1-1", "2015-12-31", 2);
        timeSelector1.setScrollUnit1(TimeSelector1.SCROLLTYPE.YEAR, TimeSelector1.SCROLLTYPE.MONTH, TimeSelector1.SCROLLTYPE.DAY);


        ev_bisday = (TextView) findViewById(R.id.ev_bisday);
        ev_lovename = (TextView) findViewById(R.id.ev_lovename);

        ev_bisday = (TextView) findViewById(R.id.ev_bisday);
        ev_nikenemae = (EditText) findViewById(R.id.ev_nikenemae);
        et_intro = (EditText) findViewById(R.id.et_intro);

        touxiang = (CircleImageView) findViewById(R.id.touxiang);


    }

    @Override
    public void initData() {
        ev_bisday.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        ev_lovename.setOnClickListener(this);
        String user_photo = (String) SpUtils.getData(mActivity, "user_photo", "");
        if (!TextUtils.isEmpty(user_photo)) {
            ImageLoader.getInstance().displayImage(user_photo, touxiang);
        } else {
            touxiang.setImageResource(R.drawable.login_center);
        }
        // An empty stored nickname falls back to the stored account name, so the field is never
        // blank when a name exists.
        if (TextUtils.isEmpty((String) SpUtils.getData(mActivity, "nick_name", ""))) {
            ev_nikenemae.setText((CharSequence) SpUtils.getData(mActivity, "name", ""));
        } else {
            ev_nikenemae.setText((CharSequence) SpUtils.getData(mActivity, "nick_name", ""));
        }
        et_intro.setText((CharSequence) SpUtils.getData(mActivity, "user_intro", ""));
        // The text view shows a placeholder when no birthday is stored, but birthday itself
        // defaults to an empty string, so the placeholder is never submitted.
        ev_bisday.setText((CharSequence) SpUtils.getData(mActivity, "birthday", "生日"));
        birthday = (String) SpUtils.getData(mActivity, "birthday", "");
        ev_lovename.setText((CharSequence) SpUtils.getData(mActivity, "user_mobile", "手机号"));

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //头像
            case R.id.touxiang:

                String[] ss = new String[]{"android.permission.CAMERA"};
                // The picture chooser opens only once camera permission is granted; a denial does
                // nothing, so the avatar tap appears to have no effect.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(mActivity, ss, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {

                        new SelecPictre(mActivity).showdoalog();
                    }


                    @Override
                    public void onDenied(String permission) {



                    }
                });
                break;
            //更改手机号
            case R.id.ev_lovename:
                // The change-phone popup receives the tapped view, so it has the view it can
                // update with the new number.
                new ChangePhone(mActivity, (TextView) v);
                break;
            //选择生日
            case R.id.ev_bisday:
                timeSelector1.show();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 16 carries a chosen image URI in data; code 32 instead relies on PotoCast.tempFile.
        // Both hand a URI to the same startPhotoZoom1 call.
        if (requestCode == 16) {
            if (data != null) {
                if (data != null) {
                    Uri uri = data.getData();

                    PotoCast.getPath(mActivity, uri);


                    PotoCast.startPhotoZoom1(mActivity, uri, 1, 1, 300, 300);
                }
            }
        } else if (requestCode == 32) {
            if (PotoCast.tempFile.exists()) {
                Uri uriForFile;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uriForFile = FileProvider.getUriForFile(this, PotoCast.FILE_PROVIDER, PotoCast.tempFile);
                } else {
                    uriForFile = Uri.fromFile(PotoCast.tempFile);

                }
                PotoCast.startPhotoZoom1(mActivity, uriForFile, 1, 1, 300, 300);

            }
        } else if (requestCode == 203) {

            // The result of startPhotoZoom1 arrives as 203. sentPicToNext sets the avatar view and
            // returns the string that is uploaded as img_url.
            if (data != null) {
                imageAvaSr = PotoCast.sentPicToNext(mActivity, touxiang, data);
                type = 1;
                comintinfo();

            }
        }
    }


    //0是更改个人信息，1是更改头像
    private void comintinfo() {

        // Without a connection nothing is sent, and the user is sent to network settings instead.
        // Both update kinds share the user_id parameter and the same response handling.
        if (HaveNet.isConn(mActivity)) {
            HashMap<String, String> map = (HashMap<String, String>) NetConstant
                    .getmap(MyApplication.mID);
            String url = "";
            map.put("user_id", MyApplication.mID);
            // Any type other than 0 or 1 leaves url empty and adds no fields; only the two setters
            // in this class assign type.
            switch (type) {
                case 0:
                    url = NetConstant.UpdateUserInfo;
                    map.put("nick_name", AtyUtils
                            .getText(ev_nikenemae));
                    map.put("descri", AtyUtils
                            .getText(et_intro));
                    map.put("birthday", birthday);

                    break;
                case 1:
                    url = NetConstant.UpdateUserAvatar;
                    map.put("img_url", imageAvaSr);
                    break;
                default:
                    break;
            }
            System.out.println("par----" + map.toString());
            ShowDialog("正在登录中...");
            // All handling happens in the filter, which dismisses the dialog, shows the server's
            // message and triggers Login on code "200". The listener callbacks only dismiss the
            // dialog again.
            NetUtils.request(url, map, Bean_Type.class,
                    new ResultFilter() {
                        @Override
                        public String handle(String result) {
                            dismissDialog();
                            System.out.println(result);
                            if (result != null && !result.equals("")) {
                                JSONObject parseObject = JSON.parseObject(result);
                                if (parseObject.getString("code").equals("200")) {
                                    MyUtils.showToast(mActivity, parseObject.getString("message"));

                                    // Re-fetching the user means the locally stored profile
                                    // matches what the server actually saved, not what was typed.
                                    Login();
                                } else {
                                    MyUtils.showToast(mActivity, parseObject.getString("message"));
                                }
                            } else {
                                MyUtils.showToast(mActivity, "网络可能有问题！");
                            }
                            return null;
                        }
                    }, new ResultListener<Bean_Type>() {
                        @Override
                        public void onFilterError(String result) {
                            dismissDialog();
                        }

                        @Override
                        public void onSuccess(List<Bean_Type> beanList) {
                            dismissDialog();
                        }

                        @Override
                        public void onError(VolleyError error) {
                            dismissDialog();
                        }
                    });
        } else {
            HaveNet.setNetworkMethod(mActivity);

        }
    }

    /**
     * Fetches the current user and, on code "200", stores the first record and closes the screen.
     * A non-200 reply leaves the screen open with no message.
     */
    void Login() {
        HashMap<String, String> map = (HashMap<String, String>) NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        ShowDialog("正在登录中...");
        NetUtils.request(NetConstant.GetUserInfo, map, Bean_Type.class,
                new ResultFilter() {
                    @Override
                    public String handle(String result) {
                        dismissDialog();
                        System.out.println(result);
                        if (result != null && !result.equals("")) {
                            JSONObject parseObject = JSON.parseObject(result);
                            if (parseObject.getString("code").equals("200")) {
                                JSONArray data = parseObject.getJSONArray("data");
                                storeUser(mActivity, data.getJSONObject(0));
                                // The caller receives 111 as the result code once the stored
                                // profile has been refreshed.
                                setResult(111);
                                finish();

                            }
                        } else {
                            MyUtils.showToast(mActivity, "网络可能有问题！");
                        }
                        return null;
                    }
                }, new ResultListener<Bean_Type>() {
                    @Override
                    public void onFilterError(String result) {
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(List<Bean_Type> beanList) {
                        dismissDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissDialog();
                    }
                });
    }

    /**
     * Overwrites MyApplication.mID and the push alias with the returned id, then stores each
     * profile field under the same keys initData reads. The next visit to this screen, or any
     * other reader of those keys, therefore sees the refreshed values, and the login flag is set
     * true.
     */
    public void storeUser(Context context, JSONObject user) {
        MyApplication.mID = user.getString("id");
        JPushUtils.getInstance().setAlias(MyApplication.mID);
        SpUtils.putData(mActivity, "user_id", user.getString("id"));
        SpUtils.putData(mActivity, "user_mobile", user.getString("phone"));
        SpUtils.putData(mActivity, "user_intro", user.getString("descri"));
        SpUtils.putData(mActivity, "name", user.getString("user_name"));
        SpUtils.putData(mActivity, "nick_name", user.getString("nick_name"));
        SpUtils.putData(mActivity, "sex", user.getString("sex"));
        SpUtils.putData(mActivity, "user_photo", user.getString("avatar"));
        SpUtils.putData(mActivity, "birthday", user.getString("birthday"));
        SpUtils.putData(mActivity, "is_Login", true);
    }
}
