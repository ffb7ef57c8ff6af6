/*
 * Plain holder for a participant's avatar, name, id, join times and open time.
 */
package cn.melvirio.shengshiwang.bean;

public class win {

    public String avatar;
    public String open_time;
    public String join_times;
    public String user_name;
    public String user_id;
}
