/*
 * Hosts one fragment, chosen by the "type" extra, and passes user_id to it. initViews sets the
 * title bar from type, and initData places the matching fragment in fl_fragment.
 */
package cn.melvirio.shengshiwang.activity;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.fragment.TopNewsCollectFragment;
import cn.melvirio.shengshiwang.fragment.TopNewsFollowFragment;
import cn.melvirio.shengshiwang.utils.AtyUtils;

public class TopNewsFollowActivity extends SSWBaseActivity {
    private TopNewsFollowFragment fragment1;
    private TopNewsCollectFragment fragment2;

    private int type;// 0头条、1关注、2收藏
    private String user_id;

    @Override
    public void onCreateThisActivity() {
        type = getIntent().getIntExtra("type", 0);
        user_id = getIntent().getStringExtra("user_id");
        // The layout is reused from another screen and must contain the fl_fragment container.
        setContentView(R.layout.activity_nearby_shop);
    }

    @Override
    public void initViews() {
        // Any type other than 0, 1 or 2 gets an empty title.
        AtyUtils.initTitleBar(mActivity, true,
                type == 0 ? "头条" :
                        type == 1 ? "关注" :
                                type == 2 ? "收藏" : "", null, false, null);
    }

    @Override
    public void initData() {
        // Type 0 and any other value add no fragment, so only the title is shown.
        switch (type) {
            case 1:
                fragment1 = new TopNewsFollowFragment(user_id);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment1).commit();
                break;
            case 2:
                fragment2 = new TopNewsCollectFragment(user_id);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment2).commit();
                break;
        }
    }
}
