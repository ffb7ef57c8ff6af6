/*
 * One favourited news item. getNewsType works out the layout from video_path and image_list
 * instead of reading topnews_type, and getImageCover and getReadCount turn fields into display
 * values.
 */
package cn.melvirio.shengshiwang.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class TopNewsCollect implements Serializable {
//    "Row": "1",
//            "add_time": "2019-03-20 15:24:44",
//            "author": "c",
//            "click_count": 300,
//            "follow_time": "2019-04-16 11:07:49",
//            "id": "6",
//            "image_list": [],
//            "news_id": "5",
//            "title": "这是一个标题",
//            "topnews_type": 1,
//            "user_id": "1",
//            "video_image": "",
//            "video_path": ""


    public String id;
    public String add_time;// 头条添加时间
    public String title;// 头条的详情

    public int topnews_type;// 头条类型:共四种（1：文章（无图），2：文章（一张图），3：文章（多张图），4：视频（分享的视频）,5：广告（顶部广告））

    public String video_path;// 视频地址
    public String video_image;// 视频缩略图

    public String author;// 作者

    public List<String> image_list;// 图片集合

    public int click_count;// 该头条的浏览次数

    /**
     * Divides as integers above 10000, so 25000 gives "浏览2万"; exactly 10000 prints "浏览10000".
     */
    public String getReadCount() {
        String str = "浏览" + click_count;
        if (click_count > 10000) {
            str = "浏览" + (click_count / 10000) + "万";
        }
        return str;
    }

    public List<String> getImageList() {
        return image_list;
    }

    /**
     * The starting 4 is always replaced. Any video_path gives 4. Otherwise no images gives 1, one
     * or two images give 2, and three or more give 3; for example, two images and no video give 2.
     */
    public int getNewsType() {
        int newsType = 4;
        if (TextUtils.isEmpty(video_path)) {
            //没有视频path
            if (getImageList() == null || getImageList().size() == 0) {
                //没有图片
                newsType = 1;
            } else {
                if (getImageList().size() < 3) {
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

    /**
     * Returns the first image, or an empty string when the list is null or empty; video_image is
     * not consulted.
     */
    public String getImageCover() {
        String str = "";
        if (getImageList() != null && getImageList().size() > 0) {
            str = getImageList().get(0);
        }
        return str;
    }

    public String user_id;// uid（关注人的id）



    public int Row;// 在列表的位置
    public String follow_time;// 收藏的时间
    public String news_id;// 收藏和点赞头条的id
}
