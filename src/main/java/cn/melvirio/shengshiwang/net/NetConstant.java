/*
 * Holds the addresses that the app's network calls go to, plus a helper that builds a signed token
 * parameter. Almost every constant joins a base string with a web-method name: PATH for the older
 * service and PATH_NEW for the newer one, both built from ROOT_URL, next to a few shop and image
 * addresses. Each of these joins runs once, when the class is first loaded, so the system property
 * that overrides ROOT_URL must be set before any member is touched. getmap derives both the token
 * and a shared AES key from one secret and returns a mutable one-entry map that callers can extend
 * with their own request parameters.
 */
package cn.melvirio.shengshiwang.net;

import an.melvirio.appoaframework.utils.MD5;

import cn.melvirio.shengshiwang.utils.AESUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Two styles of field coexist here. The PATH_NEW endpoints, GetConchRecord and the later PATH
 * block are public static final. The earlier PATH block and the root, shop and logo strings are
 * plain public static fields that other code can reassign. Reassigning ROOT_URL at run time does
 * not refresh PATH, PATH_NEW or any value built from them, because each was joined once during
 * class initialisation.
 */
public class NetConstant {

    /**
     * 服务器根地址
     */

    public static String ROOT_URL = System.getProperty("ssw.root_url", "http://203.0.113.10");

    /**
     * Base for the older web service. Every PATH endpoint below is PATH plus the method name, so
     * UserLogin becomes the root, then /SSW_appws.asmx/, then UserLogin. It must stay declared
     * below ROOT_URL: a forward reference by simple name fails to compile, and a qualified
     * NetConstant.ROOT_URL would still read null at this point and give a base that starts with
     * "null".
     */
    public static String PATH = ROOT_URL + "/SSW_appws.asmx/";
    /**
     * Base for the newer web service, used by the final constants from App_GetYinSiZhengCe through
     * UploadImageGetStsAndOssInfo. It shares ROOT_URL with PATH, so one property override moves
     * both services together.
     */
    public static String PATH_NEW = ROOT_URL + "/newService.asmx/";//视频、视频评论、日报、日报评论，销量数量加1，播放量加1
    /**
     * The shop base ends with a slash, so SHOP_URL and SHOP_CART_URL append "index.php?..."
     * directly. Those two differ only in the action value, marketshop versus index_cart. Neither
     * depends on ROOT_URL, so the property override leaves the shop addresses unchanged.
     */
    public static String SHOP_URL_SMALL = "http://shop.example/";
    //URL+“/index.php?ctrl=wxsite&action=marketshop"
    public static String SHOP_URL = SHOP_URL_SMALL + "index.php?ctrl=wxsite&action=marketshop";
    /**
     * An absolute address that is not derived from any base here, so changing ROOT_URL or
     * SHOP_URL_SMALL leaves it as written.
     */
    public static String SHOP_NEAR_URL = "http://api.example/wx/nearby_store.html";
    //URL+“/index.php?ctrl=wxsite&action=index_cart"
    public static String SHOP_CART_URL = SHOP_URL_SMALL + "index.php?ctrl=wxsite&action=index_cart";
    /**
     * An image address directly under ROOT_URL rather than under either service path. The
     * qualified NetConstant.ROOT_URL reads the same field as the bare name, and because it is
     * declared below ROOT_URL it already sees the resolved root.
     */
    public static String SHARE_LOGO = NetConstant.ROOT_URL + "/images/logo.png";


