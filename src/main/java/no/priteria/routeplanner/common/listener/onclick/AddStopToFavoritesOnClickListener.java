/*
 * Toggles whether a station or station group is a favourite. On each click it asks DataManager
 * whether the object is already a favourite. It then logs the matching analytics event, removes or
 * adds the object, shows a short toast, and swaps the star on the clicked button so it shows the
 * new state.
 */
package no.priteria.routeplanner.common.listener.onclick;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.util.AnalyticsUtil;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.StationGroup;

public class AddStopToFavoritesOnClickListener extends DeparturesOnClickListener {

    public AddStopToFavoritesOnClickListener(Context context, Station station) {
        super(context, station);
    }

    public AddStopToFavoritesOnClickListener(Context context, StationGroup stationGroup) {
        super(context, stationGroup);
    }

    @Override
    public void onClick(View v) {
        // getObject returns the group or the single station, depending on which constructor was
        // used.
        if (DataManager.getInstance().isFavourite(context, getObject())) {
            AnalyticsUtil.logEvent(AnalyticsUtil.EventCategory.favourites, AnalyticsUtil.EventAction.remove_favourite, AnalyticsUtil.EventLabel.remove_favourite);
            DataManager.getInstance().removeFavourite(context, getObject());
            // The clicked view must be an ImageButton, because it is cast to one to show the
            // inverse star after a removal.
            Toast.makeText(context, context.getString(R.string.removed_from_favs), Toast.LENGTH_SHORT).show();
            ((ImageButton) v).setImageResource(R.drawable.favorite_star_inverse);
        } else {
            AnalyticsUtil.logEvent(AnalyticsUtil.EventCategory.favourites, AnalyticsUtil.EventAction.add_favourite, AnalyticsUtil.EventLabel.add_favourite);
            DataManager.getInstance().addFavourite(context, getObject());
            Toast.makeText(context, context.getString(R.string.added_to_favs), Toast.LENGTH_SHORT).show();
            ((ImageButton) v).setImageResource(R.drawable.favorite_star);
        }
    }
}
