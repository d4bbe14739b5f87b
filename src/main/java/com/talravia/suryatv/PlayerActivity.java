/*
 * Fetches a channel list from a remote API and plays the first channel's stream URL full screen
 * with ExoPlayer. onCreate requests audio focus, builds the player, binds it to the view and then
 * queues two asynchronous requests: a view-counter update for AppConfig.cid and the channel fetch.
 * When the channel answer has status "1" and a non-empty result, its URL is stored in url and
 * loadData prepares and starts playback. An ExoPlaybackException stops the player and reloads the
 * same url through retryLoad. The lifecycle methods pause and resume playback and audio focus, and
 * the back key asks for confirmation before releasing the player.
 */
package com.talravia.suryatv;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.google.gson.Gson;
import com.talravia.suryatv.App.AppConfig;
import com.talravia.suryatv.Response.ChanelResponse;
import com.talravia.suryatv.Result.ChanelResult;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerActivity extends AppCompatActivity implements AudioManager.OnAudioFocusChangeListener{

    private PlayerView playerView;
    private ExoPlayer player;
    private PlayerListener playerListener;
    private String url;
    private String tv;
    Uri uri;
    AudioManager  am;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Focus is requested for STREAM_MUSIC with AUDIOFOCUS_GAIN, but onAudioFocusChange is
        // empty, so losing focus to another app does not pause playback.
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // Utils.hideSystemUi later clears this window flag and hides the bars with system UI
        // visibility flags instead.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);

        playerView = findViewById(R.id.player_view);
        playerView.requestFocus();
        playerListener = new PlayerListener();

        playerView.setControllerVisibilityListener(new PlayerView.ControllerVisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {

            }
        });

        // The player must be built and attached before get_all_request is queued, because its
        // callback reaches loadData, which uses player.
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        // RESIZE_MODE_FILL stretches the video to fill the view and ignores its aspect ratio.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        // Both requests run concurrently, and their callbacks may arrive in either order.
        updateView();
        get_all_request();

    }
    private void updateView() {

        // The result of this call only reaches the log; playback does not depend on it.
        Call<ResponseBody> call = AppConfig.loadInterface().updateView(AppConfig.cid);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody responseBody = response.body();
                // This logs the body object's toString, not the text the server sent.
                if (responseBody != null)
                Log.d(TAG, "View counter updated +" + responseBody.toString());

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "error " +t.getMessage());
            }
        });
    }

    /**
     * The answer is parsed twice: once as a JSONObject to check "status", then with Gson into
     * ChanelResponse for the channel list.
     */
    private void get_all_request() {
        Call<ResponseBody> call = AppConfig.loadInterface().get_channel();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // string() reads the whole body once and may throw IOException. The text
                        // is therefore kept and reused by both parsers.
                        String responseStr = response.body().string();
                        JSONObject jsonResults = new JSONObject(responseStr);
                        System.out.println("Login" + jsonResults);
                        System.out.println(responseStr);
                        // The status is compared as the string "1". A missing "status" key makes
                        // getString throw JSONException, which goes to the catch below.
                        if (jsonResults.getString("status").equals("1")) {
                            ChanelResponse channelResponse = new Gson().fromJson(responseStr, ChanelResponse.class);
                            // Only the first channel result is used. An empty list plays nothing.
                            if (!channelResponse.getResult().isEmpty()) {
                                ChanelResult result = channelResponse.getResult().get(0);
                                url = result.getChannelUrl();
                                loadData();
                            }
                        } else {
                            // For any other status, and for an HTTP error below, the message is
                            // only logged and nothing plays.
                            Log.e("response","" + response.message());
                        }

                    } else {
                        Log.e("response","" + response.message());
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    // Without a url from an earlier answer there is nothing to load.
                    if (url != null) {
                        loadData();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is only printed. No retry is scheduled, so the screen stays
                // empty.
                t.printStackTrace();
            }
        });
    }

    /**
     * Only this method attaches playerListener. retryLoad omits it because the listener stays
     * registered from here.
     */
    private void loadData(){
        uri = Uri.parse(url);
        MediaItem mediaItem = MediaItem.fromUri(uri);
        // setMediaItem replaces whatever the player held before, so each call plays a single item.
        player.setMediaItem(mediaItem);
        player.addListener(playerListener);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    public void onAudioFocusChange (int focusChange){
    }

    /**
     * retryLoad rebuilds the media item from the same url, so a source that keeps failing is
     * retried with the same address.
     */
    public void retryLoad(){
        uri = Uri.parse(url);
        MediaItem mediaItem = MediaItem.fromUri(uri);
        player.setMediaItem(mediaItem);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Immersive mode is reapplied every time the activity becomes visible again.
        Utils.hideSystemUi(this, playerView);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once; exitApp shows a confirmation dialog first.
        exitApp();
    }

    private void exitApp(){

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if (player != null) {
                                    player.setPlayWhenReady(false);
                                    player.stop();
                                    player.release();
                                }
                                finish();

                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Cancelling only closes the dialog, and playback goes on.
                                dialog.cancel();
                            }
                        });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onPause() {
        if (player != null) {
            // Playback pauses in the background and audio focus is given up. onResume re-requests
            // audio focus and resumes playback.
            player.setPlayWhenReady(false);
        }
        if (am != null) {
            // Focus given up here is requested again in onResume.
            am.abandonAudioFocus(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The exit dialog releases the player too; this covers every other way the activity ends.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        if (am != null) {
            am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        super.onResume();
        // If no media item is loaded yet, this only sets the play-when-ready flag. loadData then
        // sets it again when the channel arrives.
        player.setPlayWhenReady(true);
       player.getPlaybackState();

    }


    /**
     * The activity holds one instance of this listener, and loadData registers it on the player.
     */
    private class PlayerListener implements Player.Listener{
        @Override
        public void onPlayerError(PlaybackException error) {
            // Only ExoPlaybackException is handled. The toast shows its numeric errorCode, then
            // the source is stopped and loaded again.
            if (error instanceof ExoPlaybackException) {
                Toast.makeText(PlayerActivity.this, "Source error "+error.errorCode, Toast.LENGTH_SHORT).show();
                player.stop();
                retryLoad();
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // The screen stays on only while video is actually playing, and the bars are hidden
            // again on each play or pause change.
            playerView.setKeepScreenOn(isPlaying);
            Utils.hideSystemUi(PlayerActivity.this, playerView);
        }
    }
}
