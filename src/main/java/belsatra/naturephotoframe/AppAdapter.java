/*
 * Binds a list of AppItem entries to RecyclerView rows. onCreateViewHolder inflates app_item, and
 * the Holder looks up the row's icon and title views once. onBindViewHolder fills those views from
 * the item at that position and sets a click listener that opens the item's url with ACTION_VIEW.
 * The one Context given to the constructor inflates the rows, starts the view intent and shows the
 * toast when no app can take the link.
 */
package belsatra.naturephotoframe;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * Icon and title of each app; a tap opens its store page.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.Holder> {
    private final Context context;
    private final List<AppItem> items;

    public AppAdapter(Context context, List<AppItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Keeps the two child views, so binding a reused row does not search its layout again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.app_icon);
            title = (TextView) view.findViewById(R.id.app_title);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the parent only supplies layout params; RecyclerView adds
        // the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AppItem item = items.get(position);
        holder.icon.setImageResource(item.icon);
        holder.title.setText(item.title);
        // A listener is set on every bind because rows are reused for other positions; the final
        // item captured here makes the click open this position's link.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As Exit_Activity's menu: a toast instead of a crash when no app opens the link.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context.getApplicationContext(), " unable to find market app",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
