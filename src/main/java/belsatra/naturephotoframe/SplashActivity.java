/*
 * Shows the splash layout for about two seconds on a background thread, then opens
 * PickPhotoActivity with clear-top and finishes, unless the splash is already finishing.
 */
package belsatra.naturephotoframe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    private void waitBeforeStart() {
        // ttl takes 0, 10, ..., 90, so there are ten sleeps of 200 ms, about 2 seconds; an
        // interrupt skips only one sleep.
        for (int ttl = 0; ttl < 100; ttl += 10) {
            try {
                Thread.sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openPickPhotoActivity() {
        Intent i = new Intent(getApplicationContext(), PickPhotoActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashactivity);
        new Thread(new Runnable() {
            public void run() {
                waitBeforeStart();
                // Back during the wait finishes the splash, and then home is not opened.
                if (!isFinishing()) {
                    openPickPhotoActivity();
                }
                finish();
            }
        }).start();
    }
}
