package cn.melvirio.shengshiwang.activity.smallvideo;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

/**
 * 视频数据模型接口.所有视频类型,都要实现这个接口,并且可以阿里UrlSource接口
 */
public interface IVideoSourceModel {

    /**
     * 获取视频类型,因为有UrlSource和StsSource两种类型的数据源存在
     *
     * @return
     */
    VideoSourceType getSourceType();

    /**
     * 判断是UrlSource数据源
     * 当时StsSource时,返回null
     *
     * @return
     */
    UrlSource getUrlSource();

    /**
     * 判断是StsSource数据源
     * 当时UrlSource时,返回null
     *
     * @return
     */
    VidSts getVidStsSource();

    /**
     * 返回当前数据UUID
     *
     * @return
     */
    String getUUID();


    /**
     * 获取视频第一帧URL地址,当第一帧URL地址为空,会采用默认图
     *
     * @return 纯图片URL地址
     */
    String getFirstFrame();
}
