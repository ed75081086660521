/*
 * Creates a new Typeface on every call, from the asset whose path AppConstants.fontPath holds.
 */
package belsatra.naturephotoframe;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {

    /**
     * The app's asset font, AppConstants.fontPath.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), AppConstants.fontPath);
    }
}
