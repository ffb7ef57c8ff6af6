/*
 * Leaves all three setup hooks empty and sets no layout, so the screen shows nothing of its own.
 */
package cn.melvirio.shengshiwang.activity;

import cn.melvirio.shengshiwang.base.SSWBaseActivity;

/**
 * 兑换商品
 */
public class ExchangeGoodsActivity extends SSWBaseActivity{

	@Override
	public void onCreateThisActivity() {
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
	}
}
