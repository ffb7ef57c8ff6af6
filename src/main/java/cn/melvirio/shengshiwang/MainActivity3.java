/*
 * Hosts the app's five-tab main screen. Radio buttons drive setTabSelection, which creates one
 * fragment per tab on first use in a single container and switches tabs by hiding all of them and
 * showing the chosen one. On start, initData selects tab 1, sets the push alias, checks for an app
 * update, starts location and requests location permissions. The first location result, or a fixed
 * fallback city, is resolved to a city id on the server, stored in MyApplication and preferences,
 * and announced through MyApplication.handler. The add-video button goes through login, then a
 * server lookup of the user's small-video author status that decides between registering, waiting
 * or publishing.
 */
package cn.melvirio.shengshiwang;

import an.melvirio.appoaframework.net.NetUtils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.melvirio.shengshiwang.activity.AddSmallVideoActivity;
import cn.melvirio.shengshiwang.activity.LifeCircleActivity3;
import cn.melvirio.shengshiwang.activity.RegisterSmallVideoActivity;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.UserRegisterStatus;
import cn.melvirio.shengshiwang.fragment.FifthFragment2;
import cn.melvirio.shengshiwang.fragment.FirstFragment4;
import cn.melvirio.shengshiwang.fragment.FourthFragment;
import cn.melvirio.shengshiwang.fragment.HeadlinesMainFragment;
import cn.melvirio.shengshiwang.fragment.ThirdFragment;
import cn.melvirio.shengshiwang.jpush.JPushUtils;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.net.Loger;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AppUpdateCallback;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.utils.OkGoUpdateHttpUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.anthonycr.grant.PermissionsManager;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;
import com.vector.update_app.UpdateAppManager;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页fragment
 */
