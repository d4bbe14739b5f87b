package com.talravia.suryatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @BeforeClass
    public static void startApi() throws Exception {
        Host.api("13 {stub}/media/silence.wav 5", "13 {stub}/media/missing.wav 0");
    }

    /** player_view is a PlayerView that fills the screen with the activity's ExoPlayer. */
    @Test
    public void showsPlayerViewWithExoPlayer() {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();

        PlayerView playerView = activity.findViewById(R.id.player_view);
        assertTrue(playerView.getPlayer() instanceof ExoPlayer);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, playerView.getResizeMode());
    }

    /** The first result's channel_url is set on the player, which plays it. */
    @Test
    public void playsFirstChannelUrl() throws Exception {
        String first = Host.channel(13).getJSONArray("result").getJSONObject(0).getString("channel_url");

        ExoPlayer player = Host.player(Host.launch().get());
        Host.idleUntil(player::isPlaying);

        assertEquals(first, player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlayWhenReady());
    }
}
