/*
 * Collects the web-service endpoint strings the app calls, each endpoint built by appending a
 * service method name to URL. URL and IP both come from the ssw.lan_url system property, falling
 * back to a built-in default when it is unset. They are read once at class load, so changing the
 * property later does not change any of these strings. URL adds the /jrg_ws.asmx/ service path to
 * that base, while IP is the bare base. Fields initialise in declaration order, so URL must stay
 * above every endpoint that uses it.
 */
package cn.melvirio.shengshiwang.utils;

/**
 * All members are static fields read as UrlStringUtils.NAME. The three non-final ones
 * (INDEX04NEWOPENLIST_STRING, Index05HotList and Cart01AddCart) can be reassigned at runtime, and
 * every later reader sees the new value.
 */
public class UrlStringUtils {
	// 基本地址
	public static final String URL = System.getProperty("ssw.lan_url", "http://192.168.1.112:1720") + "/jrg_ws.asmx/";

	//地址
	public static final String IP = System.getProperty("ssw.lan_url", "http://192.168.1.112:1720");

	// 轮播图接口
	public static final String IMAG_STRING = URL+"/Index03AdvertisingList";
	// 热门搜索产品接口
	public static final String SRECH_STRING = URL+"/Index02SearchProduct";
	// 是否登录
	public static final String USER_STRING = URL+"/Personal08JoinRecord";
	// 最新公开
	public static final String NEW_STRING = URL+"/Product04ConInfo";
	// 消息界面
	public static final String ME_STRING = URL+"/Index06MessageList";
	// 分享界面
	public static final String SH_STRING = URL+"/Product05ShareOrderList";
	// 获取消息的详情
	public static final String MOR_STRING = URL+"/Index07MessageInfo";
	// 获取每日揭晓
	public static final String JIEXIAO_STRING = URL+"/Product06EverOpenList";
	// 首页/服务开通专区
	public static final String INDEX06AREALIST_STRING = URL+"/Index06AreaList";
	// 首页/1元新开专区
	public static String INDEX04NEWOPENLIST_STRING = URL+"Index04NewOpenList";
	
	//获取我的消息
	public final static String MASAGE_STRING = URL+"/Index01MessageCount";
	//获取分类
	public final static String Goods_class = URL+"/Product01CategoryCollection";
	//获取子分类
	public final static String Goods_class_children = URL+"/Product02ProductList";
	//获取商品信息
	public final static String Goods_allnews = URL+"/Product03ProductInfo";
	//获取所有的参与
	public final static String all_join_pepole = URL+"/Product07JoinRecord";
	//首页/热门分类专区
	public static String Index05HotList = URL+ "Index05HotList";
	
	
	/**
	 * Holds the same string as INDEX04NEWOPENLIST_STRING at load time but is final, so it keeps
	 * that value even if the other field is reassigned.
	 */
	public static final String Index04NewOpenList = URL+ "Index04NewOpenList";
	/**
	 * Shares the Product01 number with Goods_class, differing only by the Price word in the
	 * service method name.
	 */
	public static final String Product01CategoryPriceCollection = URL+ "/Product01CategoryPriceCollection";
	//购物车接口
	public static final String ADD_STRING = URL +"/Cart01AddCart";
	/**
	 * Names the same Cart01AddCart service method as ADD_STRING, but unlike it this field is not
	 * final.
	 */
	public static String Cart01AddCart = URL +"Cart01AddCart";
	//管理购物车
	public static final String Cart02ManageCart = URL +"Cart02ManageCart";
	//删除购物车商品
	public static final String Cart03DeleteCart = URL +"Cart03DeleteCart";
	//更改购物车商品数量
	public static final String Cart04ModifyCart = URL +"Cart04ModifyCart";
	
