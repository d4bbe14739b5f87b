/*
 * Checks SplashActivity's timing: nothing starts before 1000 ms of main-looper time, and at 1000
 * ms it starts PlayerActivity and finishes.
 */
package com.talravia.suryatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The splash stays 1000 ms, then opens PlayerActivity and finishes. */
    @Test
    public void opensPlayerAfterOneSecondAndFinishes() {
        // The clock is read before setup so the wait below can be measured from creation. For
        // example, if created is 100 and the clock reads 120 after setup, idling 979 ms ends at
        // 1099.
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Showing the window moves the clock on a little.
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(created + 999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // This last millisecond reaches created + 1000 (1100 in the example), when the splash must
        // start PlayerActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
