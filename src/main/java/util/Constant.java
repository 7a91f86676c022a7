/*
 * Static settings and mutable fields shared across the process: server base addresses plus chat,
 * payment, order and token values. The mutable fields have no synchronization and start at Java
 * defaults unless they are initialized here.
 */
package util;

public class Constant {
    public static final String APP_ID="YOUR_WECHAT_APP_ID";
    /**
     * Both addresses can be overridden by the system properties shop.site and shop.api; IP is the
     * prefix that RemotingService and ChatHelper put before their request paths.
     */
    public static final String StateIP=System.getProperty("shop.site", "http://www.shop-api.example/");
    public static final String IP=System.getProperty("shop.api", "http://www.shop-api.example:5250");

    public static String SEARCHTEXT;
    public static String CITY_POSITION;
    public static long CITY_ID;
    public static String ADDRESS;
    public static String USERNAME;
    public static Boolean IS_CERT;
    public static String MSG;
    public static boolean SUCCESS;
    public static String PRODUCTINFO;
    public static String PRODUCTSID;
    public static String SHOP_ID;
    public static long PRODUCTID;
    public static long AMOUNT;
    public static  String ORDERIDSZF;
    public static long ORDERIDS;
    public static String PRODUCTCLASSNAME;
    public static String SEARCH_AUCTION_KEYWORDS = "";

    public static boolean SALES_VOLUME_SORTCLICK = true;
    public static boolean SELLERS_NUMBER_SORTCLICK = true;
    public static double CART_SUM_AMOUNT=0.00;
    public static int PAINSHOPID=0;
    public static String SAVE_FILE_PATH="/sdcard/wabaoqv/photo/";
    public static String CHAT_CONFIG="";

    public static long OrderID;
    public static int ORDERSTATE;
    public static  String  VSPARTNER;
    public static  String VSACCOUNT;
    public static  String VSKEY;
    public static  String  ZFBPARTNER;
    public static  String ZFBACCOUNT;
    public static  String ZFBKEY;
    public static int SUREORDER;
    /**
     * Broadcast action sent by ChatHelper when a live chat message arrives.
     */
    public static  String Action="Ms";

    /**
     * RemotingService.getInputToken sends TOKEN_TYPE, a space and ACCESS_TOKEN as the
     * Authorization header, so unset values are sent as the text null.
     */
    public static String ACCESS_TOKEN;
    public static String TOKEN_TYPE;
    public static String REFRESH_TOKEN;
    public static int EXPIRES_IN;
    public static long USERID;
    public static long SELLERID;
    public static long RefundID;

}
