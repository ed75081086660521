/*
 * Decodes the file at the path passed in the "uri" extra into an ImageView. The share button sends
 * that same file as an ACTION_SEND image stream, through a chooser.
 */
package belsatra.naturephotoframe;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * One saved picture, the file named by the "uri" extra, with a button that shares it.
 */
public class ShareImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareimageactivity);

        // This value is a file path: it feeds both decodeFile and new File.
        final String path = getIntent().getStringExtra("uri");
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeFile(path));

        findViewById(R.id.bshare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(intent, "Share image using"));
            }
        });
    }
}
