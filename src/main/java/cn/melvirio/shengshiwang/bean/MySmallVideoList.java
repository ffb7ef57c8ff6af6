/*
 * Groups an author's profile counts with their video list; the two getters turn the counts into
 * display labels.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class MySmallVideoList implements Serializable {
    public boolean is_follow;//是否关注
    public int fans_count;//粉丝数量
    public String nick_name;
    public String avatar;
    public int click_count;
    public List<SmallVideoList> data_list;

    /**
     * Above 10000 the count is divided as integers, so 25000 gives "粉丝2万" and 19999 gives "粉丝1万";
     * exactly 10000 prints in full.
     */
    public String getFansCount() {
        String str = "粉丝" + fans_count;
        if (fans_count > 10000) {
            str = "粉丝" + (fans_count / 10000) + "万";
        }
        return str;
    }

    /**
     * Same rule as getFansCount, applied to click_count.
     */
    public String getReadCount() {
        String str = "访问量" + click_count;
        if (click_count > 10000) {
            str = "访问量" + (click_count / 10000) + "万";
        }
        return str;
    }
}
