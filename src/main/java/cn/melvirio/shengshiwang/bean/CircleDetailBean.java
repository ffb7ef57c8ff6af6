/*
 * Serializable article-detail response. Each DataBean holds the article's ids, text, author,
 * counters, location and distance, an imgList of CircleInLifeCircleBean.Img, and an evalList of
 * EVA evaluations. Each EVA carries its own counters and a replyList. FindPeopleDetailBean reuses
 * EVA for its evaluations, so any change to EVA affects both responses.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class CircleDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * code : 0
     * message : 详情获取成功
     */

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * aid : 6
         * title : 补贴
         * contents : 435256345
         * click : 37
         * goodcount : 6
         * badcount : 1
         * category_name : 专家
         * add_time : 2017-05-02
         * integrity : 2
         * ar_id : 1
         */
        public int ar_id;
        public int integrity;
        public String name;
        public int aid;
        public String nick_name;
        public String title;
        public String contents;
        /**
         * click is a String while goodcount and badcount are ints, so it needs parsing before any
         * arithmetic.
         */
        public String click;
        public int goodcount;
        public int badcount;
        public String category_name;
        public String add_time;
        public String evaluate;
        public int isgood;
        public int isbad;
        public int evaluate_count;
        /**
         * Coordinates and distance are held as strings here, unlike the double coordinates in
         * CompanyCardBean.
         */
        public String latitude;
        public String longitude;
        public String distance;
        public int ishot;
        public String avatar;
        public int is_collection;
        public List<CircleInLifeCircleBean.Img> imgList;
        public List<EVA> evalList;
    }

    public static class EVA implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * eval_id : 6
         * contents : 差评
         * goodcount : 0
         * isgood : 0
         * badcount : 1
         * isbad : 1
         * add_time : 2017-05-07 21:25:39
         * replyList : [{"reply_id":1,"reply_contents":"浪费","eval_id":6,"from_nick_name":" ","to_nick_name":" "}]
         * user_id : 0
         * avatar :
         * re_contents : 浪费
         */

        public int eval_id;
        public String nick_name;
        public String contents;
        public int goodcount;
        public int isgood;
        public int badcount;
        public int isbad;
        public String add_time;
        public int user_id;
        public String avatar;
        /**
         * In the sample, re_contents repeats the reply_contents of the first entry in replyList.
         */
        public String re_contents;
        public String re_nick_name;
        public List<ReplyList> replyList;

        /**
         * ReplyList declares no serialVersionUID, so Java computes its serial id from the class
         * shape, and that id changes if its fields change.
         */
        public static class ReplyList implements Serializable {
            public String reply_id;
            public String reply_contents;
            public int eval_id;
            public String from_nick_name;
            public String to_nick_name;
        }
    }
}
