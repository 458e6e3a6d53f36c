/*
 * Robolectric tests of the WeChat login reply the game script receives: each test checks the last
 * script sent back, a jsbridge_loginback call with the auth code or with an empty string. Before
 * each test the activity is started and the client is marked ready.
 */
package code;

import static org.junit.Assert.assertEquals;

import code.wxapi.WXSdkMgr;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WXLoginTest extends AppTest {
    @Before
    public void startGame() {
        start();
        JSBridge.jsbridge_clientready();
    }

    @Test
    public void loginWithoutWeChatRepliesAnEmptyCode() {
        JSBridge.jsbridge_login();
        // The reply is posted to the main looper, so it has to be run before lastScript() is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals("jsbridge_loginback('')", lastScript());
    }

    @Test
    public void authResponseRepliesItsCodeOrEmptyWhenCancelled() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "081abcXY";
        // Calls onResp directly, in the place of WeChat's callback.
        WXSdkMgr.getInst().onResp(resp);
        assertEquals("jsbridge_loginback('081abcXY')", lastScript());

        // The same resp is reused and still holds its code, so the empty reply shows that the code
        // is dropped unless errCode is ERR_OK.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXSdkMgr.getInst().onResp(resp);
        assertEquals("jsbridge_loginback('')", lastScript());
    }
}