public class MainActivity3 extends BMapLocationActivity implements
        CompoundButton.OnCheckedChangeListener {
    /**
     * Each tab's fragment is created the first time its tab is selected and then kept; null means
     * that tab has never been shown, which hideFragments and the rocket and intent handlers check
     * before use.
     */
    private FirstFragment4 fragment1;
    private HeadlinesMainFragment fragment2;
    private ThirdFragment fragment3;
    private FourthFragment fragment4;
    /**
     * Tab 4's content; setTabSelection adds it to the same container as the other tab fragments.
     */
    private LifeCircleActivity3 lifeCircleActivity3;
    private FifthFragment2 fragment5;
    /**
     * Each button's check event goes to onCheckedChanged, so checking one in code switches tabs
     * the same way a tap does.
     */
    public RadioButton btn_main_tab1, btn_main_tab2, btn_main_tab3,
            btn_main_tab4, btn_main_tab5;
    private int index;

    @Override
    public void onCreateThisActivity() {
        // Must run before setContentView, because requesting a window feature after content has
        // been set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main3);
    }

    /**
     * Scroll-to-top button toggled by showHideRocket; tapping it scrolls fragment1 back to the top
     * if tab 1 has been created.
     */
    public ImageView iv_rocket;

    @Override
    public void initViews() {
        iv_rocket = (ImageView) findViewById(R.id.iv_rocket);
        btn_main_tab1 = (RadioButton) findViewById(R.id.btn_main_tab1);
        btn_main_tab2 = (RadioButton) findViewById(R.id.btn_main_tab2);
        btn_main_tab3 = (RadioButton) findViewById(R.id.btn_main_tab3);
        btn_main_tab4 = (RadioButton) findViewById(R.id.btn_main_tab4);
        btn_main_tab5 = (RadioButton) findViewById(R.id.btn_main_tab5);
        btn_main_tab1.setOnCheckedChangeListener(this);
        btn_main_tab2.setOnCheckedChangeListener(this);
        btn_main_tab3.setOnCheckedChangeListener(this);
        btn_main_tab4.setOnCheckedChangeListener(this);
        btn_main_tab5.setOnCheckedChangeListener(this);
        // Checking tab 3 triggers onCheckedChanged, which shows the third fragment; the guard
        // skips the call when tab 3 is already checked.
        findViewById(R.id.iv_add_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!btn_main_tab3.isChecked()) {
                    btn_main_tab3.setChecked(true);
                }
            }
        });
        findViewById(R.id.iv_add_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of "0" is treated as logged out; the login screen is started with
                // request code 111, and onActivityResult passes that result on to fragment3 if it
                // exists.
                if (TextUtils.equals("0", AtyUtils.getUserId(mActivity))) {
                    AtyUtils.showHintDialog(mActivity, "请登录", "登录后才能继续操作", new HintDialogListener() {
                        @Override
                        public void clickConfirmButton() {
                            startActivityForResult(new Intent(mActivity, LoginActivity.class), 111);
                        }
                    });
                } else {
                    // Logged-in users go through the server-side author status check, which
                    // decides whether they may publish.
                    getRegisterStatus();
                }
            }
        });
        iv_rocket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment1 != null) {
                    fragment1.scrollToTop();
                }
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps tab 1's space in the bar, so the other tabs keep their
     * positions while the rocket is shown.
     */
    public void showHideRocket(boolean show) {
        iv_rocket.setVisibility(show ? View.VISIBLE : View.GONE);
        btn_main_tab1.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            return;// 如果未选中,不处理
        }
        // Maps each button id to its tab number 1–5; an id not listed here changes nothing.
        switch (buttonView.getId()) {
            case R.id.btn_main_tab1:
                setTabSelection(1);
                break;
            case R.id.btn_main_tab2:
                setTabSelection(2);
                break;
            case R.id.btn_main_tab3:
                setTabSelection(3);
                break;
            case R.id.btn_main_tab4:
                setTabSelection(4);
                break;
            case R.id.btn_main_tab5:
                setTabSelection(5);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets a tab request in the "index" extra. Values 1–5 check that tab,
        // and 6 checks tab 1 and then opens headlines through fragment1. A missing extra (0) or
        // any other value leaves the screen as it is. Checking a button that is already checked
        // fires no change event, so the shown fragment stays the same.
        switch (intent.getIntExtra("index", 0)) {
            case 1:
                btn_main_tab1.setChecked(true);
                break;
            case 2:
                btn_main_tab2.setChecked(true);
                break;
            case 3:
                btn_main_tab3.setChecked(true);
                break;
            case 4:
                btn_main_tab4.setChecked(true);
                break;
            case 5:
                btn_main_tab5.setChecked(true);
                break;
            case 6:
                btn_main_tab1.setChecked(true);
                if (fragment1 != null) {
                    fragment1.goToHeadlinesActivity();
                }
                break;
        }
    }

    /**
     * Every tab switch runs through here. All existing fragments are hidden, then the chosen one
     * is added on first use or shown again, all in one transaction, so hidden tabs keep their
     * views and state. Example: tab 1 then tab 3 adds fragment1, then hides fragment1 and adds
     * fragment3; going back to 1 hides both and shows fragment1 again.
     */
    private void setTabSelection(int index) {
        this.index = index;
        // 开启一个Fragment事务
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // 先隐藏掉所有的Fragment
        hideFragments(transaction);
        switch (index) {
            case 1:
                if (fragment1 == null) {
                    fragment1 = new FirstFragment4();
                    transaction.add(R.id.fl_main_fragment, fragment1);
                } else {
                    transaction.show(fragment1);
                }
                break;
            case 2:
                if (fragment2 == null) {
                    fragment2 = new HeadlinesMainFragment();
                    transaction.add(R.id.fl_main_fragment, fragment2);
                } else {
                    transaction.show(fragment2);
                }
                break;
            case 3:
                if (fragment3 == null) {
                    fragment3 = new ThirdFragment();
                    transaction.add(R.id.fl_main_fragment, fragment3);
                } else {
                    transaction.show(fragment3);
                }
                break;
            case 4:
                if (lifeCircleActivity3 == null) {
                    lifeCircleActivity3 = new LifeCircleActivity3();
                    transaction.add(R.id.fl_main_fragment, lifeCircleActivity3);
                } else {
                    transaction.show(lifeCircleActivity3);
                }
                break;
            case 5:
                if (fragment5 == null) {
                    fragment5 = new FifthFragment2();
                    transaction.add(R.id.fl_main_fragment, fragment5);
                } else {
                    transaction.show(fragment5);
                }
                break;
        }
        // Unlike commit(), this does not throw when called after the activity state has been
        // saved, for example from onNewIntent, but such a change may be lost if the activity is
        // recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // A null transaction is ignored. A fragment is hidden only if it has already been created.
        if (transaction == null) {
            return;
        }
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
        if (fragment3 != null) {
            transaction.hide(fragment3);
        }
        if (lifeCircleActivity3 != null) {
            transaction.hide(lifeCircleActivity3);
        }
        if (fragment5 != null) {
            transaction.hide(fragment5);
        }
    }

    @Override
    public void initData() {
        // Checking tab 1 runs onCheckedChanged right away, so fragment1 exists right after this
        // line.
        btn_main_tab1.setChecked(true);
        // The push alias is set here through JPushUtils and, for a logged-in id, set again
        // directly through JPushInterface below.
        JPushUtils.getInstance().setAlias(MyApplication.mID);
        getVersion();// 获取版本更新
        initLocation();
        // Request codes 1 and 2 are not matched in onRequestPermissionsResult, so their answers
        // only reach PermissionsManager.
        cn.melvirio.shengshiwang.weight.AtyUtils.requestPermission(mActivity, "android.permission.ACCESS_FINE_LOCATION", 1);
        cn.melvirio.shengshiwang.weight.AtyUtils.requestPermission(mActivity, "android.permission.ACCESS_COARSE_LOCATION", 2);
        // Looks at the grant state as it stands at this call and shows a toast if either location
        // permission is missing.
        showContacts();
        // Empty ids and the logged-out id "0" get no alias here; the callback ignores the result.
        if (!TextUtils.isEmpty(MyApplication.mID) && !MyApplication.mID.equals("0")) {
            JPushInterface.setAlias(mActivity, MyApplication.mID, new TagAliasCallback() {
                @Override
                public void gotResult(int code, String tag, Set<String> set) {
                }
            });
        }
    }

    /**
     * 获取版本信息
     */
    private void getVersion() {
        // The installed version code is sent as VersionCode in a POST to NetConstant.GetVersion
        // through OkGoUpdateHttpUtil, and the reply goes to AppUpdateCallback.
        int versionCode = AtyUtils.getVersionCode(mActivity);
        Map<String, String> params = NetConstant.getmap(versionCode + "");
        params.put("VersionCode", versionCode + "");
        new UpdateAppManager.Builder().setActivity(this)
                .setUpdateUrl(NetConstant.GetVersion).setParams(params)
                .setPost(true).setHttpManager(new OkGoUpdateHttpUtil())
                .build().checkNewApp(new AppUpdateCallback(mActivity));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; commit() writes at once on the main thread, so a later read of
        // "isfrist" in this preference file returns "111".
        getSharedPreferences("789456123_shengshiwang", MODE_PRIVATE).edit().putString("isfrist", "111").commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 112 with RESULT_OK comes from RegisterSmallVideoActivity and sets registerState
        // to 1 (awaiting review) without asking the server; the next add-video tap replaces it
        // with the server value. Every other result, including the login and add-video results
        // (both 111), is passed on to fragment3 when it exists.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 112 && resultCode == RESULT_OK) {
            registerState = 1;
        } else {
            if (fragment3 != null) {
                fragment3.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void showContacts() {
        if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The only request code handled in onRequestPermissionsResult; a denied or empty result for it
     * shows a toast.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is first passed to PermissionsManager, whatever its request code.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "获取位置权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the first location callback is handled; later results are ignored for the rest of this
     * activity's life.
     */
    private boolean isFirstLocation = true;

    @Override
    public void onLocationSuccess(BDLocation location, MyLocationData myLocationData) {
        if (isFirstLocation) {
            Loger.i("TAG", "定位城市--------------" + location.getCity());

            Message message = Message.obtain();
            message.what = 789;
            // A latitude equal to Double.MIN_VALUE counts as no fix. Coordinates are then set to 0
            // and the city falls back to 秦皇岛, which is resolved the same way as a real result. In
            // both branches the city is saved as "city_name" and sent to getcityid.
            if (location.getLatitude() != Double.MIN_VALUE) {
                MyApplication.Latitude = location.getLatitude();
                MyApplication.Longitude = location.getLongitude();
                MyApplication.City = location.getCity();
                message.obj = location.getCity();
                getcityid(location.getCity());
                SpUtils.putData(mActivity, "city_name", location.getCity());
                Loger.i("TAG", "定位成功");
            } else {
                MyApplication.Latitude = 0;
                MyApplication.Longitude = 0;
                MyApplication.City = "秦皇岛";
                SpUtils.putData(mActivity, "city_name", "秦皇岛");
                getcityid("秦皇岛");
                message.obj = "秦皇岛";
                Loger.i("TAG", "定位失败");
            }
            isFirstLocation = false;
        }
    }

    /**
     * Resolves a city name to the server's city record. On code 200, the first entry of "data"
     * supplies city_id, kept as a string in MyApplication.city_id and as an int in preferences,
     * and a city_name that overwrites the one saved from location. A what=789 message carrying
     * that name then goes to MyApplication.handler.
     */
    private void getcityid(String city) {
        Map<String, String> params = NetConstant.getmap(MyApplication.mID);
        params.put("user_id", MyApplication.mID);
        params.put("city_name", city);
        MyHttpUtils.request(NetConstant.GetCityInfo, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Loger.i("TAG", "城市列表----------" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");

                    if (code == 200) {
                        JSONArray areaList = jsonObject.getJSONArray("data");
                        // An empty "data" array, or a city_id that is not an integer, makes these
                        // getters throw a JSONException, which is caught below; in the second case
                        // MyApplication.city_id has already been set.
                        MyApplication.city_id = areaList.getJSONObject(0).getString("city_id");
                        int city_id = areaList.getJSONObject(0).getInt("city_id");
                        String city_name = areaList.getJSONObject(0).getString("city_name");
                        SpUtils.putData(mActivity, "city_id", city_id);
                        SpUtils.putData(mActivity, "city_name", city_name);
                        Message message = Message.obtain();
                        message.what = 789;
                        message.obj = city_name;
                        // FirstFragment4 clears the handler when its view is destroyed.
                        if (MyApplication.handler != null) {
                            MyApplication.handler.sendMessage(message);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored: city_id stays as it was and no message is sent.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long intervalTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms finish the activity. A press at 10000 ms shows the
            // hint; a second at 11500 ms (1500 ms later) finishes; a second at 12500 ms would show
            // the hint again and start a new window. The key is consumed in both cases.
            if (System.currentTimeMillis() - intervalTime > 2000) {
                cn.melvirio.shengshiwang.weight.AtyUtils.showShort(mActivity, "再按一次返回键退出程序", false);
                intervalTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set to video_status + 1 from the server in getRegisterStatus, and to 1 by onActivityResult
     * after a successful registration.
     */
    private int registerState;//0未注册 1小视频作者注册未审核 2审核通过 3审核未通过

    /**
     * 获取用户注册状态
     */
    private void getRegisterStatus() {
        // Only the first returned status is used; a null or empty list leaves registerState
        // unchanged and shows nothing.
        Map<String, String> params = NetConstant.getmap(MyApplication.mID);
        params.put("user_id", MyApplication.mID);
        NetUtils.request(NetConstant.GetRegisterStatus, params, UserRegisterStatus.class,
                new DefaultResultFilter("小视频注册状态"), new DefaultResultListener<UserRegisterStatus>() {
                    @Override
                    public void onSuccess(List<UserRegisterStatus> data) {
                        if (data != null && data.size() > 0) {
                            UserRegisterStatus status = data.get(0);
                            // The server status is shifted by one before the switch: video_status
                            // 1 gives registerState 2 and opens AddSmallVideoActivity with the
                            // status's category id and name. Values outside 0–3 after the shift
                            // match no case and show nothing.
                            registerState = status.video_status + 1;
                            switch (registerState) {
                                case 0:
                                    AtyUtils.showHintDialog(mActivity, "提示",
                                            "您还未注册成为小视频作者，\n注册审核通过后才能发布。",
                                            "取消", "注册", new HintDialogListener() {
                                                @Override
                                                public void clickConfirmButton() {
                                                    // Request code 112 lets onActivityResult record a
                                                    // successful registration as awaiting review.
                                                    startActivityForResult(new Intent(mActivity,
                                                            RegisterSmallVideoActivity.class), 112);
                                                }
                                            });
                                    break;
                                case 1:
                                    AtyUtils.showHintDialog(mActivity, "提示",
                                            "您的小视频作者注册正在审核，\n请耐心等待。",
                                            null, "我知道了", new HintDialogListener() {
                                                @Override
                                                public void clickConfirmButton() {
                                                }
                                            });
                                    break;
                                case 2:
                                    // Started with request code 111, the same code as the login
                                    // screen, so onActivityResult passes its result on to
                                    // fragment3.
                                    startActivityForResult(new Intent(mActivity,
                                            AddSmallVideoActivity.class)
                                                    .putExtra("category_id", status.smallvideo_category_id)
                                                    .putExtra("category_name", status.smallvideo_category_name),
                                            111);
                                    break;
                                case 3:
                                    AtyUtils.showHintDialog(mActivity, "提示",
                                            "您注册成为小视频作者审核未通过，\n是否重新注册？\n注册审核通过后才能发布。",
                                            "取消", "注册", new HintDialogListener() {
                                                @Override
                                                public void clickConfirmButton() {
                                                    startActivityForResult(new Intent(mActivity,
                                                            RegisterSmallVideoActivity.class), 112);
                                                }
                                            });
                                    break;
                            }
                        }
                    }
                });
    }
}
