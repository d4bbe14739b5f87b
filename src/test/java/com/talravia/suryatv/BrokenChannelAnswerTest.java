package com.talravia.suryatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.media3.exoplayer.ExoPlayer;

import com.sun.net.httpserver.HttpServer;
import com.talravia.suryatv.App.AppConfig;

import okhttp3.OkHttpClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class BrokenChannelAnswerTest {

    private static volatile String answer;

    /** A server that answers every call with the current answer, which no stub entry can give. */
    @BeforeClass
    public static void startApi() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/tvmaall/api/");
        Host.api();
    }

    /** A get_channel answer that is not JSON plays nothing and does not crash the app. */
    @Test
    public void answerThatIsNotJsonPlaysNothing() throws Exception {
        assertPlaysNothing("Service Unavailable");
    }

    /** Status "1" with an empty result list plays nothing and does not crash the app. */
    @Test
    public void emptyResultPlaysNothing() throws Exception {
        assertPlaysNothing("{\"status\":\"1\",\"result\":[]}");
    }

    private static void assertPlaysNothing(String getChannelAnswer) throws Exception {
        answer = getChannelAnswer;
        PlayerActivity activity = Host.launch().get();
        OkHttpClient client = (OkHttpClient) AppConfig.getClient().callFactory();
        Host.idleUntil(() -> client.dispatcher().runningCallsCount() == 0);
        Host.idle();

        ExoPlayer player = Host.player(activity);
        assertEquals(0, player.getMediaItemCount());
        assertFalse(activity.isFinishing());
    }
}
