/*
 * Provides a generic multi-select list screen: a header label, a list whose first row stands for
 * every entry, and a select action in the options menu. Subclasses supply the items, own the
 * selection storage and decide what confirming does, while this class builds the rows and routes
 * taps. The view is inflated in onCreateView, then onActivityCreated fills it and builds the
 * adapter through getAdapter. Any subclass state those hooks use must therefore be ready before
 * this onActivityCreated runs.
 */
package no.priteria.routeplanner.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.adapter.ListSelectorAdapter;
import no.priteria.routeplanner.common.util.AnalyticsUtil;

public abstract class ListSelectorFragment extends Fragment implements TrackedFragment {

    /**
     * Built once in onActivityCreated; the click listener reads items from it and asks it to
     * redraw.
     */
    private ListSelectorAdapter listAdapter;

    protected abstract ListSelectorAdapter getAdapter(List<String> selectableItems);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without an inflated view there is nothing to bind, so the list and adapter stay unset.
        if (getView() == null) return;

        TextView stopNameLabel = getView().findViewById(R.id.line_selector_stop_name);
        stopNameLabel.setText(headerTitle());

        // Set list choices
        ListView listView = getView().findViewById(R.id.line_selector_list);
        // Keeps row children from taking focus so that taps reach the list's item click listener.
        listView.setItemsCanFocus(false);

        // Copied so that inserting the extra first row never changes the subclass's own list, even
        // one that cannot be modified.
        List<String> initialItems = new ArrayList<>(getInitialItems());
        initialItems.add(0, getAllEntriesText());

        this.listAdapter = getAdapter(initialItems);
        listView.setAdapter(this.listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View selectorView, int position, long id) {
                // The first row adds nothing to the selection itself: it clears every selection
                // and redraws all rows.
                if (position == 0) { // Handle all lines
                    removeAll();
                    listAdapter.notifyDataSetChanged();
                } else {
                    ImageView selectorImage = selectorView.findViewById(R.id.line_selector_checkmark);
                    String favouriteStr = listAdapter.getItem(position);

                    // The tapped row's icon is swapped and tinted directly, grey when unchecked
                    // and the accent colour when checked, before the selection is stored.
                    if (isSelected(favouriteStr)) {
                        selectorImage.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                        DrawableCompat.setTint(selectorImage.getDrawable(), ResourcesCompat.getColor(getContext().getResources(), R.color.text_grey, null));
                        removeSelection(favouriteStr);
                        listAdapter.notifyDataSetChanged();
                    } else {
                        selectorImage.setImageResource(R.drawable.ic_check_circle_black_24dp);
                        DrawableCompat.setTint(selectorImage.getDrawable(), ResourcesCompat.getColor(getContext().getResources(), R.color.colorAccent, null));
                        addSelection(favouriteStr);
                        // After an addition, a full redraw happens only on the change from zero to
                        // one selected entry; later additions rely on the direct icon change
                        // above.
                        if (getSelectedCount() == 1) {
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CommonInfo.getInstance().getApplicationFeatures().enableFirebaseAnalytics()) {
            if (getActivity() != null) {
                AnalyticsUtil.logScreen(getActivity(), this);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops items already in the menu so only the selector menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_line_selector, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.line_selector_select) {
            // The subclass's result decides whether the tap counts as handled.
            return returnResult();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_line_selector, container, false);
    }

    protected abstract List<String> getInitialItems();

    protected abstract boolean isSelected(String favouriteStr);

    protected abstract void removeSelection(String favouriteStr);

    protected abstract void addSelection(String favouriteStr);

    protected abstract int getSelectedCount();

    public abstract String getAllEntriesText();

    public abstract String headerTitle();

    public abstract boolean returnResult();

    protected abstract void removeAll();
}
