/*
 * Base class for lists where each row shows ArrayAdapter's text plus a checkmark icon whose state
 * comes from two abstract queries, isSelected and noneSelected. Subclasses supply only those two
 * answers. getView then sets the icon, its tint and the ListView's checked flag from them.
 */
package no.priteria.routeplanner.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.List;

import no.priteria.routeplanner.common.R;

/**
 * Abstract class for adapters for a generic checkbox list selector.
 */
public abstract class ListSelectorAdapter extends ArrayAdapter<String> {
    /**
     * Public constructor.
     */
    public ListSelectorAdapter(Context context, int resource, int textViewResourceId,
                               List<String> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    /**
     * Returns true if a given item is currently selected.
     */
    public abstract boolean isSelected(String item);

    /**
     * Returns true if none of the items are currently selected.
     */
    public abstract boolean noneSelected();

    /**
     * The row layout must contain line_selector_checkmark, and the parent must be a ListView,
     * because the code casts to both.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        ImageView checkmarkImage = (ImageView) view.findViewById(
                R.id.line_selector_checkmark);

        // When nothing is selected, row 0 is drawn checked in its place, so a non-empty list
        // always shows at least one checked row.
        if (isSelected(getItem(position)) || (position == 0 && noneSelected())) {
            checkmarkImage.setImageResource(R.drawable.ic_check_circle_black_24dp);
            // The icon and the tint are set together for each row, so a recycled row never keeps
            // the look of its previous position.
            DrawableCompat.setTint(checkmarkImage.getDrawable(),
                    ResourcesCompat.getColor(getContext().getResources(), R.color.colorAccent, null));
            ((ListView) parent).setItemChecked(position, true);
        } else {
            // Unselected rows get the empty circle in grey and are unchecked in the ListView as
            // well.
            checkmarkImage.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            DrawableCompat.setTint(checkmarkImage.getDrawable(),
                    ResourcesCompat.getColor(getContext().getResources(), R.color.text_grey, null));
            ((ListView) parent).setItemChecked(position, false);
        }

        return view;
    }
}
