/*
 * Acts as the game SDK's entry point. init stores the activity and sets up PreferenceManager, then
 * calls the listener's complete right away on the caller's thread. getLocalUUID needs that stored
 * activity, so init must come first. Each report method builds a JSON event with the shared fields
 * from newEvent, adds its own fields, and posts it on a new thread. A failure in building or
 * sending is caught and logged, and nothing is retried or returned to the caller.
 */
package com.zjx3.game.bx.sdk.api;

import android.app.Activity;
import android.util.Log;

import app.config.AppConfig;
import device.uuid.DeviceUuidUtil;
import sdk.lib.core.common.base.util.storage.PreferenceManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game SDK's entry point. Events go to the report server at REPORT_URL as a JSON POST on a
 * thread of their own; a failed report is only logged.
 */
public class HbbxDQQApi {
    private static final String TAG = "HbbxDQQApi";
    /**
     * A public static field that each report thread reads when it runs, so a change applies to
     * reports sent after it.
     */
    public static String REPORT_URL = "YOUR_REPORT_URL"; //上报服务器地址

    private static final HbbxDQQApi INSTANCE = new HbbxDQQApi();
    private Activity mActivity;

    public static HbbxDQQApi getInstance() {
        return INSTANCE;
    }

    /**
     * The listener is called synchronously, before init returns, after PreferenceManager is ready.
     */
    public void init(Activity activity, String gameId, OnInitListener listener, Object extra) {
        Log.i(TAG, "init gameId: " + gameId);
        mActivity = activity;
        PreferenceManager.getInstance().init(activity);
        listener.complete();
    }

    public String getLocalUUID() {
        // mActivity is null until init has run.
        return DeviceUuidUtil.getInstance().getUuid(mActivity);
    }

    //上报激活
    public void reportTAPIActiveEvent(String gameId, String userId, int type, long createTime) {
        try {
            // This sends, for example,
            // {"event":"active","gameId":...,"userId":...,"createTime":...,"sdkVersion":...,"type":type}.
            report(newEvent("active", gameId, userId, createTime).put("type", type));
        } catch (JSONException e) {
            Log.e(TAG, "reportTAPIActiveEvent: " + e);
        }
    }

    //上报登录成功
    public void onLoginSuccessEvent(String gameId, String userId, long createTime) {
        try {
            report(newEvent("login", gameId, userId, createTime));
        } catch (JSONException e) {
            Log.e(TAG, "onLoginSuccessEvent: " + e);
        }
    }

    /**
     * The SDK asks for no permission of its own, so the results are only logged.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The loop stops at the shorter array, so arrays of unequal length do not throw.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            Log.i(TAG, "onRequestPermissionsResult " + requestCode + ": " + permissions[i] + " = " + grantResults[i]);
        }
    }

    /**
     * Builds the fields common to every event. put throws JSONException only for values that JSON
     * cannot hold, such as non-finite numbers.
     */
    private JSONObject newEvent(String event, String gameId, String userId, long createTime) throws JSONException {
        return new JSONObject()
                .put("event", event)
                .put("gameId", gameId)
                .put("userId", userId)
                .put("createTime", createTime)
                .put("sdkVersion", AppConfig.VERSION_NAME);
    }

    private void report(final JSONObject event) {
        // Each event gets its own thread, so network I/O stays off the caller's thread, and two
        // reports may arrive in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(REPORT_URL).openConnection();
                    // Each stage of the request gives up after 5000 ms and lands in the catch
                    // below.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setDoOutput(true);
                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(event.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    // getResponseCode waits for the server's answer. Any status, including an
                    // error status, is only logged.
                    Log.i(TAG, "report " + event + " -> " + conn.getResponseCode());
                    conn.disconnect();
                } catch (Exception e) {
                    Log.e(TAG, "report failed: " + event + " " + e);
                }
            }
        }).start();
    }
}
