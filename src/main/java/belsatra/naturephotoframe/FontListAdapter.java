/*
 * Backs a list with one TextView per font path. Each row shows the app name from resources, and
 * getView loads that row's asset font anew with Typeface.createFromAsset on every call.
 */
package belsatra.naturephotoframe;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row per asset font, its sample drawn in that font.
 */
public class FontListAdapter extends BaseAdapter {
    private final Context context;
    private final String[] fonts;

    public FontListAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    public int getCount() {
        return fonts.length;
    }

    /**
     * The item is the asset path itself.
     */
    public Object getItem(int position) {
        return fonts[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it stands, so its padding, size, text and typeface are all
        // set again below.
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        row.setPadding(24, 24, 24, 24);
        row.setTextSize(24);
        row.setText(context.getString(R.string.app_name));
        row.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
        return row;
    }
}
