/*
 * Lets the user pick an address, either from saved history or from Baidu suggestion search, and
 * returns it to the caller through setResult. History is stored by SpUtils under the key history
 * as address#area entries joined by ';' and is parsed into list1 for lv_history. Typing sends a
 * suggestion request for MyApplication.City, and the results fill list2 for lv_address. Choosing a
 * suggestion appends it to history before returning; choosing a history entry returns without a
 * city. The two lists swap visibility as the text is cleared or results arrive, and touching them
 * hides the soft keyboard.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.HistoryAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.History;
import cn.melvirio.shengshiwang.utils.SpUtils;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InputAddressActivity extends BaseActivity implements View.OnTouchListener , OnGetSuggestionResultListener {

    private AutoCompleteTextView keyWorldsView;
    private ListView lv_history;
    private ListView lv_address;
    private HistoryAdapter adapter1;
    private HistoryAdapter adapter2;
    /**
     * Raw history string as read in initViews. It is reset to empty on clear, so a later pick on
     * this screen does not re-append the removed entries.
     */
    private String history;
    private List<String> list = new ArrayList<String>();
    /**
     * Parsed history entries shown in lv_history.
     */
    private List<History> list1 = new ArrayList<History>();
    protected InputMethodManager zmInputMethodManager;
    /**
     * Current suggestions shown in lv_address; cleared before each new request.
     */
    private List<History> list2 = new ArrayList<History>();
    /**
     * Created in initViews and destroyed in onDestroy.
     */
    private SuggestionSearch mSuggestionSearch = null;

    public void hideSoftKeyboard() {
        if (zmInputMethodManager != null && getCurrentFocus() != null)
            zmInputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    public void onCreateThisActivity() {
        zmInputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_input_address);

    }

    /**
     * Returns false so the touch is not consumed and the lists still scroll and receive clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideSoftKeyboard();
        return false;
    }

    @Override
    public void initViews() {
        findViewById(R.id.rl_history).setOnTouchListener(this);
        findViewById(R.id.iv_address_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        keyWorldsView = (AutoCompleteTextView) findViewById(R.id.et_address_search);
        // 最近搜索地址
        lv_history = (ListView) findViewById(R.id.lv_history);
        lv_history.setOnTouchListener(this);
        // The clear-history footer is added before setAdapter, which older Android versions
        // require for footers.
        lv_history.addFooterView(clearView());
        // 搜索地址
        lv_address = (ListView) findViewById(R.id.lv_address);
        lv_address.setOnTouchListener(this);

        history = (String) SpUtils.getData(mActivity, "history", "");
        if (!TextUtils.isEmpty(history)) {
            Collections.addAll(list, history.split(";"));
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String str = list.get(i);
                History his = new History();
                // Each entry must contain '#'. The part before the first '#' becomes address and
                // the rest becomes area, so "X#Y" gives address X and area Y. The writes in
                // initData always insert the '#'.
                his.address = str.substring(0, str.indexOf("#"));
                his.area = str.substring(str.indexOf("#") + 1);
                list1.add(his);
            }
            // adapter1 exists only when some history was loaded.
            adapter1 = new HistoryAdapter(mActivity, list1);
            lv_history.setAdapter(adapter1);
            lv_history.setVisibility(View.VISIBLE);
            lv_address.setVisibility(View.GONE);
        }
        adapter2 = new HistoryAdapter(mActivity, list2);
        lv_address.setAdapter(adapter2);
        // 初始化建议搜索模块，注册建议搜索事件监听
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
    }

    @Override
    public void initData() {
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The returned address is area followed by address. History entries carry no city,
                // so no city extra is set here.
                intent.putExtra("address", list1.get(position).area + list1.get(position).address);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                History his = list2.get(position);
                // A new entry is joined with ';' unless history is empty. This keeps the
                // address#area;address#area format that initViews parses.
                if (TextUtils.isEmpty(history)) {
                    SpUtils.putData(mActivity, "history", his.address + "#" + his.area);
                } else {
                    SpUtils.putData(mActivity, "history", history + ";" + his.address + "#" + his.area);
                }
                Intent intent = new Intent();
                intent.putExtra("address", his.area + his.address);
                intent.putExtra("city", his.city);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        keyWorldsView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field brings back the history list when it has entries and hides
                // the suggestions.
                if (s.length() == 0) {
                    if (list1.size() == 0) {
                        lv_history.setVisibility(View.GONE);
                    } else {
                        lv_history.setVisibility(View.VISIBLE);
                    }
                    lv_address.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(s.toString())) {
                    // Old suggestions are cleared at once; new ones arrive later in
                    // onGetSuggestionResult.
                    list2.clear();
                    adapter2.setList(list2);
                    /** 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新 */
                    mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(s.toString()).city(MyApplication.City));
                }
            }
        });
    }

    /**
     * Builds the footer that removes the stored history and hides both lists.
     */
    private View clearView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_clear_history, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.removeValue(mActivity, "history");
                history = "";
                list1.clear();
                adapter1.setList(list1);
                lv_history.setVisibility(View.GONE);
                lv_address.setVisibility(View.GONE);
            }
        });
        return view;
    }

    /**
     * Switches to the suggestion list as soon as any result arrives, even an empty or null one.
     * Each suggestion becomes a History whose area is city plus district, whose address is the
     * suggestion key and whose city is the suggestion city; a pick then returns area + address.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        lv_history.setVisibility(View.GONE);
        lv_address.setVisibility(View.VISIBLE);
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
        List<SuggestionResult.SuggestionInfo> list = res.getAllSuggestions();
        if (list == null || list.size() < 1)
            return;
        for (int i = 0; i < list.size(); i++) {
            SuggestionResult.SuggestionInfo info = list.get(i);
            System.out.println(info.city);
            Log.i("city", info.city);
            Log.i("district", info.district);
            Log.i("key", info.key);
            History his = new History();
            his.area = info.city + info.district;
            his.address = info.key;
            his.city = info.city;
            list2.add(his);
        }
        adapter2.setList(list2);
    }

    @Override
    protected void onDestroy() {
        /** 使用完后销毁建议搜索模块 */
        mSuggestionSearch.destroy();
        super.onDestroy();
    }

}
