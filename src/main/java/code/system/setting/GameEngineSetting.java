/*
 * Holds the engine-ready flag and forwards init and lifecycle calls to the SDK wrapper singleton,
 * passing MainActivity.Inst to init.
 */
package code.system.setting;

import code.MainActivity;

import org.cocos2dx.javascript.SDKWrapper;

public class GameEngineSetting {
    //游戏引擎加载设置

    private static final String TAG = "GameEngineSetting";
    /**
     * Starts false and is set only by setGameEngineReady; it is never reset here.
     */
    private Boolean _gameReady = false;

    public void Init() {

        SDKWrapper.getInstance().init(MainActivity.Inst);
    }

    public void setGameEngineReady() {
        _gameReady = true;
    }

    public boolean getGameEngineReady() {
        return _gameReady;
    }

    public void onPause() {
        SDKWrapper.getInstance().onPause();

    }

    public void onDestroy() {
        SDKWrapper.getInstance().onDestroy();
    }

    public void onResume() {
        SDKWrapper.getInstance().onResume();

    }
}
