/*
 * Lets the user replace the framed photo and add stickers, then passes the composed layout to
 * App_Final_Activity. Gallery (request 1) and camera (request 2) results both end in
 * startCropImage (request 3). The crop result is decoded from tempFile into a new PhotoFrameView
 * and stored in AppConstants.selectedBitmap. tempFile is the single scratch file shared by the
 * gallery copy, the camera output and the crop step. Stickers chosen in
 * Sticker_Selector_ListActivity (request 200) go to stickerLayout, and Done captures saveLayout
 * into AppConstants.finalBitmap.
 */
package belsatra.naturephotoframe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sticker.StickerLayout;

public class App_Edit_Activity extends Activity {

    RelativeLayout saveLayout, photoContainer;
    ImageView previewImage, galleryButton, cameraButton, removeButton, doneButton;
    int aspectX = 0, aspectY = 0;
    PhotoFrameView photoFrameView;
    Bitmap bitmap;
    Animation slideInAnimation, slideOutAnimation;
    /**
     * Assigned at the end of onCreate, on external storage when it is mounted and in the app's
     * files directory otherwise.
     */
    File tempFile;

    private InterstitialAd interstitialAd;

    private StickerLayout stickerLayout;

    /**
     * A new request is built only when both interstitialAd.isLoading() and
     * interstitialAd.isLoaded() return false, so repeated calls do not stack requests.
     */
    private void loadInterstitialAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();

            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Reads in 1024-byte chunks until read returns -1, writing only bytesRead bytes so a short
     * final read adds no stale bytes. Neither stream is closed here; the caller's
     * try-with-resources closes both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * When interstitialAd.isLoaded() is false, proceedAfterAd runs at once. The continuation
     * therefore runs whether or not an ad is shown.
     */
    private void showInterstitialOrProceed() {
        if ((interstitialAd != null) && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            proceedAfterAd();
        }
    }

    private void proceedAfterAd() {
    }

    /**
     * Request code 3 is the code onActivityResult treats as the crop result. tempFile must already
     * hold the image.
     */
    private void startCropImage() {
        Intent intent = new Intent(App_Edit_Activity.this, CropImage.class);
        intent.putExtra("image-path", tempFile.getPath());
        intent.putExtra("scale", true);

        // aspectX and aspectY start at 0 and are not assigned in this class, so both aspect
        // extras are 0.
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);

