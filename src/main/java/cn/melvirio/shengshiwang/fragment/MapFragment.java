/*
 * Shows a Baidu map around the device location, with one marker for each item fetched from the
 * DaoWei endpoint. The request uses the stored city, the fragment's type and category id, and the
 * current coordinates. The map view exists only while the fragment is resumed: onResume builds it
 * through initMap, onPause destroys it, and a resume that follows a pause fetches again. After the
 * map loads, each finished camera move either redraws the cached items that fall inside the new
 * visible bounds, or fetches again once the centre has moved more than 2000 m from the last
 * reference point. Each marker's z-index is its position in datasList, which lets onMarkerClick
 * fill the info panel; a click on that panel opens the detail screen.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.LifeCircleDetailActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.NeedAndSupListBean;
import cn.melvirio.shengshiwang.event.CityEvent;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.CircleImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements three Baidu map callbacks. initMap and onMapLoaded register them on whichever
 * BaiduMap is current.
 */
public class MapFragment extends SSWBaseFragment implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener {
    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Set in onPause and cleared in onResume, so data is fetched again once each time the fragment
     * returns from a pause. The first load comes from initData instead.
     */
    private boolean hasOnPause;
    /**
     * True between onResume and onPause. updateLocationNow moves the camera to the new position
     * only while this is set.
     */
    private boolean isForeground;
    private LatLng target;
    private FrameLayout fl_map, fl_icon_info;
    /**
     * The device-location marker, kept apart so updateLocationNow can replace it and onMarkerClick
     * can ignore taps on it.
     */
    private Marker mMarker;

    /**
     * cityId comes from shared preferences in initData, and type and id come from the fragment
     * arguments. All three go into every getdata request.
     */
    private int cityId, type, id;
    /**
     * Items from the last successful fetch. Marker z-indexes are positions in this list, so the
     * list must match the drawn markers when a click arrives.
     */
    private List<NeedAndSupListBean.DataBean> datasList = new ArrayList<>();
    /**
     * Map centre used as the reference for the 2000 m refetch rule. updateLocationNow sets it, and
     * each refetch moves it.
     */
    private LatLng tempTarge;
    /**
     * Visible region from the last finished map status change. It is null until the first such
     * change, and until then addMarkers draws nothing.
     */
    private LatLngBounds bounds;


