/*
 * Shows every map marker layer as a row with a title and a checkmark, and toggles that layer's
 * membership in a shared selection set when its row is tapped. Binding reads the set to pick the
 * icon and tint. A tap removes or adds the layer and then rebinds just that row. The set passed to
 * the constructor is the one that is mutated and the one getSelectedLayers returns, so the caller
 * reads the final choice from it after the user is done.
 */
package no.priteria.routeplanner.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Set;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.fragment.MapFragment;

/**
 * Map layer selector adapter.
 */
public class MapLayerSelectorAdapter extends RecyclerView.Adapter<MapLayerSelectorAdapter.LayerViewHolder> {
    /**
     * Gives the row order; a position indexes directly into this list.
     */
    private List<MapFragment.MapMarkerLayer> allLayers;
    /**
     * Mutated in place by row clicks rather than replaced.
     */
    private Set<MapFragment.MapMarkerLayer> selectedLayers;
    Context context;

    /**
     * Public constructor.
     *
     * @param selectedLayers Initially selected layers.
     */
    public MapLayerSelectorAdapter(Context theContext,
                                   List<MapFragment.MapMarkerLayer> items,
                                   Set<MapFragment.MapMarkerLayer> selectedLayers) {
        context = theContext;
        allLayers = items;
        this.selectedLayers = selectedLayers;

    }

    @Override
    public LayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LayerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_layer_selector, parent, false));
    }

    @Override
    public void onBindViewHolder(final LayerViewHolder holder, int position) {
        // The holder remembers its layer so its click handler knows what to toggle after the view
        // is recycled for another position.
        holder.item = allLayers.get(position);
        holder.title.setText(selectorTitle(holder.item));

        int imageResource;
        int colorResource;
        // Selected rows get the filled check icon tinted with the accent colour; the others get an
        // empty circle in grey.
        if (selectedLayers.contains(holder.item)) {
            imageResource = R.drawable.ic_check_circle_black_24dp;
            colorResource = R.color.colorAccent;
        } else {
            imageResource = R.drawable.ic_radio_button_unchecked_black_24dp;
            colorResource = R.color.text_grey;
        }
        holder.checkmark.setImageResource(imageResource);
        DrawableCompat.setTint(holder.checkmark.getDrawable(),
                ResourcesCompat.getColor(context.getResources(), colorResource, null));
    }

    @Override
    public int getItemCount() {
        return allLayers.size();
    }

    /**
     * Returns list of currently selected layers.
     */
    public Set<MapFragment.MapMarkerLayer> getSelectedLayers() {
        // Returns the live set that clicks have been editing, not a snapshot.
        return selectedLayers;
    }

    /**
     * Only the two cases below have titles; any other layer gets an empty title.
     */
    private String selectorTitle(MapFragment.MapMarkerLayer layer) {
        switch (layer) {
            case STATIONS:
                return context.getString(R.string.stops);
            case BUS_IN_MAP:
                return context.getString(R.string.busses);
            default:
                return "";
        }
    }

    /**
     * Map layer selector view holder.
     */
    public class LayerViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        View view;
        ImageView checkmark;
        MapFragment.MapMarkerLayer item;

        public LayerViewHolder(final View view) {
            super(view);
            this.view = view;
            this.checkmark = (ImageView) view.findViewById(R.id.imageview_layer_selector_checkmark);
            this.title = (TextView) view.findViewById(R.id.textview_layer_selector_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns false when the layer was absent, so the same tap adds it
                    // instead, which toggles the layer in one step.
                    if (!selectedLayers.remove(item)) {
                        selectedLayers.add(item);
                    }
                    // getAdapterPosition gives the row's position at tap time, so only that row is
                    // rebound with the new icon.
                    notifyItemChanged(getAdapterPosition());
                }
            });
        }
    }
}
