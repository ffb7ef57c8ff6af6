/*
 * Takes a choice from two AlertDialog lists. show lists the names in data, and a tap calls
 * showChildren, which either answers at once or opens a second list titled with the parent's name.
 * The handler is called at most once per show, and never when a dialog is dismissed without a tap.
 */
package cn.melvirio.shengshiwang.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.shengshiwang.bean.Datum;

/**
 * A two-level picker (a category, then one of its children): hands back "parent,child" names.
 * A category without children answers "parent,parent".
 */
public class CitySelector {

    public interface ResultHandler {
        void handle(String result);
    }

    private final Context context;
    private final ResultHandler handler;
    /**
     * data starts empty, so calling show before setdata opens an empty list. setdata keeps the
     * caller's list, and a null list makes show throw.
     */
    private List<Datum> data = new ArrayList<Datum>();

    public CitySelector(Context context, ResultHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setdata(List<Datum> data) {
        this.data = data;
    }

    public void show() {
        // Names are copied when the dialog opens, but the tapped index is looked up in data again.
        // data must therefore not change while the dialog is showing.
        final String[] names = new String[data.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = data.get(i).name;
        }
        new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showChildren(data.get(which));
            }
        }).show();
    }

    private void showChildren(final Datum parent) {
        // Null children and empty children both count as a leaf, e.g. a parent 北京 with no children
        // answers 北京,北京.
        if (parent.childrenList == null || parent.childrenList.isEmpty()) {
            handler.handle(parent.name + "," + parent.name);
            return;
        }
        final String[] names = new String[parent.childrenList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = parent.childrenList.get(i).name;
        }
        new AlertDialog.Builder(context).setTitle(parent.name).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // names[which] is the name of the tapped child, e.g. parent 广东 and child 广州 give
                // 广东,广州.
                handler.handle(parent.name + "," + names[which]);
            }
        }).show();
    }
}
