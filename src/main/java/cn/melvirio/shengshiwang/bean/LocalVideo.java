/*
 * Describes one local video file by id, duration, size, name, path, title and time, together with
 * a Bitmap thumbnail.
 */
package cn.melvirio.shengshiwang.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class LocalVideo implements Serializable{

	private static final long serialVersionUID = 1L;


	public long id;
	public long duration;
	public long size;
	public String display_name;
	public String file_path;
	public String fnum;
	public String title;
	public String time;
	public Bitmap thumbnail;
}
