/*
 * Drives the favourite-stop widget end to end: a stop is starred, a widget is created and
 * configured by picking that favourite, and then its header, departure list, reload button and row
 * click are checked. The widget host used here does not bind adapter services, so fillList reads
 * the adapter intent from the widget's last RemoteViews, binds FavouriteStopService itself and
 * shows the factory's rows in the ListView. PartialUpdates makes partial updates reach both the
 * shown view and the kept RemoteViews, which lastViews reads back. The steps must run in this
 * order: the list is filled before rows are read, and the widget is measured and laid out before a
 * row is clicked.
 */
package no.priteria.routeplanner.common;

import static no.priteria.routeplanner.common.StopJobsTest.SENTRUM;
import static no.priteria.routeplanner.common.StopJobsTest.text;
import static no.priteria.routeplanner.common.StopJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.os.RemoteException;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.android.internal.widget.IRemoteViewsFactory;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.common.activity.BusStopActivity;
import no.priteria.routeplanner.common.activity.DeparturesActivity;
import no.priteria.routeplanner.common.activity.StopWidgetConfigurationActivity;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.provider.FavouriteStopService;
import no.priteria.routeplanner.common.provider.FavouriteStopWidget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget shows a favourite stop's departures; refresh; a row opens its departures. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WidgetJobTest.PartialUpdates.class)
public class WidgetJobTest extends AppTest {

    @Test
    public void widgetShowsAFavouriteStopsDeparturesAndOpensThem() throws RemoteException {
        // Starting from an empty favourites list leaves Sentrum as the only favourite, so the
        // configuration screen's row 0 is the stop starred below.
        DataManager.getInstance().storeFavouritesList(context(), new ArrayList<>());
        BusStopActivity stop = StopJobsTest.openStop(StopJobsTest.startMainAt(SENTRUM), "Sentrum");
        FavouritesJobsTest.star(stop);

        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(context()));
        // The id returned here keys everything that follows: the configure intent, getViewFor and
        // lastViews.
        int id = host.createWidget(FavouriteStopWidget.class, R.layout.widget_favourite_stop);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // The configure intent carries the widget id as EXTRA_APPWIDGET_ID, as a home screen sends
        // it when a widget is placed.
        StopWidgetConfigurationActivity config = start(StopWidgetConfigurationActivity.class, configure);
        RecyclerView favourites = config.findViewById(R.id.favorites_recycler_view);
        FavouritesJobsTest.idle();
        assertEquals(List.of("Sentrum", "Stops: 2. All lines"), texts(FavouritesJobsTest.row(favourites, 0)));
        FavouritesJobsTest.row(favourites, 0).performClick();
        // Picking the favourite must end configuration with RESULT_OK; the idle after it lets the
        // widget update queued by that choice run before the widget's views are read.
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        FavouritesJobsTest.idle();

        View widget = host.getViewFor(id);
        assertEquals("Sentrum", text(widget, R.id.widget_departure_station));
        assertEquals("Stops: 2. All lines", text(widget, R.id.widget_departure_stops_lines));
        ListView list = widget.findViewById(R.id.widget_departure_list);
        // Until fillList runs, the ListView has no adapter, so the progress and last-updated
        // checks below rely on the factory having loaded the departures.
        fillList(host, id, list);
        assertEquals(View.GONE, widget.findViewById(R.id.widget_departure_progress).getVisibility());
        assertTrue(text(widget, R.id.widget_text_last_updated).matches("Last updated \\d\\d:\\d\\d"));
        // The departures' arrival keeps the rest: a home screen that builds the widget anew shows its stop.
        FrameLayout rebuilt = new FrameLayout(context());
        // apply builds a new view tree from the kept RemoteViews, so the station name must survive
        // the partial updates that PartialUpdates merged into them.
        rebuilt.addView(lastViews(host, id).apply(context(), rebuilt));
        assertEquals("Sentrum", text(rebuilt, R.id.widget_departure_station));
        int row = 0;
        while (list.getAdapter().getView(row, null, list).findViewById(R.id.view_widget_departure) == null) row++;
        View first = list.getAdapter().getView(row, null, list);
        String line = text(first, R.id.text_route_destination);
        assertTrue(line, line.equals("2 Fjellvegen") || line.equals("2 Torget"));
        assertTrue(text(first, R.id.text_departure_time).matches("Now|\\d+ min|\\d\\d:\\d\\d"));

