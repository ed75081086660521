/*
 * Lets the user pick one gallery image, using request code 1, or open the saved pictures.
 * onActivityResult decodes the chosen image into AppConstants.selectedBitmap and then opens
 * VideoEditorActivity. The broadcast receiver is registered in onCreate and unregistered in
 * onDestroy, so the two calls must stay paired. Back replaces this screen with Exit_Activity.
 */
package belsatra.naturephotoframe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.InputStream;

/**
 * Home screen: pick a photo from the gallery for the frame chooser, or open the saved pictures.
 */
public class PickPhotoActivity extends AppCompatActivity {

    /**
     * Exit_Activity's Yes sends "ACTION_CLOSE"; this screen finishes on it, so the app closes.
     */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pickphotoactivity);
        registerReceiver(closeReceiver, new IntentFilter("ACTION_CLOSE"));

        findViewById(R.id.bpick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                // Request code 1 is the value that onActivityResult checks for.
                startActivityForResult(i, 1);
            }
        });

        findViewById(R.id.bsaved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PickPhotoActivity.this, SavedHistoryActivity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, any other request, or a missing result intent leaves the screen as it
        // is.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // try-with-resources closes the stream once decoding ends, even when decoding throws.
            try (InputStream inputStream = getContentResolver().openInputStream(data.getData())) {
                AppConstants.selectedBitmap = BitmapFactory.decodeStream(inputStream);
                startActivity(new Intent(PickPhotoActivity.this, VideoEditorActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back opens Exit_Activity, as SavedHistoryActivity's Back does.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Exit_Activity.class);
        // CLEAR_TOP closes any activities above an Exit_Activity already in the task, instead of
        // stacking a second one.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in onCreate; left registered, it would outlive this
        // activity.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
