/*
 * Shows the names of a list of Datum items as a plain Android list dialog and passes the tapped
 * name, not the item, to the ResultHandler. Call setdata before show, because show copies the
 * names from whatever list is held at that moment; with no data set the dialog lists nothing.
 */
package cn.melvirio.shengshiwang.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.shengshiwang.bean.Datum;

/** A one-level picker over the names of a list (business areas, salesmen): hands the picked name back. */
public class ShangquanSelector {

    public interface ResultHandler {
        void handle(String textvalue);
    }

    private final Context context;
    private final ResultHandler handler;
    private List<Datum> data = new ArrayList<Datum>();

    public ShangquanSelector(Context context, ResultHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setdata(List<Datum> data) {
        this.data = data;
    }

    public void show() {
        // names is final so the click listener can index it; which is the tapped row, so 2 gives
        // the third Datum's name.
        final String[] names = new String[data.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = data.get(i).name;
        }
        new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.handle(names[which]);
            }
        }).show();
    }
}
