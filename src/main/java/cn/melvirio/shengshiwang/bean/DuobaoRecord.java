/*
 * Serializable conch record with task, amount, type, type name and time.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class DuobaoRecord implements Serializable {
    public int id;
    public int user_id;
    public int task_id;
    public int conch;
    public int type;
    public String typename;
    public String add_time;

    /**
     * Returns "-" for type 3 or 6 and "+" for every other type; type 1, for example, gives "+".
     */
    public String getPlus() {
        return (type == 3 || type == 6) ? "-" : "+";
    }
}
