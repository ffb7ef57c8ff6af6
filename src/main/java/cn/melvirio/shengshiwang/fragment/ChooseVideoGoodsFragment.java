/*
 * Lists the current user's goods so that several can be picked, marking on load those whose ids
 * were passed in. Each item's isSelected flag is the shared state: the adapter draws it and flips
 * it on tap, and clickMenu reads it. clickMenu returns the selected ids to the hosting activity as
 * the "idList" extra with RESULT_OK, then finishes that activity.
 */
package cn.melvirio.shengshiwang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.ZmAdapter;
import cn.melvirio.shengshiwang.adapter.ZmHolder;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.VideoGoods;
import cn.melvirio.shengshiwang.bean.VideoGoods.DataBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseVideoGoodsFragment extends RefreshListViewFragment<DataBean> {

	/**
	 * The constructor keeps the caller's list itself, so clickMenu's clear and refill also change
	 * the caller's list.
	 */
	private ArrayList<String> idList = new ArrayList<String>();

	/**
	 * With this constructor idList stays empty, so nothing starts out selected.
	 */
	public ChooseVideoGoodsFragment() {
		super();
	}


    public ChooseVideoGoodsFragment(ArrayList<String> idList) {
		super();
		this.idList = idList;
	}

	@Override
	public boolean setRefreshMode() {
		return false;
	}

	@Override
	public ZmAdapter<DataBean> setAdapter() {
		return new ZmAdapter<DataBean>(context, dataList) {

			@Override
			public int setLayout() {
				return R.layout.item_video_goods;
			}

			@Override
			public void init(final ZmHolder holder, final DataBean data, int position) {
				final ImageView iv_selected = (ImageView) holder.getView(R.id.iv_selected);
				ImageView iv_goods_cover = (ImageView) holder.getView(R.id.iv_goods_cover);
				AtyUtils.loadImageByUrl(context, data.cover_image, iv_goods_cover);
				iv_selected.setImageResource(data.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);

				holder.getConvertView().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tap flips the flag on the data item and repaints only this row's
						// icon, so no full notify is needed; the flag persists because init
						// redraws the icon from it on every bind.
						data.isSelected = !data.isSelected;
						iv_selected.setImageResource(data.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
					}
				});
			}

			@Override
			public void setList(List<DataBean> list) {
				// Notifies right after the list is replaced, so the new items are drawn at once.
				super.setList(list);
				notifyDataSetChanged();
			}
		};
	}

	@Override
	public boolean isShowToast() {
		return false;
	}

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
	public void onItemClick(int position) {

	}

	@Override
	public String setUrl() {
		return NetConstant.MySmallVideo_GetUserGoodsList;
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = NetConstant.getmap(MyApplication.mID);
		map.put("user_id", MyApplication.mID);
		return map;
	}

	@Override
	public List<DataBean> filterResponse(String json) {
		VideoGoods goodsBean = JSONObject.parseObject(json, VideoGoods.class);
		// Returns null when parsing yields nothing, the code is not 200, or the list is missing or
		// empty.
		if (goodsBean != null && goodsBean.code == 200 && goodsBean.data != null && goodsBean.data.size() > 0) {
			List<DataBean> data = goodsBean.data;
			for (int i = 0; i < data.size(); i++) {
				DataBean dataBean = data.get(i);
				// Membership is checked by id string; for example, idList ["3","7"] against items
				// with ids 3, 5 and 7 selects 3 and 7.
				dataBean.isSelected = idList.contains(dataBean.id);
			}
			return data;
		}
		return null;
	}
	
	/**
	 * Rebuilds idList from the current flags, so items that were deselected on screen drop out of
	 * the result.
	 */
	public void clickMenu() {
		idList.clear();
		for (int i = 0; i < dataList.size(); i++) {
			DataBean dataBean = dataList.get(i);
			if (dataBean.isSelected) {
				idList.add(dataBean.id);
			}
		}
		getActivity().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("idList", idList));
		getActivity().finish();
	}
}
