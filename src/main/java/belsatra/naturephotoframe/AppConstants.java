package belsatra.naturephotoframe;

import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * Values shared by the screens: the photo being edited, the composed picture, the frames, and the
 * names and links the app shows.
 */
public class AppConstants {

    public static Bitmap selectedBitmap;
    public static Bitmap finalBitmap;

    public static int[] frameImages = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
            R.drawable.frame4};
    public static int frameIndex = 0;

    // Also the folder on external storage that saves go into and SavedHistoryActivity lists.
    public static String appName = "Nature Photo Frame";
    public static String fileName = "share_image";
    public static String creator = "Belsatra";

    public static String fontPath = "Aileron-Light.otf";
    public static Typeface typeface;

    public static String shareText = "Frame your photos with Nature Photo Frame: ";
    public static String appUrl = "https://play.google.com/store/apps/details?id=belsatra.naturephotoframe";
    public static String moreAppsUrl = "https://play.google.com/store/apps/developer?id=Belsatra";
}
