/*
 * Shows a splash layout, then after a three-second delay on the main thread opens MainActivity;
 * this activity is not finished, so it stays beneath MainActivity.
 */
package com.android.boot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.mm.klddmx.mi.R;
import com.youmeng.wildanimal.MainActivity;

public class CounselActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counsel);

        // The delay is 3000 milliseconds, and the Runnable runs on the main looper so it can start
        // an activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(CounselActivity.this,MainActivity.class));
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
