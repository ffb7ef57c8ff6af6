/*
 * Hosts a three-page pager of MineLoveFragment instances, each given a "type" argument of "0", "1"
 * or "2" to match its position. A radio group drives the pager: checking a button recolours its
 * underline and label and turns the pager to the matching page. The title-bar menu button toggles
 * an edit mode by flipping the static flag `chose` and posting message 900 (enter) or 800 (leave)
 * to whatever handler `CurrentHandler.currenHandler` holds at that moment. Switching tabs drops
 * the mode back to off without sending a message. An optional "index" intent extra picks the
 * starting page.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.fragment.MineLoveFragment;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.weight.MyLazyViewpager;
import cn.melvirio.shengshiwang.weight.pic.CurrentHandler;

public class MineLO extends BaseActivity {

    private RadioGroup rg_indiana_record;
    private MyLazyViewpager pager;


    private RadioButton tv_winning_record_state_left;
    private RadioButton tv_winning_record_state_right1;
    private RadioButton tv_winning_record_state_right;

    private ImageView iv_winning_record_left_line;
    private ImageView iv_winning_record_right_line;
    private ImageView iv_winning_record_left_line1;

    /**
     * Static, so it is shared by every instance of this activity. onDestroy clears it only when it
     * still points at this instance's view, which keeps a newer instance's reference intact.
     */
    public static TextView tv_title_bar_menu;
    /**
     * Edit-mode flag: false means the next menu tap enters the mode, true means it leaves it. It
     * is static like the menu label, so it outlives the activity and is reset only by a tab change
     * or a menu tap.
     */
    public static boolean chose = false;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.layout_mine_lo);
    }

    @Override
    public void initViews() {
        // The menu starts labelled "管理". The callback reads tv_title_bar_menu, which is assigned a
        // few lines below, so it relies on clicks arriving only after initViews has finished.
        AtyUtils.initTitleBar(mActivity, true, "我的收藏", "管理", true, new TitleBarInterface() {
            @Override
            public void clickMenu() {
                // With chose false, the label becomes "删除" and message 900 is posted. With chose
                // true, message 800 is posted and the label becomes "编辑". When no handler is
                // registered the message is skipped, but the label and flag still change.
                if (!chose){
                    tv_title_bar_menu.setText("删除");
                    if (CurrentHandler.currenHandler!=null){
                        Message message = Message.obtain();
                        message.what = 900;
                        CurrentHandler.currenHandler.sendMessage(message);
                    }
                }else {
                    if (CurrentHandler.currenHandler!=null){
                        Message message = Message.obtain();
                        message.what = 800;
                        CurrentHandler.currenHandler.sendMessage(message);
                    }
                    tv_title_bar_menu.setText("编辑");
                }
                // Flipped after the branch, so the next tap takes the other path.
                chose = !chose;

            }
        });
        tv_title_bar_menu = (TextView) findViewById(R.id.tv_title_bar_menu);
        iv_winning_record_left_line = (ImageView) findViewById(R.id.iv_winning_record_left_line);
        iv_winning_record_right_line = (ImageView) findViewById(R.id.iv_winning_record_right_line);
        iv_winning_record_left_line1 = (ImageView) findViewById(R.id.iv_winning_record_left_line1);
        rg_indiana_record = (RadioGroup) findViewById(R.id.rg_winning_record);
        tv_winning_record_state_left = (RadioButton) findViewById(R.id.tv_winning_record_state_left);
        tv_winning_record_state_right1 = (RadioButton) findViewById(R.id.tv_winning_record_state_right1);
        tv_winning_record_state_right = (RadioButton) findViewById(R.id.tv_winning_record_state_right);
        pager = (MyLazyViewpager) findViewById(R.id.pager);
        // The listener is attached before the initial check, so checking the left button runs the
        // same styling and page selection as a user tap.
        rg_indiana_record.setOnCheckedChangeListener(new OnTitleCheckedChangeListener());
        rg_indiana_record.check(R.id.tv_winning_record_state_left);
    }

    @Override
    public void initData() {
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A new fragment is built for each requested position, with "type" equal to the
                // position as a string. Only 0–2 are set, because getCount returns 3 and the pager
                // asks for no other positions.
                String type = null;
                MineLoveFragment loveFragment = new MineLoveFragment();
                Bundle bundle = new Bundle();
                if (position == 0) {
                    type = "0";

                    bundle.putString("type", type);
                    loveFragment.setArguments(bundle);
                } else if (position == 1) {
                    type = "1";
                    bundle.putString("type", type);
                    loveFragment.setArguments(bundle);
                } else if (position == 2) {
                    type = "2";
                    bundle.putString("type", type);
                    loveFragment.setArguments(bundle);
                }
                return loveFragment;
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        // The index defaults to 0, and tab 0 is already checked in initViews, so only a nonzero
        // value needs work. Position 1 maps to the "right" button and position 2 to "right1". The
        // radio button is chosen from the pager's actual current item rather than the raw extra,
        // and checking it triggers onCheckedChanged, which sets the page again and applies the
        // colours.
        int intExtra = getIntent().getIntExtra("index", 0);
        if (intExtra != 0) {
            pager.setCurrentItem(intExtra);
            int current = pager.getCurrentItem();
            if (current == 1) {
                rg_indiana_record.check(R.id.tv_winning_record_state_right);
            } else if (current == 2) {
                rg_indiana_record.check(R.id.tv_winning_record_state_right1);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The reference is compared with this activity's own view, so destroying an older instance
        // does not clear a field that a newer one has since set.
        if (tv_title_bar_menu == findViewById(R.id.tv_title_bar_menu)) {
            tv_title_bar_menu = null;
        }
        super.onDestroy();
    }

    /**
     * Each change first leaves edit mode, then colours exactly one underline themeColor (others
     * transparent) and one label themeColor (others darkGrays), and finally turns the pager to
     * that tab's page.
     */
    private final class OnTitleCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A new tab always starts out of edit mode with the "编辑" label. No 800 message is
            // posted here.
            tv_title_bar_menu.setText("编辑");
            chose = false;
            switch (checkedId) {
                case R.id.tv_winning_record_state_left:

                    iv_winning_record_left_line.setBackgroundColor(getResources().getColor(R.color.themeColor));
                    iv_winning_record_right_line.setBackgroundColor(getResources().getColor(R.color.transparent));
                    iv_winning_record_left_line1.setBackgroundColor(getResources().getColor(R.color.transparent));
                    tv_winning_record_state_left.setTextColor(getResources().getColor(R.color.themeColor));
                    tv_winning_record_state_right.setTextColor(getResources().getColor(R.color.darkGrays));
                    tv_winning_record_state_right1.setTextColor(getResources().getColor(R.color.darkGrays));
                    pager.setCurrentItem(0);
                    break;
                // Note the order: the "right" button is page 1 and "right1" is page 2.
                case R.id.tv_winning_record_state_right:

                    iv_winning_record_left_line.setBackgroundColor(getResources().getColor(R.color.transparent));
                    iv_winning_record_right_line.setBackgroundColor(getResources().getColor(R.color.themeColor));
                    iv_winning_record_left_line1.setBackgroundColor(getResources().getColor(R.color.transparent));
                    tv_winning_record_state_left.setTextColor(getResources().getColor(R.color.darkGrays));
                    tv_winning_record_state_right.setTextColor(getResources().getColor(R.color.themeColor));
                    tv_winning_record_state_right1.setTextColor(getResources().getColor(R.color.darkGrays));
                    pager.setCurrentItem(1);
                    break;


                case R.id.tv_winning_record_state_right1:
                    iv_winning_record_left_line.setBackgroundColor(getResources().getColor(R.color.transparent));
                    iv_winning_record_right_line.setBackgroundColor(getResources().getColor(R.color.transparent));
                    iv_winning_record_left_line1.setBackgroundColor(getResources().getColor(R.color.themeColor));
                    tv_winning_record_state_left.setTextColor(getResources().getColor(R.color.darkGrays));
                    tv_winning_record_state_right.setTextColor(getResources().getColor(R.color.darkGrays));
                    tv_winning_record_state_right1.setTextColor(getResources().getColor(R.color.themeColor));
                    pager.setCurrentItem(2);
                    break;
            }
        }
    }
}
