/*
 * Static entry points that the game's script side calls into the Android host; replies go back as
 * script strings passed to SystemMgr.runJS. Calls that touch UI, login or ads are posted to
 * m_Handler so they run on the main thread. The ready handshake, clipboard and install check run
 * on the caller's thread. Methods that use MainActivity.Inst need MainActivity.onCreate to have
 * run first. The callbridge openId and createTime commands fill PackageConfig, and createTime then
 * reports a login with that openId or, when it is empty, the local id.
 */
package code;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import code.adchannel.AdChannelMgr;
import code.config.PackageConfig;
import code.system.SystemMgr;
import code.wxapi.WXSdkMgr;

import com.zjx3.game.bx.sdk.api.HbbxDQQApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    private static String TAG = "JSBridge";
    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread whichever thread
     * called the bridge method.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    /**
     * Marks the engine ready before replying, then sends SystemMgr's game-ready parameter to
     * jsbridge_clientreadyback wrapped in single quotes, so the script receives it as a string
     * literal.
     */
    public static void jsbridge_clientready() {
        Log.d(TAG, "jsbridge_clientready->");
        SystemMgr.getInst().getGameEngineSetting().setGameEngineReady();

        String gameReadyParam = SystemMgr.getInst().getGameReadyParam();
        String runJsStr = "jsbridge_clientreadyback('" + gameReadyParam + "')";

        SystemMgr.getInst().runJS(runJsStr);
    }

    public static void jsbridge_login() {
        Log.d(TAG, "jsbridge_login->");
        // Returns at once; the login itself starts later on the main thread.
        m_Handler.post(() -> WXSdkMgr.getInst().loginPlatform());
    }

    /**
     * msg is JSON with a required "cmd" and an optional "param". Malformed JSON, a missing "cmd" or
     * a createTime that is not a number is logged and ignored.
     */
    public static void jsbridge_callbridge(String msg) {
        Log.d(TAG, "jsbridge_callbridge: " + msg);

        try {
            JSONObject jsonObject = new JSONObject(msg);
            String cmd = jsonObject.getString("cmd");

            // A missing param leaves null, which is stored as-is for openId.
            String param = jsonObject.has("param") ? jsonObject.getString("param") : null;
            Integer index = jsonObject.has("index") ? jsonObject.getInt("index") : null;

            if (cmd.equals("openId")) {
                // openId must arrive before createTime for the login report to use it; otherwise
                // the report falls back to the local id.
                PackageConfig.openId = param;
            } else if (cmd.equals("createTime")) {
                PackageConfig.creatTime = Long.parseLong(param);
                // For example, with openId empty the report sends getLocalUUID() together with the
                // createTime just parsed.
                String userId = !TextUtils.isEmpty(PackageConfig.openId) ? PackageConfig.openId : HbbxDQQApi.getInstance().getLocalUUID();
                Log.d(TAG, "onLoginSuccessEvent userId: " + userId);
                Log.d(TAG, "onLoginSuccessEvent creatTime: " + PackageConfig.creatTime);
                HbbxDQQApi.getInstance().onLoginSuccessEvent(PackageConfig.gameId, userId, PackageConfig.creatTime);
            }
        } catch (JSONException | NumberFormatException e) {
            Log.e(TAG, "jsbridge_callbridge message error  " + e);
        }
    }

    public static void jsbridge_showtoast(final String msg) {
        Log.d(TAG, "showToast message: " + msg);

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the activity as the toast context and the msg captured when the bridge was
                // called.
                Toast.makeText(MainActivity.Inst, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void jsbridge_exitgame(String message) {
        Log.d(TAG, "exitGame message: " + message);
        // Ends the whole process with status 0 without finishing the activity; message is only
        // logged.
        System.exit(0);
    }

    /**
     * Replies to jsbridge_clipback twice: first 'success' or 'fail', then 'complete' from the
     * finally block in either case.
     */
    public static void jsbridge_setclipboarddata(String textData) {
        try {
            ClipboardManager clipboard = (ClipboardManager) MainActivity.Inst.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", textData);
            clipboard.setPrimaryClip(clip);
            SystemMgr.getInst().runJS("jsbridge_clipback('success')");
        } catch (Exception e) {
            SystemMgr.getInst().runJS("jsbridge_clipback('fail')");
            e.printStackTrace();
        } finally {
            SystemMgr.getInst().runJS("jsbridge_clipback('complete')");
        }
    }

    public static void jsbridge_jumpotherapp(String packageName){
        Log.d(TAG, "jumpOtherApp: " + packageName);

        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; then nothing starts and no reply is sent.
        Intent launchIntent = MainActivity.Inst.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            MainActivity.Inst.startActivity(launchIntent);
        }
    }

    /**
     * param is JSON such as {"index":3,"pkgnamelist":"a.b,c.d"}; the reply calls
     * jsbridge_checkappinstallcomplete_3 with a JSON map from each package name to whether it is
     * installed.
     */
    public static void jsbridge_checkappinstall(String param) {
        Log.d(TAG, "jsbridge_checkappinstall->" + param);

        // -1 means not parsed, so a caller that sends index -1 also gets no reply.
        int index = -1;
        String pkgnamelist = null;
        try {
            JSONObject jsonObject = new JSONObject(param);
            index = jsonObject.getInt("index");
            pkgnamelist = jsonObject.getString("pkgnamelist");

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        if (index == -1 || pkgnamelist == null) {
            return;
        }

        Log.i(TAG,"jsbridge_checkappinstall->pkgnamelist:"+pkgnamelist);

        // Split on commas without trimming, so "a.b, c.d" looks up " c.d"; repeated names collapse
        // into one map key.
        String[] arr = pkgnamelist.split(",");

        Map<String, Boolean> hashmap = new HashMap<String, Boolean>();
        for (String str : arr) {
            Log.i(TAG,"jsbridge_checkappinstall->str: " + str);
            PackageInfo packageInfo = null;
            try {
                // getPackageInfo throws NameNotFoundException for an absent package, leaving
                // packageInfo null so that name maps to false.
                packageInfo = MainActivity.Inst.getPackageManager().getPackageInfo(str, 0);
            } catch (PackageManager.NameNotFoundException ex) {
                Log.i(TAG,"jsbridge_checkappinstall->未安装该包:" + str);
            }

            hashmap.put(str, packageInfo != null);
        }

        if (hashmap.size() == 0) {
            return;

        }

        Log.d(TAG, hashmap.toString());
        JSONObject jsonhashmap = new JSONObject();
        for (Map.Entry<String, Boolean> entry : hashmap.entrySet()) {
            try {
                jsonhashmap.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With index 3 and one missing package a.b, the script run is
        // jsbridge_checkappinstallcomplete_3('{"a.b":false}').
        String runJsStr = "jsbridge_checkappinstallcomplete_" + index + "('" + jsonhashmap.toString() + "')";
        SystemMgr.getInst().runJS( runJsStr);
    }

    public static void jsbridge_loadbannerad(final String param) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "jsbridge_loadbannerad: " + param);
            }
        });
    }

    public static void jsbridge_showbannerad(final String param) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "jsbridge_showbannerad: " + param);
            }
        });
    }

    public static void jsbridge_closebannerad(final String param) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "jsbridge_closebannerad: " + param);
            }
        });
    }

    /**
     * Passes param to AdChannelMgr as a raw string, while the reward-video and express show calls
     * read fields from JSON first.
     */
    public static void jsbridge_loadinterstitialad(final String param) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "jsbridge_loadinterstitialad: " + param);
                // 加载插屏广告
                AdChannelMgr.getInst().loadInterstitialAd(param);
            }
        });
    }

    public static void jsbridge_showinterstitialad(final String param) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "jsbridge_showinterstitialad: " + param);
                // 显示插屏广告
                AdChannelMgr.getInst().showInterstitialAd(param);
            }
        });
    }

    public static void jsbridge_loadrewardvideoad(final String param) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "jsbridge_loadrewardvideoad: " + param);
                // 加载激励视频广告
                AdChannelMgr.getInst().loadRewardVideoAd(param);
            }
        });
    }

    /**
     * param must be JSON with a "code" string; malformed JSON or a missing key drops the request
     * and only prints a stack trace.
     */
    public static void jsbridge_showrewardvideo(final String param) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "jsbridge_showrewardvideo: " + param);

                try {
                    JSONObject jsonObject = new JSONObject(param);
                    String codeId = jsonObject.getString("code");

                    // 播放激励视频
                    AdChannelMgr.getInst().showRewardedVideoAd(codeId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void jsbridge_loadfullscreenvideo(final String param) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "loadFullScreenVideo " + param);
            }
        });
    }

    public static void jsbridge_showfullscreenvideo(final String param) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "jsbridge_showfullscreenvideo " + param);
            }
        });
    }

    public static void jsbridge_loadexpressad(final String param) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "jsbridge_loadexpressad " + param);
                // 加载原生模板广告
                AdChannelMgr.getInst().loadExpressAd(param);
            }
        });
    }

    /**
     * Needs an integer "top" and a string "code", e.g. {"top":120,"code":"x"} calls
     * showExpressAd(120, "x"); if either is missing or mistyped, nothing is shown.
     */
    public static void jsbridge_showexpressad(final String param) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "jsbridge_showexpressad: " + param);

                try {
                    JSONObject jsonObject = new JSONObject(param);
                    int top = jsonObject.getInt("top");
                    String codeId = jsonObject.getString("code");

                    // 显示原生模板广告
                    AdChannelMgr.getInst().showExpressAd(top, codeId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards the raw param like the load call, not parsed JSON like the show call.
     */
    public static void jsbridge_closeexpressad(final String param) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "jsbridge_closeexpressad" + param);
                // 关闭原生模板广告
                AdChannelMgr.getInst().closeExpressAd(param);
            }
        });
    }

}
