/*
 * Holds app-wide settings: server and storage addresses, cache and page-argument keys, payment
 * labels, Bluetooth UUIDs, NFC block numbers and one-byte command codes. Most are compile-time
 * constants that Java copies into each class using them, so changing one means rebuilding those
 * classes. SERVER_HOST, the URLs built on it, PAY_TIME_LIST and KEEP_BLE_CONNECT are instead set
 * once when this class initializes.
 */
package com.jalmelio.user.app.conf;

import java.util.Arrays;
import java.util.List;

/**
 * 配置类
 */
public class Constants {
    /**
     * As a compile-time false, any if (MOCK) block in using code is left out of the compiled code.
     */
    public static final boolean MOCK = false;

    public static final String APP_NAME = "jalmelio-user-app";
    public static final String APP_VERSION = "1.0";
    public static final String APP_CHANNEL_DEFAULT = "jalmelio";
    public static final String SERVER_HOST = System.getProperty("server.host", "https://dev.parcelbox.example");
    /**
     * BASE_URL and POLICY_URL append to whatever SERVER_HOST resolved to, so the property override
     * moves them too.
     */
    public static final String BASE_URL = SERVER_HOST + "/";
    public static final String OSS_ENDPOINT = "oss-cn-shenzhen.aliyuncs.com";
    public static final String OSS_BUCKETNAME = "jalmelio-public";
    public static final String OSS_USER_FILEPATH = "user/";
    public static final String OSS_USER_HOST =
        "https://" + OSS_BUCKETNAME + "." + OSS_ENDPOINT + "/";

    /**
     * AppReadCache passes these three keys to CacheManager.readObject; renaming one leaves
     * anything already cached under the old name unread.
     */
    public static final String CACHE_HOMEPAGE_RESOURCE = "cache_homepage_resource";
    public static final String CACHE_COMMON_INFO = "cache_common_info";
    public static final String CACHE_USER_INFO = "cache_user_info";
    public static final String SP_KEY_SESSION = "session";

    public static final int PAGE_QUERY_NUM = 10;

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String POLICY_URL = SERVER_HOST + "/h5/policy.html";

    /**
     * 订单页面参数的key
     */
    public static final String KEY_ORDER_PAGER_CODE = "key_order_page_code";
    public static final String KEY_ORDER_PAGER_TITLE = "key_order_page_title";
    public static final String KEY_ORDER_PAGER_TYPE = "key_order_page_type";

    public static final String PAY_TYPE_WX = "WX_APP";
    public static final String PAY_TYPE_ALI = "ALI_APP";
    public static final String PAY_SUCCESS = "PAY_SUCCESS";
    public static final String PAY_FAIL = "PAY_FAIL";

    public static final String DEFAULT_PROVIDER_ID = "000000";
    public static final String DEFAULT_BOX_TYPE = "A";

    /**
     * Unlike the keys above, AppReadCache reads this one through JsonCacheUtil.
     */
    public static final String CACHE_OPEN_BOX_DATA = "cache_open_box_data";

    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException; the values rise from 8 to 56.
     */
    public static final List<Integer> PAY_TIME_LIST =
        Arrays.asList(8, 12, 16, 24, 32, 40, 48, 56);

    public static final String NFC_OPEN_BLE_COMMAND = "BLUE";

    public static final String BLE_MAIN_UUID = "fff0";
    public static final String BLE_SERVICE_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String BLE_CHARACTERISTIC_NOTIFY_UUID =
        "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String BLE_CHARACTERISTIC_WRITE_UUID =
        "0000ffe2-0000-1000-8000-00805f9b34fb";

    public static final int PAY_ONCE_TIME = 4;
    public static final int SENDER_CAN_OPEN_TIME = 1;
    public static final int SENDER_CAN_OPEN_NUM = 3;

    /**
     * All block numbers are multiples of 4 between 16 and 60 but are not listed in numeric order
     * (EXPRESS_NO at 36 follows ORDER_ID at 40), and none sits at 48 or 56.
     */
    public static final int NFC_BLOCK_MAC = 16;
    public static final int NFC_BLOCK_BOX_ID = 20;
    public static final int NFC_BLOCK_BOX_VERSION = 24;
    public static final int NFC_BLOCK_BOX_STATE = 28;
    public static final int NFC_BLOCK_EXPRESS_NO_LENGTH = 32;
    public static final int NFC_BLOCK_ORDER_ID = 40;
    public static final int NFC_BLOCK_EXPRESS_NO = 36;
    public static final int NFC_BLOCK_OPEN_BOX = 44;
    public static final int NFC_BLOCK_OPEN_BLE = 60;
    public static final int NFC_BLOCK_SEARCH_BOX = 52;


    /**
     * Every COMMAND_ value fits in one unsigned byte; they are held as int because a Java byte is
     * signed, so (byte) 0xaa is -86, and any value above 0x7f turns negative once cast.
     */
    public static final int COMMAND_START = 0xaa;
    public static final int COMMAND_AUTH_BOX_EMPTY = 0x11;
    public static final int COMMAND_AUTH_BOX_USE = 0x21;
    public static final int SUCCESS_CODE = 10000;
    public static final int BLE_RETRY_TIMES = 2;

    public static final int COMMAND_ORDER_ID = 0x41;
    public static final int COMMAND_EXPRESS_NO = 0x42;
    public static final int COMMAND_OPEN_BOX = 0x44;
    public static final int COMMAND_LOCK_BOX = 0x43;


    public static final int COMMAND_SYN_TIME = 0x47;
    public static final int COMMAND_READ_RECORD_DATA = 0x54;
    public static final int COMMAND_USE_RECORD_PARAM = 0x53;

    public static final int COMMAND_UPLOAD_ACCELERATION_DATA = 0x56;
    public static final int COMMAND_UPLOAD_TEMPERATURE_DATA = 0x55;
    public static final int COMMAND_UPLOAD_ABNORMAL_OPEN_DATA = 0x52;

    public static final int COMMAND_INIT_POINTS = 0xd1;
    public static final int COMMAND_INIT_RECORD_PARAM = 0xd4;

    public static final int COMMAND_INIT_BOX_ID = 0xf1;
    public static final int COMMAND_INIT_BOX_KEY = 0xf2;
    public static final int COMMAND_INIT_CHECK = 0xf3;

    public static final int COMMAND_BLE_KEEP_LIVE = 0xa1;

    public static final int COMMAND_RESET_AUTH = 0xe1;
    public static final int COMMAND_RESET_BOX_ID = 0xe2;
    public static final int COMMAND_RESET_BOX_KEY = 0xe3;

    public static final int COMMAND_ORDER_POINTS = 0x31;
    public static final int COMMAND_ORDER_POINTS_SUCCESS = 0x32;

    public static final int COMMAND_INIT_POINTS_SUCCESS = 0xd2;
    public static final int COMMAND_SHOW_ORDER_LED = 0x45;
    public static final int COMMAND_SHOW_INIT_LED = 0x46;

    public static final int COMMAND_OPEN_FUNCTION = 0xb1;

    public static final int COMMAND_ORDER_POINTS_FAIL = 0x33;
    public static final int COMMAND_INIT_POINTS_FAIL = 0xd3;
    public static final int COMMAND_UPLOAD_OPEN_BOX_RESULT = 0x4a;

    /**
     * Twenty ints, each 0xff, which becomes -1 once cast to byte.
     */
    public static final int[] KEEP_BLE_CONNECT =
        {0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff,
            0xff, 0xff, 0xff, 0xff, 0xff, 0xff};

}
