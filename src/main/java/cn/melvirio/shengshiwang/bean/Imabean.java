/*
 * Image entry with id, image URL, link URL, title, add time and sort number, all held as strings.
 */
package cn.melvirio.shengshiwang.bean;

public class Imabean {
public String Id;
public String img_url;
public String link_url;
public String Title;
public String AddTime;
public String SortNum;


}
