/*
 * Sets up process-wide state and third-party SDKs at app start and exposes shared values through
 * static fields. onCreate starts crash reporting, publishes the application, its context and a
 * Handler, and loads the saved user id. It then configures the image loader that the list adapters
 * call, and starts the Baidu map SDK, location service, push, file downloader and video SDK in
 * that order. MultiDex is installed in attachBaseContext, which runs before onCreate.
 */
package cn.melvirio.shengshiwang.app;

import an.melvirio.appoaframework.application.BaseApplication;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.multidex.MultiDex;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.jpush.JPushUtils;
import cn.melvirio.shengshiwang.listener.LocationService;
import cn.melvirio.shengshiwang.utils.SpUtils;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.aliyun.svideo.downloader.DownloaderManager;
import com.aliyun.sys.AlivcSdkCore;
import com.baidu.mapapi.SDKInitializer;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends BaseApplication {
    public static Handler handler;
    public static MyApplication application;
    public static String city_id = "";  // 当前城市
    /**
     * HTML style prefixes that limit embedded images to the container width with proportional
     * height; addData also opens a div with an 8px side margin.
     */
    public static String add = "<style> img { max-width:100% ; height:auto;}  </style>";
    public static final String addData = "<style> img { max-width:100% ; height:auto;} </style><div style=\"margin:0 8px;\">";
    public LocationService locationService;
    public static String latitude1;
    public static String longitude1;

    public static double Latitude;  // 纬度
    public static double Longitude;  // 经度
    public static String City;  // 城市
    /**
     * 可以获取这个图片集合
     */
    public static List<Bitmap> bitmaps;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        /***** Bugly *****/
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //设置用户信息
        CrashReport.setUserId(mID);
        /***** Bugly *****/

        bitmaps = new ArrayList<>();
        // These static references are assigned in onCreate, so anything reading them before that
        // sees null.
        appContext = getApplicationContext();
        application = this;
        // The Handler is built on the main thread inside onCreate, so it is bound to the main
        // looper and runs posted work there.
        handler = new Handler();
        // Reads the stored "user_id" entry into mID, passing "0" as the default argument.
        mID = (String) SpUtils.getData(mApplication, "user_id", "0");
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Disk caching only, with no memory cache. RGB_565 uses 2 bytes per pixel against 4 for
        // ARGB_8888. default_img stands in while loading, on failure and for an empty URI.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnLoading(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        // The disk cache is capped at 100*1024*1024 = 104,857,600 bytes and 100 files, with each
        // file named by the MD5 of its image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .discCacheSize(100*1024*1024)   // 缓存最大不能超过 100M
                .discCacheFileCount(100) // 缓存最多只能有 100 张
                .writeDebugLogs()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .build();
        // Must run before any ImageLoader.getInstance().displayImage call such as those in the
        // adapters, because the library rejects display calls before init.
        imageLoader.init(config);

        // The Baidu SDK is initialized before LocationService is created on the next line.
        SDKInitializer.initialize(getApplicationContext());//百度地图SDK初始化
        locationService = new LocationService(getApplicationContext());  //获得LocationService


        JPushUtils.getInstance().init(this,false);

        initFileDownloader();

        initAlivc();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here rather than in onCreate so classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
    }

    private void initAlivc() {
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        DownloaderManager.getInstance().init(this);
        AlivcSdkCore.register(getApplicationContext());
    }


    private void initFileDownloader() {
        // Both timeouts are in milliseconds, so 30_000 means 30 seconds for connecting and for
        // each read.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(30_000)
                .setConnectTimeout(30_000)
                .build();
        PRDownloader.initialize(getApplicationContext(), config);
    }
}
