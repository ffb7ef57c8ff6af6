/*
 * Shows a paged, pull-to-refresh list of the current user's group-1 messages and lets each one be
 * opened or deleted. getinfo fetches the page in page_index and appends it to masegeSaveBeans,
 * which MineLoveAdapter renders. Pulling down resets to page 1 and clears the list first, and
 * pulling up moves to the next page. When a load fails or returns nothing, page_index steps back
 * so the next pull-up asks for the same page again. Deleting a row asks for confirmation and
 * removes the row only when the server answers code 200.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.MasegeSaveBean;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.MyImageView13;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ME extends BaseActivity {
    /**
     * This is the single backing list. The adapter reads its size and rows directly, so every
     * change must be followed by notifyDataSetChanged.
     */
    private List<MasegeSaveBean> masegeSaveBeans = new ArrayList<>();
    PullToRefreshListView listview;
    MineLoveAdapter mineLoveAdapter;
    private String url;
    private Map<String, String> params;
    /**
     * page_index is a 1-based page number. It never drops below 1, because every decrement is
     * guarded by page_index > 1.
     */
    int page_index = 1;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.layout_me);
    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "系统消息", null, false, null);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        mineLoveAdapter = new MineLoveAdapter();
        listview.setAdapter(mineLoveAdapter);
    }

    @Override
    public void initData() {
        listview.setAdapter(mineLoveAdapter);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The list is reset and cleared before the request, so stale rows disappear even
                // if the reload fails. Notifying keeps the ListView in step with the emptied list.
                page_index = 1;
                masegeSaveBeans.clear();
                mineLoveAdapter.notifyDataSetChanged();
                getinfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request and rolled back on failure. For example,
                // if page 3 returns an empty array, page_index returns to 2 and the next pull-up
                // asks for 3 again.
                page_index++;
                getinfo();
            }
        });
        getinfo();
    }

    private void getinfo() {
        // The progress dialog is dismissed in both the success and the error listener.
        ShowDialog("");
        url = NetConstant.GetMessage;
        params = NetConstant.getmap(MyApplication.mID);
        params.put("user_id", MyApplication.mID);
        // The group is fixed at "1" on this screen.
        params.put("group_id", "1");
        params.put("page_index", page_index + "");
        System.out.println(params.toString());
        MyHttpUtils.request(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    dismissDialog();
                    System.out.println(response);
                    // The refresh indicator is stopped before parsing, so it ends even if the body
                    // is not valid JSON.
                    listview.onRefreshComplete();
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        JSONArray array = object.getJSONArray("data");
                        List<MasegeSaveBean> masegeSaveBeanList = new ArrayList<>();
                        // fastjson maps the data array onto MasegeSaveBean objects, replacing the
                        // empty list created just above.
                        masegeSaveBeanList = JSON.parseArray(array.toString(), MasegeSaveBean.class);
                        if (masegeSaveBeanList.size() > 0) {
                            masegeSaveBeans.addAll(masegeSaveBeanList);
                            mineLoveAdapter.notifyDataSetChanged();
                        } else if (page_index > 1) {
                            page_index--;
                        }
                    } else if (page_index > 1) {
                        page_index--;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
                listview.onRefreshComplete();
                // A network error rolls the page back the same way and stops the refresh
                // indicator.
                if (page_index > 1) {
                    page_index--;
                }
            }
        });
    }

    /**
     * Rows are taken by position from masegeSaveBeans inside getView. getItem and getItemId are
     * not used for that.
     */
    public class MineLoveAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return masegeSaveBeans.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row layout is inflated only once. Its child views are cached in a ViewHolder
            // stored as the tag and reused when the row is recycled.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.item_me, null);
                holder.ll_msg = (LinearLayout) convertView.findViewById(R.id.ll_msg);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.delete = (TextView) convertView.findViewById(R.id.delete);
                holder.iv_meun = (MyImageView13) convertView.findViewById(R.id.iv_meun);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The bean is final so the click listeners below capture this row's message rather
            // than whatever the recycled view shows later.
            final MasegeSaveBean masegeSaveBeanm = masegeSaveBeans.get(position);
            holder.title.setText(masegeSaveBeanm.title);
            holder.time.setText(masegeSaveBeanm.add_time);
            // An empty or null cover shows the template drawable, which also replaces any image
            // left from a recycled row.
            if (!TextUtils.isEmpty(masegeSaveBeanm.cover)) {
                Glide.with((Activity) mActivity).load(masegeSaveBeanm.cover).into(holder.iv_meun);
            } else {
                holder.iv_meun.setImageResource(R.drawable.android_template2);
            }

            // Listeners are set again on every bind because recycled views would otherwise keep
            // another row's handlers.
            holder.ll_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ME1 reads the id back under the "msg_id" key.
                    startActivity(new Intent(mActivity, ME1.class)
                            .putExtra("msg_id", masegeSaveBeanm.id));
                }
            });
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete request is sent only from the dialog's confirm callback.
                    AtyUtils.showHintDialog(mActivity, "提示", "确定删除该消息？", new HintDialogListener() {
                        @Override
                        public void clickConfirmButton() {
                            ShowDialog("提交中...");
                            String url = NetConstant.DeleteMyMessage;
                            Map<String, String> map = NetConstant.getmap(MyApplication.mID);
                            map.put("user_id", MyApplication.mID);
                            map.put("msg_id", masegeSaveBeanm.id);
                            System.out.println(map.toString());
                            // The ResultFilter parses the raw body itself and performs the
                            // removal. It returns null, and onSuccess below has nothing to do.
                            NetUtils.request(url, map, Bean.class, new ResultFilter() {
                                public String handle(String result) {
                                    dismissDialog();
                                    Log.i("删除消息", result);
                                    Bean bean = JSON.parseObject(result, Bean.class);
                                    AtyUtils.showShort(mActivity, bean.message, false);
                                    // Only code 200 removes the captured bean and refreshes the
                                    // list. The server message is shown in every case.
                                    if (bean.code == 200) {
                                        masegeSaveBeans.remove(masegeSaveBeanm);
                                        notifyDataSetChanged();
                                    }
                                    return null;
                                }
                            }, new ResultListener<Bean>() {
                                public void onFilterError(String error) {
                                    dismissDialog();
                                }

                                public void onError(VolleyError error) {
                                    dismissDialog();
                                    ToastUtils.showToast(mActivity, "网络出问题了");
                                    LogUtil.d("error : " + error.toString());
                                }

                                public void onSuccess(List<Bean> beans) {
                                }
                            });
                        }
                    });
                }
            });
            return convertView;
        }

        class ViewHolder {
            public int postion;
            public LinearLayout ll_msg;
            public TextView title;
            public TextView time;
            public TextView delete;
            public MyImageView13 iv_meun;
        }
    }
}
