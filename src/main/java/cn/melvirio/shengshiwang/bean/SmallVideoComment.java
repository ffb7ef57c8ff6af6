/*
 * One page of comments: a total count plus the comment entries.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class SmallVideoComment implements Serializable {
    public int data_count;
    public List<SmallVideoCommentList> data_list;
}
