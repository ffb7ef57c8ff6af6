package an.melvirio.appoaframework;

import android.app.Dialog;
import android.content.Context;

/** The loading dialog shown while a request runs. */
public class Dialognetwork2 extends Dialog {
    public Dialognetwork2(Context context) {
        super(context, R.style.simpledialog);
        setContentView(R.layout.dialog_network2);
        setCanceledOnTouchOutside(false);
    }
}
