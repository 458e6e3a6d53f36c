/*
 * Holds app-wide settings as mutable static fields with no loading logic, read directly by other
 * code; for example, SystemMgr copies gameId, gamePath and hotUpdateUrl into the engine-ready
 * JSON.
 */
package code.config;

public class PackageConfig {
    public static String forceConfigUrl = "";
    public static String hotUpdateUrl = "";
    public static String gameId = "2";

    public static String gamePath = "2";



    /**
     * Has no initializer, so it stays 0 until some code assigns it.
     */
    public static long creatTime;
    public static String openId = "";   //当前微信的openid

    public static String UpdateAPKFileName = "idiom.apk";

    public static String UpdateDownloadPath = "mnt/sdcard";

    public static String TOPON_APP_ID = "YOUR_TOPON_APP_ID";
    public static String TOPON_APP_KEY = "YOUR_TOPON_APP_KEY";

    public static String REWARDAD_ID = "YOUR_REWARDAD_ID";
    public static String SPLASHAD_ID = "YOUR_SPLASHAD_ID";//开屏广告ID
    public static String INTERSTITIALAD_ID = "YOUR_INTERSTITIALAD_ID";//插页广告ID
    public static String EXPRESSAD_ID = "YOUR_EXPRESSAD_ID";//信息流广告ID


    public static String wxAppId="YOUR_WX_APP_ID";
    public static  String wxAppSecret="YOUR_WX_APP_SECRET";








}
