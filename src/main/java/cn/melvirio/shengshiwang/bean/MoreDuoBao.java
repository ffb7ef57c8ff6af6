/*
 * Serializable list entry whose only logic is getDistance, which turns the raw distance string,
 * treated as metres, into a display label.
 */
package cn.melvirio.shengshiwang.bean;

import an.melvirio.appoaframework.utils.MyUtils;

import android.text.TextUtils;

import java.io.Serializable;

public class MoreDuoBao implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String title;// APP名称
    public String cover;// 图标
    public String link_url;// 下载链接
    public int sort;// 优先级
    public int redirect_type;// 跳转类型
    public int data_id;// 如果不是跳转到网页，则表示跳转的页面的数据id
    public int category_id;// 分类ID
    public String add_time;// 添加时间
    public String latitude;// 纬度
    public String longitude;// 经度
    public String distance;// 距离

    /**
     * Null or empty gives "0m". Above 1000 the value is divided by 1000, passed to
     * MyUtils.get2Point and suffixed "km", so "2500" becomes get2Point(2.5) + "km". "800", and
     * exactly "1000", stay as the raw text plus "m". Text that Double.parseDouble cannot read
     * throws NumberFormatException.
     */
    public String getDistance() {
        if (TextUtils.isEmpty(distance)) {
            return "0m";
        } else {
            double dis = Double.parseDouble(distance);
            if (dis > 1000) {
                return MyUtils.get2Point(dis / 1000) + "km";
            } else {
                return distance + "m";
            }
        }
    }
}
