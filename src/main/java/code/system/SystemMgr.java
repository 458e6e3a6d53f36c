/*
 * A singleton that routes activity lifecycle events to the menu, permission and engine settings
 * and is the single channel for running JavaScript in the Cocos engine. preInit must come first:
 * it stores the context, creates the three settings and clears hot-update caches when the
 * installed version code differs from the stored one. afterInit then initializes those settings.
 * runJS queues scripts while the app is paused and drops them while the engine is not ready;
 * onResume replays the queue 500 ms later on a timer thread.
 */
package code.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import code.MainActivity;
import code.config.PackageConfig;
import code.system.setting.GameEngineSetting;
import code.system.setting.PermissionsSetting;
import code.system.setting.VirtualMenuSetting;
import code.utils.DeleteUtil;
import code.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMgr {
    private static final String TAG = "SystemMgr";

    private VirtualMenuSetting _virtualMenuSetting; //虚拟菜单设置
    private GameEngineSetting _gameEngineSetting; //游戏引擎加载设置
    private PermissionsSetting _permissSetting;
    private static SystemMgr _inst;
    private Context _context;
    private boolean _pause;
    private List<String> _pausePool = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Created lazily on the first call and kept in the static field from then on.
     */
    public static SystemMgr getInst() {
        if (_inst == null) {
            _inst = new SystemMgr();
        }
        return _inst;
    }

    /**
     * 0 means not yet recorded; in this class the stamp only serves as that flag, so the delayed
     * check is set up at most once.
     */
    private long _androidReadyStamp = 0;

    //记录一次 检测游戏引擎是否启动时间戳  只会记录一次
    public void setAndroidReadyStamp(){

        if (_androidReadyStamp == 0){
            _androidReadyStamp = System.currentTimeMillis();

            // A no-argument Handler binds to the calling thread's Looper, so this needs a thread
            // that has one, such as the main thread; the check runs there 5000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //5秒之内游戏还未启动,清除热更缓存
                    if (!_gameEngineSetting.getGameEngineReady()){
                         Log.e(TAG, "setGameReadyStamp->5秒内游戏还没有初始化好,清除游戏缓存");
                         activeDeletHotCache();

                    }
                }
            },5000);
        }
    }

    public void preInit(Context context) {
        _context = context;
        _virtualMenuSetting = new VirtualMenuSetting();
        _permissSetting = new PermissionsSetting();
        _gameEngineSetting = new GameEngineSetting();

        // Compares version codes as soon as the settings exist, so a new APK clears the previous
        // version's hot-update caches.
        checkHotDelVersion();

    }

    /**
     * Needs preInit first, because the settings it initializes are created there.
     */
    public void afterInit() {
        _virtualMenuSetting.Init();
        _permissSetting.Init();
        _gameEngineSetting.Init();
    }

    public GameEngineSetting getGameEngineSetting() {
        return _gameEngineSetting;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (_virtualMenuSetting != null) {
            _virtualMenuSetting.onWindowFocusChanged(hasFocus);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        _permissSetting.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onPause() {
        Log.i(TAG, "onPause");
        _gameEngineSetting.onPause();
        // Sent before _pause is set, so the pause script runs at once instead of being queued.
        SystemMgr.getInst().runJS("jsbridge_onpause()");
        _pause = true;
    }

    public void onDestroy() {
        _gameEngineSetting.onDestroy();

    }

    public void onResume() {

        Log.i(TAG, "onResume");
        // Cleared before the timer starts, so scripts issued from now on run directly and can run
        // ahead of the older queued ones.
        _pause = false;


        _gameEngineSetting.onResume();

        // Each resume creates its own Timer thread; after 500 ms it sends the resume script and
        // the queued scripts, and runJS posts them on to the GL thread.
        TimerTask timerTask = new CTimerTask();
        Timer timer = new Timer();
        timer.schedule(timerTask, 500);
    }

    class CTimerTask extends TimerTask {
        @Override
        public void run() {
            // Goes out before the queue is drained, so queued scripts run after it.
            SystemMgr.getInst().runJS("jsbridge_onresume()");

            // 依次执行暂停期间缓存的js
            try {
                // Scripts are replayed in the order they were queued, each one taken off the queue as
                // it is dispatched. If the app is paused again, the rest wait for the next resume.
                while (!_pause && _pausePool.size() > 0) {
                    if (_pausePool.size() > 0) {
                        SystemMgr.getInst().runJS(_pausePool.remove(0));
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                Log.i(TAG, "ArrayIndexOutOfBoundsException1");
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "ArrayIndexOutOfBoundsException2");
            }
        }
    }

    /**
     * There are three outcomes. While paused, the script is queued even if the engine is not
     * ready. When the engine is not ready, the script is dropped with an error log. Otherwise it
     * is posted to the GL thread. Example: runJS("a()") during a pause appends "a()" to _pausePool
     * and returns.
     */
    public void runJS(final String jsstr) {

        if (_pause) {
            _pausePool.add(jsstr);
            return;
        }

        if (_gameEngineSetting == null || _gameEngineSetting.getGameEngineReady() == false ) {
            Log.e(TAG, "cocos还未启动,不能执行js");
            return;
        }

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "runJS:" + jsstr);
                // Errors from evaluating the script are caught and logged on the GL thread, so
                // they do not escape the Runnable.
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(jsstr);
                }catch (Exception e1 ){
                    Log.e("js执行报错",String.valueOf(e1.getMessage()));
                }
            }
        });

    }


    //返回  游戏引擎参数
    public String getGameReadyParam(){

        // Returns null if the engine is not ready, the package lookup fails or JSON building
        // fails. Otherwise it returns something like
        // {"gameid":"2","gamepath":"2","hotupdateurl":"","versionCode":N}. It relies on
        // MainActivity.Inst being set.
        if (getInst().getGameEngineSetting().getGameEngineReady() == false)
            return null;

        JSONObject paramObj = new JSONObject();
        String pkName = MainActivity.Inst.getPackageName();
        try{
            paramObj.put("gameid",PackageConfig.gameId);
            paramObj.put("gamepath",PackageConfig.gamePath);
            paramObj.put("hotupdateurl",PackageConfig.hotUpdateUrl);
            //获取PackageManager的实例
            PackageManager packageManager = MainActivity.Inst.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(pkName,0);
            if (packInfo != null)
                paramObj.put("versionCode",packInfo.versionCode);

            return paramObj.toString();
        }catch (JSONException e){
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 检查强更 热更tempCache缓存是否应该删除
     * */
    private void checkHotDelVersion(){


        // The stored code defaults to "0", so a first run also clears the caches. Example: stored
        // "0" and installed 12 means the caches are deleted and "12" is saved; on the next launch
        // the codes match and nothing is deleted. Exceptions, including a failed version lookup,
        // are logged and skipped.
        try {
            String nowVerCode = getVersionCode();
            String cacheVerCode = Utils.getData("hotdelet_versioncode","0");
            Log.i(TAG,"checkHotDelVersion: nowVerCode: "+nowVerCode +" cacheVerCode:"+cacheVerCode);
            //版本号不相同 删除缓存
            if (!cacheVerCode.equals(nowVerCode)){
                activeDeletHotCache();
                Utils.saveData("hotdelet_versioncode",nowVerCode);
            }
        }catch (Exception e){
            Log.d(TAG,e.getMessage());
        }
    }


    /**
     * Deletes the remote-cache folder under the Cocos writable path and its "_temp" sibling; it is
     * called on a version change and by the 5-second readiness check.
     */
    public void activeDeletHotCache(){

        String deletPath = Cocos2dxHelper.getWritablePath() + "/hotupdate-remotecache-path";
        String filePath_temp = Cocos2dxHelper.getWritablePath() + "/hotupdate-remotecache-path_temp";

        DeleteUtil.delete(deletPath);
        DeleteUtil.delete(filePath_temp);
        Log.i(TAG,"checkHotDelVersion(Active): deletPath: "+deletPath+" filePath_temp:"+filePath_temp);
    }

    /**
     * Turns the int versionCode into a string, so the comparison with the stored value is plain
     * text equality.
     */
    private  String getVersionCode() throws Exception {
        PackageManager pm = _context.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(_context.getPackageName(), 0);
        String version = pi.versionCode +"";

        Log.d(TAG, "getVersionCode:" + version);

        return version;
    }


}
