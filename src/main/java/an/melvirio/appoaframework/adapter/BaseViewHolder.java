package an.melvirio.appoaframework.adapter;

import android.view.View;

/** Holder of one row's views; MyBaseAdapter keeps it as the row's tag. */
public class BaseViewHolder {
    public View convertView;
}