	//购物车管理
	public static final String ManageCart =URL+"/Cart02ManageCart";
	//添加收货地址	
	public static final String Personal01AddAddress =URL+ "Personal01AddAddress";
	//管理收货地址
	public static final String Personal02ManageAddress =URL+ "Personal02ManageAddress";
	//删除收货地址
	public static final String Personal03DeleteAddress =URL+ "Personal03DeleteAddress";
	//修改收货地址
	public static final String Personal04ModifyAddress = URL+"Personal04ModifyAddress";
	//获取默认收货地址
	public static final String Personal05GetDefaultAddress = URL+"Personal05GetDefaultAddress";
	//生成订单
	public static final String Personal06AddOrder = URL+"Personal06AddOrder";
	//参与记录
	public static final String Personal07JoinRecord = URL+"Personal07JoinRecord";
	//参与记录   更新中奖
	public static final String Personal08JoinRecord =URL+ "Personal08JoinRecord";
	/**
	 * Goes with the update-winnings half of the comment above, sharing the Personal08 number with
	 * the join-record endpoint.
	 */
	public static final String Personal08UpdateWinAddress =URL+ "Personal08UpdateWinAddress";
	//晒单
	public static final String Personal09PostRecord =URL+ "Personal09PostRecord";
	/**
	 * Falls under the show-order comment with Personal09PostRecord, sharing its Personal09 number.
	 */
	public static final String Personal09PostStatus =URL+ "Personal09PostStatus";
	/**
	 * Third Personal09 endpoint, also under the show-order comment.
	 */
	public static final String	Personal09WinRecord =URL+ "Personal09WinRecord";
	//账户记录
	public static final String	Personal10AccountRecord =URL+ "Personal10AccountRecord";
	/**
	 * Shares the Personal10 number with the account-record endpoint just above.
	 */
	public static final String	Personal10WinStatus =URL+ "Personal10WinStatus";
	//优惠券
	public static final String	Personal11WinStatus =URL+ "Personal11WinStatus";
	//分享抽奖
	public static final String	Personal12ShareOrder =URL+ "Personal12ShareOrder";
	/**
	 * Shares the Personal12 number with the share-draw endpoint just above.
	 */
	public static final String	Personal12WinStatus =URL+ "Personal12WinStatus";
	//晒单
	public static final String	ShareOrderPrise =URL+ "/Personal13ShareOrder";
	//获取分享晒单列表
	public static final String	Personal14MyShareOrder =URL+ "Personal14MyShareOrder";

	//注册-获取验证码
	public static final String	User01GetRegisterVerifyCode =URL+ "User01GetRegisterVerifyCode";
	//注册
	public static final String	User02UserRegister =URL+ "User02UserRegister";
	//登陆
	public static final String	User03UserLogin =URL+ "User03UserLogin";
	//修改密码-获取验证码
	public static final String	User05GetChangePwdVerifyCode =URL+ "User05GetChangePwdVerifyCode";
	//修改密码
	public static final String	User06FindPassword =URL+ "User06FindPassword";
	//修改用户信息
	public static final String	User07ModifyUserInfo =URL+ "User07ModifyUserInfo";
	//获取用户信息
	public static final String	User08GetUserInfo =URL+ "User08GetUserInfo";
	//修改手机号验证验证码
	public static final String	User09ChangePhoneVerifyCode =URL+ "User09ChangePhoneVerifyCode";
	//修改手机号获取验证码
	public static final String	User10ChangePhoneVerifyCode =URL+ "User10ChangePhoneVerifyCode";
	//修改手机号完善手机号
	public static final String	User11ChangePhone =URL+ "User11ChangePhone";
	//意见反馈
	public static final String	User12AddFeedback =URL+ "User12AddFeedback";
	//免密码登陆
	public static final String User14UserLogin=URL+"User14UserLogin";

	//获取字典程序
	public static final String Personal15GetDictValue = URL+"Personal15GetDictValue";
	//获取版本控制
	public static final String Personal15GetVersionControl = URL+"Personal15GetVersionControl";
}
