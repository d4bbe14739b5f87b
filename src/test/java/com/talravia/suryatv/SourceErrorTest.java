/*
 * Checks that a channel_url the server answers with 404 is reported in a toast and loaded again,
 * not dropped or replaced.
 */
package com.talravia.suryatv;

import static org.junit.Assert.assertEquals;

import androidx.media3.exoplayer.ExoPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SourceErrorTest {

    @BeforeClass
    public static void startApi() throws Exception {
        // missing.wav is absent from the media folder, so the stub's media handler answers 404.
        Host.api("13 {stub}/media/missing.wav 0");
    }

    /** A channel_url answered 404 shows "Source error 2004" and is loaded again. */
    @Test
    public void sourceErrorToastsAndReloadsSameUrl() throws Exception {
        String url = Host.firstResult().getString("channel_url");

        ExoPlayer player = Host.player(Host.launch().get());
        // Two toasts mean the failure came at least twice, so the URL was loaded again after the
        // first error.
        Host.idleUntil(() -> ShadowToast.shownToastCount() >= 2);

        // 2004 is Media3's playback error code for a bad HTTP status.
        assertEquals("Source error 2004", ShadowToast.getTextOfLatestToast());
        // Exactly one item means the reload reuses the same URL without adding a second media
        // item.
        assertEquals(1, player.getMediaItemCount());
        assertEquals(url, player.getCurrentMediaItem().localConfiguration.uri.toString());
    }
}
