/*
 * Animator evaluator that moves a view along a path of line, quadratic and cubic segments
 * described by ViewPoint objects. Each segment begins where the previous point's segment ended.
 * The result is a new ViewPoint built from the interpolated x and y only.
 */
package cn.melvirio.shengshiwang.weight.launcher;

import android.animation.TypeEvaluator;

public class ViewPathEvaluator implements TypeEvaluator<ViewPoint> {
    // x1 y1是第一个控制点的X Y 的坐标
    // x2 y2 是第二个控制点的X Y 的坐标
    // operation: 1 直线, 2 二阶贝塞尔, 3 三阶贝塞尔
    // 当前的X Y值 =start点的X值 - (start的x值-end的x值)*t（进度百分比）
    @Override
    public ViewPoint evaluate(float t, ViewPoint start, ViewPoint end) {
        float x, y;
        if (end.operation == 1) {
            // A segment starts at the previous point's last coordinate: (x2,y2) after a cubic,
            // (x1,y1) after a quadratic, else (x,y). Example: start (0,0), end (100,200) and t 0.5
            // give (50,100).
            float startX = start.operation == 2 ? start.x1 : start.x;
            startX=start.operation==3?start.x2:startX;
            float startY = start.operation == 2 ? start.y1 : start.y;
            startY=start.operation==3?start.y2:startY;
            x = startX + t * (end.x - startX);//线
            y = startY + t * (end.y - startY);
        } else if (end.operation == 2) {
            float startX = start.operation == 3 ? start.x2 : (start.operation == 2 ? start.x1 : start.x);
            float startY = start.operation == 3 ? start.y2 : (start.operation == 2 ? start.y1 : start.y);
            // Weights (1-t)^2, 2t(1-t) and t^2 apply to the start, the control (x,y) and the end
            // (x1,y1). At t 0.5 they are 0.25, 0.5 and 0.25.
            float x12 = 1.0f - t;
            float x13 = x12 * x12;
            float x14 = x12 * 2.0f * t;
            float x15 = t * t;
            x = startX * x13 + end.x * x14 + end.x1 * x15;
            y = x13 * startY + x14 * end.y + x15 * end.y1;// 二阶贝塞尔
        } else if (end.operation == 3) {
            float startX = start.operation == 2 ? start.x1 : (start.operation == 3 ? start.x2 : start.x);
            float startY = start.operation == 2 ? start.y1 : (start.operation == 3 ? start.y2 : start.y);
            // Cubic case: (x,y) and (x1,y1) are the control points and (x2,y2) is the end.
            float x2 = 1.0f - t;
            float x3 = x2 * x2 * x2;
            float x6 = 3.0f * x2;
            float x5 = x2 * x6 * t;
            float x7 = x6 * t * t;
            float x8 = t * t * t;
            x = startX * x3 + end.x * x5 + end.x1 * x7 + end.x2 * x8;
            y = x3 * startY + x5 * end.y + x7 * end.y1 + x8 * end.y2;// 三阶贝塞尔
        } else if (end.operation == 0) {
            x = end.x;
            y = end.y;
        } else {
            x = end.x;
            y = end.y;
        }
        return new ViewPoint(x, y);
    }
}
