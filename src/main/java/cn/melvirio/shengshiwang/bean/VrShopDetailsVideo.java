/*
 * Serializable video detail holder with video metadata, poster and category info, engagement
 * counters, viewer flags, frame size and a list of attached goods. Its one derived value is a
 * view-count label built from play_count.
 */
package cn.melvirio.shengshiwang.bean;

import an.melvirio.appoaframework.utils.MyUtils;

import java.io.Serializable;
import java.util.List;

public class VrShopDetailsVideo implements Serializable {


    public String id;
    public String title;
    public String video_path;
    public String cover_image;
    public String click;

    public String category_id;
    public String bail;
    public String user_id;
    public String add_time;
    public String ct_name;
    public String ct_logo_image;
    public int ct_id;
    public int play_count;
    public int comment_count;
    public int like_count;
    public int upvote_count;
    public int share_count;
    public boolean is_follow;
    public boolean is_collection;
    public boolean is_like;
    public int width;
    public int height;

    /**
     * The element type resolves to the nested VideoGoodsList below, because it shadows the
     * package-level class with the same name.
     */
    public List<VideoGoodsList> video_goods_list;

    /**
     * Mirrors the package-level VideoGoodsList field for field and in its FirstImageData2
     * conversion.
     */
    public static class VideoGoodsList implements Serializable {


        public boolean is_show_title;
        public String goods_cover_image;
        public String goods_link_url;
        public int newindex_adv_redirect;
        public String goods_title;
        public double goods_price;
        public int data_id;

        public FirstImageData2 getFirstImageData2() {
            return new FirstImageData2(newindex_adv_redirect, goods_title, goods_link_url, data_id, is_show_title);
        }
    }


    /**
     * Counts of 10000 or less are appended raw, so 10000 gives the prefix plus "10000". Larger
     * counts are divided by 10000 and suffixed "w", so 25000 passes 2.5 to MyUtils.get1Point.
     */
    public String getReadCount() {
        String readCout = "访问量";
        if (play_count > 10000) {
            readCout += MyUtils.get1Point(play_count * 1.0 / 10000) + "w";
        } else {
            readCout += play_count;
        }
        return readCout;
    }
}
