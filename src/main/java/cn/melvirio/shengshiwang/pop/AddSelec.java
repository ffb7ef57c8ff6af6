/*
 * Shows a bottom-anchored dialog with a close icon and three options as soon as the object is
 * constructed. Each option opens a different add screen through the host Activity and then closes
 * the dialog. The class is its own click listener: show() wires all four views to this, and
 * onClick routes by view id.
 */
package cn.melvirio.shengshiwang.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.AddGongQiu;
import cn.melvirio.shengshiwang.activity.me.AddWork;
import cn.melvirio.shengshiwang.activity.me.AddZH;
import cn.melvirio.shengshiwang.utils.AppUtils;

public class AddSelec implements View.OnClickListener {
    private Activity context;
    private Dialog dilaog;
    private ImageView iv_xx;
    TextView tv_zhihuan, tv_zhaopin, tv_gongqiu;


    public AddSelec(Activity context) {
        this.context = context;
        // Construction has a side effect: the dialog is inflated and displayed right away, so
        // creating an instance is the same as opening it.
        show();
    }

    public void show() {
        View contentView = View.inflate(context, R.layout.dialog_add_select,
                null);
        dilaog = AppUtils.showDilaog(context, contentView, R.style.simpledialog, Gravity.BOTTOM);
        iv_xx = (ImageView) contentView.findViewById(R.id.iv_xx);
        tv_zhihuan = (TextView) contentView.findViewById(R.id.tv_zhihuan);
        tv_zhaopin = (TextView) contentView.findViewById(R.id.tv_zhaopin);
        tv_gongqiu = (TextView) contentView.findViewById(R.id.tv_gongqiu);


        iv_xx.setOnClickListener(this);
        tv_zhihuan.setOnClickListener(this);
        tv_zhaopin.setOnClickListener(this);
        tv_gongqiu.setOnClickListener(this);
        dilaog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_xx: {
                dilaog.dismiss();
                break;
            }
            case R.id.tv_zhihuan: {
                // All three options use request code 111, so the host Activity's onActivityResult
                // cannot tell from the code alone which add screen returned. The dialog is
                // dismissed only after the launch has been requested.
                context.startActivityForResult(new Intent(context, AddZH.class), 111);
                dilaog.dismiss();
                break;
            }
            case R.id.tv_zhaopin: {
                context.startActivityForResult(new Intent(context, AddWork.class), 111);
                dilaog.dismiss();
                break;
            }
            case R.id.tv_gongqiu: {
                context.startActivityForResult(new Intent(context, AddGongQiu.class), 111);
                dilaog.dismiss();
                break;
            }
        }

    }


}
