/*
 * Shows one shop's four listing tabs (recruitment, exchange, demand and supply) from a
 * CompanyCardBean.DataBean passed in the "data" extra, and opens on the tab named by the
 * "currentTab" extra. Checking a radio button swaps the list adapter. initData checks the starting
 * button, so that same listener fills the list the first time. The item-click handler reads the
 * shared currentTab field to decide which of dataBean's lists the tapped position indexes and
 * which detail screen to open.
 */
package cn.melvirio.shengshiwang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.BotListAdapter;
import cn.melvirio.shengshiwang.adapter.NeedListAdapter;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.CompanyCardBean;
import cn.melvirio.shengshiwang.bean.NeedAndSupListBean;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * VR实景店铺内容
 */
public class VrShopDetailsMoresActivity extends SSWBaseActivity {

	private RadioGroup		myradiogroup;
	private RadioButton		rb1;
	private RadioButton		rb2;
	private RadioButton		rb3;
	private RadioButton		rb4;
	private ListView		noscrolllist;
	private CompanyCardBean.DataBean          dataBean;
	private List<NeedAndSupListBean.DataBean> radioListBeans;
	/**
	 * Holds 1 to 4 for recruitment, exchange, demand and supply. The checked-change listener
	 * writes it and item clicks read it, which keeps taps in step with the adapter on screen.
	 */
	private int									currentTab;

	@Override
	public void onCreateThisActivity()
	{
		// Defaults to 1, the recruitment tab, when the caller passes no tab.
		currentTab = getIntent().getIntExtra("currentTab", 1);
		dataBean = (CompanyCardBean.DataBean) getIntent().getSerializableExtra("data");
		if(dataBean == null)
		{
			finish();
		}
		setContentView(R.layout.activity_vr_shop_details_mores);
	}
	
	@Override
	public void initViews()
	{
		AtyUtils.initTitleBar(mActivity, true, "VR实景店铺", null,
				false, null);
		
		myradiogroup = (RadioGroup) findViewById(R.id.myradiogroup);
		
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		rb4 = (RadioButton) findViewById(R.id.rb4);

		noscrolllist = (ListView) findViewById(R.id.noscrolllist);
		
		radioListBeans = new ArrayList<>();
		
		
		myradiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(
							RadioGroup group, int checkedId)
					{
						LogUtil.d("触发.......check change");
						// Cleared before each switch so the shared list holds only the newly
						// chosen tab's entries and does not pile up across switches.
						radioListBeans.clear();
						switch (checkedId) {
						case R.id.rb1: // 招聘
							currentTab = 1;
							// Recruitment rows are bound straight from dataBean.recruitmentList,
							// so the shared list stays empty on this tab.
							noscrolllist.setAdapter(new BotListAdapter(
									mActivity, dataBean.recruitmentList));
							break;
						case R.id.rb2: // 交换
							currentTab = 2;
							radioListBeans.addAll(dataBean.exchangeList);
							noscrolllist.setAdapter(new NeedListAdapter(
									mActivity, radioListBeans));
							break;
						case R.id.rb3: // 需求
							currentTab = 3;
							radioListBeans.addAll(dataBean.demandList);
							noscrolllist.setAdapter(new NeedListAdapter(
									mActivity, radioListBeans));
							break;
						case R.id.rb4: // 供应
							currentTab = 4;
							radioListBeans.addAll(dataBean.supplyList);
							noscrolllist.setAdapter(new NeedListAdapter(
									mActivity, radioListBeans));
							break;
						}
					}
				});
		
		noscrolllist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Positions index dataBean's lists directly, because the adapters show those lists
				// in the same order, either as they are or as a copy in radioListBeans.
				// Recruitment opens FindPersonDetailActivity with re_id and the shop logo. The
				// other three tabs open LifeCircleDetailActivity with ar_id, and only exchange
				// adds exchange=1.
				switch (currentTab) {
				case 1:
					CompanyCardBean.DataBean.RecruitmentListBean recruitmentListBean =
							dataBean.recruitmentList.get(position);
					startActivity(new Intent(mActivity, FindPersonDetailActivity.class)
							.putExtra("type", 2)
							.putExtra("id", recruitmentListBean.re_id)
							.putExtra("logo", dataBean.logo));
					break;
				case 2:
					NeedAndSupListBean.DataBean exchangeListBean = dataBean.exchangeList.get(position);
					startActivity(new Intent(mActivity, LifeCircleDetailActivity.class)
							.putExtra("type", 2)
							.putExtra("exchange", 1)
							.putExtra("id", exchangeListBean.ar_id));
					break;
				case 3:
					NeedAndSupListBean.DataBean needListBean = dataBean.demandList.get(position);
					startActivity(new Intent(mActivity, LifeCircleDetailActivity.class)
							.putExtra("type", 2)
							.putExtra("id", needListBean.ar_id));
					break;
				case 4:
					NeedAndSupListBean.DataBean supplyListBean = dataBean.supplyList.get(position);
					startActivity(new Intent(mActivity, LifeCircleDetailActivity.class)
							.putExtra("type", 2)
							.putExtra("id", supplyListBean.ar_id));
					break;
				}
				
			}
			
		});
		
	}

	@Override
	public void initData()
	{
		// Checking a button here fires the checked-change listener set in initViews, which loads
		// the first adapter. A currentTab outside 1 to 4 checks nothing and sets no adapter, so
		// the list stays empty.
		switch (currentTab)
		{
			case 1:
				rb1.setChecked(true);
				break;

			case 2:
				rb2.setChecked(true);
				break;

			case 3:
				rb3.setChecked(true);
				break;

			case 4:
				rb4.setChecked(true);
				break;
		}
	}

}
