/*
 * Video feed item that also serves as an IVideoSourceModel for the player. getSourceType reports
 * URL playback, getUrlSource wraps video_path, and getUUID identifies the item through getVideoId.
 * Display getters choose personal or merchant fields by ct_id and turn play_count into labels.
 * Some getters write fallback values back into their fields.
 */
package cn.melvirio.shengshiwang.bean;

import an.melvirio.appoaframework.utils.MyUtils;

import android.text.TextUtils;

import cn.melvirio.shengshiwang.activity.smallvideo.IVideoSourceModel;
import cn.melvirio.shengshiwang.activity.smallvideo.VideoSourceType;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

import java.io.Serializable;
import java.util.List;

public class SmallVideoList implements Serializable, IVideoSourceModel {

    public String id;
    public String add_time;// "2020-11-27 13:49:44",
    public int category_id;// 1,
    public String category_name;// "短视频",
    public int comment_count;// 0,
    public String cover_image;
    public int data_id;
    public String goods_cover_image;
    public String goods_link_url;
    public double goods_price;
    public String goods_title;
    public boolean is_collection;// false,
    public boolean is_follow;// false,
    public boolean is_hot;// false,
    public boolean is_recommend;// false,
    public boolean is_show_title;// false,
    public int newindex_adv_redirect;// 3,
    public int play_count;// 21,
    public int share_count;// 0,
    public String title;// "这是内容这是内容这是内容这是内容这是内容这是内容这是内容这是内容",
    public int upvote_count;// 0,
    public String user_id;// 1,
    public String video_id;//视频id
    public String video_path;
    public String video_user_id;// 0
    public int width;// "400"
    public int height;// "800"

    public String avatar;
    public String ct_logo_image;// "/Public/Upload/5/14c1bf0d-6b3f-4b6f-9cfe-666b7b2d17eb.jpg",
    public String ct_name;// "这是一个测试商户哦dddddd",
    public int ct_id;
    public String nick_name;
    public String bail;

    /**
     * When video_id is null, empty or "0", falls back to id and stores it in video_id, so later
     * direct reads of the field see the fallback. For example, id "12" with video_id "0" yields
     * "12".
     */
    public String getVideoId() {
        if (TextUtils.isEmpty(video_id) || TextUtils.equals(video_id, "0")) {
            video_id = id;
        }
        return video_id;
    }

    /**
     * Same fallback as getVideoId: an empty or "0" video_user_id is replaced by user_id, and the
     * replacement is kept.
     */
    public String getVideoUserId() {
        if (TextUtils.isEmpty(video_user_id) || TextUtils.equals(video_user_id, "0")) {
            video_user_id = user_id;
        }
        return video_user_id;
    }

    public List<VideoGoodsList> video_goods_list;

    /**
     * Divides as integers above 10000, so 25000 gives "2万次播放"; up to 10000 the count prints in
     * full.
     */
    public String getPlayCount() {
        String str = play_count + "次播放";
        if (play_count > 10000) {
            str = (play_count / 10000) + "万次播放";
        }
        return str;
    }

    public String getPlayCount2() {
        String str = play_count + "观看";
        if (play_count > 10000) {
            str = (play_count / 10000) + "万观看";
        }
        return str;
    }

    /**
     * Unlike the two getters above, divides as a double and passes the result to MyUtils.get1Point
     * before adding "w"; 25000 becomes get1Point(2.5) + "w".
     */
    public String getReadCount() {
        String str = "访问量" + play_count;
        if (play_count > 10000) {
            str = "访问量" + MyUtils.get1Point((double) play_count / 10000) + "w";
        }
        return str;
    }

    public SmallVideoList() {
    }

    /**
     * Sets only these six fields; all others, including video_path, keep their defaults.
     */
    public SmallVideoList(String id, String cover_image, String goods_title, String goods_link_url, int newindex_adv_redirect, int data_id) {
        this.id = id;
        this.cover_image = cover_image;
        this.goods_title = goods_title;
        this.goods_link_url = goods_link_url;
        this.newindex_adv_redirect = newindex_adv_redirect;
        this.data_id = data_id;
    }

    /**
     * Builds a new FirstImageData2 on each call from the redirect type, title, link, data id and
     * title-visibility flag.
     */
    public FirstImageData2 getFirstImageData2() {
        return new FirstImageData2(newindex_adv_redirect, goods_title, goods_link_url, data_id,is_show_title);
    }

    /**
     * When ct_id is 0 returns avatar; any other value returns ct_logo_image. getName below applies
     * the same test to choose nick_name or ct_name.
     */
    public String getAvatar() {
        if (ct_id == 0) {
            return avatar;
        } else {
            return ct_logo_image;
        }
    }

    public String getName() {
        if (ct_id == 0) {
            return nick_name;
        } else {
            return ct_name;
        }
    }

    /**
     * With ct_id 0 only the read label is returned. Otherwise an empty bail is first set to "0" in
     * the field, and the text becomes "保证金" + bail + "元  " + the read label, for example "保证金0元
     * 访问量21".
     */
    public String getAmount() {
        if (ct_id == 0) {
            return getReadCount();
        } else {
            if (TextUtils.isEmpty(bail)) {
                bail = "0";
            }
            return "保证金" + bail + "元  " + getReadCount();
        }
    }

    @Override
    public VideoSourceType getSourceType() {
        //播放地址直接播放，可以使用URLSource作为播放地址的载体。
        return VideoSourceType.TYPE_URL;
    }

    /**
     * Creates a new UrlSource on each call, with video_path as its URI.
     */
    @Override
    public UrlSource getUrlSource() {
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(video_path);
        return urlSource;
    }

    /**
     * Returns null; getSourceType in this class reports TYPE_URL.
     */
    @Override
    public VidSts getVidStsSource() {
        return null;
    }

    @Override
    public String getFirstFrame() {
        return cover_image;
    }

    @Override
    public String getUUID() {
        return getVideoId();
    }
}