        // After a reload the progress indicator shows until the list is filled again, which here
        // means another fillList call.
        widget.findViewById(R.id.widget_departure_reload).performClick();
        FavouritesJobsTest.idle();
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_departure_progress).getVisibility());
        fillList(host, id, list);
        assertEquals(View.GONE, widget.findViewById(R.id.widget_departure_progress).getVisibility());

        // A ListView has child views only after measure and layout; an exact 720 by 480 size lays
        // out the rows so getChildAt(row) returns the departure row clicked next.
        widget.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 720, 480);
        // The row index is passed as both position and id, which matches getItemId in fillList.
        list.performItemClick(list.getChildAt(row), row, row);
        DeparturesActivity departures = next(stop, DeparturesActivity.class);
        // The departures load asynchronously, so the title and rows are checked only after
        // getDepartures is no longer null.
        waitFor("the departures", () -> departures.getDepartures() != null);
        assertEquals("Sentrum", departures.getSupportActionBar().getTitle().toString());
        assertTrue(StopJobsTest.departureRows(departures).size() > 10);
    }

    /**
     * The home screen's part: it binds the list's adapter service from the widget's intent, has the factory load
     * the rows, and shows each in a frame in the list. Robolectric's widget host neither binds adapter services nor
     * applies the adapter intent (it is no AppWidgetHostView), so the intent is read from the views it was sent.
     */
    static void fillList(ShadowAppWidgetManager host, int id, ListView list) throws RemoteException {
        Intent intent = null;
        // When several SetRemoteViewsAdapterIntent actions are present, the last one wins; when
        // none is present, intent stays null and null is passed to onBind.
        for (Object action : (List<?>) field(lastViews(host, id), "mActions")) {
            if (action.getClass().getSimpleName().equals("SetRemoteViewsAdapterIntent")) intent = (Intent) field(action, "mIntent");
        }
        // onBind returns the factory's binder, and asInterface wraps it so the test calls the
        // factory through IRemoteViewsFactory.
        IRemoteViewsFactory factory = IRemoteViewsFactory.Stub.asInterface(Robolectric.setupService(FavouriteStopService.class).onBind(intent));
        // onDataSetChanged loads the rows, and the count is read once after it and the idle; a
        // reload therefore needs a fresh fillList call to show the new count.
        factory.onDataSetChanged();
        FavouritesJobsTest.idle();
        int count = factory.getCount();
        list.setAdapter(new BaseAdapter() {
            @Override public int getCount() { return count; }
            @Override public Object getItem(int position) { return null; }
            @Override public long getItemId(int position) { return position; }
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout frame = new FrameLayout(parent.getContext());
                try {
                    // Each call applies the factory's RemoteViews for that position into a new
                    // frame; convertView is never reused.
                    frame.addView(factory.getViewAt(position).apply(parent.getContext(), frame));
                } catch (RemoteException e) {
                    // getView cannot throw a checked exception, so a RemoteException from the
                    // factory fails the test as an AssertionError.
                    throw new AssertionError(e);
                }
                return frame;
            }
        });
    }

    /** The views the home screen keeps for the widget, which it builds the widget from anew. */
    static RemoteViews lastViews(ShadowAppWidgetManager host, int id) {
        // widgetInfos maps widget ids to the host's records, and each record's lastRemoteViews are
        // the views the rebuild check applies.
        return (RemoteViews) field(((java.util.Map<?, ?>) field(host, "widgetInfos")).get(id), "lastRemoteViews");
    }

    /** The home screen's partial update, which Robolectric's host lacks: applied to the shown views and kept with the last ones. */
    @Implements(AppWidgetManager.class)
    public static class PartialUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int id, RemoteViews views) {
            // reapply changes the shown view in place, and mergeRemoteViews adds the same actions
            // to the kept views; without the merge, a widget rebuilt from lastViews would lack
            // every partial change.
            views.reapply(context(), (View) field(((java.util.Map<?, ?>) field(this, "widgetInfos")).get(id), "view"));
            lastViews(this, id).mergeRemoteViews(views);
        }
    }
}
