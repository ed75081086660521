// Stand-in for the simple-crop-image library's CropImage activity, which no registry serves. It
// hands the crop to the served android-crop library: the file at "image-path" is cropped back onto
// itself, with a fixed aspect only when "aspectX" and "aspectY" are both above 0. On success it
// returns RESULT_OK with "image-path", otherwise RESULT_CANCELED.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.soundcloud.android.crop.Crop;

import java.io.File;

public class CropImage extends Activity {
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("image-path");
        if (savedInstanceState == null) {
            Uri file = Uri.fromFile(new File(path));
            Crop crop = Crop.of(file, file);
            int aspectX = getIntent().getIntExtra("aspectX", 0);
            int aspectY = getIntent().getIntExtra("aspectY", 0);
            if (aspectX > 0 && aspectY > 0) {
                crop = crop.withAspect(aspectX, aspectY);
            }
            crop.start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("image-path", path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
