/*
 * Serializable goods entry with display fields, whose only behavior is turning a subset of those
 * fields into a FirstImageData2.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class VideoGoodsList implements Serializable {

    public boolean is_show_title;
    public String goods_cover_image;
    public String goods_link_url;
    public int newindex_adv_redirect;
    public String goods_title;
    public double goods_price;
    public int data_id;

    public FirstImageData2 getFirstImageData2() {
        // Passes five fields and leaves goods_cover_image and goods_price out, returning a new
        // object on each call.
        return new FirstImageData2(newindex_adv_redirect, goods_title, goods_link_url, data_id, is_show_title);
    }

}
