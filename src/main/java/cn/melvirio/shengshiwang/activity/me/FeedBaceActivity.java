/*
 * Collects a feedback message and posts it, with the user id, to the feedback endpoint. onClick
 * checks the trimmed text, checks connectivity, shows a progress dialog and sends the request
 * through NetUtils. The ResultFilter reads the raw response, closes the dialog and finishes the
 * screen on code "200"; the ResultListener only closes the dialog on a filter or network error.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean_Type;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.HaveNet;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

/**
 * 文件描述：意见反馈界面
 */
public class FeedBaceActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_message;
    private Button btn_commit;

    private String pid;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.layout_feed_back);
    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity,true,"意见反馈", "",false,null);
        et_message = (EditText) findViewById(R.id.et_message);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Trimming makes a message of only spaces count as empty, so it is rejected before
                // any connectivity check or request.
                String message = et_message.getText().toString().trim();
                if (TextUtils.isEmpty(message)){
                    MyUtils.showToast(mActivity,"请输入您的意见");
                    return;
                }
                if (HaveNet.isConn(mActivity)) {
                    // 显示装载进度条
                    ShowDialog("提交中...");
                    // Starts from the common parameters NetConstant.getmap builds for the user id,
                    // then adds user_id and the message as content.
                    HashMap<String, String> params = (HashMap<String, String>)  NetConstant.getmap(MyApplication.mID);
                    params.put("user_id", MyApplication.mID);
                    params.put("content",message);
                    // All handling of the response happens in this filter, which always returns
                    // null; the listener's onSuccess is left empty.
                    NetUtils.request(NetConstant.FeedBack, params, null, new ResultFilter() {
                        @Override
                        public String handle(String result) {
                            dismissDialog();
                            // An empty body is reported as a network error; the dialog has already
                            // been closed on the line above.
                            if (TextUtils.isEmpty(result)){
                                ToastUtils.showToast(mActivity,"网络出错了,请重试");
                                return null;
                            }
                            System.out.println(result);
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                            // The code is read as a string and compared with "200". Success closes
                            // the screen; any other code keeps the text so the user can submit
                            // again.
                            if (jsonObject.getString("code").equals("200")) {
                                ToastUtils.showToast(mActivity,"提交成功");
                                finish();
                            } else {
                                ToastUtils.showToast(mActivity,"提交失败");
                            }
                            return null;
                        }
                    }, new ResultListener<Bean_Type>() {

                        @Override
                        public void onSuccess(List<Bean_Type> t) {

                        }

                        @Override
                        public void onFilterError(String errorInfo) {
                            dismissDialog();
                        }

                        @Override
                        public void onError(VolleyError error) {
                            error.printStackTrace();
                            dismissDialog();
                        }
                    });
                } else {
                    HaveNet.setNetworkMethod(mActivity);
                }
                break;
        }
    }

    @Override
    public void initData() {

    }


}
