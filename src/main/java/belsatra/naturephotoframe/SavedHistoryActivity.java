/*
 * Shows the images saved in the "Nature Photo Frame" folder of external storage as a grid of
 * thumbnails, and opens ShareImageActivity for the one tapped. onCreate starts a worker thread
 * that fills imagePaths and thumbnails through loadImagesFromFolder and builds the ImageAdapter.
 * When that thread dismisses the progress dialog, the dismiss listener attaches the adapter to the
 * grid. The adapter reads the activity's imageCount, thumbnails and emptyLayout fields, so the two
 * lists must stay index-aligned and imageCount must not exceed their size. onCreate also sets up
 * banner and interstitial ads and the toolbar; the options menu offers share, more apps and rate
 * links.
 */
package belsatra.naturephotoframe;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class SavedHistoryActivity extends AppCompatActivity {
    /**
     * Set to true in the static block, so the check in onCreate goes into its setup branch whether
     * or not the action bar is null.
     */
    private static final boolean assertionsOff;
    static ArrayList<String> historyPaths;
    private AdView adView;
    /**
     * Holds the bitmap decoded last by loadImagesFromFolder; every decoded bitmap is also kept in
     * thumbnails.
     */
    Bitmap currentBitmap;
    Context context;
    ImageAdapter adapter;
    GridView gridView;
    /**
     * Directory listing from loadImagesFromFolder, in whatever order listFiles returns it.
     */
    File[] files;
    private InterstitialAd interstitialAd;

    int counter = 0;
    /**
     * Number of cells the adapter reports: 0 until loading finishes, then the number of thumbnails
     * added.
     */
    int imageCount = 0;
    /**
     * Absolute paths, index-matched with thumbnails; the adapter holds this same list as paths and
     * reads the tapped file from it.
     */
    ArrayList<String> imagePaths = new ArrayList();
    TextView noImageText;
    SharedPreferences preferences;
    /**
     * Stored as the cell view's tag so a recycled cell reuses its ImageView without another
     * findViewById.
     */
    class ViewHolder {
        ImageView imageView;

        ViewHolder() {
        }
    }

    /**
     * Requests an ad only when none is loading or loaded, so repeated calls do not start parallel
     * requests; interstitialAd must already exist, as onCreate ensures.
     */
    private void loadInterstitialAd() {
        if (!this.interstitialAd.isLoading() && !this.interstitialAd.isLoaded()) {
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * With no ready ad this goes straight to onInterstitialDone, the same hook onAdClosed calls,
     * so both paths end in one place.
     */
    private void showInterstitialOrProceed() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
            return;
        }
        onInterstitialDone();
    }



    /**
     * Empty hook reached after the interstitial closes or when none could be shown.
     */
    private void onInterstitialDone() {
    }

    /**
     * True only when an active network exists and is connected or connecting; onCreate uses it to
     * decide whether to load the banner.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Written by getView for every cell it builds, so it holds the last cell drawn, not the last
     * one tapped.
     */
    int selectedPosition;
    ArrayList<String> pendingPaths = new ArrayList();


    /**
     * Downsampled bitmaps in the same order as imagePaths; getView indexes this list by grid
     * position.
     */
    ArrayList<Bitmap> thumbnails= new ArrayList<Bitmap>();


    /**
     * Empty-state layout that getView shows or hides according to imageCount.
     */
    RelativeLayout emptyLayout;



    /**
     * Runs on the worker thread from onCreate. It lists the folder, walks the entries from last to
     * first and appends each path and its decoded thumbnail. If the folder is missing, nothing is
     * added and imageCount stays 0.
     */
    public void loadImagesFromFolder() {

        File filepath = new File(Environment.getExternalStorageDirectory().toString() + "/Nature Photo Frame");
        if (filepath.isDirectory()) {
            try {
                files = filepath.listFiles();

                // The loop starts from this value. getCount reports it too, so after the loop it is
                // set to the number of thumbnails actually added.
                imageCount = files.length;


                // Walking from the end reverses the listing order: with 3 files, the grid shows
                // files[2], files[1], files[0].
                for (int i = imageCount - 1; i >= 0; i--) {
                    imagePaths.add(files[i].getAbsolutePath());
                    Log.e("count =", imageCount + "");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // BitmapFactory rounds inSampleSize down to a power of two, so 5 decodes at
                    // 1/4 of each dimension, e.g. 4000x3000 becomes 1000x750.
                    options.inSampleSize = 5;
                    // decodeFile returns null for a file it cannot decode; the null is still
                    // added, which keeps the lists aligned, and that cell shows no image.
                    currentBitmap = BitmapFactory.decodeFile(files[i].getAbsolutePath(), options);
                    thumbnails.add(currentBitmap);
                }


            } catch (OutOfMemoryError e) {
                // Any of these errors ends the loop early; the items already added stay, and
                // imageCount is then cut to match them.
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
            imageCount = thumbnails.size();
        }
    }

    /**
     * Back opens Exit_Activity instead of the previous screen. FLAG_ACTIVITY_CLEAR_TOP drops
     * activities above an existing Exit_Activity in the task.
     */
    public void onBackPressed() {
        try {
            Intent i = new Intent(getApplicationContext(), Exit_Activity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            // Finishing here keeps this screen from staying in the back stack under Exit_Activity.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The empty-state views are looked up before the loading thread starts, because the adapter
     * uses them; the adapter is bound only later, by the dialog's dismiss listener.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_saved_image);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        noImageText = (TextView) findViewById(R.id.no_image);
        emptyLayout = (RelativeLayout) findViewById(R.id.rel_text);

        Typeface typeface = FontLoader.getTypeface(SavedHistoryActivity.this);
        noImageText.setTypeface(typeface);
        // Shown before the thread starts so the thread can dismiss it; because it cannot be
        // cancelled, the screen stays blocked until loading ends.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString( R.string.plzwait), true);
        progressDialog.setCancelable(false);
        // Decoding every file can be slow, so the loading work runs off the main thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    loadImagesFromFolder();
                    context = SavedHistoryActivity.this;
                    gridView = (GridView) findViewById( R.id.gridView);
                    adapter = new ImageAdapter(context, imagePaths);
                    // Keeps the dialog up for one more second after loading completes.
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                // Runs even when the try block throws, since the catch swallows everything, so the
                // dialog always closes and the listener fires.
                progressDialog.dismiss();
            }
        }).start();

        // The dismiss callback is delivered on the main thread, which is where setAdapter, a view
        // change, has to run.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                gridView.setAdapter(adapter);
            }
        });

        adView = (AdView) findViewById( R.id.ad_view);
        if (isNetworkAvailable()) {
            try {
                // A failure while requesting the banner is only logged, and the screen still
                // opens.
                loadBannerAd();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            // With no network the banner is GONE and takes no layout space.
            this.adView.setVisibility(View.GONE);
        }

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        mToolbar.setTitle(R.string.app_name);
        TextView toolbar_title = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        Typeface toolbarTypeface = Typeface.createFromAsset(getAssets(), AppConstants.fontPath);
        toolbar_title.setTypeface(toolbarTypeface);

        setSupportActionBar(mToolbar);
        // Replaces the app_name title set on the toolbar above with a fixed text.
        getSupportActionBar().setTitle("View Creation");
        ActionBar ab = getSupportActionBar();
        if (assertionsOff || ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ab.setElevation(25.0f);
            }
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(getString( R.string.ad_id_interstitial));
            // Closing the ad hands control to onInterstitialDone.
            this.interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    SavedHistoryActivity.this.onInterstitialDone();
                }
            });
            // Preloaded here so that an ad is likely ready by the time a thumbnail is tapped.
            loadInterstitialAd();
            return;
        }
        throw new AssertionError();
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow. It returns to PickPhotoActivity
        // with clear-top instead of going back.
        if (item.getItemId() == android.R.id.home) {
            try {
                Intent i =new Intent(SavedHistoryActivity.this, PickPhotoActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        } else if (item.getItemId() ==  R.id.share_app) {
            // The share text is followed by the app link and sent to any app that handles
            // plain-text ACTION_SEND.
            String shareBody = AppConstants.shareText + AppConstants.appUrl;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(sharingIntent);
        } else {
            Intent intent;
            if (item.getItemId() ==  R.id.moreapp) {
                Uri uri = Uri.parse(AppConstants.moreAppsUrl);
                intent = new Intent(Intent.ACTION_VIEW, uri);
            } else if (item.getItemId() !=  R.id.rate_us) {
                // Items other than up, share, more apps and rate get the default handling.
                return super.onOptionsItemSelected(item);
            } else {
                Uri uri = Uri.parse(AppConstants.appUrl);
                intent = new Intent(Intent.ACTION_VIEW, uri);
            }
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                // This covers both "more apps" and "rate us" when no app can open the link.
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }

        }

        // After share, more apps or rate starts its intent, the superclass result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Builds grid cells from the activity's thumbnails and imageCount; paths is used only to pick
     * the file passed to ShareImageActivity on a tap. Each position is the index into both lists.
     */
    public class ImageAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<String> paths = new ArrayList();

        public ImageAdapter(Context context, ArrayList<String> path) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            paths = path;
        }

        public int getCount() {
            // Uses the activity's imageCount rather than paths.size(), so the grid stays empty
            // until loading has set it.
            return imageCount;
        }

        /**
         * Returns the position itself, boxed as an Integer, not a path or a bitmap.
         */
        public Object getItem(final int position) {

            return position;
        }

        public long getItemId(int position) {
            return position;
        }


        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            selectedPosition = position;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView =  inflater.inflate( R.layout.grid_item22, null);

                viewHolder.imageView = (ImageView) convertView.findViewById( R.id.image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // On each bind the ImageView's id is set to the cell's position.
            viewHolder.imageView.setId(position);

            Log.e("position =", position + "");

            // INVISIBLE, unlike GONE, lets the hidden empty-state layout keep its space.
            if (imageCount == 0) {
                emptyLayout.setVisibility(View.VISIBLE);

                Log.e("VISIBLE att ", "" + position);

            } else {
                emptyLayout.setVisibility(View.INVISIBLE);

                Log.e("INVISIBLE att ", "" + position);

            }
            // Position is below imageCount, which equals thumbnails.size() once loading ends, so
            // this index is in range.
            viewHolder.imageView.setImageBitmap(thumbnails.get(position));
            // A new listener is made on every bind and captures this cell's position, so a
            // recycled view opens the right file.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(SavedHistoryActivity.this, ShareImageActivity.class);
                    intent.putExtra("uri", paths.get(position));
                    intent.putExtra("activity", "HistoryActivity");
                    startActivity(intent);
                    // If an interstitial is ready, it is shown right after ShareImageActivity is
                    // started.
                    showInterstitialOrProceed();
                }
            });
            return convertView;
        }
    }

    static {
        assertionsOff = true;
        // As a static field, this is created once per process and shared by all instances.
        historyPaths = new ArrayList();
    }

    /**
     * Called only when isNetworkAvailable is true; onCreate catches and logs anything this throws.
     */
    private void loadBannerAd() {
        this.adView.loadAd(new AdRequest.Builder().build());
    }
}
