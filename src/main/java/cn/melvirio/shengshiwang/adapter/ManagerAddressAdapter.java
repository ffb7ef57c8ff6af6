/*
 * Lists saved delivery addresses, one row each with name, phone, full address, a default badge and
 * a checked icon. The int type passed to the constructor decides whether the choose icons are
 * hidden. The edit icon opens EditAddressActivity with the row position as an extra.
 */
package cn.melvirio.shengshiwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.duobao.EditAddressActivity;
import cn.melvirio.shengshiwang.bean.AddressMessageBean;

import java.util.ArrayList;

public class ManagerAddressAdapter extends BaseAdapter {

	private ArrayList<AddressMessageBean> datas;
	private Context ctx;
	private View.OnClickListener clickListener;
	/**
	 * The values -1 and 2 hide both choose icons. Any other value leaves them as the layout
	 * defines them. It is fixed for the adapter's life, so every row is treated the same way.
	 */
	private int type;

	public ManagerAddressAdapter(Context ctx, ArrayList<AddressMessageBean> datas, int type) {
		this.datas = datas;
		this.ctx = ctx;
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before the addresses arrive.
		return datas!=null?datas.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.item_recieve_address_list_1, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Fetched by position with no bounds check, so the list must not shrink without the view
		// being refreshed.
		AddressMessageBean message = datas.get(position);
		if (type == -1) {
			holder.iv_null.setVisibility(View.GONE);
			holder.iv_choose_state.setVisibility(View.GONE);
		} else if (type == 2) {
			holder.iv_null.setVisibility(View.GONE);
			holder.iv_choose_state.setVisibility(View.GONE);
		}
		holder.tv_name.setText(message.Name);
		holder.tv_number.setText(message.Phone);
		// Area and Address are joined with no separator, so Area "X" and Address "Y" show as "XY".
		holder.tv_address_desc.setText(message.Area + message.Address);
		// The default badge shows only when is_default is exactly the string "1". Any other value
		// or null hides it.
		if ("1".equals(message.is_default)) {
			holder.tv_isdefault.setVisibility(View.VISIBLE);
		} else {
			holder.tv_isdefault.setVisibility(View.GONE);
		}
		// Both branches set an image, so a recycled row never keeps the previous address's checked
		// state.
		if (message.isChecked()) {
			holder.iv_choose_state.setImageResource(R.drawable.choose_receive_address);
		} else {
			holder.iv_choose_state.setImageResource(R.drawable.choose_receive_address_null);
		}
		//跳转到修改地址界面
		holder.iv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, EditAddressActivity.class);
				// Only the row index is passed, not the address, so the edit screen has to find
				// the address from that index.
				intent.putExtra("position", position);
				ctx.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_name;
		public TextView tv_number;
		public TextView tv_address_desc;
		public ImageView iv_edit;
		public ImageView iv_null;
		public ImageView iv_choose_state;
		private TextView tv_isdefault;
		private LinearLayout rl_message;

		public ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			// Bound to R.id.iv_choose, not a view named after the field.
			iv_null = (ImageView) view.findViewById(R.id.iv_choose);
			iv_choose_state = (ImageView) view.findViewById(R.id.iv_choose_state);
			tv_number = (TextView) view.findViewById(R.id.tv_number);
			tv_address_desc = (TextView) view.findViewById(R.id.tv_address_desc);
			iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
			tv_isdefault = (TextView) view.findViewById(R.id.tv_isdefault);
			rl_message = (LinearLayout) view.findViewById(R.id.rl_message);
		}
	}

	public void setOnclilkListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}
}
