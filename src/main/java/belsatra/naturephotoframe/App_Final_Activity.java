/*
 * Shows the composed image from AppConstants.finalBitmap and lets the user overlay text, then save
 * it, share it or set it as wallpaper. For text, finalclick opens showTextDialog, and a tap on the
 * font list calls drawTextSticker, which renders the text to a bitmap and adds it to
 * photoSorterView as a sprite. textColor is shared by the color picker, the dialog's edit field
 * and that rendering. Saving, sharing and setting the wallpaper all capture saveLayout's drawing
 * cache, so they output the layout as currently drawn. An interstitial is loaded once in onCreate
 * and shown after a save.
 */
package belsatra.naturephotoframe;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import yuku.ambilwarna.AmbilWarnaDialog;

public class App_Final_Activity extends Activity {
    ImageView finalImage;
    RelativeLayout saveLayout;
    PhotoSortrView123 photoSorterView;

    private InterstitialAd interstitialAd;

    /**
     * Starts blue and changes only through the color picker's OK. It is read when the dialog opens
     * and whenever a text sticker is drawn.
     */
    int textColor = Color.BLUE;

    Button colorButton;

    EditText textEditText;
    /**
     * Asset font files, 14 entries at indexes 0 to 13. A font-list position is used directly as an
     * index here, so the list must follow this order.
     */
    String[] fontNames = {"real1.TTF", "real2.TTF", "real3.ttf",
            "real4.ttf", "real5.ttf", "real6.ttf", "real7.ttf", "real8.ttf",
            "real9.ttf", "real10.ttf", "real11.ttf", "real12.ttf",
            "real13.ttf", "o.TTF"};


    /**
     * Renders text in font i into a bitmap just large enough for it and adds that as a sprite. i
     * must be a valid index into fontNames.
     */
    private void drawTextSticker(final String text, int i) {
        Typeface tf = Typeface.createFromAsset(getAssets(), fontNames[i]);
        Paint paint = new Paint();

        // Extra pixels added below the descent only; the text has no side margin.
        int padding = 50;

        paint.setTextSize(100);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(textColor);

        int textWidth = (int) (paint.measureText(text) + 0.5f); // round
        // Example: measureText 412.3 gives width 412; ascent -93.0 gives baseline (int)93.5 = 93;
        // descent 24.4 gives height (int)(93 + 24.4 + 50) = 167.
        float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is
        // negative
        int height = (int) (baseline + paint.descent() + padding);
        // The caller filters out empty text, which would give width 0, and Bitmap.createBitmap
        // rejects a zero width.
        Bitmap image = Bitmap.createBitmap(textWidth, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // With left alignment, x 0 starts the text at the left edge, and y at the baseline puts
        // the top of the ascent at row 0.
        canvas.drawText(text, 0, baseline, paint);

        BitmapDrawable drawable = new BitmapDrawable(getResources(), image);

        photoSorterView.addSprite(App_Final_Activity.this, drawable);

    }

    /**
     * A request is built only when both interstitialAd.isLoading() and interstitialAd.isLoaded()
     * return false.
     */
    private void loadInterstitialAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();

            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * When interstitialAd.isLoaded() is false, proceedAfterAd runs at once.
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

    private void showTextDialog() {
        // Any failure while building the dialog is swallowed, and the tap then shows nothing.
        try {
            
            final Dialog dialog = new Dialog(App_Final_Activity.this,
                    android.R.style.Theme_Translucent_NoTitleBar);

            dialog.setCancelable(true);

            dialog.setContentView(R.layout.text_tab_text_dialog);
            // Reassigned each time the dialog opens, so openColorPicker colors the field of the
            // latest dialog.
            textEditText = (EditText) dialog.findViewById(R.id.edtText);

            Button cancelButton = (Button) dialog.findViewById(R.id.btnClose);

            colorButton = (Button) dialog.findViewById(R.id.bcolor);

            textEditText.setTextColor(textColor);

            colorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openColorPicker();

                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            // The adapter gets the same fontNames array, so each list position equals the font
            // index that drawTextSticker receives.
            final FontListAdapter adapter = new FontListAdapter(App_Final_Activity.this, fontNames);

            ListView fontList = (ListView) dialog.findViewById(R.id.list);

            fontList.setAdapter(adapter);

            fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // Empty input only shows a toast; the sprite view is still made visible and
                    // the dialog still closes.
                    if (textEditText.getText().toString().equals("")) {
                        Toast.makeText(App_Final_Activity.this, "Add Text",
                                Toast.LENGTH_SHORT).show();
                    } else {

                        drawTextSticker(textEditText.getText().toString(),
                                position);
                    }
                    if (photoSorterView.getVisibility() == View.GONE) {
                        photoSorterView.setVisibility(View.VISIBLE);

                    }

                    dialog.cancel();

                }
            });

