/*
 * Draws a fixed-size colour legend: a caption line, an optional second line, the label "颜色示意", a
 * row of five touching colour blocks from red to green, and five scale labels above the block
 * edges. initView builds the paint, colours and rectangles once, and onDraw reads them together
 * with type, topText and botText. setText and setType change that state and call invalidate so the
 * next onDraw shows it. The type value chooses which set of scale labels is drawn.
 */
package cn.melvirio.shengshiwang.weight;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度条递进颜色示意图
 * 
 */
public class ColorPercentShowView extends View {
	private Context context;
	private Paint paint;
	private int color1,color2,color3,color4,color5;
	private int textColor;
	private int type;//2为数值刻度，其他为百分比刻度
	private Rect firstRect;
	private Rect secondRect;
	private Rect rect3;
	private Rect rect4;
	private Rect rect5;
	private String topText;
	/**
	 * May be null; onDraw skips the second caption line when it is null or empty.
	 */
	private String botText;


	public ColorPercentShowView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ColorPercentShowView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ColorPercentShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {

		paint = new Paint();
		paint.setAntiAlias(true);
		topText = "完成比例";
		color1 = Color.parseColor("#EE222B");
		color2 = Color.parseColor("#EB6100");
		color3 = Color.parseColor("#F6E708");
		color4 = Color.parseColor("#18BEE8");
		color5 = Color.parseColor("#8FC320");
		textColor = Color.parseColor("#636363");

		// Each block is 40dp wide, and together they run from 100dp to 300dp between y 18dp and
		// 54dp, so the last block ends exactly at the 300dp measured width.
		firstRect = new Rect(dip2px(100), dip2px(18),dip2px(140), dip2px(54));
		secondRect = new Rect(dip2px(140), dip2px(18),dip2px(180), dip2px(54));
		rect3 = new Rect(dip2px(180), dip2px(18),dip2px(220), dip2px(54));
		rect4 = new Rect(dip2px(220), dip2px(18),dip2px(260), dip2px(54));
		rect5 = new Rect(dip2px(260), dip2px(18),dip2px(300), dip2px(54));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs, so the view is 300 by 70 dp whatever layout params
		// it is given.
		setMeasuredDimension(MyUtils.dip2px(getContext(), 300), MyUtils.dip2px(getContext(), 70));
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(textColor);
		paint.setTextSize(dip2px(12));

		// 字
		canvas.drawText(topText, dip2px(12), dip2px(12), paint);
		if(!TextUtils.isEmpty(botText)){
			canvas.drawText(botText, dip2px(12), dip2px(24), paint);
		}
		canvas.drawText("颜色示意", dip2px(12), dip2px(48), paint);

		// 画颜色
		paint.setColor(color1);
		canvas.drawRect(firstRect, paint);

		paint.setColor(color2);
		canvas.drawRect(secondRect, paint);

		paint.setColor(color3);
		canvas.drawRect(rect3, paint);

		paint.setColor(color4);
		canvas.drawRect(rect4, paint);

		paint.setColor(color5);
		canvas.drawRect(rect5, paint);

		// 画刻度值
		paint.setColor(textColor);
		paint.setTextSize(dip2px(12));
		
		// Each label sits 5dp left of a block's left edge (95 against 100) and steps by 40dp, so
		// the labels line up with the block boundaries. Type 2 gives falling numbers and any other
		// type gives rising percentages.
		if(type==2){
			canvas.drawText("60", dip2px(95), dip2px(12), paint);
			canvas.drawText("30", dip2px(135), dip2px(12), paint);
			canvas.drawText("10", dip2px(175), dip2px(12), paint);
			canvas.drawText("7", dip2px(215), dip2px(12), paint);
			canvas.drawText("0", dip2px(255), dip2px(12), paint);
		}else{
			canvas.drawText("0", dip2px(95), dip2px(12), paint);
			canvas.drawText("30%", dip2px(135), dip2px(12), paint);
			canvas.drawText("50%", dip2px(175), dip2px(12), paint);
			canvas.drawText("80%", dip2px(215), dip2px(12), paint);
			canvas.drawText("100%", dip2px(255), dip2px(12), paint);
		}
		
	}

	public int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel, for example 12dp at density 2.0 gives 24.5, which truncates
		// to 24.
		return (int) (dpValue * scale + 0.5f);
	}
	public void setText(String topText){
		this.topText = topText;
		invalidate();
	}
	/**
	 * Replaces both caption lines at once, so passing a null or empty botText hides the second
	 * line.
	 */
	public void setType(int type , String topText , String botText){
		this.type = type;
		this.topText = topText;
		this.botText = botText;
		invalidate();
	}
}
