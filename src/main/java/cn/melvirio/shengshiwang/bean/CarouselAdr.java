/*
 * Serializable carousel model: one main image, link, icon and title, plus an imageList of
 * CarouselAdrImage slides.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class CarouselAdr implements Serializable{
	public String image_url;
	public String link_url;
	public String icon;
	public String title;
	public List<CarouselAdrImage> imageList;
	public static class CarouselAdrImage implements Serializable{
		public String image_url;
		public String link_url;
		public String title;
	}

}
