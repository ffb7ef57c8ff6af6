/*
 * Collects a star rating and a text comment and posts them to the server as an evaluation.
 * bindViews wires five star images, the text box and a title bar whose menu button calls
 * commitComment. onClick and clearSelected keep the star images and the score field in step, and
 * afterTextChanged updates the character counter. initData reads the user id and the target id
 * from the intent and sets the score to 5. commitComment validates the input, shows a progress
 * dialog and sends the request; its callbacks dismiss the dialog and either finish with RESULT_OK
 * or show a message.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

public class CommentActivity extends SSWBaseActivity implements View.OnClickListener,
		TextWatcher {
	private int type;
	private String userId;
	/**
	 * Target id from the intent extra "id"; it is -1 when the extra is missing, which
	 * commitComment rejects.
	 */
	private int id;
	/**
	 * Star count from 1 to 5, sent as the "start" parameter; it starts at 5 from initData and
	 * changes only in onClick.
	 */
	private int score; //总分
	
	private EditText et_content;
	private TextView tv_char_count,tv_start_count;
	
	private ImageView iv1,iv2,iv3;
	private ImageView iv4,iv5;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_comment);
	}
	@Override
	public void initViews() {
		bindViews();
	}
	private void bindViews() {
		AtyUtils.initTitleBar(mActivity,true, "评论",
				"提交", true, new TitleBarInterface() {
					
					@Override
					public void clickMenu() {
						commitComment();
					}
				});
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);
		iv5 = (ImageView) findViewById(R.id.iv5);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_char_count = (TextView) findViewById(R.id.tv_char_count);
		tv_start_count = (TextView) findViewById(R.id.tv_start_count);
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv4.setOnClickListener(this);
		iv5.setOnClickListener(this);
		// All five stars start lit so the display matches the default score of 5 set in initData.
		iv1.setImageResource(R.drawable.start_comment);
		iv2.setImageResource(R.drawable.start_comment);
		iv3.setImageResource(R.drawable.start_comment);
		iv4.setImageResource(R.drawable.start_comment);
		iv5.setImageResource(R.drawable.start_comment);
		et_content.addTextChangedListener(this);
	}
	
	/**
	 * 提交评论
	 */
	protected void commitComment() {
		// The checks run in order network, id, content; each failure shows a toast and returns
		// before the dialog opens, so no dialog is left showing.
		if(!AtyUtils.isConn(mActivity)){
    		ToastUtils.showToast(mActivity, "当前网络不可用");
    		return;
    	}
		if (id == -1) {
			ToastUtils.showToast(mActivity, "获取商品信息出错");
			return;
		}
		// Trimmed, so a comment of only spaces counts as empty and is rejected.
		String content = et_content.getText().toString().trim();
		if(TextUtils.isEmpty(content)){
    		ToastUtils.showToast(mActivity, "请输入评论内容");
    		return;
    	}
    	ShowDialog("提交中...");
    	String url = NetConstant.DoEvaluate;
    	Map<String, String> map = NetConstant.getmap(userId);
    	map.put("user_id", userId);
    	// group_id is fixed at 5 and the reply and data ids at 0, while parent_id carries the
    	// target id; for id 42, score 3 and text "good" the body holds parent_id=42, start=3,
    	// contents=good.
    	map.put("group_id", 5+"");
    	map.put("start", score+"");
    	map.put("contents", content);
    	map.put("parent_id", id+"");
    	map.put("re_eval_id", 0 + "");
    	map.put("data_id", 0 + "");
    	NetUtils.request(url, map, Bean.class,
                new ResultFilter() {
                    @Override
                    public String handle(String json) {
                    	// Dismissed before parsing, so the dialog closes whatever code the
                    	// response carries.
                    	dismissDialog();
                    	LogUtil.d("json : " + json);
                    	Bean bean = JSONObject.parseObject(json, Bean.class);
                    	// Code 200 closes the screen with RESULT_OK for the caller; any other code
                    	// shows the server's message and leaves the screen open so the text can be
                    	// sent again.
                    	if(bean.code == 200){
                    		ToastUtils.showToast(mActivity, "评论成功");
                    		setResult(Activity.RESULT_OK);
                    		finish();
                    	}else{
                    		ToastUtils.showToast(mActivity, bean.message);
                    	}
                         return null;
                    }
                }, new ResultListener<Bean>() {

                    @Override
                    public void onFilterError(String json) {
                        dismissDialog();
                    }

					@Override
					public void onSuccess(List<Bean> list) {
					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						ToastUtils.showToast(mActivity, "网络出问题了");
                    	LogUtil.d("error : " + error.toString());
					}
            });
	}
	
	@Override
	public void initData() {
		// initData writes to tv_start_count, so it needs initViews to have bound the views first.
		userId = AtyUtils.getUserId(mActivity);
		type = getIntent().getIntExtra("type", 0);
		id = getIntent().getIntExtra("id", -1);
		score = 5;
		tv_start_count.setText("5星");
	}
	@Override
	public void onClick(View v) {
		// Each star tap clears all five stars, then relights stars 1 up to the tapped one and sets
		// score and label to that count; tapping iv3 lights iv1 to iv3 and sets score 3.
		switch (v.getId()) {
		case R.id.iv1:
			clearSelected();
			iv1.setImageResource(R.drawable.start_comment);
			score = 1;
			tv_start_count.setText("1星");
			break;
        case R.id.iv2:
        	clearSelected();
			iv1.setImageResource(R.drawable.start_comment);
			iv2.setImageResource(R.drawable.start_comment);
			score = 2;
			tv_start_count.setText("2星");
			break;
		case R.id.iv3:
			clearSelected();
			iv1.setImageResource(R.drawable.start_comment);
			iv2.setImageResource(R.drawable.start_comment);
			iv3.setImageResource(R.drawable.start_comment);
			tv_start_count.setText("3星");
			score = 3;
			break;
		case R.id.iv4:
			clearSelected();
			iv1.setImageResource(R.drawable.start_comment);
			iv2.setImageResource(R.drawable.start_comment);
			iv4.setImageResource(R.drawable.start_comment);
			iv3.setImageResource(R.drawable.start_comment);
			score = 4;
			tv_start_count.setText("4星");
			break;
		case R.id.iv5:
			clearSelected();
			iv1.setImageResource(R.drawable.start_comment);
			iv2.setImageResource(R.drawable.start_comment);
			iv4.setImageResource(R.drawable.start_comment);
			iv3.setImageResource(R.drawable.start_comment);
			iv5.setImageResource(R.drawable.start_comment);
			tv_start_count.setText("5星");
			score = 5;
			break;
		default:
			break;
		}
	}
	
	private void clearSelected() {
		iv1.setImageResource(R.drawable.rating_unselect);
		iv2.setImageResource(R.drawable.rating_unselect);
		iv3.setImageResource(R.drawable.rating_unselect);
		iv4.setImageResource(R.drawable.rating_unselect);
		iv5.setImageResource(R.drawable.rating_unselect);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {	
		// Counts the raw length including spaces, while commitComment sends the trimmed text, so
		// the counter can show more than is sent.
		tv_char_count.setText(s.toString().length() + "/200");
	}
}
