package no.priteria.routeplanner.common.provider;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Hands the favourite stop widget's list a factory for the favourite named in the intent.
 */
public class FavouriteStopService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each call builds a new factory from the given intent.
        return new FavouriteStopServiceFactory(getApplicationContext(), intent);
    }
}
