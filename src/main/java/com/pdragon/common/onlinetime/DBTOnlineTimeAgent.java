/*
 * Keeps a running total of app run time in milliseconds in preferences; each read adds the time
 * since the last mark, and the first mark is taken when the shared instance is built.
 */
package com.pdragon.common.onlinetime;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.pdragon.common.UserApp;

/**
 * Counts the time the app has run, in all runs together. UserApp starts it.
 */
public class DBTOnlineTimeAgent {
    public static final String SP_NAME = "DBTOnlineTime";
    public static final String KEY_LIVE_TIME = "liveTimeMs";

    static DBTOnlineTimeAgent instance;

    private long mLastMark = SystemClock.elapsedRealtime();

    public static DBTOnlineTimeAgent instance() {
        if (instance == null) {
            synchronized (DBTOnlineTimeAgent.class) {
                if (instance == null) {
                    instance = new DBTOnlineTimeAgent();
                }
            }
        }
        return instance;
    }

    /**
     * Seconds the app has run, this run included.
     */
    public synchronized String getLiveTimeSp() {
        SharedPreferences sp = UserApp.curApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        long now = SystemClock.elapsedRealtime();
        // Example: stored 60000, mark 1000 and now 31000 give 90000 ms, returned as "90"; the
        // dropped milliseconds stay in the stored total.
        long liveTime = sp.getLong(KEY_LIVE_TIME, 0) + now - mLastMark;
        // Moving the mark keeps the next read from counting this interval a second time.
        mLastMark = now;
        sp.edit().putLong(KEY_LIVE_TIME, liveTime).commit();
        return String.valueOf(liveTime / 1000);
    }
}
