/*
 * Hosts a GoodsEvaFragment listing all comments for the item given by the "id" intent extra, under
 * a red title bar. The id is read in onCreateThisActivity and line in initViews, and both go to
 * the fragment in initData, which relies on those running first.
 */
package cn.melvirio.shengshiwang.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.fragment.GoodsEvaFragment;
import cn.melvirio.shengshiwang.utils.AtyUtils;

public class GoodsEvaActivity extends SSWBaseActivity {

	private GoodsEvaFragment fragment;

	private View line;
	private String id;
	@Override
	public void onCreateThisActivity() {
		// Null when the extra is absent; passed to the fragment unchanged.
		id=getIntent().getStringExtra("id");
		setContentView(R.layout.activity_nearby_shop);
	}
	
	@Override
	public void initViews() {
		// 标题栏背景颜色设置
        findViewById(R.id.rl_tilte_lin).setBackgroundColor(
                ContextCompat.getColor(mActivity, R.color.red));
        AtyUtils.initTitleBar(mActivity, true, "全部评论", null, false, null);
        line=findViewById(R.id.line);
		
	}

	@Override
	public void initData() {
		fragment = new GoodsEvaFragment(id,line);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_fragment, fragment).commit();
	}

}
