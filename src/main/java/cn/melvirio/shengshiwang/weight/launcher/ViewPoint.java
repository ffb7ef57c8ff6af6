package cn.melvirio.shengshiwang.weight.launcher;

/**
 * A point on a view's animation path, read by ViewPathEvaluator. operation: 1 line to (x, y);
 * 2 quadratic curve with control (x, y) to (x1, y1); 3 cubic curve with controls (x, y),
 * (x1, y1) to (x2, y2); 0 a plain point.
 */
public class ViewPoint {
	public float x, y;
	public float x1, y1;
	public float x2, y2;
	public int operation;

	public ViewPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
