/*
 * A centered form asks for a name and a phone number to book an appointment, and passes both to an
 * OnCommitClickListener once they pass the checks. init builds the dialog once, in the
 * constructor. A valid submit does not close the dialog, so the caller closes it with
 * dismissThisDialog.
 */
package cn.melvirio.shengshiwang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;

/*预约*/
public class AppointmentDialog extends BaseDialog {
    /**
     * Hides BaseDialog's context field. The no-argument super constructor leaves that inherited
     * field null, so this class reads only its own.
     */
    private Context context;
    private Dialog showDilaog;
    private EditText et_name;
    private OnCommitClickListener onCommitClickListenr;


    public AppointmentDialog(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        View view = View.inflate(context, R.layout.dialog_zx_appointment, null);
        showDilaog = AtyUtils.showDilaog(context, view, R.style.simpledialog, Gravity.CENTER);
        et_name = (EditText) view.findViewById(R.id.et_name);
        final EditText et_phone = (EditText) view.findViewById(R.id.et_phone);
        //确定预约
        view.findViewById(R.id.tv_appointment).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();

                if(TextUtils.isEmpty(name)){
                    ToastUtils.showToast(context,"请输入姓名");
                }else if(TextUtils.isEmpty(phone)){
                    ToastUtils.showToast(context,"请输入联系电话");
                }else if(!phone.startsWith("1")||phone.length()!=11){
                    ToastUtils.showToast(context,"请填写正确的电话号码");
                }else{
                    if (onCommitClickListenr != null) {
                        onCommitClickListenr.onCommitClick(name,phone);
                    }
                }
            }
        });
    }

    @Override
    public void showThisDialog() {
        showDilaog.show();
        // Focus goes to the name field each time the dialog is shown, so typing starts there.
        et_name.setFocusable(true);
        et_name.requestFocus();
        et_name.setFocusableInTouchMode(true);
    }

    public void dismissThisDialog() {
            showDilaog.dismiss();
    }

    public void setOnCommitClickListener(OnCommitClickListener onCommitClickListenr) {
        this.onCommitClickListenr = onCommitClickListenr;
    }

    public interface OnCommitClickListener {
        void onCommitClick(String name,String phone);
    }
}
