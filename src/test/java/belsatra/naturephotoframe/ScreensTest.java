/*
 * Robolectric tests that drive each screen through the clicks, menu items, back presses and
 * activity results a user would cause. Each test then checks the screen started next, static
 * fields of AppConstants, pixels a view draws, or files on external storage. Screens pass pictures
 * to one another through AppConstants.selectedBitmap, frameIndex and finalBitmap, so a test sets
 * these before it starts the screen that reads them. Replies to startActivityForResult are fed
 * back by hand with receiveResult, using the intent the screen started. Work that finishes later
 * is awaited by loops that sleep and drain the main looper, each capped at a fixed number of
 * rounds.
 */
package belsatra.naturephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soundcloud.android.crop.CropImageActivity;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * One test for each screen's work, started the way a user starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so its
     * views are laid out and have real sizes when it is returned.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type) {
        // An explicit intent naming the class, so getIntent() in the screen is never null.
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The screen that activity started last is the given one. */
    static void assertOpened(Activity from, Class<? extends Activity> screen) {
        // Takes the most recent recorded start off the record, so a second call checks the start
        // before it; with nothing recorded the chain throws NullPointerException.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    static void idle() {
        // Main-looper tasks posted by the screens run only when the looper is drained, so clicks
        // whose effect is posted need this call before their result is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A solid picture written as PNG, as a gallery or camera would leave it. */
    static File picture(File file, int color) throws Exception {
        // Needed when the picture goes into the save folder, which may not exist yet.
        file.getParentFile().mkdirs();
        // 100 by 50 px, so a later width of 100 shows that this very file was decoded.
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the stored colour is exact even
            // when the file name ends in .jpg.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static File savedFolder() {
        // The folder the app saves into, under the external storage root and named after
        // AppConstants.appName.
        return new File(Environment.getExternalStorageDirectory(), AppConstants.appName);
    }

    static MotionEvent touch(int action, float x, float y) {
        // Down time 0 and meta state 0; only the action and position matter to the views under
        // test.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /**
     * One drag of (dx, dy): a down at (x, y), a single move to the end point and an up there.
     */
    static void drag(View view, float x, float y, float dx, float dy) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + dx, y + dy));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x + dx, y + dy));
    }

    static Bitmap drawn(View view) {
        // The view must already be laid out; a width or height of 0 makes createBitmap throw.
        // NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** The crop stand-in started as the edit screen asks, its crop screen ended by that button. */
    static CropImage crop(Intent request, int button) throws Exception {
        CropImage cropImage = start(CropImage.class, request);
        // CropImage starts the crop screen for result as soon as it is created, so that request is
        // the one to run.
        Intent screen = shadowOf(cropImage).getNextStartedActivityForResult().intent;
        CropImageActivity crop = start(CropImageActivity.class, screen);
        // The crop screen loads and saves on worker threads; a tap before it is ready does nothing.
        for (int i = 0; i < 50 && !crop.isFinishing(); i++) {
            crop.findViewById(button).performClick();
            Thread.sleep(100);
            idle();
        }
        // Passes the crop screen's reply back so CropImage sets its own result, which the caller
        // then forwards to the screen that asked.
        shadowOf(cropImage).receiveResult(screen, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return cropImage;
    }

    static TouchTracker.TouchPoint point(float x, float y) {
        TouchTracker.TouchPoint point = new TouchTracker.TouchPoint();
        // A TouchPoint placed at (x, y) by a down event, for the hit test in findSpriteAt.
        point.update(touch(MotionEvent.ACTION_DOWN, x, y), -1);
        return point;
    }

    static Sprite findAnySprite(PhotoSortrView123 view) {
        // Probes a 100 by 100 grid with a 10 px step over 0 to 990 in both axes and returns the
        // first hit, or null when nothing is found.
        for (int x = 0; x < 1000; x += 10) {
            for (int y = 0; y < 1000; y += 10) {
                Sprite sprite = view.findSpriteAt(point(x, y));
                if (sprite != null) {
                    return sprite;
                }
            }
        }
        return null;
    }

    static SavedHistoryActivity savedScreen() throws Exception {
        SavedHistoryActivity saved = start(SavedHistoryActivity.class);
        GridView grid = (GridView) saved.findViewById(R.id.gridView);
        // The grid receives its adapter only once the listing has loaded, so this waits up to 50
        // rounds of 100 ms for it.
        for (int i = 0; i < 50 && grid.getAdapter() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        return saved;
    }

    static App_Edit_Activity editScreen() {
        // The edit screen reads the picture and the frame at creation, so both must be set before
        // start: a green 100 by 50 bitmap and frame 1.
        AppConstants.selectedBitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        AppConstants.selectedBitmap.eraseColor(Color.GREEN);
        AppConstants.frameIndex = 1;
        return start(App_Edit_Activity.class);
    }

    @Test
    public void launchShowsSplashThenHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent, so the test starts from the same intent the home screen
        // launcher would send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long started = System.currentTimeMillis();
        SplashActivity splash = start(SplashActivity.class, launch);
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // The home screen must not open before 1.9 s have passed since the splash screen started.
        assertTrue(System.currentTimeMillis() - started >= 1900);
        assertEquals(PickPhotoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homePicksPhotoOpensSavedAndExits() throws Exception {
        PickPhotoActivity home = start(PickPhotoActivity.class);
        home.findViewById(R.id.bpick).performClick();
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = picture(new File(home.getCacheDir(), "picked.png"), Color.RED);
        // The reply names the written file by a file Uri, as a gallery would.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(100, AppConstants.selectedBitmap.getWidth());
        assertOpened(home, VideoEditorActivity.class);

        home.findViewById(R.id.bsaved).performClick();
        assertOpened(home, SavedHistoryActivity.class);
        // Back on the home screen opens the exit screen instead of closing at once.
        home.onBackPressed();
        assertOpened(home, Exit_Activity.class);
    }

    @Test
    public void frameChooserSetsFrameAndOpensEditor() {
        VideoEditorActivity chooser = start(VideoEditorActivity.class);
        GridView grid = (GridView) chooser.findViewById(R.id.frame_grid);
        assertEquals(AppConstants.frameImages.length, grid.getAdapter().getCount());
        // Position 2 and id 2, so frameIndex must equal the clicked position.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(2, AppConstants.frameIndex);
        assertOpened(chooser, App_Edit_Activity.class);
    }

    @Test
    public void editMovesPhotoCropsGalleryPickAddsStickerAndHandsOn() throws Exception {
        App_Edit_Activity edit = editScreen();
        ViewGroup photos = (ViewGroup) edit.findViewById(R.id.sanboview);
        View saveLayout = edit.findViewById(R.id.slsave);
        int cx = saveLayout.getWidth() / 2, cy = saveLayout.getHeight() / 2;
        // The photo fills the width, 160 px high, centred: 100 px below the centre is empty.
        assertEquals(0, drawn(photos).getPixel(cx, cy + 100));
        // Dragging 100 px down on the save layout moves the photo, so green now fills the pixel
        // that was empty.
        drag(saveLayout, cx, cy, 0, 100);
        assertEquals(Color.GREEN, drawn(photos).getPixel(cx, cy + 100));

        // A sticker from the picker lands in the middle; it is dragged, then removed by its handle.
        View stickers = edit.findViewById(R.id.sticker_layout);
        edit.findViewById(R.id.bsticker).performClick();
        // The picker's reply carries the drawable id under "res".
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("res", R.drawable.s1));
        // The new sticker sits at the centre, so a drag started there grabs it and moves it 100 px
        // right.
        drag(saveLayout, cx, cy, 100, 0);
        Bitmap preview = drawn(stickers);
        assertEquals(0, preview.getPixel(cx, cy));
        assertNotEquals(0, preview.getPixel(cx + 100, cy));
        // A down 48 px left of and above the sticker's new centre must land on the remove handle
        // at its top-left corner, which removes the sticker.
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx + 100 - 48, cy - 48));
        assertEquals(0, drawn(stickers).getPixel(cx + 100, cy));

        // Gallery, then the crop screen, brings a new photo.
        edit.findViewById(R.id.bgallery).performClick();
        IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        File photo = picture(new File(edit.getCacheDir(), "new.png"), Color.BLUE);
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // After the gallery reply the edit screen at once asks for a crop; that request is kept so
        // the reply can be matched to it.
        Intent cropRequest = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Kept to prove that the crop gives a new bitmap object, not one changed in place.
        Bitmap before = AppConstants.selectedBitmap;
        CropImage crop = crop(cropRequest, R.id.btn_done);
        shadowOf(edit).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertNotSame(before, AppConstants.selectedBitmap);
        int pixel = AppConstants.selectedBitmap.getPixel(10, 10);
        // Bounds rather than exact Color.BLUE leave room for colour shifts from the crop and its
        // saving.
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);

        edit.findViewById(R.id.bDone).performClick();
        // Done must leave the composed picture in finalBitmap for the final screen to read.
        assertNotNull(AppConstants.finalBitmap);
        assertOpened(edit, App_Final_Activity.class);
        edit.findViewById(R.id.bRemove).performClick();
        assertOpened(edit, VideoEditorActivity.class);
    }

    @Test
    public void stickerPickerReturnsChosenStickerAndMenuShares() {
        Sticker_Selector_ListActivity picker = start(Sticker_Selector_ListActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.gv);
        // Position 1 must give R.drawable.s2, one step after s1, which position 0 gives.
        grid.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(R.drawable.s2, shadowOf(picker).getResultIntent().getIntExtra("res", 0));

        picker = start(Sticker_Selector_ListActivity.class);
        shadowOf(picker).clickMenuItem(R.id.share_app);
        Intent share = shadowOf(picker).getNextStartedActivity();
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppConstants.appUrl));
        // Up navigation ends the picker with RESULT_CANCELED and no sticker.
        shadowOf(picker).clickMenuItem(android.R.id.home);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void finalScreenAddsTextSavesSharesAndSetsWallpaper() throws Exception {
        // The final screen reads finalBitmap at creation, so it is set first.
        AppConstants.finalBitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        App_Final_Activity fin = start(App_Final_Activity.class);
        PhotoSortrView123 sorter = (PhotoSortrView123) fin.findViewById(R.id.photosortr123);
        fin.findViewById(R.id.ivtext).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtText)).setText("Hello");
        dialog.findViewById(R.id.bcolor).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the colour picker; the font list is checked after the main looper is drained.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ListView fonts = (ListView) dialog.findViewById(R.id.list);
        assertEquals(fin.fontNames.length, fonts.getAdapter().getCount());
        // Picking a font, here position 3, is what places the text on the sorter view.
        fonts.performItemClick(null, 3, 3);
        idle();
        assertEquals(View.VISIBLE, sorter.getVisibility());
        // The scan finds the new text sprite, and after ivtextremove it finds none.
        assertNotNull(findAnySprite(sorter));
        fin.findViewById(R.id.ivtextremove).performClick();
        assertEquals(null, findAnySprite(sorter));

        fin.findViewById(R.id.ivwallpaper).performClick();
        assertNotNull(shadowOf(WallpaperManager.getInstance(fin)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // With a file where the folder goes nothing is written, and no success is told.
        assertTrue(savedFolder().createNewFile());
        fin.findViewById(R.id.ivsave).performClick();
        assertNotEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        // With the blocking file gone, the second save can create the folder.
        savedFolder().delete();
        fin.findViewById(R.id.ivsave).performClick();
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        File[] saved = savedFolder().listFiles();
        // Exactly one file shows that the failed save left nothing behind.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        fin.findViewById(R.id.ivshare).performClick();
        // Sharing starts a chooser, and the send intent it wraps is under EXTRA_INTENT.
        Intent send = shadowOf(fin).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", stream.getScheme());
        assertTrue(new File(stream.getPath()).length() > 0);

        fin.onBackPressed();
        assertOpened(fin, VideoEditorActivity.class);
    }

    @Test
    public void savedPicturesShowsFilesNewestListedLastFirst() throws Exception {
        picture(new File(savedFolder(), "a.jpg"), Color.RED);
        picture(new File(savedFolder(), "b.jpg"), Color.BLUE);
        // Taken in File.listFiles order, which the test compares with the screen's order.
        File[] listing = savedFolder().listFiles();
        SavedHistoryActivity saved = savedScreen();
        GridView grid = (GridView) saved.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // rel_text is hidden once there is at least one saved picture.
        assertEquals(View.INVISIBLE, saved.findViewById(R.id.rel_text).getVisibility());
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(saved).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), open.getComponent().getClassName());
        // The first cell opens the file listed last, so the screen shows the listing in reverse;
        // the path goes as a plain string under "uri".
        assertEquals(listing[1].getAbsolutePath(), open.getStringExtra("uri"));

        shadowOf(saved).clickMenuItem(android.R.id.home);
        assertOpened(saved, PickPhotoActivity.class);
        saved.onBackPressed();
        assertOpened(saved, Exit_Activity.class);
    }

    @Test
    public void sharePictureShowsAndSharesTheFile() throws Exception {
        File file = picture(new File(savedFolder(), "one.jpg"), Color.RED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareImageActivity.class)
                .putExtra("uri", file.getPath());
        ShareImageActivity share = start(ShareImageActivity.class, intent);
        assertNotNull(((ImageView) share.findViewById(R.id.share_image)).getDrawable());
        share.findViewById(R.id.bshare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the file Uri of that same path.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void exitYesClosesAppNoGoesHomeAndGridOpensStore() {
        // Started first so that the yes button can be shown to finish it as well.
        PickPhotoActivity home = start(PickPhotoActivity.class);
        Exit_Activity exit = start(Exit_Activity.class);
        RecyclerView apps = (RecyclerView) exit.findViewById(R.id.recycler_view);
        // 40 entries laid out in 3 columns.
        assertEquals(40, apps.getAdapter().getItemCount());
        assertEquals(3, ((android.support.v7.widget.GridLayoutManager) apps.getLayoutManager()).getSpanCount());
        apps.getChildAt(0).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Tapping an entry opens an ACTION_VIEW intent whose data ends with that entry's package
        // name.
        assertTrue(store.getDataString().endsWith("coupleweddingphotosuit"));

        exit.onBackPressed();
        // Back shows a dialog; its positive button opens the home screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertOpened(exit, PickPhotoActivity.class);

        exit = start(Exit_Activity.class);
        exit.findViewById(R.id.yes).performClick();
        idle();
        assertTrue(exit.isFinishing());
        // Yes finishes the exit screen and the home screen started earlier in this test.
        assertTrue(home.isFinishing());
    }

    @Test
    public void viewsUseAssetFontAndSquareCells() {
        Sticker_Selector_ListActivity picker = start(Sticker_Selector_ListActivity.class);
        ViewGroup splash = (ViewGroup) picker.getLayoutInflater().inflate(R.layout.splashactivity, null);
        // Any face other than Typeface.DEFAULT shows the splash text gets its own font.
        assertNotEquals(Typeface.DEFAULT, ((TextView) splash.getChildAt(0)).getTypeface());
        View cell = ((GridView) picker.findViewById(R.id.gv)).getChildAt(0);
        assertTrue(cell.getWidth() > 0);
        // Grid cells are as high as they are wide; a width above 0 keeps this from passing on an
        // empty cell.
        assertEquals(cell.getWidth(), cell.getHeight());
    }
}
