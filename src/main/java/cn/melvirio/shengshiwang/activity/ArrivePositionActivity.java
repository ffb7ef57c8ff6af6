/*
 * Shows a radio group with two options and swaps the content fragment whenever the choice changes.
 * The first page appears because initData checks the 需求 button, which fires the same listener.
 */
package cn.melvirio.shengshiwang.activity;

import android.widget.RadioGroup;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.factory.ArrivePositionFragmentFactory;
import cn.melvirio.shengshiwang.utils.AtyUtils;

/**
 * "到位": the board's posts near the user on a map, 需求 (page 0) or 供应 (page 1), each page from
 * ArrivePositionFragmentFactory.
 */
public class ArrivePositionActivity extends SSWBaseActivity {

    private RadioGroup rg_type;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_arrive_position);
    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "到位", null, false, null);
        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_support maps to page 0.
                show(checkedId == R.id.rb_support ? 1 : 0);
            }
        });
    }

    @Override
    public void initData() {
        // Checking here, after initViews has set the listener, is what loads the first fragment.
        rg_type.check(R.id.rb_need);
    }

    private void show(int page) {
        // replace removes the previous page, so only one fragment sits in fl_content at a time.
        manager.beginTransaction().replace(R.id.fl_content, ArrivePositionFragmentFactory.getFragment(page)).commit();
    }
}
