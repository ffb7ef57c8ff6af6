/*
 * Serializable company-card response. Each DataBean holds one company's identity, coordinates,
 * media links, trust and hot flags, counters, and nested lists: products, maybeFind
 * recommendations, images, demand, supply, exchange and recruitment entries. The demand, supply
 * and exchange lists are typed as NeedAndSupListBean.DataBean. The nested SupplyListBean,
 * DemandListBean and ExchangeListBean classes share one field layout and differ only by the type
 * value in their samples. ProductListBean alone has behaviour: getDistance turns its metre string
 * into display text using TextUtils and MyUtils.get2Point.
 */
package cn.melvirio.shengshiwang.bean;

import an.melvirio.appoaframework.utils.MyUtils;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class, DataBean and CustomBean declare no serialVersionUID, so Java derives each one's
 * serial id from its class shape, and that id changes whenever their fields change.
 */
public class CompanyCardBean implements Serializable{

    /**
     * code : 0
     * message : 企业名片,获取成功
     */

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        /**
         * user_id : 48
         * ct_id : 1
         * is_collection : 0
         * latitude : 39.0001
         * longtude : 116.0001
         * logo : current/582eb01e6b8c6.png
         * banner : current/582eb01e6b8c6.png
         * vedio_url :
         * video_img :
         * integrity : 2
         * add_time : 2017-05-08
         * click : 73
         * single_oauth : 1
         * business_oauth : 1
         * is_hot : 0
         * productList : [{"ct_id":2,"title":"果汁","img_url":"current/582eb734ad78d.png","price":65.58,"id":1},{"ct_id":2,"title":"汇源果汁","img_url":"current/582eb734ad690.png","price":2,"id":0},{"ct_id":1,"title":"果汁","img_url":"current/582eb734ad78d.png","price":6.5,"id":1}]
         * demandList : []
         * supplyList : []
         * recruitmentList : []
         * share : 1
         * rightfloat_img :
         * preferential : 优惠
         * custom : null
         * infor : 真爱的全部
         * link_url :
         */

        public String user_id;
        public int ct_id;
        public int is_collection;
        public String name;
        public String nick_name;
        /**
         * The longitude field is spelled longtude, matching the sample key; renaming it would stop
         * it from being filled from that key.
         */
        public double latitude;
        public double longtude;
        public String logo;
        public String banner;
        /**
         * Spelled vedio_url to match the sample key, which the mapping depends on.
         */
        public String vedio_url;
        public String video_img;
        public String vr_url;
        public int integrity;
        public String add_time;
        public String details;
        public int click;
        public int single_oauth;
        public int business_oauth;
        public String telphone;
        public int is_hot;
        public int share;
        public String rightfloat_img;
        public String preferential;
        /**
         * The sample sends custom as null, so check it before reading custom_name or imgList.
         */
        public CustomBean custom;
        public String infor;
        public String address;
        public String link_url;
        public String qrcode;
        public List<MaybeFindBean> maybeFind;
        /**
         * Reuses CircleInLifeCircleBean.Img, the same image type the circle and detail responses
         * use.
         */
        public List<CircleInLifeCircleBean.Img> imgList;
        /**
         * In the sample the card has ct_id 1 but two of its three products have ct_id 2, so a
         * product's ct_id need not match the card's.
         */
        public List<ProductListBean> productList;
        public String arrival_time;
        public String bail;
        public String distance;
        /**
         * demandList, supplyList and exchangeList all hold NeedAndSupListBean.DataBean entries;
         * the sample sends empty lists.
         */
        public List<NeedAndSupListBean.DataBean> demandList;
        public List<NeedAndSupListBean.DataBean> supplyList;
        public List<NeedAndSupListBean.DataBean> exchangeList;
        public List<RecruitmentListBean> recruitmentList;

        /**
         * One recommended company. Its distance is null in the sample, so it may be null here, and
         * ct_name does not appear in the sample.
         */
        public static class MaybeFindBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * info : 学问开发接口及
             * logo : 582ebd671ae62.png
             * distance : null
             * integrity : 1
             * ishot : 0
             * ct_id : 5
             * single_oauth : 0
             * business_oauth : 0
             */

            public String info;
            public String logo;
            public int integrity;
            public int ishot;
            public int ct_id;
            public int single_oauth;
            public int business_oauth;
            public String distance;

