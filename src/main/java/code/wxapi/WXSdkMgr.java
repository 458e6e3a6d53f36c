/*
 * Drives WeChat login. Init registers the app ID, loginPlatform sends an auth request, and
 * WeChat's answer comes back through WXEntryActivity into handleIntent and then onResp. Each
 * outcome ends in a single jsbridge_loginback script: the auth code on success, or an empty string
 * when sending the request fails or the login fails.
 */
package code.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import code.config.PackageConfig;
import code.system.SystemMgr;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录. The game gets jsbridge_loginback('<code>'): the auth code, or an empty code when the
 * login failed, was cancelled or could not be sent.
 */
public class WXSdkMgr implements IWXAPIEventHandler {
    private static final String TAG = "WXSdkMgr";
    private static WXSdkMgr _inst;
    private IWXAPI _api;

    public static WXSdkMgr getInst() {
        if (_inst == null) {
            _inst = new WXSdkMgr();
        }
        return _inst;
    }

    public void Init(Activity activity) {
        // Init must run before loginPlatform or handleIntent, since both use _api; the last
        // argument asks the SDK to check WeChat's signature.
        _api = WXAPIFactory.createWXAPI(activity, PackageConfig.wxAppId, true);
        _api.registerApp(PackageConfig.wxAppId);
    }

    public void loginPlatform() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        // sendReq fails when WeChat is not installed.
        if (!_api.sendReq(req)) {
            Log.e(TAG, "loginPlatform: sendReq failed");
            loginBack("");
        }
    }

    //WXEntryActivity 收到微信回调
    public void handleIntent(Intent intent) {
        // The SDK parses the intent and calls back onReq or onResp on this object.
        _api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "onResp errCode: " + resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            // Only auth responses reach the game. Any errCode other than ERR_OK, such as a
            // cancelled login, gives an empty code.
            loginBack(resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : "");
        }
    }

    private void loginBack(String code) {
        SystemMgr.getInst().runJS("jsbridge_loginback('" + code + "')");
    }
}