    /**
     * Built from ROOT_URL directly, not from PATH or PATH_NEW. It already ends in a query string
     * carrying action=GetConchRecord, so it points at a handler page with a fixed action instead
     * of a web-service method.
     */
    public static final String GetConchRecord = ROOT_URL + "/tools/reward_task_ajax.ashx?action=GetConchRecord";
    /**
     * 获取个人页隐私政策
     */
    public static final String App_GetYinSiZhengCe = PATH_NEW + "App_GetYinSiZhengCe";
    /**
     * 小视频播放、小视频评论、日报、日报评论，销量数量加1，播放量加1
     */
    public static final String UpdateSmallVideoPlayCount = PATH_NEW + "UpdateSmallVideoPlayCount";
    /**
     * 小视频添加评论
     */
    public static final String AddSmallVideoComment = PATH_NEW + "AddSmallVideoComment";
    /**
     * 首页获取广告图
     */
    public static final String GetIndexAdr = PATH_NEW + "GetIndexAdr";
    /**
     * 圣贝抢购
     */
    public static final String GetIndexQiangGouGoodsList = PATH_NEW + "GetIndexQiangGouGoodsList";
    /**
     * 首页圣贝抢购名称
     */
    public static final String GetIndexQiangGouTitle = PATH_NEW + "GetIndexQiangGouTitle";
    /**
     * 首页头条新闻列表
     */
    public static final String GetIndexTopNewsList = PATH_NEW + "GetIndexTopNewsList";
    /**
     * 首页VR逛店广告
     */
    public static final String GetIndexVRStore = PATH_NEW + "GetIndexVRStore";
    /**
     * 首页动态广告条
     */
    public static final String GetNewIndexBanner = PATH_NEW + "GetNewIndexBanner";
    /**
     * 首页动态广告条2
     */
    public static final String GetNewIndexBanner2 = PATH_NEW + "GetNewIndexBanner2";
    /**
     * Like every constant in this block, the value is PATH_NEW followed by the web-method name.
     * The string therefore has to match the server method name exactly: GetRegisterStatus resolves
     * to the root, then /newService.asmx/, then GetRegisterStatus.
     */
    public static final String GetRegisterStatus = PATH_NEW + "GetRegisterStatus";
    /**
     * 小视频分类列表
     */
    public static final String GetSmallVideoCategoryList = PATH_NEW + "GetSmallVideoCategoryList";
    /**
     * 小视频评论列表
     */
    public static final String GetSmallVideoCommentList = PATH_NEW + "GetSmallVideoCommentList";
    /**
     * 获取小视频详情
     */
    public static final String GetSmallVideoInfo = PATH_NEW + "GetSmallVideoInfo";
    /**
     * 首页小视频列表
     */
    public static final String GetSmallVideoList = PATH_NEW + "GetSmallVideoList";
    /**
     * 首页小视频列表_New
     */
    public static final String GetSmallVideoList_New = PATH_NEW + "GetSmallVideoList_New";
    /**
     * 获取小视频回复列表
     */
    public static final String GetSmallVideoReplyList = PATH_NEW + "GetSmallVideoReplyList";
    /**
     * 资讯广告列表
     */
    public static final String GetTopNewsAdvertising = PATH_NEW + "GetTopNewsAdvertising";
    /**
     * 日报资讯 顶部Tab
     */
    public static final String GetTopNewsCategoryList = PATH_NEW + "GetTopNewsCategoryList";
    /**
     * 获取日报详情
     */
    public static final String GetTopNewsInfo = PATH_NEW + "GetTopNewsInfo";
    /**
     * 日报列表
     */
    public static final String GetTopNewsList = PATH_NEW + "GetTopNewsList";
    /**
     * 我的小视频上传视频
     */
    public static final String MySmallVideo_AddVideo = PATH_NEW + "MySmallVideo_AddVideo";
    /**
     * 小视频收藏
     */
    public static final String MySmallVideo_CollectionVideo = PATH_NEW + "MySmallVideo_CollectionVideo";
    /**
     * 删除我的视频
     */
    public static final String MySmallVideo_DeleteVideo = PATH_NEW + "MySmallVideo_DeleteVideo";
    /**
     * 我的小视频关注用户
     */
    public static final String MySmallVideo_FollowVideoUser = PATH_NEW + "MySmallVideo_FollowVideoUser";
    /**
     * 获取我的小视频收藏列表
     */
    public static final String MySmallVideo_GetCollectionList = PATH_NEW + "MySmallVideo_GetCollectionList";
    /**
     * 我的小视频获取我的关注列表
     */
    public static final String MySmallVideo_GetFollowList = PATH_NEW + "MySmallVideo_GetFollowList";
    /**
     * 获取我的小视频列表
     */
    public static final String MySmallVideo_GetList = PATH_NEW + "MySmallVideo_GetList";
    /**
     * 获取我的店铺列表
     */
    public static final String MySmallVideo_GetMyStoreList = PATH_NEW + "MySmallVideo_GetMyStoreList";
    /**
     * 获取公告
     */
    public static final String MySmallVideo_GetNoticeContents = PATH_NEW + "MySmallVideo_GetNoticeContents";
    /**
     * 获取注册协议-我的小视频
     */
    public static final String MySmallVideo_GetRegisterAgreement = PATH_NEW + "MySmallVideo_GetRegisterAgreement";
    /**
     * 获取当前用户的产品列表
     */
    public static final String MySmallVideo_GetUserGoodsList = PATH_NEW + "MySmallVideo_GetUserGoodsList";
    /**
     * 注册
     */
    public static final String MySmallVideo_Register = PATH_NEW + "MySmallVideo_Register";
    /**
     * 视频分享
     */
    public static final String MySmallVideo_UpdateVideoShareCount = PATH_NEW + "MySmallVideo_UpdateVideoShareCount";
    /**
     * 上传视频
     */
    public static final String MySmallVideo_UploadVideo = PATH_NEW + "MySmallVideo_UploadVideo";
    /**
     * 头条新闻评论点赞
     */
    public static final String SubmitEvaluateUpvote = PATH_NEW + "SubmitEvaluateUpvote";
    /**
     * Part of the PATH_NEW final group, so unlike the earlier PATH block it cannot be reassigned.
     * Its value is fixed once the class initialises, and a changed ROOT_URL reaches it only
     * through the property read at load time.
     */
    public static final String TopNews_AddComment = PATH_NEW + "TopNews_AddComment";
    /**
     * 发布头条新闻
     */
    public static final String TopNews_AddTopNews = PATH_NEW + "TopNews_AddTopNews";
    /**
     * 头条新闻收藏
     */
    public static final String TopNews_CollectionTopNews = PATH_NEW + "TopNews_CollectionTopNews";
    /**
     * 删除头条我的新闻
     */
    public static final String TopNews_DeleteMyTopNews = PATH_NEW + "TopNews_DeleteMyTopNews";
    /**
     * 头条通过关注用户
     */
    public static final String TopNews_FollowTopNewsUser = PATH_NEW + "TopNews_FollowTopNewsUser";
    /**
     * 头条新闻轮播图列表
     */
    public static final String TopNews_GetBannerList = PATH_NEW + "TopNews_GetBannerList";
    /**
     * 头条新闻评论列表
     */
    public static final String TopNews_GetEvaluateList = PATH_NEW + "TopNews_GetEvaluateList";
    /**
     * 头条新闻 获取我的关注列表
     */
    public static final String TopNews_GetMyFollowList = PATH_NEW + "TopNews_GetMyFollowList";
    /**
     * 获取注册协议-头条新闻
     */
    public static final String TopNews_GetRegisterAgreement = PATH_NEW + "TopNews_GetRegisterAgreement";
    /**
     * 头条新闻评论回复列表
     */
    public static final String TopNews_GetReplyList = PATH_NEW + "TopNews_GetReplyList";
    /**
     * 获取头条用户收藏的新闻列表
     */
    public static final String TopNews_GetUserCollectionTopNewsList = PATH_NEW + "TopNews_GetUserCollectionTopNewsList";
    /**
     * 新闻获取我的粉丝喜欢数，收藏数，粉丝,关注
     */
    public static final String TopNews_GetUserMainData = PATH_NEW + "TopNews_GetUserMainData";
    /**
     * 获取用户发布的新闻列表
     */
    public static final String TopNews_GetUserTopNewsList = PATH_NEW + "TopNews_GetUserTopNewsList";
    /**
     * 注册
     */
    public static final String TopNews_Register = PATH_NEW + "TopNews_Register";
    /**
     * 头条新闻更新分享数
     */
    public static final String TopNews_UpdateShareCount = PATH_NEW + "TopNews_UpdateShareCount";
    /**
     * 头条新闻点赞
     */
    public static final String TopNews_SubmitUpvote = PATH_NEW + "TopNews_SubmitUpvote";


//    ---------------------视屏--------------------
    /**
     * 获取上传视屏所需信息
     */
    public static final String UploadVideoGetStsAndOssInfo = PATH_NEW + "UploadVideoGetStsAndOssInfo";


//    ---------------------头条----------------------
    /**
     * 获取上传图片所需信息
     */
    public static final String UploadImageGetStsAndOssInfo = PATH_NEW + "UploadImageGetStsAndOssInfo";





