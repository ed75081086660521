/*
 * Lets the user choose a sticker from a fixed grid of drawables and returns the choice to the
 * caller. onCreate builds the list of drawable resource ids, binds it through StickerAdapter, and
 * sets up banner and interstitial ads and the toolbar. Tapping a cell puts the chosen id into the
 * launching intent as the "res" extra, sets RESULT_OK and finishes, so the caller receives it as
 * an activity result. The options menu offers share, more apps and rate links.
 */
package belsatra.naturephotoframe;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class Sticker_Selector_ListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Set to true in the static block, so onCreate always runs its setup branch instead of
     * throwing AssertionError.
     */
    private static final boolean assertionsOff;
    private GridView gridView;
    private InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * Starts a request only if no ad is loading or loaded; interstitialAd has to be created first,
     * which onCreate does.
     */
    private void loadInterstitialAd() {
        if (!this.interstitialAd.isLoading() && !this.interstitialAd.isLoaded()) {
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows a loaded interstitial; otherwise it calls onInterstitialDone, the same hook onAdClosed
     * reaches.
     */
    private void showInterstitialOrFinish() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
            return;
        }
        onInterstitialDone();
    }

    /**
     * Empty hook run when the interstitial closes or when none was ready.
     */
    private void onInterstitialDone() {
    }

    private void loadBannerAd() {
        this.adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * True only when an active network is connected or connecting; it decides whether the banner
     * is shown and loaded.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Drawable resource ids in grid order; a grid position indexes this list.
     */
    private List<Integer> stickerIds;

    /**
     * Being static, the adapter keeps no hidden reference to the activity; it holds the same list
     * object that onCreate fills.
     */
    private static class StickerAdapter extends BaseAdapter {


        private List<Integer> stickerIds;


        public StickerAdapter(Context context, List<Integer> stickerIds) {
            this.context = context;

            this.stickerIds = stickerIds;
        }

        public Integer getStickerId(int position) {

            return stickerIds.get(position);
        }

        private Context context;


        public int getCount() {

            return stickerIds.size();
        }


        /**
         * Returns the Integer resource id, which onItemClick depends on when it casts
         * getItemAtPosition.
         */
        public Object getItem(int position) {
            return getStickerId(position);
        }


        public long getItemId(int position) {
            return position;
        }


        /**
         * Reuses convertView when one is given but looks up the ImageView on every bind, since no
         * holder is kept.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(this.context)
                        .inflate( R.layout.item_sticker, null);
            }

            ImageView iv = (ImageView) view.findViewById( R.id.iv_sticker);
            iv.setImageResource(getStickerId(position).intValue());


            return view;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView( R.layout.activity_sticker_selector);
        this.gridView = (GridView) findViewById( R.id.gv);
        this.gridView.setOnItemClickListener(this);

        // The order of adds is the grid order; s19 is placed between s12 and s13.
        this.stickerIds = new ArrayList();


        this.stickerIds.add(Integer.valueOf(R.drawable.s1));
        this.stickerIds.add(Integer.valueOf(R.drawable.s2));
        this.stickerIds.add(Integer.valueOf(R.drawable.s3));
        this.stickerIds.add(Integer.valueOf(R.drawable.s4));
        this.stickerIds.add(Integer.valueOf(R.drawable.s5));
        this.stickerIds.add(Integer.valueOf(R.drawable.s6));
        this.stickerIds.add(Integer.valueOf(R.drawable.s7));
        this.stickerIds.add(Integer.valueOf(R.drawable.s8));
        this.stickerIds.add(Integer.valueOf(R.drawable.s9));
        this.stickerIds.add(Integer.valueOf(R.drawable.s10));
        this.stickerIds.add(Integer.valueOf(R.drawable.s11));
        this.stickerIds.add(Integer.valueOf(R.drawable.s12));

        this.stickerIds.add(Integer.valueOf(R.drawable.s19));

        this.stickerIds.add(Integer.valueOf(R.drawable.s13));
        this.stickerIds.add(Integer.valueOf(R.drawable.s14));
        this.stickerIds.add(Integer.valueOf(R.drawable.s15));
        this.stickerIds.add(Integer.valueOf(R.drawable.s16));
        this.stickerIds.add(Integer.valueOf(R.drawable.s17));
        this.stickerIds.add(Integer.valueOf(R.drawable.s18));
        this.stickerIds.add(Integer.valueOf(R.drawable.s20));
        this.stickerIds.add(Integer.valueOf(R.drawable.s21));
        this.stickerIds.add(Integer.valueOf(R.drawable.s22));
        this.stickerIds.add(Integer.valueOf(R.drawable.s23));
        this.stickerIds.add(Integer.valueOf(R.drawable.s24));
        this.stickerIds.add(Integer.valueOf(R.drawable.s25));
        this.stickerIds.add(Integer.valueOf(R.drawable.s26));
        this.stickerIds.add(Integer.valueOf(R.drawable.s27));




        try {
            // If building or setting the adapter fails, the error is logged and the grid stays
            // empty.
            StickerAdapter stickerAdapter = new StickerAdapter(this, this.stickerIds);
            this.gridView.setAdapter(stickerAdapter);
        } catch (Exception e) {

            e.printStackTrace();
        }


        this.adView = (AdView) findViewById( R.id.ad_view);
        if (isNetworkAvailable()) {
            // With no network the banner is GONE and takes no layout space.
            this.adView.setVisibility(View.VISIBLE);
            loadBannerAd();
        } else {
            this.adView.setVisibility(View.GONE);
        }

        // Stores the font in the static AppConstants.typeface, replacing any value already there.
        AppConstants.typeface = Typeface
                .createFromAsset(getApplicationContext().getAssets(), AppConstants.fontPath);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        mToolbar.setTitle( R.string.app_name);
        TextView toolbar_title = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        Typeface toolbarTypeface = Typeface.createFromAsset(getAssets(), AppConstants.fontPath);
        toolbar_title.setTypeface(toolbarTypeface);
        setSupportActionBar(mToolbar);
        // Null clears the action bar's own title, leaving only the custom toolbar_title view.
        getSupportActionBar().setTitle(null);
        ActionBar ab = getSupportActionBar();
        if (assertionsOff || ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ab.setElevation(25.0f);
            }
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(getString( R.string.ad_id_interstitial));
            this.interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    Sticker_Selector_ListActivity.this.onInterstitialDone();
                }
            });
            loadInterstitialAd();
            return;
        }
        throw new AssertionError();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate( R.menu.menu_main, menu);
        return true;
    }

    /**
     * Cells with a non-positive id are ignored; ids from R.drawable are positive, so every listed
     * sticker passes.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Integer stickerId = (Integer) adapterView.getItemAtPosition(position);
        if (stickerId.intValue() > 0) {
            // The launching intent is reused as the result, so any extras it arrived with go back
            // along with "res".
            Intent intent = getIntent();
            intent.putExtra("res", stickerId.intValue());
            setResult(RESULT_OK, intent);
            finish();
            // finish does not stop this method, so a loaded interstitial still opens as the screen
            // closes.
            showInterstitialOrFinish();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            try {
                // The up arrow acts exactly like Back on this screen.
                onBackPressed();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        } else if (item.getItemId() ==  R.id.share_app) {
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
        // Share, more apps and rate end up here and return the superclass result.
        return super.onOptionsItemSelected(item);
    }

    static {
        assertionsOff = true;
    }
}
