package cn.melvirio.shengshiwang.bean;

import an.melvirio.appoaframework.utils.MyUtils;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HeadlinesNews extends SmallVideoList implements MultiItemEntity {

	// "id": 编号,
	// "title": 标题,
	// "author": 作者/公众号,
	// "author_avatar": 作者头像/公众头像,
	// "video_path": 视频地址, //不是视频的话，也有图片地址,
	// "video_image": 视频封面/图片地址,
	// "type": 资讯类型 int否 1.纯文本 2.一张图 3.三张图 4.视频
	// "topnews_type": 资讯类型 int否 1.问 2.拍
	// "source_type": 来源方式 int否 1.公众号 2.本地头条
	// "click_count": 点击量/阅读量,
	// "second": 视频时长,
	// "details": 详情 如果是文本，则为内容 如果其它类型，则为图片或视频地址,
	// "like_count": 点赞量,
	// "comment_count": 评论量,
	// "distance": 距离,
	// "add_time": 添加时间 date

	public String details;// 详情 如果是文本，则为内容 如果其它类型，则为图片或视频地址

	public List<String> image_list;// 图片列表
	public int click_count;// 点击量
	public String video_image;
	public String distance;
	public int topnews_type;

	public List<String> imgList;// 用于收藏的图集
	public String author_avatar;
	public String author;
	public boolean is_like;
	public int type;
	public int like_count;



	/**
	 * Text that cannot be parsed is treated as 0. Above 1000 the value is shown in km after
	 * dividing by 1000, otherwise in m; both go through MyUtils.get2Point.
	 */
	public String getDistanceUnit() {
		double num = 0;
		try {
			num = Double.parseDouble(distance);
		} catch (NumberFormatException | NullPointerException e) {
			e.printStackTrace();
		}
		return num > 1000 ? MyUtils.get2Point(num / 1000) + "km" : MyUtils.get2Point(num) + "m";
	}

	/**
	 * The list item type comes straight from the type field (1 text, 2 one image, 3 three images,
	 * 4 video), not from getNewsType.
	 */
	@Override
	public int getItemType() {
		return type;
	}

	/**
	 * Returns an empty string, never null, when the list is missing or empty.
	 */
	public String getImageCover() {
		if (image_list != null && image_list.size() > 0) {
			return image_list.get(0);
		} else {
			return "";
		}
	}

	// 图集类型判断
	public int getNewsType() {
		// 4. 视频 > 3. 三图 > 2.一图 > 1.无图
		int type = 1;
		// A video path takes priority over any images; one or two images count as type 2, three or
		// more as type 3.
		if (!TextUtils.isEmpty(video_path)) {
			// 视频
			type = 4;
		} else {
			if (image_list == null || image_list.size() == 0) {
				// 暂无封面图，无图
				type = 1;
			} else {
				if (image_list.size() < 3) {
					// 一图
					type = 2;
				} else {
					// 三图
					type = 3;
				}
			}
		}
		return type;
	}

	/**
	 * Uses click_count with a 浏览 prefix; 15,000 shows as 浏览1万.
	 */
	@Override
	public String getReadCount() {
		String count = "浏览" + click_count;
		if (click_count > 10000) {
			count = "浏览" + click_count / 10000 + "万";
		}
		return count;
	}

	@Override
	public String getPlayCount() {
		// Truncates the same way: 23,456 plays show as 2万次播放.
		String count = play_count + "次播放";
		if (play_count > 10000) {
			count = play_count / 10000 + "万次播放";
		}
		return count;
	}

	@Override
	public String getPlayCount2() {
		String count = play_count + "观看";
		if (play_count > 10000) {
			count = play_count / 10000 + "万观看";
		}
		return count;
	}

	public String getCommentCount() {
		String count = comment_count + "评论";
		if (comment_count > 10000) {
			count = comment_count / 10000 + "万评论";
		}
		return count;
	}

	@Override
	public String getAvatar() {
		String avatar = this.avatar;
		// A ct_id of 0 or below keeps the user's own avatar; getName applies the same test.
		if (ct_id > 0) {
			// 商户发布时显示商户标志
			avatar = this.ct_logo_image;
		}
		return avatar;
	}

	@Override
	public String getName() {
		String name = this.nick_name;
		if (ct_id > 0) {
			// 商户发布时显示商户名称
			name = this.ct_name;
		}
		return name;
	}

}
