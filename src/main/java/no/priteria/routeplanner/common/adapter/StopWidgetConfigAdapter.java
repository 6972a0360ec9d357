/*
 * Lists favourites for widget setup, where each entry is either a single Station or a
 * StationGroup, and reports the tapped position to a listener. Binding checks each entry's runtime
 * type and passes a title, a stop count and a list of line names to updateViews, which builds a
 * two-part summary string. The constructor also switches between the list and an empty-state view,
 * but only once, based on the initial list size.
 */
package no.priteria.routeplanner.common.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.StationGroup;

/**
 * Stops adapter for widget configuration
 */
public class StopWidgetConfigAdapter extends RecyclerView.Adapter
        <StopWidgetConfigAdapter.ViewHolder> {
    /**
     * Any element that is not a Station is cast to StationGroup when it is bound.
     */
    private List<Object> favourites;
    private Context context;
    private ItemClickListener listener;

    public StopWidgetConfigAdapter(Context context, List<Object> favourites, RecyclerView recyclerView,
                                   View emptyState, ItemClickListener listener) {
        this.context = context;
        this.favourites = favourites;
        this.listener = listener;

        // Visibility is decided only here, so later changes to favourites do not switch these
        // views.
        if (favourites.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyState.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyState.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_favorite_stop,
                parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Object favourite = favourites.get(position);

        if (favourite instanceof Station) {
            Station station = (Station) favourite;

            // A single station counts as one stop and shows its own chosen lines.
            updateViews(station.getName(), 1, station.getSelectedLines(), holder);
        } else {
            StationGroup stationGroup = (StationGroup) favourite;

            // A group shows its station count and an empty line list, so its summary always uses
            // the all-lines text.
            updateViews(stationGroup.getName(), stationGroup.getStations().size(),
                    new ArrayList<String>(), holder);
        }
    }

    private void updateViews(String station, int numberOfStops, List<String> selectedLines, final ViewHolder holder) {
        holder.titleView.setText(station);

        StringBuilder linesStopsBuilder = new StringBuilder();
        // The summary is the stop-count text, then a space, then the lines text. For example, 3
        // stops and the lines ["1", "4"] give the formatted stop string followed by the plural
        // line string containing "1, 4".
        linesStopsBuilder
                .append(context.getResources().getString(R.string.station_stops,
                        numberOfStops))
                .append(" ");

        // An empty selection means no line filter, so the fixed all-lines string is used.
        if (selectedLines.isEmpty()) {
            linesStopsBuilder.append(context.getResources()
                    .getString(R.string.station_lines_all));
        } else {
            // The count chooses the plural form, and the joined names fill its argument.
            linesStopsBuilder.append(context.getResources()
                    .getQuantityString(R.plurals.station_lines,
                            selectedLines.size(),
                            TextUtils.join(", ", selectedLines)));
        }

        // The text is parsed as HTML, so markup in the string resources becomes text styling.
        holder.stopsLinesView.setText(Html.fromHtml(linesStopsBuilder.toString()));

        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time, so the reported index follows the row if
                // items move.
                listener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return favourites.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View mainView;
        private TextView titleView;
        private TextView stopsLinesView;

        ViewHolder(View view) {
            super(view);

            this.mainView = view;
            // Hides the icon in the shared favourite-stop layout, which this list does not use.
            view.findViewById(R.id.icon_image_view).setVisibility(View.GONE);
            this.titleView = (TextView) view.findViewById(R.id.stop_title_text);
            this.stopsLinesView = (TextView) view.findViewById(R.id.lines_stops_text);
        }
    }

    /**
     * Callback class for clicking on an item in the list.
     */
    public interface ItemClickListener {
        /**
         * Method is called when an item is clicked.
         */
        void onClick(int position);
    }
}
