/*
 * Supplies stop suggestions to the Android search framework. A query whose selection arguments
 * hold exactly one non-empty string goes to DataManager's stop search, and each returned
 * StationGroup becomes one row of an in-memory cursor in the columns the framework reads. The
 * SearchRecentSuggestionsProvider base is set up once in the constructor with the authority a
 * subclass supplies. Any other input, a null result or a DataException gives null instead of a
 * cursor.
 */
package no.priteria.routeplanner.common.provider;

import android.app.SearchManager;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.List;

import no.priteria.routeplanner.common.data.DataException;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.model.StationGroup;

public abstract class StopSearchRecentSuggestionsProvider extends SearchRecentSuggestionsProvider {

    private static final String TAG = "StopSearchProvider";

    /**
     * Query-only mode stores just the query text. Code that saves recent queries for this
     * authority has to use the same mode.
     */
    public static final int MODE = DATABASE_MODE_QUERIES;

    protected abstract String getAuthority();

    public StopSearchRecentSuggestionsProvider() {
        // This runs inside the base constructor chain before subclass fields are initialised, so
        // getAuthority must not depend on instance state.
        setupSuggestions(getAuthority(), MODE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the single-argument form is handled. No arguments, or two or more, fall through to
        // the null return.
        if (selectionArgs != null && selectionArgs.length == 1) {
            String query = selectionArgs[0];
            if (query != null && query.length() > 0) {
                try {
                    List<StationGroup> stationGroups = DataManager.getInstance().getStopsByQuery(query, true);
                    if (stationGroups != null) {
                        MatrixCursor cursor = new MatrixCursor(new String[]{
                                BaseColumns._ID,
                                SearchManager.SUGGEST_COLUMN_TEXT_1,
                                SearchManager.SUGGEST_COLUMN_QUERY,
                                SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA,
                                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID
                        });
                        // The _ID values are row positions as strings ("0", "1", ...). They are
                        // unique within one cursor but do not stay the same from one query to the
                        // next.
                        int idx = 0;
                        for (StationGroup group : stationGroups) {
                            // Values must follow the column order above. The name is the display
                            // text, intent extra data and data id, while the group id goes in the
                            // query column.
                            cursor.addRow(new Object[]{
                                    String.valueOf(idx++), group.getName(),
                                    group.getId(), group.getName(), group.getName()
                            });
                        }
                        return cursor;
                    }
                } catch (DataException e) {
                    // A data failure is only logged, so the caller sees null, just as for
                    // unsupported input.
                    Log.e(TAG, "An error occurred", e);
                }
            }
        }
        return null;
    }
}
