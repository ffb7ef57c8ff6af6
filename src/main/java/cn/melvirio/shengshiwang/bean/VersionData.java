/*
 * App version record with name, code, notes and download path as Strings, plus an IsMust boolean.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class VersionData implements Serializable {
private static final long serialVersionUID = 1L;
	public String Id;// id=1&VersionName=1.1
	public String VersionName;// 版本号
	public String AddTime;// 时间
	public String Contents;// 更新内容
	public String FilePath;// 链接地址
	public String VersionCode;// 1
	public boolean IsMust;// true 1 false 2（0）
	public String Title;// 1
}
