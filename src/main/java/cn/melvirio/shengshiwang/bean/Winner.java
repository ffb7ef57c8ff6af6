/*
 * Plain holder for a draw's join times, winner, open time and winning numbers.
 */
package cn.melvirio.shengshiwang.bean;

public class Winner {

    public String join_times;
    public String winner;
    public String open_time;
    public String win_nums;
}
