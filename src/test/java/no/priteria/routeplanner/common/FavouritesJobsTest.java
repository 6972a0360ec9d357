/*
 * Runs one end-to-end favourites scenario on the app's screens under Robolectric, and provides
 * helpers that act on the favourites list. The scenario empties the stored favourites, stars a
 * planner search, a trip and two directions of one stop, then checks the Favourites tab's rows. It
 * then reorders a row with a simulated drag, deletes rows with an undo, and checks both what
 * DataManager stored and which screen each row opens. The static helpers reach rows by adapter
 * position through row, which first idles the main looper, so rows, drag and delete always see the
 * list after pending layout and animations have run. Planner and stop steps are delegated to
 * RoutePlanningJobsTest and StopJobsTest, so this test relies on how those helpers behave.
 */
package no.priteria.routeplanner.common;

import static no.priteria.routeplanner.common.StopJobsTest.SENTRUM;
import static no.priteria.routeplanner.common.StopJobsTest.text;
import static no.priteria.routeplanner.common.StopJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.common.activity.BusStopActivity;
import no.priteria.routeplanner.common.activity.TripActivity;
import no.priteria.routeplanner.common.activity.TripSelectorActivity;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.model.RoutePlannerInfo;
import no.priteria.routeplanner.model.StationGroup;
import no.priteria.routeplanner.model.Trip;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Favourites starred on the planner's and the stop's screens, then listed, reordered, deleted and opened. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavouritesJobsTest extends AppTest {

    /**
     * Every step builds on the state the previous one left, so the assertions are only meaningful
     * in this order.
     */
    @Test
    public void favouritesAreStarredListedReorderedDeletedAndOpened() throws Exception {
        // Starting from an empty stored list means the tab shows only what this test stars, so the
        // four-row lists below can be compared exactly.
        DataManager.getInstance().storeFavouritesList(context(), new ArrayList<>());
        TripSelectorActivity search = RoutePlanningJobsTest.plan("Sentrum", "Flyplassen", null, true);
        // The search is starred on the selector screen before one of its trips is opened and
        // starred in turn, giving one search favourite and one trip favourite.
        shadowOf(search).clickMenuItem(R.id.menu_favourite);
        TripActivity trip = RoutePlanningJobsTest.openTrip(search, 0);
        shadowOf(trip).clickMenuItem(R.id.menu_favourite);

        MainActivity main = StopJobsTest.startMainAt(SENTRUM);
        BusStopActivity stop = StopJobsTest.openStop(main, "Sentrum");
        // Stars the stop in the direction it opens with; direction 1 is then chosen and starred,
        // so two stop favourites exist.
        star(stop);
        StopJobsTest.chooseDirection(stop, 1);
        star(stop);
        // A second tap on the same direction toggles the favourite off, as the toast shows, and
        // the next tap adds it back, so both directions end up in the list.
        star(stop);
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        star(stop);
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());

        RecyclerView list = openFavourites(main);
        List<String> stops = List.of("Sentrum Stops: 1. All lines", "Sentrum Stops: 2. All lines");
        // The trip row holds a date and time that depend on the run, so the trip and search texts
        // are read from the list; only their form is checked before they are used as expected
        // values.
        String tripRow = rows(list).get(2), searchRow = rows(list).get(3);
        assertTrue(tripRow, tripRow.matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d Sentrum Flyplassen .*"));
        assertTrue(searchRow, searchRow.startsWith("Sentrum Flyplassen"));
        // The stops come first and the trip precedes the search, although the search was starred
        // first.
        assertEquals(List.of(stops.get(0), stops.get(1), tripRow, searchRow), rows(list));
        screenshot(main, "favourites");

        // Edit mode is confirmed by the action bar title; drag and delete below use the rows'
        // reorder handle and delete icon.
        shadowOf(main).clickMenuItem(R.id.menu_item_edit);
        assertEquals("Reorder favourites", main.getSupportActionBar().getTitle().toString());
        // Moving row 0 onto row 1 swaps the two stop favourites.
        drag(list, 0, 1);
        assertEquals(List.of(stops.get(1), stops.get(0), tripRow, searchRow), rows(list));
        // Position 3 is the search row; undo must restore it at the same position.
        delete(list, 3);
        assertEquals(List.of(stops.get(1), stops.get(0), tripRow), rows(list));
        undo(main);
        assertEquals(List.of(stops.get(1), stops.get(0), tripRow, searchRow), rows(list));
        // After the drag, position 1 holds the stop that was starred first, so this deletion,
        // which is not undone, leaves the second stop.
        delete(list, 1);
        // Going back leaves edit mode; the list read straight from DataManager must then reflect
        // both the drag and the delete, in the order stop group, trip, search.
        main.onBackPressed();
        assertEquals("Favourites", main.getSupportActionBar().getTitle().toString());
        List<Object> saved = DataManager.getInstance().getFavourites(main);
        assertEquals(3, saved.size());
        assertTrue(saved.get(0) instanceof StationGroup);
        assertTrue(saved.get(1) instanceof Trip);
        assertTrue(saved.get(2) instanceof RoutePlannerInfo);

        // Positions 1, 2 and 0 are now the trip, the search and the stop group; the first two only
        // check the started intent's class, while the stop screen is started through next so its
        // departures can load.
        row(list, 1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), opened.getComponent().getClassName());
        row(list, 2).performClick();
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TripSelectorActivity.class.getName(), opened.getComponent().getClassName());
        row(list, 0).performClick();
        BusStopActivity group = next(main, BusStopActivity.class);
        waitFor("the group's departures", () -> !StopJobsTest.departureRows(group).isEmpty());
        // The group that opens is the stop that survived the delete, whose row read "Stops: 2.".
        assertEquals("Stops: 2. All lines", text(group, R.id.busstop_lines_stops));
    }

    /** Taps the star in the stop screen's toolbar. */
    static void star(BusStopActivity stop) {
        ((Toolbar) stop.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_favourite).getActionView().performClick();
    }

    /**
     * Selects every tab whose text is Favourites, then waits until there is at least one item and
     * each adapter item has a laid-out child, so later lookups find a view holder for each
     * position.
     */
    static RecyclerView openFavourites(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // getText returns a CharSequence, so contentEquals compares its characters rather than
            // calling equals.
            if ("Favourites".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        RecyclerView list = main.findViewById(R.id.favorites_recycler_view);
        waitFor("the favourites", () -> list.getChildCount() == list.getAdapter().getItemCount() && list.getChildCount() > 0);
        return list;
    }

    /** The rows as drawn: their texts joined. */
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Each row's texts, as collected by StopJobsTest.texts, are joined with single spaces;
        // every position up to the adapter's count must have a bound view holder, which
        // openFavourites waits for.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(String.join(" ", texts(row(list, i))));
        return out;
    }

    /** The row shown for a position of the list. */
    static View row(RecyclerView list, int position) {
        // Idling first lets pending adapter updates and animations finish, so the view holder
        // found matches the current position.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger holds the row's handle and drags it down over the next rows. */
    static void drag(RecyclerView list, int from, int to) {
        View row = row(list, from), handle = row.findViewById(R.id.icon_reorder);
        // getLeft and getTop of the handle are relative to its parent, so adding the row's offsets
        // gives the handle's centre in list coordinates.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // With rows 100 px tall and tops at 0 and 100, the distance is 100 + 50 = 150, which ends
        // the finger half-way into the target row.
        float distance = row(list, to).getTop() - row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves spaced 16 ms apart each add a tenth of the distance; idling between them
            // lets the list react, for example by swapping rows, before the next move.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + distance * i / 10, 0));
            idle();
        }
        // The finger lifts at t + 200 ms, after the last move at t + 160, at the full distance.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + distance, 0));
        idle();
    }

    static void delete(RecyclerView list, int position) {
        // Idling lets the removal and the snackbar show before the next check.
        row(list, position).findViewById(R.id.icon_delete).performClick();
        idle();
    }

    static void undo(MainActivity main) {
        // The snackbar action is found by Material's id anywhere in the window, and its label is
        // compared upper-cased, so the check does not depend on the label's case.
        View undo = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("UNDO", ((android.widget.TextView) undo).getText().toString().toUpperCase());
        undo.performClick();
        idle();
    }

    static void idle() {
        // Advances the main looper's clock by 500 ms and runs every task due in that span,
        // including delayed ones, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }
}
