package cn.melvirio.shengshiwang.activity;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.fragment.HeadlinesMainFragment;

/**
 * 省事头条 as a screen of its own: the headlines tab's channels and lists.
 */
public class HeadlinesActivity extends SSWBaseActivity {

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_headlines);
    }

    @Override
    public void initViews() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, new HeadlinesMainFragment()).commit();
    }

    @Override
    public void initData() {
    }
}
