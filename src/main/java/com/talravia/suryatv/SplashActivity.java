/*
 * Shows the splash layout for one second, then opens PlayerActivity and finishes itself, so
 * pressing back never returns to the splash.
 */
package com.talravia.suryatv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    private Context mContext = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        openPlayerAfterDelay();
    }

    private void openPlayerAfterDelay() {
        // The no-argument Handler uses the calling thread's Looper, here the main thread, so the
        // delayed start runs on the UI thread.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(mContext, PlayerActivity.class));
            finish();
        }, 1000);
    }
}
