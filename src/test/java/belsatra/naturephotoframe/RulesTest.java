/*
 * Drives the screens under Robolectric, and each test sets up one case and checks its outcome. The
 * cases are: touch dragging, pinching and turning only the topmost sprite; an empty text entry; a
 * sticker result without a resource; a cancelled crop; the camera path through DefaultUri when
 * storage is unmounted; an empty saved-pictures screen; and store links with no app to open them.
 * The screen starters and touch helpers come from ScreensTest, and native graphics mode draws
 * bitmaps for real.
 */
package belsatra.naturephotoframe;

import static belsatra.naturephotoframe.ScreensTest.crop;
import static belsatra.naturephotoframe.ScreensTest.editScreen;
import static belsatra.naturephotoframe.ScreensTest.findAnySprite;
import static belsatra.naturephotoframe.ScreensTest.point;
import static belsatra.naturephotoframe.ScreensTest.start;
import static belsatra.naturephotoframe.ScreensTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;

/**
 * The rules, branches and error paths that the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

    /** A pointer event with one or two fingers; the action's pointer index is the last finger. */
    private static MotionEvent fingers(int action, float... xy) {
        // Two floats make one finger, and each finger's pointer id is its index.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        if (count > 1 && action != MotionEvent.ACTION_MOVE) {
            // The pointer index goes into the action's high bits, so POINTER_DOWN or POINTER_UP
            // with two fingers names index 1, which TouchTracker's getActionIndex returns.
            action |= (count - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        // Both times are 0 and both precisions 1; meta state, buttons, device, edge flags, source
        // and flags are all 0.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchDragsScalesAndTurnsTopmostSpriteOnly() {
        PhotoSortrView123 view = new PhotoSortrView123(RuntimeEnvironment.getApplication());
        view.removeTopSprite();
        // 200 x 400 sprites placed at random always cover (160, 235) on the 320 x 470 canvas.
        view.addSprite(view.getContext(), new BitmapDrawable(view.getResources(),
                Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888)));
        Sprite bottom = view.findSpriteAt(point(160, 235));
        view.addSprite(view.getContext(), new BitmapDrawable(view.getResources(),
                Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888)));
        // The second sprite added is the one found at the shared point, so it is the top one.
        Sprite top = view.findSpriteAt(point(160, 235));
        assertNotSame(bottom, top);
        float bottomX = bottom.getX(), topX = top.getX(), topY = top.getY();

        view.onTouchEvent(fingers(MotionEvent.ACTION_DOWN, 160, 235));
        // TouchTracker adds the 20 px midpoint shift on each axis to the anchored position.
        view.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 180, 255));
        assertEquals(topX + 20, top.getX(), 0.01);
        assertEquals(topY + 20, top.getY(), 0.01);
        // The bottom sprite also covers the point, yet it stays put.
        assertEquals(bottomX, bottom.getX(), 0.01);
        view.onTouchEvent(fingers(MotionEvent.ACTION_UP, 180, 255));

        // A touch beyond every sprite's reach moves nothing.
        view.onTouchEvent(fingers(MotionEvent.ACTION_DOWN, 600, 800));
        view.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 500, 700));
        view.onTouchEvent(fingers(MotionEvent.ACTION_UP, 500, 700));
        assertEquals(topX + 20, top.getX(), 0.01);
        assertEquals(bottomX, bottom.getX(), 0.01);

        // A second finger 50 px below; spread to 100 px the sprite doubles, then a quarter turn.
        view.onTouchEvent(fingers(MotionEvent.ACTION_DOWN, 180, 255));
        // This anchors the pinch at distance 50, angle atan2(50, 0) = PI/2 and midpoint (180,
        // 280).
        view.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN, 180, 255, 180, 305));
        // Distance 100 over 50 doubles a scale that started at 1; the midpoint also moves 25 px
        // down.
        view.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 180, 255, 180, 355));
        assertEquals(2, top.getScaleX(), 0.01);
        assertEquals(2, top.getScaleY(), 0.01);
        // The distance is still 100, so the scale stays 2, while the angle becomes atan2(0, -100)
        // = PI, a turn of PI/2 from the anchor.
        view.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 180, 255, 80, 255));
        assertEquals(Math.PI / 2, top.getAngle(), 0.01);
    }

    @Test
    public void emptyTextOnlyToasts() {
        AppConstants.finalBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        App_Final_Activity fin = start(App_Final_Activity.class);
        fin.findViewById(R.id.ivtext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.list)).performItemClick(null, 0, 0);
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertNull(findAnySprite((PhotoSortrView123) fin.findViewById(R.id.photosortr123)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stickerResultWithoutResAddsNothing() {
        App_Edit_Activity edit = editScreen();
        View stickers = edit.findViewById(R.id.sticker_layout);
        edit.findViewById(R.id.bsticker).performClick();
        // The sticker screen answers OK with an intent that carries no extras.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent());
        // The touch in the middle is not consumed, so no sticker lies there to drag.
        assertFalse(stickers.dispatchTouchEvent(
                touch(MotionEvent.ACTION_DOWN, stickers.getWidth() / 2f, stickers.getHeight() / 2f)));
    }

    @Test
    public void canceledCropKeepsThePhoto() throws Exception {
        App_Edit_Activity edit = editScreen();
        Bitmap before = AppConstants.selectedBitmap;
        edit.findViewById(R.id.bgallery).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        File photo = ScreensTest.picture(new File(edit.getCacheDir(), "p.png"), Color.BLUE);
        // A blue picture file returned from the gallery makes the screen request a crop.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        Intent cropRequest = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The crop helper presses the crop screen's cancel button.
        CropImage crop = crop(cropRequest, R.id.btn_cancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // The cancelled result is fed back to the editing screen together with the crop screen's
        // own result intent.
        shadowOf(edit).receiveResult(cropRequest, Activity.RESULT_CANCELED, shadowOf(crop).getResultIntent());
        // The same object is still there, so the cancel replaced nothing.
        assertSame(before, AppConstants.selectedBitmap);
    }

    @Test
    public void cameraWritesThroughDefaultUriWhenStorageIsNotMounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        App_Edit_Activity edit = editScreen();
        edit.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals(DefaultUri.uri, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Writes three bytes through the resolver, as a camera app would; this reaches
        // DefaultUri.openFile with the default "w" mode.
        try (OutputStream out = edit.getContentResolver().openOutputStream(DefaultUri.uri)) {
            out.write(new byte[] {1, 2, 3});
        }
        // The camera result leads to a crop request for the file just written.
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent cropRequest = shadowOf(edit).getNextStartedActivityForResult().intent;
        File cropped = new File(cropRequest.getStringExtra("image-path"));
        assertEquals(new File(edit.getFilesDir(), "temp_photo.jpg"), cropped);
        // Three bytes show that the crop is asked to read the very file the provider wrote.
        assertEquals(3, cropped.length());
    }

    @Test
    public void savedPicturesWithoutFolderShowsNoImageText() throws Exception {
        SavedHistoryActivity saved = ScreensTest.savedScreen();
        assertEquals(0, ((GridView) saved.findViewById(R.id.gridView)).getAdapter().getCount());
        assertTrue(saved.findViewById(R.id.no_image).isShown());
    }

    @Test
    public void storeLinkWithNoAppToasts() {
        // With activity checks on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, as on a device with no store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Exit_Activity exit = start(Exit_Activity.class);
        ((RecyclerView) exit.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toasts so the next check sees only the menu's.
        ShadowToast.reset();
        shadowOf(exit).clickMenuItem(R.id.rate_us);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }
}