            public String ct_name;


        }

        /**
         * Supply entry with the same fields as DemandListBean and ExchangeListBean. The samples
         * differ only in type: 2 here, 1 for demand and 3 for exchange.
         */
        public static class SupplyListBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * ar_id : 48
             * ct_id : 1
             * user_id : 48
             * type : 2
             * contents : 呆老虎
             * latitude : 39.0001
             * longtude : 116.0001
             * avatar :
             * category_name : 房源
             * ct_category_name : 百人园区
             * distance : 0
             * add_time : 2017-06-06 16:43:08
             * integrity : 2
             * ishot : 0
             * single_oauth : 0
             * business_oauth : 0
             * evaluate_count : 0
             */

            public int ar_id;
            public String name;
            public int ct_id;
            public int user_id;
            public int type;
            public String contents;
            public double latitude;
            public double longtude;
            public String avatar;
            public String category_name;
            public String ct_category_name;
            public String distance;
            public String add_time;
            public int integrity;
            public int ishot;
            public int single_oauth;
            public int business_oauth;
            public int evaluate_count;
            public List<ImgListBean> imgList;

            /**
             * Each of the three list classes declares its own ImgListBean with the same fields.
             * They are still distinct types and cannot be assigned to one another.
             */
            public static class ImgListBean implements Serializable {
                private static final long serialVersionUID = 1L;
                /**
                 * id : 23
                 */

                public String thumb_url;
                public String img_url;
                public int id;
            }
        }

        /**
         * Demand entry; its sample has type 1.
         */
        public static class DemandListBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * ar_id : 48
             * ct_id : 1
             * user_id : 48
             * type : 1
             * contents : 呆老虎rgrg
             * latitude : 39.0001
             * longtude : 116.0001
             * avatar :
             * category_name : 房源
             * ct_category_name : 百人园区
             * distance : 0
             * add_time : 2017-06-06 15:58:45
             * integrity : 2
             * ishot : 0
             * single_oauth : 0
             * business_oauth : 0
             * evaluate_count : 0
             */

            public int ar_id;
            public String name;
            public int ct_id;
            public int user_id;
            public int type;
            public String contents;
            public double latitude;
            public double longtude;
            public String avatar;
            public String category_name;
            public String ct_category_name;
            public String distance;
            public String add_time;
            public int integrity;
            public int ishot;
            public int single_oauth;
            public int business_oauth;
            public int evaluate_count;
            public List<ImgListBean> imgList;

            public static class ImgListBean implements Serializable {
                private static final long serialVersionUID = 1L;
                /**
                 * id : 20
                 */

                public String thumb_url;
                public String img_url;
                public int id;
            }
        }

        /**
         * Exchange entry; its sample has type 3 and a numeric distance string, 13163.
         */
        public static class ExchangeListBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * ar_id : 48
             * ct_id : 1
             * user_id : 48
             * type : 3
             * contents : 现864964164665646双方的真爱路上与
             * latitude : 39.0001
             * longtude : 116.0001
             * avatar :
             * category_name : 公司位置
             * ct_category_name : 百人园区
             * distance : 13163
             * add_time : 2017-06-04 19:25:29
             * integrity : 2
             * ishot : 0
             * single_oauth : 1
             * business_oauth : 1
             * evaluate_count : 0
             */

            public int ar_id;
            public String name;
            public int ct_id;
            public int user_id;
            public int type;
            public String contents;
            public double latitude;
            public double longtude;
            public String avatar;
            public String category_name;
            public String ct_category_name;
            public String distance;
            public String add_time;
            public int integrity;
            public int ishot;
            public int single_oauth;
            public int business_oauth;
            public int evaluate_count;
            public List<ImgListBean> imgList;

            public static class ImgListBean implements Serializable {
                private static final long serialVersionUID = 1L;
                /**
                 * id : 21
                 */

                public String thumb_url;
                public String img_url;
                public int id;
            }
        }

        /**
         * Recruitment row. salary is a String that the sample does not include, and sex is an int
         * code, 1 in the sample.
         */
        public static class RecruitmentListBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * user_id : 48
             * job_type : IT人才
             * job_name : IT工程师
             * ct_id : 1
             * re_id : 3
             * add_time : 2017-06-10
             * nums : 2
             * sex : 1
             */

            public int user_id;
            public String job_type;
            public String job_name;
            public int ct_id;
            public int re_id;
            public String add_time;
            public String salary;
            public int nums;
            public int sex;
        }

        /**
         * price is a double, 65.58 in the sample. distance, latitude and longitude are strings,
         * and longitude is spelled normally here, unlike longtude on DataBean.
         */
        public static class ProductListBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * ct_id : 2
             * title : 果汁
             * img_url : current/582eb734ad78d.png
             * price : 65.58
             * id : 1
             */

            public int ct_id;
            public String title;
            public String img_url;
            public double price;
            public int id;
            public String distance;
            public String latitude;
            public String longitude;

            /**
             * Returns "0m" for a null or empty distance; otherwise it parses the string as metres.
             */
            public String getDistance() {
                if (TextUtils.isEmpty(distance)) {
                    return "0m";
                } else {
                    // A non-numeric string makes parseDouble throw NumberFormatException.
                    double dis = Double.parseDouble(distance);
                    // The test is strictly greater than 1000. "2500" gives MyUtils.get2Point(2.5)
                    // followed by "km", while "1000" stays "1000m".
                    if (dis > 1000) {
                        return MyUtils.get2Point(dis / 1000d) + "km";
                    } else {
                        // The original string is reused rather than the parsed value, so "850.50"
                        // is shown as "850.50m" unchanged.
                        return distance + "m";
                    }
                }
            }
        }

        /**
         * Optional custom section holding a custom_name and its own image list; the sample sends
         * it as null.
         */
        public static class CustomBean implements Serializable {
            /**
             * custom_name : 定制自己的公司
             */

            public String custom_name;
            public List<ImgListBean> imgList;

            /**
             * Unlike the other nested image classes, this one also carries a data_url.
             */
            public static class ImgListBean implements Serializable {
                private static final long serialVersionUID = 1L;

                public int id;
                public String data_url;
                public String img_url;
                public String thumb_url;
            }
        }
    }
}
