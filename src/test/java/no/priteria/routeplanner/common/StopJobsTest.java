/*
 * Drives the stop features through the app's real views. startMainAt grants location, simulates a
 * GPS fix and launches the main activity; nearbyList and openStop then wait for and tap the nearby
 * list. Result screens (direction picker, line selector) are started by hand from the recorded
 * intent, and their result is replayed into the stop screen with receiveResult. The helpers read
 * rows as drawn, so assertions compare what a user would see. The last test skips the server and
 * passes built departures to showDepartures to pin the time-label rules.
 */
package no.priteria.routeplanner.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import no.priteria.routeplanner.common.activity.BusStopActivity;
import no.priteria.routeplanner.common.activity.DeparturesActivity;
import no.priteria.routeplanner.common.activity.DirectionSelectorActivity;
import no.priteria.routeplanner.common.activity.ListSelectorActivity;
import no.priteria.routeplanner.common.activity.RoutePlannerActivity;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.fragment.NearbyFragment;
import no.priteria.routeplanner.model.Departure;
import no.priteria.routeplanner.model.DepartureResult;
import no.priteria.routeplanner.model.StationGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 10-15: the stops near the device, the toolbar's stop search, the stop screen and what it leads to (all
 * departures, lines, direction), driven through the real views against the stand-in server; then the rules of
 * the departure times.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StopJobsTest extends AppTest {

    /**
     * Latitude and longitude pairs for startMainAt; the distances in the nearby list are measured
     * from this fix, so standing at TORGET lists "Torget 0 m".
     */
    static final double[] TORGET = {60.3951, 5.3262};
    static final double[] SENTRUM = {60.3928, 5.3243};
    static final double[] SYKEHUSET = {60.3812, 5.359};
    /**
     * Accepts every form a time label may take: "Now", a minute count such as "9 min", or a
     * two-digit clock time such as "14:05".
     */
    private static final String LABEL = "Now|\\d+ min|\\d\\d:\\d\\d";

    /**
     * Set by each startMainAt call, so it always refers to the latest main activity. The search
     * test uses it to deliver the picked suggestion's intent back to that same activity.
     */
    static ActivityController<MainActivity> mainController;

    /** The first tab lists the stops near the device with their distance; a pull reloads; a tap opens one. */
    @Test
    public void nearbyStopsAreListedAndOpen() throws Exception {
        MainActivity main = startMainAt(TORGET);
        ListView list = nearbyList(main);
        // Rows read as name plus distance, nearest first.
        assertEquals(List.of("Torget 0 m", "Sentrum 253 m", "Sykehuset 2374 m"), stops(list));
        screenshot(main, "nearby");

        // The reload brings back the same three stops, so a change in count or text can't show it
        // happened. Waiting for a different adapter object can.
        ListAdapter before = list.getAdapter();
        pull(main.findViewById(R.id.nearby_swipe));
        waitFor("the reloaded stops", () -> list.getAdapter() != before);
        assertEquals(List.of("Torget 0 m", "Sentrum 253 m", "Sykehuset 2374 m"), stops(list));

        // openStop returns only once the stop screen shows departure rows, so the title is set by
        // then.
        BusStopActivity stop = openStop(main, "Sentrum");
        assertEquals("Sentrum", stop.getSupportActionBar().getTitle().toString());
    }

    /** The toolbar search on the nearby tab suggests stops from the server; a pick opens the stop. */
    @Test
    public void searchSuggestsStopsAndAPickOpensIt() {
        MainActivity main = startMainAt(TORGET);
        // Called only for its wait, so the toolbar menu is used after the nearby tab has loaded.
        nearbyList(main);
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // Suggestions are driven by the searchable configuration, so it is built from the manifest
        // meta-data and set on the view before typing.
        search.setSearchableInfo(searchableInfo(main));
        AutoCompleteTextView field = search.findViewById(androidx.appcompat.R.id.search_src_text);
        field.setText("Syk");
        // Suggestions arrive asynchronously; "Syk" must narrow them to exactly one row.
        waitFor("the suggestions", () -> field.getAdapter() != null && field.getAdapter().getCount() == 1);
        assertEquals(List.of("Sykehuset"), texts(field.getAdapter().getView(0, null, search)));
        tapDropDownRow(field, 0);

        // Picking a suggestion starts an intent that is handed back to the same main activity
        // through newIntent, as the system would deliver it, and that activity then opens the
        // stop.
        Intent picked = shadowOf(main).getNextStartedActivity();
        mainController.newIntent(picked);
        // peek leaves the intent in place so that next() can take it.
        waitFor("the stop", () -> shadowOf(main).peekNextStartedActivity() != null);
        BusStopActivity stop = next(main, BusStopActivity.class);
        assertEquals("Sykehuset", stop.getSupportActionBar().getTitle().toString());
        waitFor("its departures", () -> !departureRows(stop).isEmpty());
        assertEquals("Stops: 1. All lines", text(stop, R.id.busstop_lines_stops));
        List<String> picker = new ArrayList<>();
        // Index 0 picks the first direction, and its rows as drawn are collected into picker.
        chooseDirection(stop, 0, picker);
        assertEquals(List.of("1 Sykehuset 2, 7"), picker);
    }

    /** A stop's next departures with line, destination, time, realtime, deviations and notes; its actions. */
    @Test
    public void stopScreenShowsNextDeparturesAndActions() throws Exception {
        BusStopActivity stop = openStop(startMainAt(SENTRUM), "Sentrum");
        // Emptying the favourites first makes the star click add entry 0, which the later get(0)
        // check relies on.
        DataManager.getInstance().storeFavouritesList(stop, new ArrayList<>());
        assertEquals("Sentrum", text(stop, R.id.busstop_stop_name));
        assertEquals("Stops: 2. All lines", text(stop, R.id.busstop_lines_stops));
        assertTrue(text(stop, R.id.departure_header_last_updated).matches("Last updated \\d\\d:\\d\\d"));
        List<View> rows = departureRows(stop);
        assertEquals(10, rows.size());
        // Rows are checked against the departures in the same order, so row i must come from
        // departure i.
        List<Departure> departures = ((DepartureResult) field(stop, "departureResult")).getDepartures();
        int monitored = ContextCompat.getColor(stop, R.color.monitored);
        for (int i = 0; i < rows.size(); i++) {
            View row = rows.get(i);
            String line = text(row, R.id.text_route_destination);
            assertEquals(departures.get(i).getRoute() + " " + departures.get(i).getDestination(), line);
            assertTrue(line, line.equals("2 Fjellvegen") || line.equals("2 Torget"));
            assertTrue(text(row, R.id.text_departure_time).matches(LABEL));
            boolean realtime = departures.get(i).getRealTimeDepartureDate() != null;
            // Compared in both directions: a row uses the monitored colour exactly when its
            // departure has a realtime date.
            assertEquals(realtime, ((TextView) row.findViewById(R.id.text_departure_time)).getCurrentTextColor() == monitored);
            // A cancelled departure prefixes its deviation text with "Cancelled" and a line break;
            // others show the deviation alone.
            String cancelled = departures.get(i).isCancelled() ? "Cancelled\n" : "";
            assertEquals(cancelled + "Linje 2 kjører omkjøring forbi Fjellvegen.", text(row, R.id.deviation_text));
            // Only the Torget direction carries the note, so the check is limited to those rows.
            if (line.equals("2 Torget")) assertEquals("Holdeplass B er flyttet 50 m.", text(row, R.id.note_text));
        }
        screenshot(stop, "stop");

        // The favourite star is an action view, so the click goes to that view rather than through
        // the menu item.
        View star = ((Toolbar) stop.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_favourite).getActionView();
        star.performClick();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(DataManager.getInstance().getFavourites(stop).get(0) instanceof StationGroup);

        // The same stop is handed to the planner as start point, then as destination, each time
        // opening a new planner screen.
        stop.findViewById(R.id.button_use_departure).performClick();
        RoutePlannerActivity planner = next(stop, RoutePlannerActivity.class);
        assertEquals("Sentrum", text(planner, R.id.text_routeplanner_from));
        stop.findViewById(R.id.button_use_destination).performClick();
        planner = next(stop, RoutePlannerActivity.class);
        assertEquals("Sentrum", text(planner, R.id.text_routeplanner_to));
    }

    /** "More" lists all departures by date, and more load at the bottom. */
    @Test
    public void allDeparturesLoadMoreAtTheBottom() throws Exception {
        BusStopActivity stop = openStop(startMainAt(SENTRUM), "Sentrum");
        stop.findViewById(R.id.text_more_departures).performClick();
        DeparturesActivity all = next(stop, DeparturesActivity.class);
        waitFor("the departures", () -> all.getDepartures() != null);
        assertEquals("Sentrum", all.getSupportActionBar().getTitle().toString());
        // The first page is always checked. Scrolling then continues until a date heading appears
        // or 8 pages have loaded, and the assertion after the loop fails if the heading never
        // shows.
        for (int page = 0; page == 0 || page < 8 && all.findViewById(R.id.time_date) == null; page++) {
            // The count before scrolling is captured so the wait can tell when new departures have
            // been appended.
            int loaded = all.getDepartures().getDepartures().size();
            assertEquals(loaded, departureRows(all).size());
            View scroll = all.findViewById(R.id.departures_scroll_view);
            // Scrolling by the content's full height reaches the bottom, which is what starts the
            // next load.
            scroll.scrollTo(0, ((ViewGroup) scroll).getChildAt(0).getHeight());
            waitFor("more departures", () -> all.getDepartures().getDepartures().size() > loaded);
            List<Departure> departures = all.getDepartures().getDepartures();
            // Pages must join in time order: the first new departure is not earlier than the last
            // one already shown.
            assertFalse(departures.get(loaded).getDepartureDate().before(departures.get(loaded - 1).getDepartureDate()));
        }
        assertTrue("a date heading", all.findViewById(R.id.time_date) != null);
        assertEquals(all.getDepartures().getDepartures().size(), departureRows(all).size());
        screenshot(all, "departures");

        // The stand-in cancels the first and the last run of the day of line 2 towards Fjellvegen: one is listed.
        List<Departure> departures = all.getDepartures().getDepartures();
        // Stops at the first cancelled departure; the walk runs past the list's end if none has
        // loaded.
        int i = 0;
        while (!departures.get(i).isCancelled()) i++;
        TextView cancelled = departureRows(all).get(i).findViewById(R.id.text_departure_time);
        // A cancelled time is drawn struck through, as well as labelled in the deviation text.
        assertTrue((cancelled.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(text(departureRows(all).get(i), R.id.deviation_text).startsWith("Cancelled"));
    }

    /** The lines of a stop are chosen on its screen, and only their departures are listed. */
    @Test
    public void chosenLinesFilterTheDepartures() {
        // Direction 0 at Sykehuset leaves a single stop, matching the "Stops: 1" label.
        BusStopActivity stop = chooseDirection(openStop(startMainAt(SYKEHUSET), "Sykehuset"), 0);
        assertEquals("Stops: 1. All lines", text(stop, R.id.busstop_lines_stops));
        assertTrue(lines(stop).contains("2 Torget"));

        stop.findViewById(R.id.busstop_lines_stops).performClick();
        ShadowActivity.IntentForResult request = shadowOf(stop).getNextStartedActivityForResult();
        // Robolectric records the started selector without running it, so it is started here from
        // the recorded intent.
        ListSelectorActivity selector = start(ListSelectorActivity.class, request.intent);
        ListView list = selector.findViewById(R.id.line_selector_list);
        assertEquals(List.of("All lines", "2", "7"), items(list));
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        shadowOf(selector).clickMenuItem(R.id.line_selector_select);
        // The selector's result is replayed into the stop screen as the system would deliver it.
        shadowOf(stop).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        // Waits for the new label and for rows together, so the line check does not run on old or
        // empty rows.
        waitFor("the line's departures", () -> "Stops: 1. Line: 7".equals(text(stop, R.id.busstop_lines_stops))
                && !departureRows(stop).isEmpty());
        for (String line : lines(stop)) assertTrue(line, line.startsWith("7 "));
    }

    /** The direction picker lists the group's stops; the chosen one's departures are listed. */
    @Test
    public void aChosenDirectionListsOnlyItsDepartures() {
        BusStopActivity group = openStop(startMainAt(SENTRUM), "Sentrum");
        assertTrue(lines(group).contains("2 Fjellvegen"));
        List<String> picker = new ArrayList<>();
        BusStopActivity stop = chooseDirection(group, 1, picker);
        // The picker lists the group's two stops; index 1 is the B stop, whose departures all go
        // to Torget.
        assertEquals(List.of("A Sentrum 2", "B Sentrum 2"), picker);
        assertEquals("Stops: 1. All lines", text(stop, R.id.busstop_lines_stops));
        for (String line : lines(stop)) assertEquals("2 Torget", line);
    }

    /**
     * The time of a departure reads "Now" up to 45 s ahead, then whole minutes (rounded up past 45 s) below 545 s,
     * then the clock time; realtime times are coloured.
     */
    @Test
    public void departureTimesReadNowMinutesOrClock() {
        BusStopActivity stop = openStop(startMainAt(SENTRUM), "Sentrum");
        // A fixed instant, also passed into the result, so the labels follow from the offsets
        // below and not from the wall clock.
        Date now = new Date(1_750_000_000_000L);
        List<Departure> departures = new ArrayList<>();
        // Offsets in seconds from that instant: -60 and 45 read "Now", 46 reads "1 min", 105 "2
        // min", 544 "9 min", and 545 switches to the clock time.
        for (int seconds : new int[]{-60, 45, 46, 105, 544, 545}) departures.add(departure(now, seconds));
        Departure realtime = departure(now, 3600);
        // Realtime is 3720 s against 3600 s scheduled; the label shows the realtime clock time, as
        // the expected list shows.
        realtime.setRealTimeDepartureDate(new Date(now.getTime() + 3720_000));
        departures.add(realtime);
        stop.showDepartures(new DepartureResult(departures, new ArrayList<>(), now), 10);

        List<View> rows = departureRows(stop);
        List<String> labels = new ArrayList<>();
        for (View row : rows) labels.add(text(row, R.id.text_departure_time));
        assertEquals(List.of("Now", "Now", "1 min", "2 min", "9 min", clock(now, 545), clock(now, 3720)), labels);
        // Row 6 is the departure with a realtime date, so it alone is checked for the monitored
        // colour.
        assertEquals(ContextCompat.getColor(stop, R.color.monitored), ((TextView) rows.get(6).findViewById(R.id.text_departure_time)).getCurrentTextColor());
    }

    // ---- helpers

    /** The user allowed location and stands at the given place; the launcher opens the main screen. */
    static MainActivity startMainAt(double[] at) {
        acceptPolicies();
        // Permission is granted and the provider enabled before launch, so the first start finds
        // location usable and does not ask.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(at[0]);
        location.setLongitude(at[1]);
        // The fix is stamped with the current time, so it is a fresh reading.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // on return.
        mainController = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        return mainController.get();
    }

    /** The nearby tab's list, once its stops are in. */
    static ListView nearbyList(MainActivity main) {
        // A one-element array, because the lambda cannot assign a local variable.
        NearbyFragment[] found = new NearbyFragment[1];
        waitFor("the nearby stops", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only fragments that already have a view count; the last such fragment in the
                // manager's list is kept.
                if (f instanceof NearbyFragment && f.getView() != null) found[0] = (NearbyFragment) f;
            }
            // A list adapter is set only once the stops have been delivered.
            return found[0] != null && found[0].getListAdapter() != null;
        });
        return found[0].getListView();
    }

    /** Taps the named stop in the nearby list and waits for its departures. */
    static BusStopActivity openStop(MainActivity main, String name) {
        ListView list = nearbyList(main);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The name must be followed by a space, so a stop whose name only starts with the same
            // letters is not taken.
            if (stops(list).get(i).startsWith(name + " ")) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                BusStopActivity stop = next(main, BusStopActivity.class);
                waitFor("the departures", () -> !departureRows(stop).isEmpty());
                return stop;
            }
        }
        // Reached only when no row carries the name.
        throw new AssertionError("no stop " + name);
    }

    /** Taps the stop header, picks the row of the direction picker, and waits for that stop's departures. */
    static BusStopActivity chooseDirection(BusStopActivity stop, int index) {
        return chooseDirection(stop, index, new ArrayList<>());
    }

    /** The same, and the picker's rows as drawn are added to the given list. */
    static BusStopActivity chooseDirection(BusStopActivity stop, int index, List<String> rows) {
        View header = stop.findViewById(R.id.direction_selector_button);
        header.performClick();
        // The header click starts the picker for a result; it is not run by itself, so it is
        // started here from that intent.
        ShadowActivity.IntentForResult request = shadowOf(stop).getNextStartedActivityForResult();
        DirectionSelectorActivity picker = start(DirectionSelectorActivity.class, request.intent);
        ListView list = picker.findViewById(R.id.direction_selector_list);
        waitFor("the stops", () -> list.getAdapter() != null);
        // The rows are recorded before the click, while the picker still shows all of them.
        rows.addAll(items(list));
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        shadowOf(stop).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The old header leaving the window shows the screen was rebuilt for the chosen stop.
        // Together with rows present, this means the new departures are shown.
        waitFor("the stop's departures", () -> !header.isAttachedToWindow() && !departureRows(stop).isEmpty());
        return stop;
    }

    /** The searchable configuration the system reads from the main activity's manifest entry. */
    static SearchableInfo searchableInfo(MainActivity main) {
        try {
            ActivityInfo info = main.getPackageManager().getActivityInfo(main.getComponentName(), PackageManager.GET_META_DATA);
            // The searchable XML is a resource whose id is stored in the activity's meta-data
            // under "android.app.searchable".
            XmlResourceParser xml = main.getResources().getXml(info.metaData.getInt("android.app.searchable"));
            // Advances the parser to the first start tag, the searchable element whose attributes
            // are read next.
            while (xml.next() != XmlResourceParser.START_TAG) {
                // to <searchable>
            }
            // SearchableInfo's constructor is not public, so it is reached by reflection with the
            // context, attributes and owning component.
            Constructor<SearchableInfo> make = SearchableInfo.class.getDeclaredConstructor(Context.class, AttributeSet.class, android.content.ComponentName.class);
            make.setAccessible(true);
            return make.newInstance(main, Xml.asAttributeSet(xml), main.getComponentName());
        } catch (Exception e) {
            // Any reflective or parsing failure fails the test with its cause.
            throw new AssertionError(e);
        }
    }

    /** Taps a row of a text field's drop-down list. */
    static void tapDropDownRow(AutoCompleteTextView field, int position) {
        // Showing the drop-down creates its popup list, which the tap is then dispatched to.
        field.showDropDown();
        ListView rows = dropDown(field).getListView();
        // The adapter's own item id is passed, so a click listener that reads the id gets the real
        // value.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, rows.getAdapter().getItemId(position));
    }

    /**
     * A finger pulls the list down from its top and lets go. Robolectric draws no frames, so the spinner's settle
     * animation, whose end hands the pull to the refresh listener, is ended here as a frame would end it.
     */
    static void pull(SwipeRefreshLayout swipe) {
        // Starts 20 px below the top and moves 10 steps of 60 px, 16 ms apart, for a 600 px pull.
        float x = swipe.getWidth() / 2f, y = 20;
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 600, 0));
        // A pull long enough to trigger a refresh leaves the spinner showing; otherwise the
        // gesture did not take.
        assertTrue("the spinner shows", swipe.isRefreshing());
        try {
            // The listener is kept in a private field of SwipeRefreshLayout, so it is read by
            // reflection.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The departure rows a departures screen shows. */
    static List<View> departureRows(android.app.Activity screen) {
        List<View> rows = new ArrayList<>();
        ViewGroup layout = screen.findViewById(R.id.view_next_departure);
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Only children holding a departure time count as rows, so headings such as the date
            // heading are skipped.
            if (layout.getChildAt(i).findViewById(R.id.text_departure_time) != null) rows.add(layout.getChildAt(i));
        }
        return rows;
    }

    /**
     * Each row's route and destination, for example "2 Torget".
     */
    static List<String> lines(android.app.Activity screen) {
        List<String> out = new ArrayList<>();
        for (View row : departureRows(screen)) out.add(text(row, R.id.text_route_destination));
        return out;
    }

    static Departure departure(Date now, int seconds) {
        Departure d = new Departure();
        // The seconds are multiplied by a long, so the product is computed in long arithmetic.
        d.setDepartureDate(new Date(now.getTime() + seconds * 1000L));
        d.setRoute("2");
        d.setDestination("Fjellvegen");
        d.setStopId("1001");
        d.setIconUrl(context().getString(R.string.base_url) + "icons/inverted/Buss.png");
        return d;
    }

    /**
     * The expected clock label, "HH:mm" in the JVM's default time zone.
     */
    static String clock(Date now, int seconds) {
        return new java.text.SimpleDateFormat("HH:mm").format(new Date(now.getTime() + seconds * 1000L));
    }

    /** The nearby rows as drawn: name and distance. */
    static List<String> stops(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // text1 holds the name and text2 the distance, giving rows such as "Torget 0 m".
            out.add(text(row, android.R.id.text1) + " " + text(row, android.R.id.text2));
        }
        return out;
    }

    /** The texts of a list row as drawn. */
    static List<String> row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    static List<String> items(ListView list) {
        List<String> out = new ArrayList<>();
        // A row's texts joined by spaces, for example "A Sentrum 2".
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.join(" ", row(list, i)));
        return out;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts shown in a view and its children, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Takes only visible, non-empty text views, parent before children, depth first.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
