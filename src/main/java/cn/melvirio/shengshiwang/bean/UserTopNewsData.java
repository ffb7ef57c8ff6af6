/*
 * A user's news profile summary: name, avatar, follow and favourite counts, publish total, and
 * upvotes both as a raw int and as preformatted text.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class UserTopNewsData implements Serializable {

    public String nick_name;// 用户昵称
    public String avatar;// 用户头像

    public int follow_count;// 头条关注的数量
    public int collection_count;// 头条收藏的数量
    public boolean is_follow;// 判断该头条是否能关注

    public int publish_count;// 发布的头条总数


    public int upvote_count;// 点赞的数量
    public String display_upvote_count;// 显示的点赞的总数（转好的）
}
