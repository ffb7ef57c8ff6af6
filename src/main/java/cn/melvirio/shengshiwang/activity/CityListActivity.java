/*
 * City picker. It loads every city from the server into a pinyin-sorted list that has a letter
 * side bar and a search box. The list header shows the current city, a grid of hot cities, and a
 * toggleable grid of districts for the stored city. Each pick writes to SpUtils preferences: a
 * district writes only city_DIS, while a city writes city_id and city_name and clears city_DIS.
 * The activity then sets RESULT_OK and finishes. The header is added before the adapter is set,
 * and topCount shifts every sorted position past it.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.CityInfoBean;
import cn.melvirio.shengshiwang.bean.CityListBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.NoScrollGridView;
import cn.melvirio.shengshiwang.weight.siderbar.PinyinComparator;
import cn.melvirio.shengshiwang.weight.siderbar.SideBar;
import cn.melvirio.shengshiwang.weight.siderbar.Sort;
import cn.melvirio.shengshiwang.weight.siderbar.SortAdapter;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * @Title: CityListActivity
 * @Package: cn.melvirio.shengshiwang.activity
 * @Description: 城市列表
 */
public class CityListActivity extends SSWBaseActivity implements View.OnTouchListener, SideBar.OnPressDownLetterListener, SortAdapter.OnSortItemClickListener, TextWatcher {

