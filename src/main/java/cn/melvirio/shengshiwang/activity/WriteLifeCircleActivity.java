/*
 * Post composer for a life circle: the user picks a category, types content (and a title when the
 * "pageIndex" extra is 3), attaches up to three photos and submits. initData fetches the circle's
 * categories and builds radio buttons from them. Picking a button stores its category id in
 * secondTabIndex2, which the title-bar submit button requires before commitMsg runs. Photos arrive
 * through onActivityResult, are scaled, and are appended both as bitmaps for the grid adapter and
 * as Base64 strings for upload. On a 200 reply the screen broadcasts a success action and
 * finishes.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.CircleFragmentTitleBean;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.Loger;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.PopBottom;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.GetFilePath;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.PotoCast;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.utils.image.utils.Bimp;
import cn.melvirio.shengshiwang.weight.ImageView1_1;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 发帖 */
public class WriteLifeCircleActivity extends SSWBaseActivity
{

	private EditText				et_content;
	private TextView			    tv_count;
	private EditText			    et_title;
	/**
	 * Base64 form of each attached photo, in the order added. Its size enforces the three-photo
	 * cap, and its entries are joined into img_url on submit.
	 */
	private List<String>		    base64Strs = new ArrayList<>();
	/**
	 * Scaled photos shown by MyAdapter. They are appended alongside base64Strs, so grid position n
	 * shows the photo sent as the n-th img_url part.
	 */
	private List<Bitmap>		    bitmaps = new ArrayList<>();
	private RadioGroup				myrg;
	private HorizontalScrollView	myhorscrollview;
	
	/**
	 * 2 << 3 is 16 and 2 << 4 is 32, so gallery and camera results are told apart in
	 * onActivityResult.
	 */
	private final int					IMAGE_REQUEST_CODE		= 2 << 3;
	private final int					CAPTURE_REQUEST_CODE	= 2 << 4;
	private PopBottom					selectPic;
	/** 选择照片 */
	private TextView					tv_add_phone;
	private GridView					mygridview;

	MyAdapter							MyAdapter;

	private String						userId;
	
	private List<CircleFragmentTitleBean.DataBean> radioButtons             = new ArrayList<>();
	/**
	 * Holds the chosen category's server id, not its button index. -1 means nothing is chosen and
	 * blocks submission.
	 */
	private                 int            secondTabIndex2     = -1;
	String circle_id;
	
	/**
	 * pageIndex extra, -1 when absent. A value of 3 turns on the title field and makes a title
	 * mandatory.
	 */
	private int intExtra;
	private int screenWidth;

	@Override
	public void onCreateThisActivity()
	{
		setContentView(R.layout.activity_write_life_circle);
	}

	@Override
	public void initViews()
	{
		intExtra = getIntent().getIntExtra("pageIndex", -1);
		circle_id = getIntent().getStringExtra("circle_id");
		AtyUtils.initTitleBar(mActivity, true, "发布", "提交", true, new TitleBarInterface()
		{
			@Override
			public void clickMenu()
			{
				if(secondTabIndex2 == -1)
				{
					MyUtils.showToast(mActivity, "请选择分类");
				}
				else
				{
					commitMsg();
				}
			}
		});

		et_title = (EditText) findViewById(R.id.et_title);
		myhorscrollview = (HorizontalScrollView) findViewById(R.id.myhorscrollview);
		myrg = (RadioGroup) findViewById(R.id.myrg);
		View line1 = findViewById(R.id.line1);
		View line2 = findViewById(R.id.line2);
		

		mygridview = (GridView) findViewById(R.id.mygridview);

		et_content = (EditText) findViewById(R.id.et_content);
		tv_count = (TextView) findViewById(R.id.tv_count);

		tv_add_phone = (TextView) findViewById(R.id.tv_add_phone);
		selectPic = new PopBottom(mActivity, "上传照片", "拍照", "从相册选择");

		initListener();
		// For pageIndex 3 the title field and line1 are shown and line2 is hidden, and commitMsg
		// then also requires a title.
		if(intExtra == 3)
		{
			et_title.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
		}
		screenWidth = AtyUtils.getScreenWidth(mActivity);
		
	}

