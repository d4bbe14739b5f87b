/*
 * Checks that a get_channel refusal for channel 13 is logged and leaves the player empty and the
 * activity running.
 */
package com.talravia.suryatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RefusedAnswerTest {

    @BeforeClass
    public static void startApi() throws Exception {
        // Only channel 7 has an entry, so the stub answers channel 13 with status "0" and the
        // message "No channel 13".
        Host.api("7 {stub}/media/silence.wav 0");
    }

    /** get_channel answers status "0" for channel 13: it is logged, nothing plays. */
    @Test
    public void refusedChannelPlaysNothing() throws Exception {
        PlayerActivity activity = Host.launch().get();
        // The log under tag "response" marks that the answer arrived. Without this wait, an empty
        // player could just mean the call was still running.
        Host.idleUntil(() -> !ShadowLog.getLogsForTag("response").isEmpty());

        ExoPlayer player = Host.player(activity);
        assertEquals(0, player.getMediaItemCount());
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        assertFalse(activity.isFinishing());
    }
}
