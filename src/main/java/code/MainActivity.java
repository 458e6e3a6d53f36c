/*
 * Hosts the game engine view. It sets the static Inst that JSBridge and the managers use, then
 * forwards lifecycle events to SystemMgr, HbbxDQQApi and SDKWrapper. Startup has two stages: view
 * and system pre-init run in onCreate around the base class's onCreate. View, ad, login SDK and
 * system init wait for the HbbxDQQApi init callback, which then stamps Android readiness and
 * reports an activation event with openId or the local id.
 */
package code;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import code.adchannel.AdChannelMgr;
import code.config.PackageConfig;
import code.system.SystemMgr;
import code.view.ViewMgr;
import code.wxapi.WXSdkMgr;

import com.zjx3.game.bx.sdk.api.HbbxDQQApi;
import com.zjx3.game.bx.sdk.api.OnInitListener;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends Cocos2dxActivity {
    /**
     * Assigned first in onCreate and never cleared here, so it holds the most recently created
     * instance.
     */
    public static MainActivity Inst = null;
    private static final String TAG = "MainActivity";

    public MainActivity() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");

        Inst = this;

        // 游戏前预初始化处理
        ViewMgr.getInst().preInit();

        // ViewMgr.preInit runs before the base onCreate and SystemMgr.preInit after it; keep this
        // order when adding setup steps.
        super.onCreate(savedInstanceState);

        SystemMgr.getInst().preInit(this);

        // 请求初始化
        HbbxDQQApi.getInstance().init(this, PackageConfig.gameId, new OnInitListener() {
            @Override
            public void complete() {
                Log.i(TAG, "HbbxDQQApi init complete");

                // When this activity is not the root of its task, everything below is skipped:
                // view, ads, login SDK, readiness stamp and activation report.
                if (!isTaskRoot()) {
                    return;
                }

                // 游戏初始化处理
                ViewMgr.getInst().Init(mFrameLayout);

                // 初始化广告
                AdChannelMgr.getInst().Init();

                WXSdkMgr.getInst().Init(Inst);
                SystemMgr.getInst().afterInit();

                // Stamped only after every manager above has been initialized.
                SystemMgr.getInst().setAndroidReadyStamp();

                // 上报玩家激活
                String userId = !TextUtils.isEmpty(PackageConfig.openId) ? PackageConfig.openId : HbbxDQQApi.getInstance().getLocalUUID();
                // creatTime is set by the bridge's createTime command, so it holds that value only
                // if the command ran before this callback.
                HbbxDQQApi.getInstance().reportTAPIActiveEvent(PackageConfig.gameId, userId, 1, PackageConfig.creatTime);
            }
        }, null);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests 5-6-5 RGB colour, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SystemMgr.getInst().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SystemMgr.getInst().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result goes to both SystemMgr and HbbxDQQApi after the base class has handled it.
        HbbxDQQApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onResume() {
        super.onResume();
        SystemMgr.getInst().onResume();
    }

    protected void onPause() {
        super.onPause();
        SystemMgr.getInst().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemMgr.getInst().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    public void onBackPressed() {
        // SDKWrapper sees the back press before super, which may finish the activity.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    protected void onStart() {
        // SDKWrapper runs before super here, the opposite of onStop, where it runs after.
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }
}
