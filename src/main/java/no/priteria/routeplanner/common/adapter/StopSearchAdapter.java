/*
 * Drives stop-name autocomplete. Its filter queries DataManager for stop groups matching the typed
 * text, and the results replace the adapter's list, which getView shows as one two-line text row
 * per group. Filter runs performFiltering on a background thread and publishResults on the UI
 * thread, so resultList is changed only in publishResults.
 */
package no.priteria.routeplanner.common.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.data.DataException;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.model.StationGroup;

/**
 * Search results adapter.
 */
public class StopSearchAdapter extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * Starts empty and is cleared each time results are published.
     */
    private List<StationGroup> resultList;
    private int resource;

    /**
     * Public constructor.
     */
    public StopSearchAdapter(Context context, int resource) {
        this.context = context;
        this.resource = resource;
        this.resultList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public StationGroup getItem(int i) {
        return resultList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable from one search to the next.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(resource, null);
        }

        TextView autoCompleteText = (TextView) view.findViewById(R.id.autocomplete_text);

        // Turns off ellipsizing and horizontal scrolling so that long names wrap onto the two
        // lines.
        autoCompleteText.setEllipsize(null);
        autoCompleteText.setHorizontallyScrolling(false);
        autoCompleteText.setLines(2);

        // Shows empty text for any position past the end of the current list.
        if (position < resultList.size() && ! resultList.isEmpty()) {
            autoCompleteText.setText(getItem(position).getName());
        } else {
            autoCompleteText.setText("");
        }

        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint, or a DataException from the query, leaves the count at 0,
                // which publishResults treats as no results.
                if (constraint != null) {
                    try {
                        List<StationGroup> stops = DataManager.getInstance().getStopsByQuery(
                                constraint.toString(), false);

                        filterResults.values = stops;
                        filterResults.count = stops.size();
                    } catch (DataException e) {
                        Log.e("StopSearchAdapter", e.getMessage());
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                resultList.clear();
                // Zero results clear the list and call notifyDataSetInvalidated, which tells the
                // view that the data is no longer valid rather than merely changed.
                if (results != null && results.count > 0) {
                    // This cast is unchecked; values is only ever set from the result of
                    // getStopsByQuery.
                    List<StationGroup> searchResultList = (List<StationGroup>) results.values;
                    resultList.addAll(searchResultList);
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
