/*
 * Checks that launching PlayerActivity through the splash makes exactly one update_view call for
 * channel 13, read back from the stub.
 */
package com.talravia.suryatv;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ViewCountTest {

    @BeforeClass
    public static void startApi() throws Exception {
        // Channel 13 starts at 41 views, and the stub adds one for each update_view POST with
        // id=13.
        Host.api("13 {stub}/media/silence.wav 41");
    }

    private static long views() throws Exception {
        // This asks the stub each time, so it reflects the views counted since the stub started.
        return Host.firstResult().getLong("total_views");
    }

    /** Each start of PlayerActivity adds one to channel 13's total_views. */
    @Test
    public void launchCountsOneView() throws Exception {
        long before = views();

        Host.launch();
        // The count is updated by a network call, so reading views before the app logs "View
        // counter updated" could miss it.
        Host.idleUntil(() -> ShadowLog.getLogsForTag(ContentValues.TAG).stream()
                .anyMatch(log -> log.msg.startsWith("View counter updated")));

        // With 41 before, this expects 42: one count for one launch.
        assertEquals(before + 1, views());
    }
}
