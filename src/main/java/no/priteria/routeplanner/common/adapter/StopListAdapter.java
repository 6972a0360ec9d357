/*
 * Shows stop groups as rows with a name and a distance, using the list_item_distance layout.
 * ArrayAdapter fills text1 first, and getView then overwrites both text fields.
 */
package no.priteria.routeplanner.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.model.StationGroup;

/**
 * Stops adapter.
 */
public class StopListAdapter extends ArrayAdapter<StationGroup> {
    /**
     * Public constructor.
     *
     * @param stops The list of stop groups to display.
     */
    public StopListAdapter(Context context, List<StationGroup> stops) {
        super(context, R.layout.list_item_distance, android.R.id.text1, stops);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        StationGroup group = getItem(position);

        // A null item keeps whatever text the base adapter wrote. Otherwise the distance is
        // formatted as a whole number, so 250 is shown as "250 m".
        if (group != null) {
            ((TextView) view.findViewById(android.R.id.text1)).setText(group.getName());
            ((TextView) view.findViewById(android.R.id.text2)).setText(
                String.format(Locale.FRANCE, "%d m", group.getDistance()));
        }

        // The background is set on every row, new or recycled, so all rows share the same colour.
        view.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.colorBackground));

        return view;
    }
}