    private TextView tv_city_name;
    /**
     * noscrollgrid1 shows districts and noscrollgrid2 shows hot cities. Both live inside the list
     * header.
     */
    private NoScrollGridView noscrollgrid1, noscrollgrid2;
    private EditText et_search_contact;
    private ListView lv_contact_list;
    private SortAdapter sortAdapter;
    private List<Sort> sortList;
    private SideBar mSideBar;
    private TextView mTextView;
    /**
     * Both lists stay null until their response arrives, and the grid click handlers check for
     * that.
     */
    private List<CityListBean.City> districts;
    private List<CityListBean.City> hotCity;
    /**
     * Tracks whether the district grid is currently shown.
     */
    private boolean isShow;
    /**
     * Number of list header views, added to adapter positions when jumping to a letter.
     */
    private int topCount;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_city_list);
    }

    @Override
    public void initViews() {
        isShow = false;
        lv_contact_list = (ListView) findViewById(R.id.lv_city_list);
        lv_contact_list.setOnTouchListener(this);
        mTextView = (TextView) findViewById(R.id.mTextView);
        mSideBar = (SideBar) findViewById(R.id.mSideBar);
        mSideBar.setDialogView(mTextView);
        mSideBar.setLetterColor("#0082FE", "#ffffff");
        mSideBar.setBackgroundColor("#00000000", "#50000000");
        mSideBar.setOnPressDownLetterListener(this);
        et_search_contact = (EditText) findViewById(R.id.et_search_contact);
        et_search_contact.addTextChangedListener(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header is added to the list before setAdapter is called, which older ListView
        // versions require.
        View view = View.inflate(mActivity, R.layout.layout_city_list_header, null);
        tv_city_name = (TextView) view.findViewById(R.id.tv_city_name);
        view.findViewById(R.id.tv_select_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each time the grid is shown, the districts are requested again. Hiding the grid
                // only changes visibility.
                if (isShow) {
                    noscrollgrid1.setVisibility(View.GONE);
                } else {
                    noscrollgrid1.setVisibility(View.VISIBLE);
                    getDistrictList();
                }
                isShow = !isShow;
            }
        });
        noscrollgrid1 = (NoScrollGridView) view.findViewById(R.id.noscrollgrid1);
        noscrollgrid2 = (NoScrollGridView) view.findViewById(R.id.noscrollgrid2);
        lv_contact_list.addHeaderView(view);
        // Equals 1 here, so a letter section at adapter index 3 is selected at list position 4.
        topCount = lv_contact_list.getHeaderViewsCount();

        sortList = new ArrayList<>();
        sortAdapter = new SortAdapter(mActivity, sortList);
        sortAdapter.setOnSortItemClickListener(this);
        lv_contact_list.setAdapter(sortAdapter);
        initListener();
    }

    private void initListener() {
        noscrollgrid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null == districts) {
                    return;
                }
                CityListBean.City city = districts.get(position);
                // A district pick keeps the stored city id and name and replaces only the district
                // suffix.
                SpUtils.putData(mActivity, "city_DIS", city.city_name);
                setResult(RESULT_OK);
                finish();
            }
        });
        noscrollgrid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null == hotCity) {
                    return;
                }
                CityListBean.City city = hotCity.get(position);
                // A hot-city pick replaces the city and clears any district chosen for the
                // previous city.
                SpUtils.putData(mActivity, "city_id", city.city_id);
                SpUtils.putData(mActivity, "city_name", city.city_name);
                SpUtils.putData(mActivity, "city_DIS", "");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String city_name = (String) SpUtils.getData(mActivity, "city_name", "");
        String city_dis = (String) SpUtils.getData(mActivity, "city_DIS", "");
        // With no stored city, a fixed default name is shown. Otherwise the district, which may be
        // empty, is appended to the city name.
        if (TextUtils.isEmpty(city_name)) {
            tv_city_name.setText("郑州");
        } else {
            tv_city_name.setText(city_name + city_dis);
        }
        if (AtyUtils.isConn(mActivity)) {
            getCityList();
        } else {
            ToastUtils.showToast(mActivity, "当前网络不可用");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the list hides the keyboard. Returning false lets the list still scroll and
        // handle clicks.
        hideSoftKeyboard();
        return false;
    }

    @Override
    public void onPressDownLetter(int position, String letter) {
        // The first character of the pressed letter is looked up in the adapter's sections. A
        // result of -1 means no city starts with it, and the list does not move.
        int sortPosition = sortAdapter != null ? sortAdapter.getPositionForSection(letter.charAt(0)) : -1;
        if (sortPosition != -1) {
            if (lv_contact_list != null) {
                lv_contact_list.setSelection(sortPosition + topCount);
            }
        }
    }

    @Override
    public void onSortItemClick(int position, String letter, Sort sort) {
        // sort.id was built as ""+city_id in getCityList, so it parses back to the same int. A
        // non-numeric id would throw NumberFormatException.
        SpUtils.putData(mActivity, "city_id", Integer.parseInt(sort.id));
        SpUtils.putData(mActivity, "city_name", sort.title);
        SpUtils.putData(mActivity, "city_DIS", "");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Searching does nothing until the city list has loaded. Each keystroke passes the full
        // current text to the adapter.
        if (sortList != null && sortList.size() != 0) {
            sortAdapter.searchData(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void getCityList() {
        ShowDialog("加载中...");
        Map<String, String> params = NetConstant.getmap("0");
        params.put("user_id", "0");

        NetUtils.request(NetConstant.GetCityList, params, Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                dismissDialog();
                LogUtil.d("json : " + json);
                // The dialog is dismissed first, so every branch of this handler closes it.
                CityListBean bean = JSONObject.parseObject(json, CityListBean.class);
                if (bean.code == 200) {
                    List<CityListBean.DataBean> list = bean.data;
                    if (list != null && list.size() > 0) {
                        // Only the first data entry is used. Its cities are appended to sortList,
                        // sorted by pinyin, and then the adapter is notified.
                        CityListBean.DataBean dataBean = bean.data.get(0);
                        for (CityListBean.City city : dataBean.cityList) {
                            sortList.add(new Sort("" + city.city_id, city.city_name, ""));
                        }
                        Collections.sort(sortList, new PinyinComparator());
                        sortAdapter.notifyDataSetChanged();
                        // hotCity is assigned even when null, so hot-city clicks stay ignored
                        // until a list exists.
                        hotCity = dataBean.hotCity;
                        if (hotCity != null) {
                            noscrollgrid2.setAdapter(new GridCityAdapter(hotCity));
                        }
                    }
                } else {
                    ToastUtils.showToast(mActivity, bean.message);
                }
                return null;
            }
        }, new ResultListener<Bean>() {

            @Override
            public void onFilterError(String error) {
                dismissDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + error.toString());
            }

            @Override
            public void onSuccess(List<Bean> datas) {
            }
        });
    }

    protected void getDistrictList() {
        if (!AtyUtils.isConn(mActivity)) {
            ToastUtils.showToast(mActivity, "当前网络不可用");
            return;
        }
        ShowDialog("加载中...");
        // Districts are requested for the stored city id, which defaults to 1.
        int city_id = (int) SpUtils.getData(mActivity, "city_id", 1);
        Map<String, String> params = NetConstant.getmap(city_id + "");
        params.put("city_id", city_id + "");

        NetUtils.request(NetConstant.GetDistrictList, params, Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                dismissDialog();
                LogUtil.d("json : " + json);
                CityInfoBean bean = JSONObject.parseObject(json, CityInfoBean.class);
                if (bean.code == 200) {
                    if (null != bean.data && bean.data.size() > 0) {
                        // Only the first data entry's districts are used. A null list leaves the
                        // grid without a new adapter.
                        districts = bean.data.get(0).districts;
                        if (districts != null) {
                            noscrollgrid1.setAdapter(new GridCityAdapter(districts));
                        }
                    } else {
                        ToastUtils.showToast(mActivity, "没有区县列表");
                    }
                } else {
                    ToastUtils.showToast(mActivity, bean.message);
                }
                return null;
            }
        }, new ResultListener<Bean>() {

            @Override
            public void onFilterError(String error) {
                dismissDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + error.toString());
            }

            @Override
            public void onSuccess(List<Bean> datas) {
            }
        });
    }

    /**
     * Used by both header grids. getItem returns null and getItemId returns 0, so the click
     * handlers index their own lists by position.
     */
    private class GridCityAdapter extends BaseAdapter {

        private List<CityListBean.City> list;

        public GridCityAdapter(List<CityListBean.City> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv_city_name;
            // Reuses convertView when one is given. The item layout's root view is the TextView
            // itself.
            if (convertView == null) {
                tv_city_name = (TextView) View.inflate(mActivity, R.layout.item_city_name, null);
                convertView = tv_city_name;
            } else {
                tv_city_name = (TextView) convertView;
            }
            tv_city_name.setText(list.get(position).city_name);
            return convertView;
        }

    }

}
