package com.talravia.suryatv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubs.MediaApiStub;

/** The host's part in the tests: what a device gives, the API stub, and the main looper. */
final class Host {

    private Host() {
    }

    /**
     * Points the app at a stub serving these data lines, unless api.url already names a server
     * (a run against a stub started by hand). Retrofit calls back on the main thread only on
     * Dalvik, as on a device.
     */
    static void api(String... channels) throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        if (System.getProperty("api.url") == null) {
            Path data = Files.createTempFile("channels", ".txt");
            Files.write(data, Arrays.asList(channels));
            MediaApiStub stub = MediaApiStub.start(0, data, Paths.get("stubs/media"));
            System.setProperty("api.url", stub.baseUrl());
        }
    }

    /** The first result of the server's get_channel answer for channel 13. */
    static JSONObject firstResult() throws Exception {
        try (InputStream in = new URL(System.getProperty("api.url") + "get_channel?id=13").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("result").getJSONObject(0);
        }
    }

    /** Launches SplashActivity, then the PlayerActivity that it starts, as Android would. */
    static ActivityController<PlayerActivity> launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(PlayerActivity.class, next).setup();
    }

    static ExoPlayer player(PlayerActivity activity) {
        return (ExoPlayer) ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper in short steps until done holds; fails after thirty seconds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }
}
