/*
 * Lists selected line names, each row with its destinations, an optional traffic-type icon and a
 * delete button. Each row is built by looking its name up in the full line map, and its icon up in
 * the traffic-type map. Tapping delete only reports the line name to the listener. The adapter
 * never edits its own list, so the listener is responsible for the removal and for the redraw that
 * follows.
 */
package no.priteria.routeplanner.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.util.ImageLoader;
import no.priteria.routeplanner.model.Line;
import no.priteria.routeplanner.model.TrafficType;

/**
 * Selected lines adapter with support for removing items from the list.
 */
public class SelectedLinesAdapter extends RecyclerView.Adapter
        <SelectedLinesAdapter.ViewHolder> {
    /**
     * Holds the row order, and each entry is expected to be a key in allLines.
     */
    private List<String> selectedLines;
    private Map<String, Line> allLines;
    /**
     * May be null, which hides the icon on every row.
     */
    private Map<String, TrafficType> trafficTypes;
    private Context context;
    private ImageLoader imageLoader;
    private SelectedLinesListener listener;

    /**
     * Public constructor.
     */
    public SelectedLinesAdapter(Context context,
                                Map<String, TrafficType> trafficTypes,
                                Map<String, Line> allLines, List<String> selectedLines,
                                SelectedLinesListener listener) {
        this.context = context;
        this.trafficTypes = trafficTypes;
        this.allLines = allLines;
        this.selectedLines = selectedLines;
        this.imageLoader = ImageLoader.getInstance(context);
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_line,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String lineName = selectedLines.get(position);
        Line line = allLines.get(lineName);

        holder.lineView.setText(lineName);
        // Destinations are joined in list order, so ["A", "B"] is shown as "A, B".
        holder.destinationsView.setText(TextUtils.join(", ", line.getDestinations()));

        if (trafficTypes != null) {
            // The line's traffic type is the key into trafficTypes, and that entry's icon name is
            // passed to the image loader as the image to show.
            String iconUrl = trafficTypes.get(line.getTrafficType()).getIconName();
            imageLoader.displayImage(context, iconUrl, holder.iconView);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        // Each rebind replaces the listener, so a recycled row reports the name it now shows.
        holder.deleteIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLineRemoved(lineName);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so the list owner must notify the adapter
        // after removing a line.
        return selectedLines.size();
    }

    /**
     * Holds the four child views of list_item_line, so binding does not look them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView lineView;
        private TextView destinationsView;
        private ImageView deleteIconView;

        ViewHolder(View view) {
            super(view);

            this.iconView = (ImageView) view.findViewById(R.id.icon_traffic_type);
            this.lineView = (TextView) view.findViewById(R.id.line_name);
            this.destinationsView = (TextView) view.findViewById(R.id.line_destinations);
            this.deleteIconView = (ImageView) view.findViewById(R.id.icon_delete);
        }
    }

    /**
     * Listener object for selected lines list.
     */
    public interface SelectedLinesListener {
        /**
         * Method is called when a line is removed from the list.
         */
        void onLineRemoved(String lineName);
    }
}
