/*
 * One comment or reply on a video. It links sender and receiver, places itself in a reply tree
 * through parent_id, group_id and reply_id, and carries its upvote and reply counts.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class SmallVideoCommentList implements Serializable {
    public String id;
    public String data_id;//百科id
    public int eval_type;//0:商品评价、1:一级回复，2:二级回复，3:三级以上(点赞)，4:话题点赞
    public int parent_id;//0:顶级回复、n:子回复
    public int group_id;//评论树
    public String from_user_id;//评论用户ID
    public String from_nick_name;//评论用户昵称
    public String from_avatar;//评论用户头像
    public String to_user_id;//被评论用户用户ID
    public String to_nick_name;//被评论用户昵称
    public String to_avatar;//被评论用户头像
    public boolean is_upvote;//是否点赞
    public int upvote_count;//点赞数量
    public int reply_id;//父回复ID
    public String reply_contents;//回复内容
    public int reply_count;//回复数量
    public String add_time;//评论时间
    public String contents;//评论内容

    public SmallVideoCommentList() {
    }

    /**
     * Builds a minimal entry with only author name and text; ids and counts stay at zero, null or
     * false.
     */
    public SmallVideoCommentList(String from_nick_name, String contents) {
        this.from_nick_name = from_nick_name;
        this.contents = contents;
    }

    /**
     * Adds avatar and time to the two-field form; every other field keeps its default.
     */
    public SmallVideoCommentList(String from_avatar, String from_nick_name, String contents, String add_time) {
        this.from_avatar = from_avatar;
        this.from_nick_name = from_nick_name;
        this.contents = contents;
        this.add_time = add_time;
    }
}