            dialog.show();

        } catch (Exception e) {

        }

    }

    private void setAsWallpaper() {
        saveLayout.setDrawingCacheEnabled(true);
        Bitmap wallpaper = saveLayout.getDrawingCache();

        // Display size is used only to suggest desired wallpaper dimensions after the bitmap is
        // set; the captured bitmap itself is not scaled.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(App_Final_Activity.this);
        // On IOException only the stack trace is printed, and no toast appears.
        try {
            wallpaperManager.setBitmap(wallpaper);
            wallpaperManager.suggestDesiredDimensions(width, height);
            Toast.makeText(getApplicationContext(), "Set As Wallpaper",
                    Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Save Image
    private void saveImage() {
        // The output is written to <external>/<appName>/<appName><millis>.png, and the timestamp
        // gives each save its own name.
        saveLayout.setDrawingCacheEnabled(true);

        Bitmap bitmap = saveLayout.getDrawingCache();

        String extr = Environment.getExternalStorageDirectory().toString();

        File mFolder = new File(extr + "/" + AppConstants.appName);
        // mkdirs creates the app folder and any missing parents, and leaves an existing folder as
        // it is.
        mFolder.mkdirs();

        File f = new File(mFolder, AppConstants.appName
                + System.currentTimeMillis() + ".png");

        String path = f.getPath();

        // With a millisecond timestamp in the name a clash is unlikely; an existing file is
        // deleted and then recreated empty before writing.
        if (f.exists()) {
            f.delete();

        }

        try {

            if (!f.exists()) {
                f.createNewFile();

            }

            FileOutputStream fos = new FileOutputStream(f);
            // PNG is lossless and ignores the quality argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);

            fos.close();

            // Told only once the file has been written.
            Toast.makeText(getApplicationContext(), "Save Successfully",
                    Toast.LENGTH_SHORT).show();

            saveLayout.setDrawingCacheEnabled(false);

        } catch (Exception e) {

            e.printStackTrace();
        }

        // Tells the media scanner about the saved path so gallery apps can list the new file.
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);

    }

    // shareimage
    private void shareImage() {

        saveLayout.setDrawingCacheEnabled(true);

        Bitmap bitmap = saveLayout.getDrawingCache();

        String extr = Environment.getExternalStorageDirectory().toString();

        File mFolder = new File(extr + "/" + AppConstants.appName);
        mFolder.mkdirs();

        // The file name is fixed, so each share replaces the previously shared image.
        File f = new File(mFolder, AppConstants.fileName + ".jpg");

        if (f.exists()) {
            f.delete();

        }

        try {

            if (!f.exists()) {
                f.createNewFile();

            }

            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);

            fos.close();
            saveLayout.setDrawingCacheEnabled(false);

        } catch (Exception e) {

            e.printStackTrace();
        }

        Toast.makeText(getApplicationContext(), "Share Image",
                Toast.LENGTH_SHORT).show();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        Uri imageuri = Uri.fromFile(f);

        intent.setType("image/*");

        intent.putExtra(Intent.EXTRA_TEXT, AppConstants.appName
                + " Create By : " + AppConstants.creator);

        intent.putExtra(Intent.EXTRA_STREAM, imageuri);

        Intent chooser = Intent.createChooser(intent, "Share image using");

        startActivity(chooser);

    }




    // Opens a color picker dialog
    public void openColorPicker() {
        // Initialize the dialog with default color
        AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(
                App_Final_Activity.this, textColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // OK updates both the dialog's edit field and textColor, so later text
                        // stickers use the chosen color. Cancel leaves textColor unchanged.
                        textEditText.setTextColor(color);
                        textColor = color;

                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
        colorPickerDialog.show();
    }

    public void finalclick(View view) {
        // Dispatches on view id; only a save is followed by an interstitial, and ivtextremove
        // removes the topmost text sprite.
        switch (view.getId()) {

            case R.id.ivtext:
                showTextDialog();
                break;

            case R.id.ivwallpaper:

                setAsWallpaper();
                break;

            case R.id.ivsave:

                saveImage();
                showInterstitialOrProceed();
                break;

            case R.id.ivshare:
                shareImage();
                break;

            case R.id.ivtextremove:
                photoSorterView.removeTopSprite();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity by default, and VideoEditorActivity is then
        // started with CLEAR_TOP. Any exception or OutOfMemoryError there is swallowed.
        super.onBackPressed();
        try {
            Intent iback = new Intent(getApplicationContext(),
                    VideoEditorActivity.class);
            iback.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(iback);
        } catch (OutOfMemoryError | Exception e) {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_main);

        finalImage = (ImageView) findViewById(R.id.ivfinal);
        saveLayout = (RelativeLayout) findViewById(R.id.rlsave123);
        photoSorterView = (PhotoSortrView123) findViewById(R.id.photosortr123);

        try {

            // finalBitmap is set by the edit screen's Done button before this activity starts, and
            // any exception here is only printed.
            finalImage.setImageBitmap(AppConstants.finalBitmap);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));

        // onAdClosed requests no new ad here, and loadInterstitialAd is called only from onCreate,
        // so at most one ad is loaded per activity instance.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                proceedAfterAd();
            }

        });

        // Load the interstitial.
        loadInterstitialAd();

    }
}
