/*
 * Shows a paged list of the current user's conch records. It requests the record endpoint with the
 * inherited page index and the user id. It then parses a JSON reply whose code is "200" into
 * record objects. An adapter renders each record with a signed, colored amount. It relies on the
 * inherited context, dataList and pageindex fields.
 */
package cn.melvirio.shengshiwang.fragment;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.ZmAdapter;
import cn.melvirio.shengshiwang.adapter.ZmHolder;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.DuobaoRecord;
import cn.melvirio.shengshiwang.net.NetConstant;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DuobaoRecordFragment extends RefreshListViewFragment<DuobaoRecord> {

    @Override
    public CharSequence setAllDataMsg() {
        return null;
    }

    @Override
    public CharSequence setNoDataMsg() {
        return null;
    }

    @Override
    public View setEmptyView() {
        return null;
    }

    @Override
    public ZmAdapter<DuobaoRecord> setAdapter() {
        return new ZmAdapter<DuobaoRecord>(context, dataList) {

            @Override
            public int setLayout() {
                return R.layout.item_duobao_record;
            }

            @Override
            public void init(ZmHolder holder, DuobaoRecord item, int position) {
                holder.setText(R.id.tv_title, item.typename);
                TextView tv_conch = (TextView) holder.getView(R.id.tv_conch);
                // The sign string from getPlus() is put directly before the amount, so a "+" sign
                // and an amount of 5 read "+5".
                tv_conch.setText(item.getPlus() + item.conch);
                // Only an exact "+" gets the theme color; any other sign, including null, falls to
                // dark grey.
                tv_conch.setTextColor(ContextCompat.getColor(mContext, TextUtils.equals(item.getPlus(), "+") ? R.color.themeColor : R.color.darkGrays));
            }

            @Override
            public void setList(List<DuobaoRecord> list) {
                super.setList(list);
                // The list is replaced first, then the view is told to redraw so the new rows
                // appear.
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public String setUrl() {
        return NetConstant.GetConchRecord;
    }

    @Override
    public boolean isShowToast() {
        return false;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = new HashMap<String, String>();
        // Page index and user id are sent as strings built by concatenation.
        map.put("page_index", pageindex + "");
        map.put("user_id", MyApplication.mID + "");
        return map;
    }

    @Override
    public List<DuobaoRecord> filterResponse(String result) {
        JSONObject json = JSON.parseObject(result);
        // TextUtils.equals tolerates a missing code, which then falls through to the null return.
        if (TextUtils.equals("200", json.getString("code"))) {
            JSONArray array = json.getJSONArray("data");
            // A missing or empty data array also returns null, the same as a failed reply.
            if (array != null && array.size() > 0) {
                return JSON.parseArray(array.toJSONString(), DuobaoRecord.class);
            }
        }
        return null;
    }
}
