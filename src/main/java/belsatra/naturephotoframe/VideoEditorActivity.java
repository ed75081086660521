/*
 * Fills a GridView with one cell per entry in AppConstants.frameImages, through an anonymous
 * adapter whose items and ids are plain positions. A tap stores that position in
 * AppConstants.frameIndex and starts App_Edit_Activity.
 */
package belsatra.naturephotoframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Frame chooser: a grid of AppConstants.frameImages. A tap sets AppConstants.frameIndex and opens
 * App_Edit_Activity.
 */
public class VideoEditorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frameactivity);

        GridView gridView = (GridView) findViewById(R.id.frame_grid);
        gridView.setAdapter(new BaseAdapter() {
            public int getCount() {
                return AppConstants.frameImages.length;
            }

            public Object getItem(int position) {
                return AppConstants.frameImages[position];
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // The cast below needs grid_item22's root to be an ImageView; a new view is
                    // inflated only when none is offered for reuse.
                    convertView = getLayoutInflater().inflate(R.layout.grid_item22, parent, false);
                }
                ((ImageView) convertView).setImageResource(AppConstants.frameImages[position]);
                return convertView;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index frameImages directly, so frameIndex stays within it; it is
                // stored before the start call, so the value is already set when the next screen
                // is launched.
                AppConstants.frameIndex = position;
                startActivity(new Intent(VideoEditorActivity.this, App_Edit_Activity.class));
            }
        });
    }
}
