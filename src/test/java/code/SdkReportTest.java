/*
 * Robolectric tests that start the app against a local HTTP report server and check the JSON
 * events the SDK posts to it. Before each test a fresh server is started, HbbxDQQApi.REPORT_URL is
 * pointed at it and PackageConfig.openId is reset, so no earlier test's server or open id carries
 * over; after each test the server is stopped. Events are read from the server's queue with a
 * timeout. The cases covered are: an activation report at start, a login report once openId and
 * then createTime arrive through JSBridge, the device UUID used when no open id is given,
 * malformed bridge calls ignored, and a stored UUID that stays the same.
 */
package code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import code.config.PackageConfig;

import com.zjx3.game.bx.sdk.api.HbbxDQQApi;

import device.uuid.DeviceUuidUtil;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import report.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class SdkReportTest extends AppTest {
    private ReportServer server;

    @Before
    public void startReportServer() throws Exception {
        // Port 0 lets the system pick a free port; getPort() then gives the one actually bound.
        server = new ReportServer(0);
        // REPORT_URL is static, so it must be set before start() for the activation report to
        // reach this test's server.
        HbbxDQQApi.REPORT_URL = "http://127.0.0.1:" + server.getPort() + "/";
        PackageConfig.openId = "";
    }

    @After
    public void stopReportServer() {
        server.stop();
    }

    private JSONObject nextEvent() throws Exception {
        // Waits up to five seconds; with no event this gives null, and a test then fails on the
        // null.
        String body = server.events.poll(5, TimeUnit.SECONDS);
        return body == null ? null : new JSONObject(body);
    }

    @Test
    public void activationIsReportedAtStartWithTheDeviceUuid() throws Exception {
        MainActivity activity = start();

        JSONObject event = nextEvent();
        assertEquals("active", event.getString("event"));
        assertEquals(PackageConfig.gameId, event.getString("gameId"));
        assertEquals(DeviceUuidUtil.getInstance().getUuid(activity), event.getString("userId"));
        assertEquals(1, event.getInt("type"));
    }

    @Test
    public void callbridgeOpenIdThenCreateTimeReportsLoginSuccess() throws Exception {
        start();
        // Consumes the activation event from start() so that the next poll sees the login event.
        nextEvent();

        JSBridge.jsbridge_callbridge("{\"cmd\":\"openId\",\"param\":\"wx-open-7\"}");
        // The login event is expected only once createTime follows openId, and its createTime
        // param string arrives as a long field.
        JSBridge.jsbridge_callbridge("{\"cmd\":\"createTime\",\"param\":\"1765000000\"}");

        JSONObject event = nextEvent();
        assertEquals("login", event.getString("event"));
        assertEquals("wx-open-7", event.getString("userId"));
        assertEquals(1765000000L, event.getLong("createTime"));
    }

    @Test
    public void openIdWithoutValueReportsTheDeviceUuid() throws Exception {
        MainActivity activity = start();
        nextEvent();
        String uuid = DeviceUuidUtil.getInstance().getUuid(activity);

        // An empty param and, below, a missing param both fall back to the device UUID as userId.
        JSBridge.jsbridge_callbridge("{\"cmd\":\"openId\",\"param\":\"\"}");
        JSBridge.jsbridge_callbridge("{\"cmd\":\"createTime\",\"param\":\"1765000000\"}");
        assertEquals(uuid, nextEvent().getString("userId"));

        JSBridge.jsbridge_callbridge("{\"cmd\":\"openId\"}");
        JSBridge.jsbridge_callbridge("{\"cmd\":\"createTime\",\"param\":\"1765000000\"}");
        assertEquals(uuid, nextEvent().getString("userId"));

        // The game is left and started again in the same process: its activation report too.
        controller.pause().stop().destroy();
        start();
        assertEquals(uuid, nextEvent().getString("userId"));
    }

    @Test
    public void callbridgeWithoutJsonCmdOrTimeReportsNothing() throws Exception {
        start();
        nextEvent();

        // Covers four malformed cases: a body that is not JSON, no cmd, a createTime that is not a
        // number, and a createTime with no param.
        JSBridge.jsbridge_callbridge("createTime");
        JSBridge.jsbridge_callbridge("{\"param\":\"1765000000\"}");
        JSBridge.jsbridge_callbridge("{\"cmd\":\"createTime\",\"param\":\"today\"}");
        JSBridge.jsbridge_callbridge("{\"cmd\":\"createTime\"}");

        // A one-second poll that gives null shows that none of the four calls posted an event.
        assertNull(server.events.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void uuidIs32HexStoredOnFirstUseAndKept() {
        MainActivity activity = start();
        String uuid = HbbxDQQApi.getInstance().getLocalUUID();
        // The uuid is passed as the assertion message, so a failure shows the value that did not
        // match.
        assertTrue(uuid, uuid.matches("[0-9a-f]{32}"));

        // Another device id later changes nothing: the stored id is returned.
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0000");
        assertEquals(uuid, HbbxDQQApi.getInstance().getLocalUUID());
    }
}
