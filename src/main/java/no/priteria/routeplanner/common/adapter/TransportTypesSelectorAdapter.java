package no.priteria.routeplanner.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.model.SearchOptions;

/**
 * Transport type selector list adapter, extending list selector adapter. Row 0 is "all
 * transports", which stands for an empty selection; the other rows show the translated type names.
 */
public class TransportTypesSelectorAdapter extends ListSelectorAdapter {

    private final List<String> selectedTypes;

    /**
     * Public constructor; the selection starts as a copy of the search options' transport types.
     */
    public TransportTypesSelectorAdapter(Context context, int resource, int textViewResourceId,
                                         List<String> items, SearchOptions searchOptions) {
        super(context, resource, textViewResourceId, items);
        // This is a copy, so toggling does not change the search options; the caller reads the
        // result from getSelectedTypes.
        this.selectedTypes = new ArrayList<>(searchOptions.getTransportTypes());
    }

    @Override
    public boolean isSelected(String item) {
        return selectedTypes.contains(item);
    }

    @Override
    public boolean noneSelected() {
        return selectedTypes.isEmpty();
    }

    public List<String> getSelectedTypes() {
        // Returns the live list, not a copy.
        return selectedTypes;
    }

    public void clearAll() {
        selectedTypes.clear();
        notifyDataSetChanged();
    }

    public void toggle(String type) {
        // remove returns false when the type is absent, so the type is added instead. Toggling
        // never adds a duplicate.
        if (!selectedTypes.remove(type)) {
            selectedTypes.add(type);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Row 0 keeps the superclass text for "all transports"; the other rows show the translated
        // type name instead of the code.
        if (position > 0) {
            TextView text = view.findViewById(R.id.line_selector_text);
            text.setText(DataManager.getInstance().getTransportationType(getContext(), getItem(position)));
        }
        return view;
    }
}
