/*
 * Serializable response listing registration records. Each record has its user, group, verify
 * status, title, salesman, text and image URLs, plus category ids and names packed into
 * colon-separated strings.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class BenditongRegisterData implements Serializable {
    private static final long serialVersionUID = 1L;

	/**
	 * code : 0
	 * message :
	 */

    public int code;
    public String message;

    public List<DataBean> data;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * id : 2
         * user_id : 61
         * group_id : 1
         * verify_status : 0
         * contents : 嗯啊很好
         * category_ids : 2:3
         * category_names :
         * add_time : 2017-05-01 19:32:32
         */

        public int id;
        public int user_id;
        public int group_id;
        public int verify_status;
        public String title;
        public String salesman;
        public String contents;
        public String image_urls;
        public String category_ids;
        public String category_names;
        public String add_time;

        /**
         * Splits category_ids on ':' and returns part i. For "2:3", getId(1) returns "3". An index
         * past the last part throws ArrayIndexOutOfBoundsException, and a null field throws
         * NullPointerException.
         */
        public String getId(int i) {
            return category_ids.split(":")[i];
        }

        /**
         * Uses the same split on category_names, so index i should name the same category as
         * getId(i). With the sample's empty string, getName(0) returns "" and getName(1) throws.
         */
        public String getName(int i) {
            return category_names.split(":")[i];
        }
    }
}
