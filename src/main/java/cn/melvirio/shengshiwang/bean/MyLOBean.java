/*
 * Holds one posted item with its author details and images. Every field except the image list and
 * select is a String, and select is a plain boolean that starts as false.
 */
package cn.melvirio.shengshiwang.bean;

import java.util.List;

public class MyLOBean {

    public String user_id;
    public String type;//0:需求、1:供应
    public String ar_id;
    public String ct_id;//分享的所属单位id
    public String re_id;//接单单位,默认0
    public String is_hot;//0:普通 1：审核中 2：置顶
    public String id;
    public String nums;
    public String name;
    public String title;
    public String logo;
    public String contents;
    public String is_honest;//0:不是 1:是
    public String salary;
    public String avatar;
    public String gender;//0:男 1:女
    public String job_name;
    public String job_type;
    public String info;
    public String nature;
    public List<img> imgList;
    public boolean select;
    /**
     * Image entry with full and thumbnail URLs. As a non-static inner class, each instance belongs
     * to an enclosing MyLOBean.
     */
    public class img {
        public String img_url;//图片内容
        public String id;
        public String thumb_url;
    }
}