    /**
     * Item behind the last tapped marker. The info panel click reads its ar_id.
     */
    private NeedAndSupListBean.DataBean currentBean;
    private TextView tv_desc,tv_title,tv_honor,tv_distance;
    private CircleImageView iv_avatar;
    private ImageView iv_hot;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void initViews(View contentView) {
        type = getArguments().getInt("type");
        id = getArguments().getInt("id");
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        fl_map = (FrameLayout) contentView.findViewById(R.id.fl_map);
        fl_icon_info = (FrameLayout) contentView.findViewById(R.id.fl_icon_info);
        tv_desc = (TextView) contentView.findViewById(R.id.tv_desc);
        iv_avatar = (CircleImageView) contentView.findViewById(R.id.iv_avatar);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_honor = (TextView) contentView.findViewById(R.id.tv_honor);
        iv_hot = (ImageView) contentView.findViewById(R.id.iv_hot);
        tv_distance = (TextView) contentView.findViewById(R.id.tv_distance);

        fl_icon_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for the tapped item with type 2, then hides the panel.
                startActivity(new Intent(context, LifeCircleDetailActivity.class).putExtra("id",currentBean.ar_id).putExtra("type",2));
                fl_icon_info.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        // onPause destroys and nulls the map view, so each resume after a pause builds a new view,
        // and initMap takes a new BaiduMap from it.
        if (mMapView == null) {
            mMapView = new TextureMapView(context);
            initMap();
        }
        // Attaches the view to the container on every resume. onPause removes all children again.
        fl_map.addView(mMapView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Stops the parent from intercepting touch events, so drags pan the map rather than being
        // taken by an enclosing view.
        mMapView.getParent().requestDisallowInterceptTouchEvent(true);
        if (mMapView != null) {
            mMapView.onResume();
            // Fetches again only when returning from a pause.
            if (hasOnPause) {
                getdata();
                hasOnPause = false;
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses, detaches and destroys the map view in that order, then drops the reference so
        // onResume starts from a fresh view. Markers and listeners on the old BaiduMap go with it.
        if (mMapView != null) {
            mMapView.onPause();
        }
        fl_map.removeAllViews();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        mMapView = null;
        super.onPause();
        isForeground = false;
        hasOnPause = true;
    }

    @Override
    public void onDestroy() {
        // After a normal pause mMapView is already null, so this destroys only a view that onPause
        // has not already destroyed.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void initData() {
        // Falls back to city 1 when no city has been stored.
        cityId = (int) SpUtils.getData(context, "city_id", 1);
        getdata();
    }

    /**
     * Returns early when there is no view. Otherwise it takes the BaiduMap, starts a zoom to level
     * 19 and waits for onMapLoaded before adding listeners.
     */
    public void initMap() {
        if (mMapView == null) {
            return;
        }
        mBaiduMap = mMapView.getMap();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(19));
        mBaiduMap.setOnMapLoadedCallback(this);
    }

    @Override
    public void onMapLoaded() {
        if (mBaiduMap != null) {
            mBaiduMap.getUiSettings().setAllGesturesEnabled(true);
        }
        // A latitude of exactly 0 is treated as no fix: the location marker is skipped and a toast
        // is shown instead.
        if (MyApplication.Latitude != 0) {
            updateLocationNow(MyApplication.Latitude, MyApplication.Longitude);
        } else {
            ToastUtils.showToast(context, "当前定位失败!");
        }
        // Limits zoom to levels 19 through 21; the maximum is passed first.
        mBaiduMap.setMaxAndMinZoomLevel(21, 19);
        // Marker and status listeners are attached only here, so click and camera callbacks start
        // after the map has loaded.
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
    }

    private void addMarkers() {
        // Skips drawing when the fragment has no activity or its activity is destroyed.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Removes every overlay, the own-location marker included, before redrawing.
        mBaiduMap.clear();
        for (int i = 0; i < datasList.size(); i++) {
            NeedAndSupListBean.DataBean indoorlocation = datasList.get(i);
            LatLng target = new LatLng(indoorlocation.latitude, indoorlocation.longtude);
            // Only items inside the last visible bounds get a marker.
            if (bounds != null && bounds.contains(target)) {
                View ll_icon = View.inflate(context, R.layout.item_icon_in_map, null);
                TextView tv_distance = (TextView) ll_icon.findViewById(R.id.tv_distance);
                CircleImageView iv_avatar = (CircleImageView) ll_icon.findViewById(R.id.iv_avatar);
                // Distances above 1000 are divided by 1000 and shown with km; others are shown as
                // they are with m. For example, "1500" gives get2Point(1.5) + "km" and "800" gives
                // get2Point(800.0) + "m". An empty value shows 0km.
                if (!TextUtils.isEmpty(indoorlocation.distance)) {
                    double distance = Double.parseDouble(indoorlocation.distance);
                    if (distance > 1000) {
                        tv_distance.setText(MyUtils.get2Point(distance / (float) 1000) + "km");
                    } else {
                        tv_distance.setText(MyUtils.get2Point(distance) + "m");
                    }
                } else {
                    tv_distance.setText("0km");
                }
                ImageLoader.getInstance().displayImage(indoorlocation.avatar, iv_avatar, AtyUtils.getDisplayImageOptions(R.drawable.logo));
                // zIndex(i) stores the item's list position so onMarkerClick can map the marker
                // back to datasList. The inflated view is rendered into the marker's bitmap icon.
                mBaiduMap.addOverlay(new MarkerOptions().position(target)
                        .zIndex(i).icon(BitmapDescriptorFactory.fromView(ll_icon)).anchor(0.5F, 0.5F));
            }
        }
    }


    /**
     * Replaces the previous location marker with one at the given coordinates, and makes that
     * point the refetch reference in tempTarge.
     */
    public void updateLocationNow(double Latitude, double Longitude) {
        target = new LatLng(Latitude, Longitude);
        if (mMarker != null) {
            mMarker.remove();
            mMarker = null;
        }
        if (mBaiduMap != null) {
            mMarker = (Marker) (mBaiduMap.addOverlay(new MarkerOptions().position(target)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_place)).anchor(0.5F, 0.5F)));
        }
        if (isForeground) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(target));
        }
        tempTarge = target;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Taps on the own-location marker are ignored.
        if (marker.equals(mMarker)) {
            return false;
        }
        // Looks up the item by z-index, which relies on datasList still matching the markers on
        // the map.
        currentBean = datasList.get(marker.getZIndex());
        if (!TextUtils.isEmpty(currentBean.distance)) {
            double distance = Double.parseDouble(currentBean.distance);
            if (distance > 1000) {
                tv_distance.setText(MyUtils.get2Point(distance / (float) 1000) + "km");
            } else {
                tv_distance.setText(MyUtils.get2Point(distance) + "m");
            }
        } else {
            tv_distance.setText("0km");
        }
        ImageLoader.getInstance().displayImage(currentBean.avatar, iv_avatar, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
        tv_title.setText(currentBean.name);
        tv_desc.setText(currentBean.contents);
        // integrity above 0 shows the honour label, and ishot above 0 shows the hot icon; zero or
        // less hides each of them.
        if (currentBean.integrity > 0) {
            tv_honor.setVisibility(View.VISIBLE);
        } else {
            tv_honor.setVisibility(View.GONE);
        }

        if (currentBean.ishot > 0) {
            iv_hot.setVisibility(View.VISIBLE);
        } else {
            iv_hot.setVisibility(View.GONE);
        }

        fl_icon_info.setVisibility(View.VISIBLE);
        return false;
    }

    private void getdata() {
        if (!AtyUtils.isConn(context)) {
            ToastUtils.showToast(context, "当前网络不可用");
            return;
        }
        // The coordinates sent are the device position from MyApplication, not the map centre, so
        // after a pan the results are still relative to the device.
        Map<String, String> map = NetConstant.getmap(cityId + "");
        map.put("city_id", cityId + "");
        map.put("type", type + "");
        map.put("category_id", id + "");
        map.put("lng", MyApplication.Longitude + "");
        map.put("lat", MyApplication.Latitude + "");

        // The filter parses the raw JSON into NeedAndSupListBean itself and draws the result
        // there; onSuccess stays empty.
        NetUtils.request(NetConstant.DaoWei, map, Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                dismissDialog();
                LogUtil.d("json : " + json);
                NeedAndSupListBean needAndSupListBean = JSONObject.parseObject(json, NeedAndSupListBean.class);
                // On a non-200 code, only the overlays are cleared. datasList keeps the previous
                // results, and later redraws in addMarkers use them.
                if (needAndSupListBean.code == 200) {
                    // On code 200 the list is replaced, not appended to.
                    datasList.clear();
                    if (needAndSupListBean.data != null && needAndSupListBean.data.size() > 0) {
                        datasList.addAll(needAndSupListBean.data);
                        addMarkers();
                    } else {
                        // An empty result clears all overlays without calling addMarkers.
                        mBaiduMap.clear();
                    }
                } else {
                    mBaiduMap.clear();
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onFilterError(String error) {
                dismissDialog();
            }

            @Override
            public void onError(VolleyError e) {
                dismissDialog();
                ToastUtils.showToast(context, "网络出问题了");
                LogUtil.d("error : " + e.toString());
                // A network error clears the map but keeps datasList.
                mBaiduMap.clear();
            }

            @Override
            public void onSuccess(List<Bean> dataLists) {

            }
        });
    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Stores the new bounds first, because addMarkers filters by them both on the redraw path
        // and after a refetch.
        bounds = mapStatus.bound;
        // A centre more than 2000 m from the reference fetches again and moves the reference to
        // the new centre; a smaller move only redraws the cached items. For example, a 1500 m pan
        // redraws and a 2500 m pan fetches.
        if (DistanceUtil.getDistance(mapStatus.target, tempTarge) > 2000) {
            tempTarge = mapStatus.target;
            getdata();
        } else {
            addMarkers();
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {
    }

    @Subscribe
    public void updateCityEvent(CityEvent event) {
        initData();
    }


}