	private void initListener()
	{


		et_content.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count)
			{
				// Counter text is the current length over 200, so 57 typed characters show 57/200.
				tv_count.setText(s.toString().length() + "/200");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		tv_add_phone.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Counting base64Strs allows another pick only while fewer than three photos are
				// stored.
				if (base64Strs.size() < 3)
				{
					selectPic.showPop(tv_add_phone, false);
				} else
				{
					ToastUtils.showToast(mActivity, "最多添加三张照片");
				}

			}
		});

		selectPic.setOnClickPopListener(new PopBottom.OnClickPopListener()
		{

			@Override
			public void onClickPop(int index)
			{
				// Index 0 launches the camera and index 1 the gallery, each tagged with its
				// request code so onActivityResult can route the result.
				switch (index)
				{
				case 0: // 拍照
					PotoCast.getCaptrueImage(mActivity, CAPTURE_REQUEST_CODE);
					break;
				case 1: // 从相册选择
					PotoCast.getNativeImage(mActivity, IMAGE_REQUEST_CODE);
					break;
				}

			}
		});

	}

	@Override
	public void initData()
	{
		userId = AtyUtils.getUserId(mActivity);
		MyAdapter = new MyAdapter();
		mygridview.setAdapter(MyAdapter);
		getRadioInfos();
	}


	protected void commitMsg()
	{
		String content = et_content.getText().toString().trim();
		String title = et_title.getText().toString().trim();
		// Both fields are trimmed first. The title is required only on pageIndex 3, while content
		// is always required.
		if(intExtra == 3 && TextUtils.isEmpty(title))
		{
			ToastUtils.showToast(mActivity, "请输入标题");
			return;
		}
		if (TextUtils.isEmpty(content))
		{
			ToastUtils.showToast(mActivity, "请输入帖子内容");
			return;
		}
		String img_urls = "";
		LogUtil.d("size : " + base64Strs.size());
		// Photos are joined with "|", so three photos a, b and c become "a|b|c". With no photos,
		// img_url is sent as an empty string.
		if (base64Strs.size() != 0)
		{
			for (int i = 0; i < base64Strs.size(); i++)
			{
				if (i == 0)
				{
					img_urls = base64Strs.get(0);
				} else
				{
					img_urls = img_urls + "|" + base64Strs.get(i);
				}
			}
		}

		// city_id falls back to 1 when nothing is saved under that key.
		int city_id = (Integer) SpUtils.getData(mActivity, "city_id", 1);
		if (AtyUtils.isConn(mActivity))
		{
			ShowDialog("提交中...");
			Map<String, String> map = NetConstant.getmap(userId + "");
			map.put("user_id", userId + "");
			map.put("city_id", city_id + "");
			map.put("circle_id", circle_id + "");
			// category_id carries the server id stored when a category button was checked.
			map.put("category_id", secondTabIndex2 + "");
			map.put("title", title);
			map.put("contents", content);
			map.put("img_url", img_urls);

			Loger.i("TAG", map.toString());

			NetUtils.request(
					NetConstant.AddLifeCircleArticle,
					map, Bean.class, new ResultFilter()
					{
						@Override
						public String handle(String json)
						{
							// The result filter handles the whole reply. It closes the dialog and
							// parses the JSON as a Bean. On code 200 it shows a toast, broadcasts
							// the success action and closes this screen; any other code shows the
							// server's message.
							dismissDialog();
							LogUtil.d("json : " + json);
							Bean bean = JSONObject.parseObject(json,
									Bean.class);
							if (bean.code == 200)
							{
								ToastUtils.showToast(mActivity, "发布成功");
								sendBroadcast(new Intent("cn.melvirio.circleincircle.send.success"));
								finish();
							} else
							{
								ToastUtils.showToast(mActivity,
										bean.message);
							}
							return null;
						}
					}, new ResultListener<Bean>()
					{
						@Override
						public void onSuccess(List<Bean> list)
						{
						
						}

						@Override
						public void onError(VolleyError error)
						{
							dismissDialog();
							ToastUtils.showToast(mActivity, "网络出问题了");
							LogUtil.d("error : " + error.toString());
						}

						@Override
						public void onFilterError(String error)
						{
							dismissDialog();
						}
					});
		} else
		{
			ToastUtils.showToast(mActivity, "当前网络不可用");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, so nothing is added for them.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode)
		{
		case CAPTURE_REQUEST_CODE: // 拍照的时候执行
			// Camera output is read from PotoCast.tempFile rather than from the returned Intent.
			String path = PotoCast.tempFile.getAbsolutePath();
			try
			{
				// Each photo is scaled by Bimp before it is stored, and the same scaled bitmap is
				// both shown and encoded for upload.
				Bitmap newbitmap = Bimp.revitionImageSize(path);
				bitmaps.add(newbitmap);
				String imgUrl = AtyUtils.imgToBase64(newbitmap);
				base64Strs.add(imgUrl);
				MyAdapter.notifyDataSetChanged();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case IMAGE_REQUEST_CODE: // 系统图库
			if (data != null)
			{
				// Gallery results arrive as a content Uri, which is turned into a file path so
				// that Bimp can load it.
				Uri uri = data.getData();
				String photoPath = GetFilePath.getPhotoPathFromContentUri(
						mActivity, uri);
				try
				{
					Bitmap newbitmap = Bimp.revitionImageSize(photoPath);
					bitmaps.add(newbitmap);
					String imgUrl = AtyUtils.imgToBase64(newbitmap);
					base64Strs.add(imgUrl);
					MyAdapter.notifyDataSetChanged();
				} catch (Exception e)
				{
					e.printStackTrace();
					ToastUtils.showToast(mActivity, "图片读取失败");
				}
			}
			break;

		default:
			break;
		}
	}

	
	/**
	 * Grid adapter over bitmaps. Each cell is a CENTER_CROP ImageView1_1, reused from convertView
	 * when the grid offers one.
	 */
	private class MyAdapter extends BaseAdapter {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ImageView image = null;
			if (null == convertView) {
				image = new ImageView1_1(mActivity);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view = image;
			} else {
				view = convertView;
				image = (ImageView1_1) view;
			}
			image.setImageBitmap(bitmaps.get(position));
			return view;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return bitmaps.size();
		}
	}

	
	private void getRadioInfos()
	{
		ShowDialog("获取分类...");
		// Fetches the circle's categories. A 200 reply with data rebuilds the radio buttons, and
		// an empty list shows a toast saying there is no data.
		Map<String, String> params = NetConstant.getmap(circle_id);
		params.put("circle_id", circle_id);
		NetUtils.request(NetConstant.GetLifeCircleCategoryList, params, Bean.class,
				new ResultFilter()
				{
					@Override
					public String handle(String result)
					{
						dismissDialog();
						Loger.i("TAG", result);
						CircleFragmentTitleBean circleTitleBean = JSONObject.parseObject(result, CircleFragmentTitleBean.class);
						if (circleTitleBean.code == 200)
						{
							if (circleTitleBean.data != null && circleTitleBean.data.size() != 0)
							{
								radioButtons = circleTitleBean.data;
								initRadioButtons();
							} else
							{
								ToastUtils.showToast(mActivity, "暂无数据");
							}

						}
						else
						{
							ToastUtils.showToast(mActivity, circleTitleBean.message);
						}
						return null;
					}
				}, new ResultListener<Bean>()
				{
					@Override
					public void onSuccess(List<Bean> list)
					{
					
					}
				
					@Override
					public void onError(VolleyError error)
					{
						dismissDialog();
						ToastUtils.showToast(mActivity, "网络出问题了");
						LogUtil.d("error : " + error.toString());
					}
				
					@Override
					public void onFilterError(String error)
					{
						dismissDialog();
					}
				});
	}

	private void initRadioButtons()
	{
		// Old buttons are removed and the listener is detached before rebuilding, so the group is
		// built from scratch on every category reply.
		myrg.removeAllViews();
		myrg.setOnCheckedChangeListener(null);
		// 加载RadioButton标题
		for (int i = 0; i < radioButtons.size(); i++)
		{
			RadioButton radioButton = (RadioButton) View.inflate(mActivity, R.layout.item_left_circle_radiobutton, null);
			radioButton.setText(radioButtons.get(i).name);
			// Each button's view id is its list index, which lets the listener use checkedId
			// directly as an index into radioButtons.
			radioButton.setId(i);
			myrg.addView(radioButton);
		}
		myrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				RadioButton checkedRadioButton = (RadioButton) myrg.findViewById(checkedId);
				((RadioButton) myrg.findViewById(checkedId)).setChecked(true);
				int[] location = new int[2];
				// Scrolls the strip by the button's left-edge x minus half the screen width over
				// 200 ms. For example, x 900 on a 1080-pixel screen scrolls 360 to the right,
				// bringing that edge toward the centre.
				checkedRadioButton.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
				int x = location[0];
				myhorscrollview.smoothScrollBy(x - screenWidth / 2, 200);
				secondTabIndex2 = radioButtons.get(checkedId).id;
			}
		});
	}

}
