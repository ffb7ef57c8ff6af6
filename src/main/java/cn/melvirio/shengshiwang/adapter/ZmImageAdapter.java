package cn.melvirio.shengshiwang.adapter;

import android.widget.ImageView;

import java.util.List;

/** A banner pager over image views. */
public class ZmImageAdapter extends ZmViewAdapter {

	public ZmImageAdapter(List<ImageView> images) {
		super(images);
	}
}
