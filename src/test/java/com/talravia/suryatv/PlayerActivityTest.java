package com.talravia.suryatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /** player_view is a PlayerView that fills the screen with the activity's ExoPlayer. */
    @Test
    public void showsPlayerViewWithExoPlayer() {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();

        PlayerView playerView = activity.findViewById(R.id.player_view);
        assertTrue(playerView.getPlayer() instanceof ExoPlayer);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, playerView.getResizeMode());
    }
}
