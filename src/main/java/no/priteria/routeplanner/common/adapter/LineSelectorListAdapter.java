/*
 * Adapts a list of line names into checkable rows whose selection is read from a caller-supplied
 * set of line names. isSelected and noneSelected answer from that set. getView applies the same
 * rule as the base class directly against the set: a row is checked when its name is in the set,
 * or when it is row 0 and the set is empty. The set is held by reference, so changes the caller
 * makes show on the next redraw.
 */
package no.priteria.routeplanner.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.List;
import java.util.Set;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.model.Station;

/**
 * Line selector list adapter, extending list selector adapter.
 */
public class LineSelectorListAdapter extends ListSelectorAdapter {
    /**
     * The caller's own set, not a copy, so every lookup sees its current contents.
     */
    private Set<String> selectedLines;
    private Station station;

    /**
     * Public constructor.
     *
     * @param selectedLines Initially selected lines.
     */
    public LineSelectorListAdapter(Context context, int resource, int textViewResourceId,
                                   List<String> objects, Station station, Set<String> selectedLines) {
        super(context, resource, textViewResourceId, objects);
        this.station = station;
        this.selectedLines = selectedLines;
        // Asks any attached list to redraw so the rows reflect the initial selection.
        this.notifyDataSetChanged();
    }

    /**
     * Returns true if a given line is selected.
     */
    @Override
    public boolean isSelected(String line) {
        return selectedLines.contains(line);
    }

    /**
     * Returns true if no lines are currently selected.
     */
    @Override
    public boolean noneSelected() {
        return selectedLines.isEmpty();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        ImageView checkmarkImage = (ImageView) view.findViewById(R.id.line_selector_checkmark);

        // With an empty set, row 0 is checked and every other row is unchecked. For example, the
        // set {"3"} over the items ["All", "3", "5"] checks only row 1, and an empty set checks
        // only row 0.
        if (selectedLines.contains(getItem(position)) ||
                (position == 0 && selectedLines.isEmpty())) {
            checkmarkImage.setImageResource(R.drawable.ic_check_circle_black_24dp);
            // The checked state uses the filled check icon tinted with the accent colour, and
            // setItemChecked keeps the ListView's own checked flag in step with the icon.
            DrawableCompat.setTint(checkmarkImage.getDrawable(),
                    ResourcesCompat.getColor(getContext().getResources(), R.color.colorAccent, null));
            ((ListView) parent).setItemChecked(position, true);
        } else {
            checkmarkImage.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            DrawableCompat.setTint(checkmarkImage.getDrawable(),
                    ResourcesCompat.getColor(getContext().getResources(), R.color.text_grey, null));
            ((ListView) parent).setItemChecked(position, false);
        }

        return view;
    }
}
