package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

/** One image of a goods or shop record. */
public class ImgList implements Serializable {
	public String img_url;
}
