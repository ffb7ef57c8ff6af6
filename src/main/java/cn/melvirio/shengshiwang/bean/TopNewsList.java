/*
 * List entry for a news item. getNewsType derives the layout from video_path and the image count
 * rather than from topnews_type, and the other getters produce a cover and a view label.
 */
package cn.melvirio.shengshiwang.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class TopNewsList implements Serializable {

    public String id;
    public String title;// 头条标题
    public String details;// 头条描述

    public List<String> image_list;// 头条的图片集合

    public String video_image;// 头条的视频头图
    public String video_path;// 头条的视频路径
    public String author;// 发布者的用户昵称

    public int click_count;// 头条的浏览量
    public int topnews_type;// 头条类型（0:普通文章 1:纯文章 2：一张图 3：多张图 4：视频）
    public String add_time;// 头条发布时间

    /**
     * Unlike TopNewsInfo, ignores video_path and reads only image_list, returning "" when it is
     * null or empty.
     */
    public String getImageCover() {
        if (image_list != null && image_list.size() > 0) {
            return image_list.get(0);
        }
        return "";
    }

    public String getReadCount() {
        String str = "浏览" + click_count;
        if (click_count > 10000) {
            str = "浏览" + (click_count / 10000) + "万";
        }
        return str;
    }

    /**
     * Any video_path gives 4. Otherwise zero images give 1, one or two give 2, and three or more
     * give 3, so three images and no video yield 3.
     */
    public int getNewsType() {
        int newsType = 4;
        if (TextUtils.isEmpty(video_path)) {
            //没有视频path
            if (image_list == null || image_list.size() == 0) {
                //没有图片
                newsType = 1;
            } else {
                if (image_list.size() < 3) {
                    //小于三张图片
                    newsType = 2;
                } else {
                    //多张图片
                    newsType = 3;
                }
            }
        } else {
            //存在 视频path
            newsType = 4;
        }
        return newsType;
    }
}