        startActivityForResult(intent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // This runs before the resultCode check and does not depend on it. Any non-null data on
        // request 200 adds a sticker, with resource id 0 when the "res" extra is absent.
        if (data != null) {
            if (requestCode == 200) {
                int resid = data.getIntExtra("res", 0);
                stickerLayout.addSticker(resid);
            }
        }

        // Requests 1 and 2 fall through to startCropImage after their branch, while every other
        // code, 3 and 200 included, returns inside the else branch first. Any exception or
        // OutOfMemoryError, such as a null data on a gallery result, only shows the toast and
        // skips cropping.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == 1) {

                    // The picked content is copied into tempFile because the crop activity is
                    // given a file path, not a content Uri.
                    try (InputStream inputStream = getContentResolver()
                            .openInputStream(data.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(
                                 tempFile)) {
                        copyStream(inputStream, fileOutputStream);
                    }

                } else if (requestCode == 2) {

                    // The camera was given tempFile, or DefaultUri.uri when storage is not
                    // mounted, as EXTRA_OUTPUT. This branch itself only shows a toast before
                    // cropping.
                    Toast.makeText(getApplicationContext(), "camera",
                            Toast.LENGTH_SHORT).show();

                } else {
                    if (requestCode == 3) {
                        // The returned path only serves as a presence check; the image is decoded
                        // from tempFile, the path the crop activity was given.
                        String path = data.getStringExtra("image-path");
                        if (path == null) {
                            return;
                        }

                        bitmap = BitmapFactory.decodeFile(tempFile.getPath());

                        AppConstants.selectedBitmap = bitmap;

                        // The container is emptied before the new PhotoFrameView goes in, so it
                        // holds a single frame view afterwards.
                        int count = photoContainer.getChildCount();

                        for (int i = 0; i < count; i++) {

                            photoContainer.removeAllViews();
                        }

                        photoFrameView = new PhotoFrameView(App_Edit_Activity.this,
                                bitmap);

                        photoContainer.addView(photoFrameView);
                    }
                    return;
                }

                startCropImage();

            } catch (OutOfMemoryError | Exception e) {
                Toast.makeText(getApplicationContext(), "Unable to load the photo",
                        Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public void onBackPressed() {

        // Returns to VideoEditorActivity with FLAG_ACTIVITY_CLEAR_TOP in place of super, so the
        // default back handling never runs.
        Intent iback = new Intent(getApplicationContext(),
                VideoEditorActivity.class);
        iback.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(iback);



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_main);


        photoContainer = (RelativeLayout) findViewById(R.id.sanboview);
        galleryButton = (ImageView) findViewById(R.id.bgallery);
        removeButton = (ImageView) findViewById(R.id.bRemove);
        previewImage = (ImageView) findViewById(R.id.imgupimg11);
        doneButton = (ImageView) findViewById(R.id.bDone);
        saveLayout = (RelativeLayout) findViewById(R.id.slsave);

        slideInAnimation = AnimationUtils.loadAnimation(
                App_Edit_Activity.this, R.anim.in);
        slideOutAnimation = AnimationUtils.loadAnimation(
                App_Edit_Activity.this, R.anim.out);

        previewImage.setImageResource(AppConstants.frameImages[AppConstants.frameIndex]);

        // Built from whatever AppConstants.selectedBitmap holds at creation; the crop branch of
        // onActivityResult later replaces this view.
        photoFrameView = new PhotoFrameView(App_Edit_Activity.this,
                AppConstants.selectedBitmap);
        photoContainer.addView(photoFrameView);

        stickerLayout = (StickerLayout) findViewById(R.id.sticker_layout);

        stickerLayout.setZoomRes(R.mipmap.ic_resize);
        stickerLayout.setRemoveRes(R.mipmap.ic_remove);
        stickerLayout.setRotateRes(R.mipmap.ic_rotate);

        // Set up tap listeners for the Buttons
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_PICK);
                    i.setType("image/*");
                    // Request code 1 routes the picked image into the copy-then-crop path. Any
                    // exception while launching is swallowed, so the tap then does nothing.
                    startActivityForResult(i, 1);

                    showInterstitialOrProceed();

                } catch (Exception e) {

                }

            }
        });

        cameraButton = (ImageView) findViewById(R.id.camera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // If no camera app handles the intent, ActivityNotFoundException is swallowed
                    // and the tap has no effect.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri.fromFile(tempFile) : DefaultUri.uri);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 2);
                } catch (ActivityNotFoundException e) { }


            }
        });

        // Remove button
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent iback = new Intent(getApplicationContext(),
                        VideoEditorActivity.class);
                iback.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(iback);
                finish();
                showInterstitialOrProceed();
            }
        });

        // Done button
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickerLayout.getPreview();

                Intent editDone = new Intent(getApplicationContext(),
                        App_Final_Activity.class);

                // Enabling and reading the drawing cache captures saveLayout as currently drawn.
                // The bitmap reaches App_Final_Activity through AppConstants.finalBitmap, not
                // through the intent.
                saveLayout.setDrawingCacheEnabled(true);

                AppConstants.finalBitmap = saveLayout.getDrawingCache();

                startActivity(editDone);

                showInterstitialOrProceed();

            }
        });

        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));

        // After the ad's onAdClosed() callback, the continuation runs and the next interstitial is
        // requested for later actions.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                proceedAfterAd();
                loadInterstitialAd();

            }

        });

        // Load the interstitial.
        loadInterstitialAd();

        // Assigned last; the click handlers and onActivityResult read it only after onCreate has
        // returned.
        tempFile = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg") : new File(getFilesDir(), "temp_photo.jpg");

    }

    public void onclickhandler(View view) {

        // Only the bsticker view is handled, through request 200, whose "res" extra
        // onActivityResult adds to stickerLayout. Other ids do nothing.
        switch (view.getId()) {

            case R.id.bsticker:
                startActivityForResult(new Intent(getApplicationContext(), Sticker_Selector_ListActivity.class), 200);
                break;

        }
    }
}
