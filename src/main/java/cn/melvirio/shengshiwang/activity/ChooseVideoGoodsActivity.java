/*
 * Hosts ChooseVideoGoodsFragment for picking the goods linked to a short video, passing it the ids
 * from the "idList" extra. The title bar's confirm menu forwards to the fragment's clickMenu.
 */
package cn.melvirio.shengshiwang.activity;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.fragment.ChooseVideoGoodsFragment;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.utils.AtyUtils;

import java.util.ArrayList;

/**
 * 选择小视频关联商品
 */
public class ChooseVideoGoodsActivity extends SSWBaseActivity {

    private ChooseVideoGoodsFragment fragment;
    private ArrayList<String> idList;

    @Override
    public void onCreateThisActivity() {
        // A missing extra becomes an empty list, so the fragment is never given null.
        idList = getIntent().getStringArrayListExtra("idList");
        if (idList == null) {
            idList = new ArrayList<>();
        }
        setContentView(R.layout.activity_nearby_shop);
    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "关联商品", "确定", true, new TitleBarInterface() {

            @Override
            public void clickMenu() {
                // The fragment is created in initData, so a menu click before then is ignored.
                if (fragment != null) {
                    fragment.clickMenu();
                }
            }
        });
    }

    @Override
    public void initData() {
        fragment = new ChooseVideoGoodsFragment(idList);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

}
