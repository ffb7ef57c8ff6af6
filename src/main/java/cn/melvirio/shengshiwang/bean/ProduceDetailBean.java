/*
 * Wraps a product-detail response: code and message sit beside a data list. Each DataBean holds
 * the product, its evaluation count, its average star and a list of evaluations. Each evaluation
 * carries its own reply list, so the data forms a three-level tree from product to review to
 * reply.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class ProduceDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int code;
	public String message;

	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;

		public ProductInfo product_info;
		public String details;
		public int evaluate_count;
		public double avg_star;//商品的总评分

		public List<EVAWithScore> evalList;

	}

	public static class ProductInfo implements Serializable {
		public int id;
		public int ct_id;
		public String title;//商品标题
		public String details;//商品内容
		public String img_url;//商品图片,多个图片用逗号分隔

	}

	/**
	 * One review with its star score and the replies attached to it through replyList.
	 */
	public static class EVAWithScore implements Serializable {
		public int eval_id;
		public int user_id;
		public String nick_name;//账户昵称
		public String avatar;//账户头像
		public String contents;//评价内容
		public String add_time;//评论时间
		public int isgood;//是否服务
		public int isbad;//是否差评
		public int goodcount;//好评数
		public int badcount;//差评数
		public double star;//评分1~5

		public List<EVAWithScoreReply> replyList;

	}

	/**
	 * Each reply names both a sender and a receiver by id and nickname, so a thread can show who
	 * answered whom.
	 */
	public static class EVAWithScoreReply implements Serializable {
		public int reply_id;
		public int from_user_id;
		public String from_nick_name;
		public String from_user_avatar;
		public int to_user_id;
		public String to_nick_name;
		public String reply_time;//回复时间
		public String reply_contents;//回复内容

	}

}
