/*
 * Full detail of one news item with its counters and the viewer's follow, favourite and upvote
 * flags. getImageCover picks a cover according to whether a video path exists, and getReadCount
 * formats click_count.
 */
package cn.melvirio.shengshiwang.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class TopNewsInfo implements Serializable {

    public String id;
    public String title;// 头条标题
    public String details;// 头条描述
    public boolean is_follow;// 是否关注中
    public String avatar_url;// 发布者的用户头像
    public String author;// 发布者的用户昵称
    public int subcategory_id;// 子分类id
    public int category_id;// 父分类id
    public List<String> image_list;// 头条的图片集合
    public String video_image;// 头条的视频头图
    public String video_path;// 头条的视频路径
    public int click_count;// 头条的浏览量
    public int comment_count;//头条的评论数
    public int share_count;// 头条的分享数
    public int upvote_count;// 头条的点赞数
    public int collection_count;// 头条的收藏数
    public String user_id;// 头条发布的用户id
    public int topnews_type;// 头条类型（0:普通文章 1:纯文章 2：一张图 3：多张图 4：视频）
    public String add_time;// 头条发布时间
    public boolean is_collection;// 是否收藏
    public boolean is_upvote;// 是否点赞
    public boolean is_hot;// 是否置顶
    public boolean is_recommend;// 是否推荐

    /**
     * With no video_path, returns the first image or "". With a video_path, returns video_image
     * unchanged, even if it is null or empty.
     */
    public String getImageCover() {
        if (TextUtils.isEmpty(video_path)) {
            if (image_list != null && image_list.size() > 0) {
                return image_list.get(0);
            } else {
                return "";
            }
        }
        return video_image;
    }

    /**
     * Divides as integers above 10000, so 15000 clicks give "浏览1万".
     */
    public String getReadCount() {
        String str = "浏览" + click_count;
        if (click_count > 10000) {
            str = "浏览" + (click_count / 10000) + "万";
        }
        return str;
    }
}
