/*
 * Robolectric tests of PlayerActivity against the media API stub: the view and player it builds,
 * playing channel 13's first URL, the back-button exit dialog, pause and resume with audio focus,
 * and the immersive bars and keep-screen-on while playing. Some tests build PlayerActivity
 * directly, and others go through Host.launch so the activity gets the intent that SplashActivity
 * starts. Tests that wait on playback step the main looper with Host.idleUntil until the player
 * reaches STATE_ENDED.
 */
package com.talravia.suryatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @BeforeClass
    public static void startApi() throws Exception {
        // Channel 13 gets two entries in this order, so get_channel's first result is silence.wav
        // with 5 views. missing.wav, which the media folder lacks, comes second.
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

    /** The first result's channel_url is set on the player, which plays it to its end. */
    @Test
    public void playsFirstChannelUrl() throws Exception {
        // This is read from the stub before launch, with {stub} already replaced by the server's
        // address, so it compares to the player's URI as a plain string.
        String first = Host.firstResult().getString("channel_url");

        ExoPlayer player = Host.player(Host.launch().get());
        // STATE_ENDED shows the URL was fetched and played through, not just set on the player.
        Host.idleUntil(() -> player.getPlaybackState() == Player.STATE_ENDED);

        assertEquals(first, player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlayWhenReady());
    }

    /** Back asks before exit: No keeps the activity, Yes releases the player and finishes. */
    @Test
    public void backAsksBeforeExit() {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        ExoPlayer player = Host.player(activity);

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Are you sure you want to exit?", message.getText().toString());
        // No is the negative button, and it must only dismiss the dialog, leaving both the
        // activity and the player alive.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(player.isReleased());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(player.isReleased());
        assertTrue(activity.isFinishing());
    }

    /**
     * Paused, the player stops; resumed, it takes audio focus back and plays again. Destroyed
     * without the exit dialog, it releases the player.
     */
    @Test
    public void pauseStopsAndResumePlaysWithAudioFocus() {
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        ExoPlayer player = Host.player(controller.get());
        AudioManager am = (AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE);

        controller.pause();
        assertFalse(player.getPlayWhenReady());
        // Another listener takes focus while paused, so the resume below must request focus again
        // for the activity to be the last requester.
        AudioManager.OnAudioFocusChangeListener otherApp = focusChange -> { };
        am.requestAudioFocus(otherApp, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        controller.resume();
        assertSame(controller.get(), shadowOf(am).getLastAudioFocusRequest().listener);
        assertTrue(player.getPlayWhenReady());

        // Going through the normal lifecycle to destroy, with no dialog, must still release the
        // player.
        controller.pause().stop().destroy();
        assertTrue(player.isReleased());
    }

    /**
     * The bars are hidden on start and again on each play/pause change (the status bar stays in
     * multi-window mode); the screen stays on only while playing.
     */
    @Test
    public void immersiveAndScreenOnWhilePlaying() throws Exception {
        // The activity is only created here, so the listener below is in place before start and
        // resume can begin playback.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).create();
        PlayerActivity activity = controller.get();
        PlayerView playerView = activity.findViewById(R.id.player_view);
        View decor = activity.getWindow().getDecorView();
        ExoPlayer player = Host.player(activity);
        // The silent WAV plays in an instant here: note what the app set once it began to play.
        boolean[] screenOnWhilePlaying = {false};
        int[] flagsWhilePlaying = {0};
        player.addListener(new Player.Listener() {
            @Override
            public void onEvents(Player player, Player.Events events) {
                // Only values seen while playing are kept, because after STATE_ENDED the app
                // changes them again, which the last assertion checks.
                if (player.isPlaying()) {
                    screenOnWhilePlaying[0] = playerView.getKeepScreenOn();
                    flagsWhilePlaying[0] = decor.getSystemUiVisibility();
                }
            }
        });
        int bars = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        int sticky = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        controller.start();
        // The mask ignores other flags, so this only requires both bars hidden plus sticky
        // immersive.
        assertEquals(bars | sticky, decor.getSystemUiVisibility() & (bars | sticky));
        // The bars are hidden through system-UI flags, with the window's FLAG_FULLSCREEN left
        // clear.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertEquals(Color.TRANSPARENT, activity.getWindow().getNavigationBarColor());

        // Clearing the flags shows that the play change sets them again, rather than leaving the
        // values from start in place.
        decor.setSystemUiVisibility(0);
        shadowOf(activity).setInMultiWindowMode(true);
        controller.resume().visible();
        Host.idleUntil(() -> player.getPlaybackState() == Player.STATE_ENDED);
        assertTrue(screenOnWhilePlaying[0]);
        // In multi-window mode FULLSCREEN must be absent: masking with bars | sticky must leave
        // only HIDE_NAVIGATION | IMMERSIVE_STICKY, so the status bar stays.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | sticky, flagsWhilePlaying[0] & (bars | sticky));
        // After the end the player no longer plays, so keep-screen-on must be off again.
        assertFalse(playerView.getKeepScreenOn());
    }
}
