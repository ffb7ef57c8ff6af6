/*
 * A SurfaceView that only passes its constructors through, so layouts can name it; it adds no
 * behaviour.
 */
package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 视频播放用的SurfaceView
 */
public class MysurfaceView extends SurfaceView {

	public MysurfaceView(Context context) {
		super(context);
	}

	public MysurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
