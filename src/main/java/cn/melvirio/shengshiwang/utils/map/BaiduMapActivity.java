/*
 * Location picker screen. The map starts at the position stored in MyApplication. Each finished
 * pan or zoom replaces the recorded centre and refreshes its coordinate label. The title bar's
 * menu button returns that centre and the typed address to the caller. The map view's lifecycle
 * follows the activity's resume, pause and destroy callbacks.
 */
package cn.melvirio.shengshiwang.utils.map;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

import an.melvirio.appoaframework.activity.BaseActivity;
import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;

/**
 * Picks a place: the map starts at the app's position and follows the user's drags; the address
 * is typed in. 确定 answers with result code 110 and the strings longitude, latitude, ct_id (the
 * current city's id) and loction (the address).
 */
public class BaiduMapActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener {

    private TextureMapView mMapView;
    private EditText et_address;
    private TextView tv_point;
    /**
     * Current map centre. It starts at the stored app position and is replaced after every
     * finished map move, so the result is wherever the user left the map.
     */
    private LatLng center;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_baidu_map);
    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "选择位置", "确定", true, new TitleBarInterface() {
            @Override
            public void clickMenu() {
                choose();
            }
        });
        mMapView = (TextureMapView) findViewById(R.id.mv_main);
        et_address = (EditText) findViewById(R.id.et_address);
        tv_point = (TextView) findViewById(R.id.tv_point);
    }

    @Override
    public void initData() {
        BaiduMap map = mMapView.getMap();
        map.setOnMapStatusChangeListener(this);
        center = new LatLng(MyApplication.Latitude, MyApplication.Longitude);
        map.animateMapStatus(MapStatusUpdateFactory.newLatLng(center));
        // Shows the starting coordinate right away, before any map move has finished.
        showPoint();
    }

    private void showPoint() {
        // Longitude comes first: a centre at latitude 39.9, longitude 116.4 reads "116.4, 39.9".
        tv_point.setText(center.longitude + ", " + center.latitude);
    }

    private void choose() {
        String loction = AtyUtils.getText(et_address);
        // Without an address nothing is returned, and the screen stays open after the toast.
        if (TextUtils.isEmpty(loction)) {
            ToastUtils.showToast(mActivity, "请输入地址");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("longitude", center.longitude + "");
        intent.putExtra("latitude", center.latitude + "");
        // Because the default is the Integer 1, getData reads the id with getInt, so the extra is
        // "1" when no city was saved.
        intent.putExtra("ct_id", SpUtils.getData(mActivity, "city_id", 1) + "");
        intent.putExtra("loction", loction);
        setResult(110, intent);
        finish();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Only the end of a move updates the centre; the start and in-progress callbacks do
        // nothing.
        center = status.target;
        showPoint();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