    /*
     * 生贝验证
     */
    static public String ShengbeiGoodsVerify = PATH + "ShengbeiGoodsVerify";

    /*
     * 删除我的消息URL+ "DeleteMyMessage"
     */
    static public String DeleteMyMessage = PATH + "DeleteMyMessage";

    /*
     * 获取置顶置尾URL+"GetLifeCircleAdvList"
     */
    static public String GetLifeCircleAdvList = PATH + "GetLifeCircleAdvList";

    /*
     * 搜索生活圈文章URL+"SearchCirecleArticle"
     */
    static public String SearchCirecleArticle = PATH + "SearchCirecleArticle";
    /*
     * 搜索供求信息URL+"SearchArticleGQ"
     */
    static public String SearchArticleGQ = PATH + "SearchArticleGQ";
    /*
     * 用户注册URL+"UserRegiser"
     */
    static public String UserRegiser = PATH + "UserRegiser";
    /*
     * 获取生活圈分类列表URL+"GetLifeCircleCategoryList"
     */
    static public String GetLifeCircleCategoryList = PATH + "GetLifeCircleCategoryList";
    /*
     * 判断是否绑定URL+"CheckIsBind"
     */
    static public String CheckIsBind = PATH + "CheckIsBind";
    /*
     * 获取生活圈文章列表URL+"GetLifeCircleArticleList"
     */
    static public String GetLifeCircleArticleList = PATH + "GetLifeCircleArticleList";
    /*
     * 用户登录URL+"UserLogin"
     */
    static public String UserLogin = PATH + "UserLogin";
    /*
     * 获取验证码URL+"GetVerifyCode"
     */
    static public String GetVerifyCode = PATH + "GetVerifyCode";
    /*
     * 重置密码URL+"ReSetPwd"
     */
    static public String ReSetPwd = PATH + "ReSetPwd";
    /*
     * 修改头像URL+"UpdateUserAvatar"
     */
    static public String UpdateUserAvatar = PATH + "UpdateUserAvatar";
    /*
     * 第三方登录URL+"AuthenLogin"
     */
    static public String AuthenLogin = PATH + "AuthenLogin ";
    /*
     * 首页UR+"GetSaveMoneyProductInfo"
     */
    static public String GetSaveMoneyProductInfo = PATH + "GetSaveMoneyProductInfo";
    /*
     * 更新用户信息URL+"UpdateUserInfo"
     */
    static public String UpdateUserInfo = PATH + "UpdateUserInfo";
    /*
     * 获取用户信息URL+"GetUserInfo"
     */
    static public String GetUserInfo = PATH + "GetUserInfo";
    /*
     * 获取消息阅读状态URL+"GetMessageReadStatus"
     */
    static public String GetMessageReadStatus = PATH + "GetMessageReadStatus";
    /*
     * 更新手机号码URL+"UpdatePhone"
     */
    static public String UpdatePhone = PATH + "UpdatePhone";
    /*
     * 意见反馈URL+"FeedBack"
     */
    static public String FeedBack = PATH + "FeedBack";
    /*
     * 添加名片URL+"AddCard"
     */
    static public String AddCard = PATH + "AddCard";
    /*
     * 获取用户名下所有名片URL+"GetMyCard"
     */
    static public String GetMyCard = PATH + "GetMyCard";
    /*
     * 编辑名片URL+"EditCard"
     */
    static public String EditCard = PATH + "EditCard";
    /*
     * 添加CT-入驻URL+"CTEnter"
     */
    static public String CTEnter = PATH + "CTEnter";
    /*
     * 获取业务员列表URL+"GetSalesMan"
     */
    static public String GetSalesMan = PATH + "GetSalesMan";
    /*
     * 获取用户的CTURL+"GetMyCtList"
     */
    static public String GetMyCtList = PATH + "GetMyCtList";
    /*
     * 编辑CTURL+"EditCtInfo"
     */
    static public String EditCtInfo = PATH + "EditCtInfo";
    /*
     * 获取CT详情URL+"GetCtInfo"
     */
    static public String GetCtInfo = PATH + "GetCtInfo";
    /*
     * 获取CT招聘URL+"GetCtRecruitment"
     */
    static public String GetCtRecruitment = PATH + "GetCtRecruitment";
    /*
     * 为CT添加招聘URL+"AddRecruitment"
     */
    static public String AddRecruitment = PATH + "AddRecruitment";
    /*
     * 发布招聘求职URL+"AddArticleZH"
     */
    static public String AddArticleZH = PATH + "AddArticleZH";
    /*
     * 发布实用与供求URL+"AddArticleGQ"
     */
    static public String AddArticleGQ = PATH + "AddArticleGQ";
    /*
     * 删除信息URL+"DelInformation"
     */
    static public String DelInformation = PATH + "DelInformation";
    /*
     * 删除CT中我的发布URL+"DelMyPublisc"
     */
    static public String DelMyPublisc = PATH + "DelMyPublisc";
    /*
     * 发布产品URL+"AddProduct"
     */
    static public String AddProduct = PATH + "AddProduct";
    /*
     * 获取产品列表URL+"GetProduct"
     */
    static public String GetProduct = PATH + "GetProduct";
    /*
     * 获取版本信息URL+"GetVersion"
     */
    static public String GetVersion = PATH + "GetVersion";
    /*
     * 获取CT基本信息URL+"GetCtBasic"
     */
    static public String GetCtBasic = PATH + "GetCtBasic";
    /*
     * 获取CT名片主URL+"GetCtBossCard"
     */
    static public String GetCtBossCard = PATH + "GetCtBossCard ";
    /*
     * 获取收藏的信息列表URL+"GetCollectionArticle"
     */
    static public String GetCollectionArticle = PATH + "GetCollectionArticle ";
    /*
     * 获取收藏的招聘列表URL+"GetCollectionRecruitment"
     */
    static public String GetCollectionRecruitment = PATH + "GetCollectionRecruitment  ";
    /*
     * 获取收藏的商店列表URL+"GetCollectionStore"
     */
    static public String GetCollectionStore = PATH + "GetCollectionStore   ";
    /*
     * 取消收藏URL+"CancelCollection"
     */
    static public String CancelCollection = PATH + "CancelCollection   ";
    /*
     * 获取发布记录--我的发布列表URL+"GetMyPublish"
     */
    static public String GetMyPublish = PATH + "GetMyPublish   ";
    /*
     * 获取关于我们URL+"GetAboutUs"
     */
    static public String GetAboutUs = PATH + "GetAboutUs   ";
    /*
     * 获取注册协议URL+"GetUserProtocol"
     */
    static public String GetUserProtocol = PATH + "GetUserProtocol";
    /*
     * 我的评价列表URL+"GetMyEvaluate"
     */
    static public String GetMyEvaluate = PATH + "GetMyEvaluate";
    /*
     * 获取消息列表URL+"GetMessage"
     */
    static public String GetMessage = PATH + "GetMessage";
    /*
     * 获取消息详情URL+"GetMessageInfo"
     */
    static public String GetMessageInfo = PATH + "GetMessageInfo";
    /*
     * 获取预约列表URL+"GetAppointmentList"
     */
    static public String GetAppointmentList = PATH + "GetAppointmentList";
    /*
     * URL+"AddCustom" - 发布定制
     */
    static public String AddCustom = PATH + "AddCustom";
    /*
     * 获取定制列表URL+"GetCustom"
     */
    static public String GetCustom = PATH + "GetCustom";
    /*
     * 获取行业，地区，薪资，标签选项URL+"GetSalaryRange"
     */
    static public String GetSalaryRange = PATH + "GetSalaryRange";
    /*
     * 消除小黑点URL+"UpdateMsgRead"
     */
    static public String UpdateMsgRead = PATH + "UpdateMsgRead";
    /*
     * 生贝商城首页产品列表URL+"GetShengbeiGoods"
     */
    static public String GetShengbeiGoods = PATH + "GetShengbeiGoods";
    /*
     * 分页获取生贝商城商品列表URL+"GetShengbeiGoodsByPageSize"
     */
    static public String GetShengbeiGoodsByPageSize = PATH + "GetShengbeiGoodsByPageSize";
    /*
     * 获取生贝商品详情URL+"GetShengbeiGoodsDetail"
     */
    static public String GetShengbeiGoodsDetail = PATH + "GetShengbeiGoodsDetail";
    /*
     * 拆分商品开启URL+"DoOpen"
     */
    static public String DoOpen = PATH + "DoOpen";
    /*
     * 获取商品拆分记录URL+"GetGoodsJoinRecord"
     */
    static public String GetGoodsJoinRecord = PATH + "GetGoodsJoinRecord";
    /*
     * 分享成功后调用更新状态URL+"ShareCallBack"
     */
    static public String ShareCallBack = PATH + "ShareCallBack";
    /*
     * 获取我拆分的所有商品累计次数URL+"GetMyJoinNums"
     */
    static public String GetMyJoinNums = PATH + "GetMyJoinNums";
    /*
     * 查询圣贝兑换商品URL+"SearchShengbeiGoods"
     */
    static public String SearchShengbeiGoods = PATH + "SearchShengbeiGoods";
    /*
     * 获取圣贝兑换记录URL+"GetChangeRecord"
     */
    static public String GetChangeRecord = PATH + "GetChangeRecord";
    /*
     * 获取收货地址列表URL+"GetAddressList"
     */
    static public String GetAddressList = PATH + "GetAddressList";
    /*
     * 添加收货地址URL+"AddReceiveInfo"
     */
    static public String AddReceiveInfo = PATH + "AddReceiveInfo";
    /*
     * 编辑收货地址URL+"EditAddress"
     */
    static public String EditAddress = PATH + "EditAddress";
    /*
     * 删除地址URL+"DelAddress"
     */
    static public String DelAddress = PATH + "DelAddress";
    /*
     * 圣贝兑换列表URL+"GetShengbeiNewGoods"
     */
    static public String GetShengbeiNewGoods = PATH + "GetShengbeiNewGoods";
    /*
     * 圣贝兑换请求URL+"DoChange"
     */
    static public String DoChange = PATH + "DoChange";
    /*
     * 虚拟物品兑换URL+"ChangeFictitiousGoods"
     */
    static public String ChangeFictitiousGoods = PATH + "ChangeFictitiousGoods";
    /*
     * 获取圣贝档案URL+"GetShengbeiAlbums"
     */
    static public String GetShengbeiAlbums = PATH + "GetShengbeiAlbums";
    /*
     * URL+"GetUserdbgz"
     */
    static public String GetUserdbgz = PATH + "GetUserdbgz";
    /*
     * 确认登记验证（待评价）URL+"ConfirmGoodsVerify"
     */
    static public String ConfirmGoodsVerify = PATH + "ConfirmGoodsVerify";
    /*
     * CT积分兑换接口--兑换奖品--"DoChangeCtGoods"
     */
    static public String DoChangeCtGoods = PATH + "DoChangeCtGoods";
    /*
     * 获取特卖专区广告图URL+"Special01_GetSpecialAreaBanner"
     */
    static public String Special01_GetSpecialAreaBanner = PATH + "Special01_GetSpecialAreaBanner";
    /*
     * 获取特卖专区产品URL+"Special02_GetSpecialAreaProduct+"？item_id=1"
     */
    static public String Special02_GetSpecialAreaProduct = PATH + "Special02_GetSpecialAreaProduct";
    /*
     * 获取特卖专区产品URL+"Special02_GetSpecialAreaProduct_New" + "？item_id=1" + "&user_id=1111"
     */
    static public String Special02_GetSpecialAreaProduct_New = PATH + "Special02_GetSpecialAreaProduct_New";
    /*
     * 特卖专区轮播图数据URL+"Special03_GetSpecialAreaBanner2"
     */
    static public String Special03_GetSpecialAreaBanner2 = PATH + "Special03_GetSpecialAreaBanner2";
    /*
     * 特卖专区档的数据URL+"Special04_GetSpecialAreaProduct2" + "?item_id=1"
     */
    static public String Special04_GetSpecialAreaProduct2 = PATH + "Special04_GetSpecialAreaProduct2";
    /*
     * 特卖专区档的数据URL+"Special04_GetSpecialAreaProduct2_New" + "?item_id=1"+"&user_id=1
     */
    static public String Special04_GetSpecialAreaProduct2_New = PATH + "Special04_GetSpecialAreaProduct2_New";
    /*
     * 获取首页中间入口数据
     */
    static public String GetIndexEntrance = PATH + "GetIndexEntrance";
    /*
     * 发布校园圈文章URL+"AddSchoolCircleArticleNew"
     */
    static public String AddSchoolCircleArticleNew = PATH + "AddSchoolCircleArticleNew";
    /*
     * 获取校园圈分类列表URL+"GetSchoolCircleCategory"
     */
    static public String GetSchoolCircleCategory = PATH + "GetSchoolCircleCategory";
    /*
     * 获取校园圈文章分类列表 URL+"GetSchoolCircleArticleCategory"
     */
    static public String GetSchoolCircleArticleCategory = PATH + "GetSchoolCircleArticleCategory";
    /*
     * 获取校园圈顶部广告图URL+"GetSchoolCircleBanner"
     */
    static public String GetSchoolCircleBanner = PATH + "GetSchoolCircleBanner";
    /*
     * 获取校园圈公告文章URL+"GetSchoolCircleNotice"
     */
    static public String GetSchoolCircleNotice = PATH + "GetSchoolCircleNotice";
    /*
     * 获取新版校园圈文章列表URL+"GetSchoolCircleArticleListNew"
     */
    static public String GetSchoolCircleArticleListNew = PATH + "GetSchoolCircleArticleListNew";
    /*
     * 搜索校园圈文章URL+"SearchSchoolCirecleArticle"
     */
    static public String SearchSchoolCirecleArticle = PATH + "SearchSchoolCirecleArticle";
    /*
     * 获取新版校园圈文章详情URL+"GetSchoolCircleArticleInfoNew"
     */
    static public String GetSchoolCircleArticleInfoNew = PATH + "GetSchoolCircleArticleInfoNew";
    /*
     * 提交好评差评URL+"SubmitGoodBad"
     */
    static public String SubmitGoodBad = PATH + "SubmitGoodBad";
    /*
     * 获取生贝商品评价列表
     */
    static public String GetShengbeiGoodsEvalList = PATH + "GetShengbeiGoodsEvalList";
    /*
     * 生成本地通登记信息URL +"CreateBenditongRegister"
     */
    static public String CreateBenditongRegister = PATH + "CreateBenditongRegister";
    /*
     * 获取用户是否填写过本地通登记信息URL+"GetBenditongRegister"
     */
    static public String GetBenditongRegister = PATH + "GetBenditongRegister";
    // 改版的接口
    /**
     * 获取凭证的卡券列表
     */
    public static final String GetCardList = PATH + "GetCardList";
    /**
     * 获取地区列表
     */
    public static final String GetCityList = PATH + "GetCityList";
    /**
     * 获取城市信息
     */
    public static final String GetCityInfo = PATH + "GetCityInfo";
    /**
     * 获取区县列表
     */
    public static final String GetDistrictList = PATH + "GetDistrictList";
    /**
     * 发布房产求租
     */
    public static final String AddLifeCircleArticle = PATH + "AddLifeCircleArticle";
    /**
     * 获取房产求租列表
     */
    public static final String GetLifeCircleArticle = PATH + "GetLifeCircleArticle";
    /**
     * 获取分类列表
     */
    public static final String GetCategoryList = PATH + "GetCategoryList";
    /**
     * 获取生活圈文章详情
     */
    public static final String GetCircleArticleInfo = PATH + "GetCircleArticleInfo";
    /**
     * 获取商圈
     */
    public static final String GetBusinessArea = PATH + "GetBusinessArea";
    /**
     * 评价
     */
    public static final String  DoEvaluate = PATH + "DoEvaluate";
    /**
     * 收藏
     */
    public static final String  AddCollection = PATH + "AddCollection";
    /**
     * 获取线上C t
     */
    public static final String  GetCtArticle = PATH+"GetCtArticle";
    /**
     * 获取供求列表
     */
    public static final String  GetSupplyDemandList = PATH+"GetSupplyDemandList";
    /**
     * 获取信息详情
     */
    public static final String  GetArticleInfo  = PATH+"GetArticleInfo";
    /**
     * 获取首页分类
     */
    public static final String  GetIndexCategory  = PATH+"GetIndexCategory";
    /**
     * 获取推荐CT列表
     */
    public static final String  GetCtList  = PATH+"GetCtList";
    /**
     * 获取首页信息列表
     */
    public static final String  GetIndexArticle  = PATH+"GetIndexArticle";
    /**
     * 获取首页招聘列表
     */
    public static final String  GetIndexRecruitment  = PATH+"GetIndexRecruitment";
    /**
     * 获取发布招聘上的广告
     */
    public static final String  GetIndexAdR  = PATH+"GetIndexAdR";
    /**
     * 获取招聘详情
     */
    public static final String  GetRecruitmentInfo  = PATH+"GetRecruitmentInfo";
    /**
     * 获取CT详情
     */
    public static final String  GetCtDetails  = PATH+"GetCtDetails";
    /**
     * 获取单个产品详情
     */
    public static final String  GetProductInfo  = PATH+"GetProductInfo";
    /**
     * 预约接口
     */
    public static final String  MakeAnAppointment  = PATH+"MakeAnAppointment";
    /**
     * 根据父类获取所有子类的CT信息
     */
    public static final String  GetCtListByCategory  = PATH+"GetCtListByCategory";
    /**
     * 获取二级分类
     */
    public static final String  GetSecondCategory  = PATH+"GetSecondCategory";
    /**
     * 获取距离范围
     */
    public static final String  GetDistanceRange  = PATH+"GetDistanceRange";
    /**
     * 获取排序方式
     */
    public static final String  GetOrderByList  = PATH+"GetOrderByList";
    /**
     *获取搜索热词
     */
    public static final String  GetHotKeyword  = PATH+"GetHotKeyword";
    /**
     *搜索接口
     */
    public static final String  DoSearch  = PATH+"DoSearch";
    /**
     * 到位接口
     */
    public static final String  DaoWei = PATH+"DaoWei";
    /**
     *获取卡劵的详情
     */
    public static final String  GetCardInfo = PATH+"GetCardInfo";
    /**
     *获取生活圈首页广告图
     */
    public static final String  GetLifeCircleAdr = PATH+"GetLifeCircleAdr";
    /**
     *获取生活圈首页广播公告
     */
    public static final String  GetLifeCircleNotice = PATH+"GetLifeCircleNotice";
    /**
     *获取配置的分类
     */
    public static final String  GetAreaCategoryList = PATH+"GetAreaCategoryList";
    /**
     *更新分享数量
     */
    public static final String  UpdateCtShare = PATH+"UpdateCtShare";
    /**
     * 获取轮播广告图
     */
    public static final String  GetCarouselAdr = PATH+"GetCarouselAdr";


    /**
     * 获取请求签名
     *
     * @param secret
     * @return
     */
    public static Map<String, String> getmap(String secret) {
        // 先是md5加密，获取10位签名
        String token = MD5.GetMD5Code(secret).substring(0, 10);
        // The token on the line above is the first 10 characters of the same digest that is stored
        // here in full. substring(0, 10) therefore throws StringIndexOutOfBoundsException if
        // GetMD5Code returns fewer than ten characters. AESUtils.key is static, so this assignment
        // outlives the call, and each later call with another secret replaces it. It is set before
        // AESUtils.encode runs, so the key for this secret is already in place when encode is
        // called.
        AESUtils.key = MD5.GetMD5Code(secret);
        // A new HashMap is created on each call, so callers can add their own request parameters
        // without touching other requests. The only entry placed here is "token", and a caller
        // that puts its own "token" key replaces the signed one.
        Map<String, String> map = new HashMap<>();
        // 利用aes再进行加密签名
        map.put("token", AESUtils.encode(token));

        // Returns a map with exactly one entry. In ZmStringRequest, a String-to-String map like
        // this becomes either the URL query string or the POST form body, depending on
        // requestMethod.
        return map;
    }
}
