/*
 * Uploads locally collected statistics to the server through ConfigManager when the data listener
 * reports data, the device is connected and enough time has passed. A sync starts from
 * onEventUpdate, or from network changes that reach onNetworkStateChanged through the listener
 * registered in the constructor. Each sync reads the final payload on a background thread via
 * TaskRunner and posts it as the "id" parameter. The server response then either clears the
 * listener's data or counts a failure. The fields primaryStatsEventTime, isSessionSync,
 * networkFailCount and isNetworkCall carry state between these calls.
 */
package com.config.statistics.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.network.ConnectivityListener;
import com.config.util.ConfigCallback;
import com.config.util.ConfigUtil;
import com.config.util.EncryptData;
import com.config.util.Logger;
import com.helper.task.TaskRunner;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class StatsNetworkManager implements ConnectivityListener {

    /**
     * Failed uploads are counted from 0, and success resets the count. Failures one to three raise
     * it to 3, and a fourth consecutive failure clears the data and disables uploads.
     */
    private static final int NETWORK_FAILURE_MAX_COUNT = 3;
    private static final int NETWORK_MIN_TIME_DIFF_STATS_SYNC = 5; //in minutes
    final String Tag = "AppStatistics";
    /**
     * 5 minutes times 60000 ms gives 300000 ms, the gap isValidTimeDiff must exceed.
     */
    final long MIN_TIME_DIFF_STATS_SYNC = NETWORK_MIN_TIME_DIFF_STATS_SYNC * 60000;
    @SuppressLint("StaticFieldLeak")
    private static volatile StatsNetworkManager sSoleInstance;
    private Handler handler;
    private long primaryStatsEventTime = 0;
    /**
     * False until the first sync starts. After that, network changes send data only once the time
     * gap has passed.
     */
    private boolean isSessionSync = false;
    private int networkFailCount = 0;
    private final Context context;
    private final ConfigCallback.StatsDataListener dataListener;
    /**
     * Set to false after repeated failures and never set back to true in this class. Later sends
     * only discard the payload.
     */
    private boolean isNetworkCall = true;

    private StatsNetworkManager(Context context, ConfigCallback.StatsDataListener dataListener) {
        this.context = context;
        this.dataListener = dataListener;
        log("StatsNetworkManager", "constructor");
        if (ConfigManager.getInstance() != null) {
            // Registered under this object's hashCode. If ConfigManager does not exist yet, no
            // network callbacks arrive and only onEventUpdate can start a sync.
            ConfigManager.getInstance().getNetworkMonitor().setConnectivityListener(hashCode(), this);
        }
    }

    /**
     * Runs after a successful upload. It marks the session as synced, resets the failure counter
     * and clears the stored stats.
     */
    private void clearAllData() {
        log("clearAllData", "called");
        isSessionSync = true;
        networkFailCount = 0;
        dataListener.clear();
    }

    /**
     * Double-checked locking on a volatile field. Once the instance exists, the context and
     * listener passed to later calls are ignored.
     */
    public static StatsNetworkManager getInstance(Context context, ConfigCallback.StatsDataListener dataListener) {
        if (sSoleInstance == null) {
            synchronized (StatsNetworkManager.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new StatsNetworkManager(context, dataListener);
                }
            }
        }
        return sSoleInstance;
    }

    private void invalidateStatsData() {
        log("invalidateStatsData", "called");
        if (networkFailCount == NETWORK_FAILURE_MAX_COUNT) {
            log("invalidateStatsData", "clearAllData");
            dataListener.clear();
            isNetworkCall = false;
        } else {
            log("invalidateStatsData", "networkFailCount:" + networkFailCount);
            ++networkFailCount;
        }
    }

    private boolean isValidData() {
        log("isValidData", "called");
        boolean isDataAvailable = dataListener.isDataAvailable();
        log("isValidData", "isDataAvailable : " + isDataAvailable);
        return isDataAvailable;
    }

    /**
     * The first call only starts the timer and returns false. Example: a call at 1,000,000 ms
     * stores that time; a call at 1,200,000 sees a diff of 200,000 and returns false; a call at
     * 1,300,001 returns true. The timer holds until handleSendStatus clears it.
     */
    private boolean isValidTimeDiff() {
        log("isValidTimeDiff", "called");
        long currentTime = System.currentTimeMillis();
        if (primaryStatsEventTime > 0) {
            long diff = (currentTime - primaryStatsEventTime);
            log("isValidTimeDiff", "time diff : " + diff);
            log("isValidTimeDiff", "return " + (diff > MIN_TIME_DIFF_STATS_SYNC));
            return diff > MIN_TIME_DIFF_STATS_SYNC;
        } else {
            primaryStatsEventTime = currentTime;
            log("isValidTimeDiff", "return false");
            return false;
        }
    }

    private void handleSendStatus(boolean status, String message) {
        log("sendDataOnServer stats", "status : " + status);
        // Clearing the start time makes the next check restart the 5-minute wait, on success or
        // failure alike.
        primaryStatsEventTime = 0;
        if (status) {
            clearAllData();
        } else {
            invalidateStatsData();
        }
    }

    private String fetchFinalStatsData() throws Exception {
        return dataListener.getFinalStatsData();
    }

    private void handleSyncResult(String data) {
        log("syncStatsDataOnServer", "result : " + data);
        // A null or empty payload sends nothing. The timer is then left running, since no response
        // resets it.
        if (!TextUtils.isEmpty(data)) {
            sendDataOnServer(data);
        }
    }

    private void log(String tag, String message) {
        if (ConfigManager.getInstance() != null && ConfigManager.getInstance().isDebug) {
            Log.d(Tag, tag + " : " + message);
        }
    }

    private void printCurrentOfflineStatsLog() {
        try {
            // Logs only when all four flags are on. Any exception from these checks or from
            // posting is caught and printed.
            if (ConfigManager.getInstance().isEnableDebugMode() && ConfigManager.getInstance().isEnabledStatsLog() && ConfigManager.getInstance().isEnableStatistics() && ConfigPreferences.isEnableStatsInUpcomingActivities(context)) {
                if (handler == null)
                    handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a 1500 ms delay, the payload is read and decoded off the posting
                        // thread so the log shows the pending stats.
                        TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                String data = dataListener.getFinalStatsData();
                                Logger.stats("Offline stats", data != null ? EncryptData.decode(data) : "Previous levels not exists.");
                                return true;
                            }
                        });
                    }
                }, 1500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendData() {
        log("sendData", "called");
        if (isValidData()) {
            syncStatsDataOnServer();
        }
    }

    private void sendDataOnServer(String data) {
        log("sendDataOnServer stats", "called");
        // When offline and uploads are still enabled, nothing happens and the data stays for a
        // later attempt.
        if (ConfigUtil.isConnected(context) && isNetworkCall) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", data);

            if (ConfigManager.getInstance() != null) {
                // The server response comes back to handleSendStatus, which decides between
                // clearing and counting a failure.
                ConfigManager.getInstance().getData(1, "host_stats_view", "sync-multi-view-stats", map, this::handleSendStatus);
            }
        } else if (!isNetworkCall) {
            log("sendDataOnServer", "isNetworkCall : " + isNetworkCall);
            log("sendDataOnServer", "clearAllData");
            dataListener.clear();
        }
    }

    public void onEventUpdate() {
        log("onEventUpdate", "called");
        printCurrentOfflineStatsLog();
        // The checks short-circuit in order, so the timer is only started or checked when
        // statistics are enabled.
        if (ConfigPreferences.isEnableStatistics(context) && isValidTimeDiff() && isValidData() && ConfigUtil.isConnected(context)) {
            syncStatsDataOnServer();
        }
    }

    @Override
    public void onNetworkStateChanged(boolean isConfigLoaded, boolean isConnected) {
        log("onNetworkStateChanged", "called");
        log("onNetworkStateChanged", "isSessionSync : " + isSessionSync);
        log("onNetworkStateChanged", "isConfigLoaded : " + isConfigLoaded);
        log("onNetworkStateChanged", "isConnected : " + isConnected);
        if (isConfigLoaded) {
            if (isConnected) {
                // Before the first sync, any connected notification sends at once. After that, the
                // time gap must have passed.
                if (!isSessionSync) {
                    sendData();
                } else {
                    if (isValidTimeDiff()) {
                        sendData();
                    }
                }
            }
        }
    }

    public void syncStatsDataOnServer() {
        log("syncStatsDataOnServer", "called");
        // Set before the async fetch so that network changes arriving meanwhile follow the
        // time-gap rule.
        isSessionSync = true;
        TaskRunner.getInstance().executeAsync(this::fetchFinalStatsData, this::handleSyncResult);
    }
}
