/*
 * A dialog for choosing the transport types of a search. It reads SearchOptions from the arguments
 * and lists an "all transports" row followed by the traffic type names from DataManager's default
 * values. The adapter keeps the selection as rows are tapped. Pressing the choose button writes
 * the sorted selected types into SearchOptions and passes it to the target fragment's
 * onActivityResult; cancel closes the dialog without writing anything.
 */
package no.priteria.routeplanner.common.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.adapter.TransportTypesSelectorAdapter;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.util.AnalyticsUtil;
import no.priteria.routeplanner.model.DefaultValues;
import no.priteria.routeplanner.model.SearchOptions;

public class TransportSelectorFragment extends DialogFragment implements AdapterView.OnItemClickListener,
 TrackedFragment {

    private SearchOptions searchOptions;
    private List<String> transportTypeNames;
    private TransportTypesSelectorAdapter adapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The arguments must hold the search options under "SearchOptions"; the adapter and
        // returnResult both work on this same object.
        searchOptions = (SearchOptions) this.getArguments().get("SearchOptions");

        // Get names for all transport types.
        DefaultValues defaultValues = DataManager.getInstance().getDefaultValues();

        if(defaultValues != null) {
            transportTypeNames = defaultValues.getTrafficTypeNames();
        } else { // No default values available
            // With no default values, only the "all transports" row is listed.
            transportTypeNames = new ArrayList<>();
        }
        // The extra row makes list positions one higher than indexes into the traffic type names,
        // which is why onItemClick reads names from this same list.
        transportTypeNames.add(0, getString(R.string.all_transports)); //Add as first entry in listview
        adapter = new TransportTypesSelectorAdapter(getContext(), R.layout.view_line_selector, R.id.line_selector_text, transportTypeNames, searchOptions);

        // Build AlertDialog with listview
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);

        ListView listView = new ListView(getContext());
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.MATCH_PARENT
        );
        listView.setLayoutParams(layoutParams);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Build dialog
        builder.setTitle(R.string.choose_transport_types)
                .setView(listView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.choose, new Dialog.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        returnResult();
                    }
                });
        // show() both creates and displays the dialog; the DialogFragment then manages that
        // dialog.
        return builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CommonInfo.getInstance().getApplicationFeatures().enableFirebaseAnalytics() && getActivity() != null) {
            AnalyticsUtil.logScreen(getActivity(), this);
        }
    }

    /**
     * Needs a target fragment; the updated options come back as the "SearchOptions" extra, with
     * both the request and result codes set to 1.
     */
    public void returnResult() {
        searchOptions.setTransportTypes(adapter.getSelectedTypes());
        // Sorts the stored list in place so the chosen types keep a stable order whatever order
        // they were tapped in.
        Collections.sort(searchOptions.getTransportTypes());
        Intent resultIntent = new Intent();

        resultIntent.putExtra("SearchOptions", searchOptions);
        getTargetFragment().onActivityResult(1, 1, resultIntent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first row means all types, so it clears every individual selection rather than
        // toggling.
        if (position == 0) {
            adapter.clearAll();
        } else {
            String type = transportTypeNames.get(position); // 0'th entry is reserved for ALL
            adapter.toggle(type);
        }
    }

    @Override
    public String getScreenName() {
        return "Transport selector";
    }
}
