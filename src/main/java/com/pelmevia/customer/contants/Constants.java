/*
 * Holds app-wide values that other classes read statically: the log tag, the debug switch, the
 * page size for loading home items, request status codes, the avatar crop bounds, the cache and
 * file folders under external storage, the I/O buffer size and the database name. The folder paths
 * and SDK_INT are computed once, when the class is first loaded.
 */
package com.pelmevia.customer.contants;

import android.os.Build;
import android.os.Environment;

public class Constants {
    public static final String LOG_TAG = "com.pelmevia.customer";

    /*是否开打debug模式*/
    public static final boolean IS_DEBUG = false;

    /*首页商品数据加载条目数*/
    public static final int ITEM_COUNTS = 10;

    /**
     * Success is 1 and failure is 0. Unlike most neighbouring constants, these two are not final,
     * so whatever value they hold at run time is what any comparison against them sees.
     */
    public static int REQUEST_STATUS_SUCCESS = 1;

    public static int REQUEST_STATUS_FAIL = 0;

    /**
     * 默认城市ID
     */
    public static final String DEFAULT_CITY_ID = "3";

    /**
     * 头像压缩后的最大宽
     */
    public static final int CROP_HEAD_IMG_WIDTH = 512;

    /**
     * 头像压缩后的最大高
     */
    public static final int CROP_HEAD_IMG_HEIGHT = 512;

    /**
     * 存储缓存的文件夹
     */
    public static final String FILE_CACHE = (Environment.getExternalStorageDirectory().getAbsolutePath()) + "/winebeauty/cache/";

    /**
     * 存储文件的文件夹
     */
    public static final String FILE_PATH = (Environment.getExternalStorageDirectory().getAbsolutePath()) + "/winebeauty/file/";

    /**
     * I/O 流缓存阈值,默认为2KB
     */
    public static final int IO_BUFFER_SIZE = 2 * 1024;

    /**
     * 当前系统build版本
     */
    public static int SDK_INT = Build.VERSION.SDK_INT;


    /**
     * 微信appID
     */
    public static final String WECHAT_ID = "YOUR_WECHAT_APP_ID";

    public static final String DB_NAME = "OK_Customer";

}
