/*
 * Registration state for the news and short-video sections, each with category ids and names and
 * an int status flag.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class UserRegisterStatus implements Serializable {
    public int topnews_category_id;// 头条注册状态的父分类id
    public String topnews_category_name;// 头条注册状态的父分类名字
    public int topnews_subcategory_id;// 头条注册状态的子分类id
    public String topnews_subcategory_name;// 头条注册状态的子分类名字
    public int smallvideo_category_id;// 视频注册类型状态的父分类id
    public String smallvideo_category_name;// 视频注册类型状态的父分类名字
    public int topnews_status;// 头条注册状态（0：未注册 1:已注册）
    public int video_status;// 视频注册类型状态（0：未注册 1:已注册）
}
