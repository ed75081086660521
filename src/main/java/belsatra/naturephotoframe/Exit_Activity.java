/*
 * Shows a closing screen with a grid of linked app entries and two ways to leave: closing the app
 * or going back to the photo picker. The close path sends a broadcast with action "ACTION_CLOSE"
 * and finishes. The return path starts PickPhotoActivity with FLAG_ACTIVITY_CLEAR_TOP and
 * finishes. Both paths are wired twice: to the on-screen yes/no buttons in onCreate, and to the
 * dialog that the Back key raises. getAppItems builds the fixed list that onCreate hands to an
 * AppAdapter inside a three-column RecyclerView, and the options menu offers share, more-apps and
 * rate actions built from AppConstants values.
 */
package belsatra.naturephotoframe;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Exit_Activity extends AppCompatActivity {
   /**
    * Bound in onCreate from R.id.yes and R.id.no; both stay null until setContentView and
    * findViewById have run.
    */
   Button yesButton, noButton;
    /**
     * Three-column grid layout for the app list; kept as a field but only used while the
     * RecyclerView is set up.
     */
    private GridLayoutManager layoutManager;

    /**
     * Replaces the default Back behavior: super.onBackPressed is never called, so Back only raises
     * the dialog and the activity stays open until a dialog button is chosen.
     */
    @Override
    public void onBackPressed() {

        // Everything in this try is covered by the catch chain below; a failure is only printed to
        // the log, and because Back has no other fallback the screen then simply stays open.
        try {
            // Asking user if he want to exit or not
            // If he select yes then it'll close the app
            // If no then going back to the photo picker
            AlertDialog.Builder builder = new AlertDialog.Builder(Exit_Activity.this);

            builder.setTitle("Exit Alert Dialog");
            builder.setMessage("Do You Want to Exit?");
            // The positive slot carries the "No" label, so this handler is the return path and
            // matches noButton's listener in onCreate.
            builder.setPositiveButton("No", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(getApplicationContext(), PickPhotoActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if a PickPhotoActivity is already in the task,
                    // the activities above it are finished instead of another copy being stacked
                    // on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Finishing explicitly also covers the case where no picker was in the task,
                    // so this screen is not left underneath the new one.
                    Exit_Activity.this.finish();

                }
            });

            // The negative slot carries the "Yes" label: this is the close path, the same as
            // yesButton's listener.
            builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final String CLOSE_ACTION = "ACTION_CLOSE";
                    // sendBroadcast returns without waiting for receivers; only receivers
                    // registered for exactly "ACTION_CLOSE" get it, and this activity then
                    // finishes itself.
                    Exit_Activity.this.sendBroadcast(new Intent(CLOSE_ACTION));
                    finish();

                }
            });

            // show builds and displays the dialog in one call; the button handlers above run
            // later, on the UI thread.
            builder.show();
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        } catch (NoSuchMethodError nsme) {
            nsme.printStackTrace();
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain yes, no, recycler_view and a toolbar with a toolbar_title child,
        // because each lookup below is cast and used with no null check.
        setContentView(R.layout.exitactivity);

        /*initialize all button*/

        yesButton = (Button) findViewById(R.id.yes);
        noButton = (Button) findViewById(R.id.no);
        /*
       set on click listneres on both buttons
       */
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same close path as the dialog's "Yes" button, so a change to one should be made
                // to both.
                final String CLOSE_ACTION = "ACTION_CLOSE";
                Exit_Activity.this.sendBroadcast(new Intent(CLOSE_ACTION));
                finish();

            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same return path as the dialog's "No" button, including the CLEAR_TOP flag and
                // the explicit finish.
                Intent intent = new Intent(getApplicationContext(), PickPhotoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                Exit_Activity.this.finish();

            }
        });

        // The list is rebuilt on every onCreate, including after a configuration change, because
        // nothing is kept in the saved bundle.
        List<AppItem> appItemList = getAppItems();

         /*Setting up recyclerView*/
        layoutManager = new GridLayoutManager(this, 3);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // setHasFixedSize tells the RecyclerView that adapter content changes don't alter its own
        // size, which holds here because the list is set once and never changed.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Grid position follows list order: the item at index i sits in row i / 3, column i % 3,
        // so the 40 entries fill 13 full rows and leave index 39 alone in row 13.
        recyclerView.setAdapter(new AppAdapter(this, appItemList));

        Toolbar toolbar_exit_activity = (Toolbar) findViewById(R.id.toolbar);
        // This title is set on the toolbar before it becomes the action bar, and it is cleared
        // again right after that.
        toolbar_exit_activity.setTitle(R.string.app_name);

        TextView toolbarTitle = (TextView) toolbar_exit_activity.findViewById(R.id.toolbar_title);
        // The font file at fontPath must exist in the assets, or creating the typeface fails
        // here.
        Typeface typeface = Typeface.createFromAsset(getAssets(), AppConstants.fontPath);
        // Only the font of toolbar_title is changed here; this method sets no text on that view.
        toolbarTitle.setTypeface(typeface);

        setSupportActionBar(toolbar_exit_activity);
        getSupportActionBar().setTitle(null);
        ActionBar ab = getSupportActionBar();
        // The action bar was just installed from the toolbar, so it is expected to be non-null
        // here.
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(false);
        // Elevation is applied only on Lollipop (API 21) and later; the value is 25 pixels of
        // shadow depth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ab.setElevation(25.0F);
        }
    }

    /*
           Preparing all our apps list
    */
    private List<AppItem> getAppItems() {

        // Builds a new list on each call with 40 entries, each an AppItem of icon resource,
        // display label and store listing URL; adding, removing or reordering these calls changes
        // the grid directly.
        List<AppItem> appItemList = new ArrayList<>();

        appItemList.add(new AppItem(R.mipmap.logo_weddingcouplephotosuit,
                "Wedding Couple Photo Suit",
                "https://play.google.com/store/apps/details?id=com.exampledev.coupleweddingphotosuit"));
        appItemList.add(new AppItem(R.mipmap.logo_engtomarathidictionary,
                "English to Marathi Dictionary",
                "https://play.google.com/store/apps/details?id=com.exampledev.marathidictionary"));
        appItemList.add(new AppItem(R.mipmap.logo_shimmerphotoeffect,
                "Shimmer Photoshop Effect",
                "https://play.google.com/store/apps/details?id=com.exampledev.shimmerphotoshopeffect"));
        appItemList.add(new AppItem(R.mipmap.logo_transparentlivewall,
                "Transparent Live Wallpaper",
                "https://play.google.com/store/apps/details?id=com.exampledev.transparentwallpaper"));
        appItemList.add(new AppItem(R.mipmap.logo_koifishlivewallpaper,
                "Koi 5D Live Wallpaper",
                "https://play.google.com/store/apps/details?id=com.exampledev.koifishlivewallpaper"));
        appItemList.add(new AppItem(R.mipmap.logo_guitarmusic,
                "Real Guitar Music",
                "https://play.google.com/store/apps/details?id=com.exampledev.guitarmusic"));
        appItemList.add(new AppItem(R.mipmap.logo_lovenamelivewallpaper,
                "Love Name Live Wallpaper",
                "https://play.google.com/store/apps/details?id=com.exampledev.lovenamelivewallpaper"));
        appItemList.add(new AppItem(R.mipmap.logo_duplicatephotoremover,
                "Duplicate Photo Remover",
                "https://play.google.com/store/apps/details?id=com.exampledev.duplicatephotoremover"));
        appItemList.add(new AppItem(R.mipmap.logo_light_leakphotoeditor,
                "Light Leak Photo Editor",
                "https://play.google.com/store/apps/details?id=com.exampledev.lightleakphotoeditor"));
        appItemList.add(new AppItem(R.mipmap.logo_mypiono,
                "Piono Music",
                "https://play.google.com/store/apps/details?id=com.exampledev.pianonew"));
        appItemList.add(new AppItem(R.mipmap.logo_aqriusmlivewallpaper,
                "Photo Aquarium Live Wallpaper",
                "https://play.google.com/store/apps/details?id=com.exampledev.photoaquariumlivewallpaper"));
        appItemList.add(new AppItem(R.mipmap.logo_4djesuslivewall,
                "4D Jesus Live Wallpaper",
                "https://play.google.com/store/apps/details?id=com.exampledev.jesus4dlivewallpaper"));
        appItemList.add(new AppItem(R.mipmap.logo_4dshivalivewall,
                "4D Shiva Live Wallpaper",
                "https://play.google.com/store/apps/details?id=com.exampledev.shiva4dlivewallpaper"));
        appItemList.add(new AppItem(R.mipmap.logo_marathiphotoframe,
                "Marathi Photo Frame",
                "https://play.google.com/store/apps/details?id=com.exampledev.marathiphotoframe"));
        appItemList.add(new AppItem(R.mipmap.logo_gujratidictionary,
                "Gujarati Dictionary",
                "https://play.google.com/store/apps/details?id=com.exampledev.gujaratidictionarytranslator"));
        appItemList.add(new AppItem(R.mipmap.logo_fencylogoart,
                "Fency Logo Maker",
                "https://play.google.com/store/apps/details?id=com.exampledev.freefancylogomaker"));
        appItemList.add(new AppItem(R.mipmap.logo_breakingnewsphotoframe,
                "Breaking News Photo Frame",
                "https://play.google.com/store/apps/details?id=com.exampledev.breakingnewsphotoeditor"));
        appItemList.add(new AppItem(R.mipmap.logo_nameonpic,
                "Name on Pic",
                "https://play.google.com/store/apps/details?id=com.exampledev.nameonpics"));
        appItemList.add(new AppItem(R.mipmap.logo_myphotoclocklivewallpaper,
                "My Photo Clock Live Wallpaper",
                "https://play.google.com/store/apps/details?id=com.exampledev.myphotoclocklivewallpaper"));
        appItemList.add(new AppItem(R.mipmap.logo_crazysnapeffect,
                "Crazy Snap Photo Effect",
                "https://play.google.com/store/apps/details?id=com.exampledev.crazysnapphotoeffect"));
        appItemList.add(new AppItem(R.mipmap.logo_myphotomulticubelive,
                "3D Multi Cube LWP",
                "https://play.google.com/store/apps/details?id=com.exampledev.myphotomulticubelivewall"));
        appItemList.add(new AppItem(R.mipmap.logo_photoeditorplus,
                "Photo Editor Plus",
                "https://play.google.com/store/apps/details?id=com.exampledev.editorplus"));
        appItemList.add(new AppItem(R.mipmap.logo_statusdownloader,
                "Status Downloader",
                "https://play.google.com/store/apps/details?id=com.exampledev.whatsappsstatusdownload"));
        appItemList.add(new AppItem(R.mipmap.logo_ayurvedicupchar,
                "Ayurvedic patanjli Upcha",
                "https://play.google.com/store/apps/details?id=exampledev.hardardupacharapps"));
        appItemList.add(new AppItem(R.mipmap.logo_calenderphoto,
                "Calendar Photo Frame 2017",
                "https://play.google.com/store/apps/details?id=exampledev.calenderphotoframe"));
        appItemList.add(new AppItem(R.mipmap.logo_girlsjeansphoto,
                "Girls Jeans Photo Suit",
                "https://play.google.com/store/apps/details?id=exampledev.allgodmantra"));
        appItemList.add(new AppItem(R.mipmap.logo_horingphoto,
                "Hording Photo Frame",
                "https://play.google.com/store/apps/details?id=exampledev.cityphotoframe"));
        appItemList.add(new AppItem(R.mipmap.logo_interir,
                "Bedroom Photo Frame",
                "https://play.google.com/store/apps/details?id=exampledev.homeinteriorphotoframes"));
        appItemList.add(new AppItem(R.mipmap.logo_locket,
                "Love Locket Photo Frame",
                "https://play.google.com/store/apps/details?id=exampledev.lovelocketphotos"));
        appItemList.add(new AppItem(R.mipmap.logo_mirriorphoto,
                "Mirror Photo Effect",
                "https://play.google.com/store/apps/details?id=exampledev.mirrorphotoeffectpro"));
        appItemList.add(new AppItem(R.mipmap.logo_nature,
                "Nature Photo Frame",
                "https://play.google.com/store/apps/details?id=exampledev.naturephotoframe"));
        appItemList.add(new AppItem(R.mipmap.logo_naturephoto,
                "Natural Dual Photo Frame",
                "https://play.google.com/store/apps/details?id=exampledev.naturedualphotoframes"));
        appItemList.add(new AppItem(R.mipmap.logo_photo_collage,
                "Collage Photo Editor",
                "https://play.google.com/store/apps/details?id=exampledev.photocollagemakerapp"));
        appItemList.add(new AppItem(R.mipmap.logo_photomixer,
                "Ultimate Photo Mixer",
                "https://play.google.com/store/apps/details?id=exampledev.photomixereditorpro"));
        appItemList.add(new AppItem(R.mipmap.logo_videoeditor,
                "Video Editor With Music",
                "https://play.google.com/store/apps/details?id=exampledev.videoeditor"));
        appItemList.add(new AppItem(R.mipmap.logo_videojoiner,
                "Video Merger : Video joiner",
                "https://play.google.com/store/apps/details?id=exampledev.videomerger"));
        appItemList.add(new AppItem(R.mipmap.logo_videotomp3,
                "Video To MP3 Song Converter",
                "https://play.google.com/store/apps/details?id=exampledev.videotomp3"));
        appItemList.add(new AppItem(R.mipmap.logo_waterfall,
                "Nature Waterfall Photo Frame",
                "https://play.google.com/store/apps/details?id=exampledev.waterfalphotoframe"));
        appItemList.add(new AppItem(R.mipmap.logo_woomanbike,
                "Woman Bike Photo Suit",
                "https://play.google.com/store/apps/details?id=exampledev.fakemoneyscanner"));
        appItemList.add(new AppItem(R.mipmap.logo_photoblender,
                "Photo Blender : Blend Me Photo",
                "https://play.google.com/store/apps/details?id=exampledev.photoblendereffect"));

        // The caller gets its own mutable ArrayList; onCreate passes it straight to the adapter.
        return appItemList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_main must define share_app, moreapp and rate_us for onOptionsItemSelected to act on
        // them; returning true lets the menu show.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Stays null for share_app and for any other item id, so the store launch block below is
        // skipped in those cases.
        Intent storeIntent = null;

        switch (id) {
            case R.id.share_app:
                final String storeUrl = AppConstants.appUrl;
                // The share text and the URL are joined with no separator, so any spacing must
                // already be at the end of shareText.
                final String shareMessage = AppConstants.shareText + storeUrl;
                final Intent shareIntent = new Intent();
                // An ACTION_SEND intent of type text/plain lets the system offer apps that accept
                // shared text; the message travels in EXTRA_TEXT.
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(shareIntent);
                break;
            case R.id.moreapp:
                // moreapp and rate_us both build an ACTION_VIEW intent for a URL from AppConstants
                // and are launched together below.
                storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.moreAppsUrl));
                break;
            case R.id.rate_us:
                storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.appUrl));
                break;
        }

        if (storeIntent != null) {
            // If no installed app can open the URL, ActivityNotFoundException is caught and a long
            // toast is shown instead.
            try {
                startActivity(storeIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app",
                        Toast.LENGTH_LONG).show();
            }
        }

        // Calls the superclass for every item, including handled ones, and returns its result to
        // the menu system.
        return super.onOptionsItemSelected(item);
    }
}
