/*
 * Robolectric tests that drive the planner through its real screens, from the launcher intent and
 * the Route planner tab to the trip list, a trip's legs, its sheets, dialogs and follow-on
 * screens. Activities started for a result are not launched by the shadow: a helper reads the
 * recorded intent, starts the target itself, then hands the target's result code and intent back
 * to the host, so the host sees the answer as if the user had returned. The helpers come in two
 * groups: user steps, which must run in order (openPlanner, then chooseStop and chooseTime, then
 * search), and readers that pull trips, texts, dialogs and fragments out of the view tree. One
 * test changes the global default Locale and restores it in a finally block.
 */
package no.priteria.routeplanner.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import no.priteria.routeplanner.common.activity.LineSearchActivity;
import no.priteria.routeplanner.common.activity.PriceInfoActivity;
import no.priteria.routeplanner.common.activity.RouteDetailsActivity;
import no.priteria.routeplanner.common.activity.RoutePlannerActivity;
import no.priteria.routeplanner.common.activity.StopSelectorActivity;
import no.priteria.routeplanner.common.activity.TripActivity;
import no.priteria.routeplanner.common.activity.TripSelectorActivity;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.data.TMConstants;
import no.priteria.routeplanner.common.dialog.BookingDetailsBottomSheet;
import no.priteria.routeplanner.common.flex.FlexBottomSheet;
import no.priteria.routeplanner.common.renderer.TripListRenderer;
import no.priteria.routeplanner.common.renderer.TripRenderer;
import no.priteria.routeplanner.model.NoTripFound;
import no.priteria.routeplanner.model.StationGroup;
import no.priteria.routeplanner.model.Trip;
import no.priteria.routeplanner.model.TripPoint;
import no.priteria.routeplanner.model.TripSeparator;
import no.priteria.routeplanner.standin.StandInServer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 1-9, 32 and 33: planning from the Route planner tab and what follows from a trip, driven through the real
 * views against the stand-in server, then the planner's rules.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoutePlanningJobsTest extends AppTest {

    /** From/to typed, a departure time chosen, the trips listed; later trips load at the list's end. */
    @Test
    public void planATripAndLoadLaterTrips() throws Exception {
        MainActivity main = openPlanner();
        chooseStop(main, R.id.text_routeplanner_from, "Sent", "Sentrum");
        chooseStop(main, R.id.text_routeplanner_to, "Flyp", "Flyplassen");
        // Tomorrow at 09:00:00.000, chosen as the departure time, so no listed trip may leave
        // before this instant.
        Calendar at = dayAt(1, 9, 0);
        chooseTime(main, at, true);

        TripSelectorActivity list = search(main);
        assertEquals("From Sentrum", text(list, R.id.trip_header_from));
        assertEquals("To Flyplassen", text(list, R.id.trip_header_to));
        // Only real trips are returned, so separator and no-trip rows neither count nor shift the
        // indexes used below.
        List<Trip> trips = trips(list);
        for (Trip trip : trips) {
            assertEquals("Flyplassen", trip.getToName());
            assertFalse(trip.getDepartureDate().before(at.getTime()));
        }
        View firstRow = row(list, trips.get(0));
        // The row's start text is departure and arrival in HH:mm joined by " - "; for example,
        // 09:05 and 09:40 read as "09:05 - 09:40".
        assertEquals(time(trips.get(0).getDepartureDate()) + " - " + time(trips.get(0).getArrivalDate()),
                ((TextView) firstRow.findViewById(R.id.trip_alt_start)).getText().toString());
        screenshot(list, "trip-list");

        // The count is saved before scrolling, because trips(list) reads the adapter again on each
        // call and will grow.
        int first = trips.size();
        ListView rows = list.findViewById(android.R.id.list);
        // Selecting the last row scrolls the list to its end, which is the action that loads later
        // trips here.
        rows.setSelection(rows.getCount() - 1);
        waitFor("later trips", () -> trips(list).size() > first);
        List<Trip> more = trips(list);
        // The first new trip, at the old size, must leave after the old last trip, so the new page
        // continues the list rather than repeating it.
        assertTrue(more.get(first).getDepartureDate().after(more.get(first - 1).getDepartureDate()));
    }

    /** "My location" fills the closest stop, and the toolbar swaps from and to. */
    @Test
    public void myLocationGivesTheClosestStopAndTheEndsSwap() {
        standAt(60.3951, 5.3262);
        MainActivity main = openPlanner();
        chooseStop(main, R.id.text_routeplanner_to, "Syke", "Sykehuset");

        main.findViewById(R.id.text_routeplanner_from).performClick();
        // The click only records a start-for-result on the shadow, so the test starts the selector
        // itself from that same intent.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        StopSelectorActivity selector = start(StopSelectorActivity.class, request.intent);
        selector.findViewById(R.id.selector_location).performClick();
        // The selector's result goes back to the planner as onActivityResult would deliver it;
        // without this step the from field never changes.
        shadowOf(main).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // The closest stop is found from the simulated location and arrives later, so the field is
        // polled rather than read once.
        waitFor("the closest stop", () -> "Torget".equals(text(main, R.id.text_routeplanner_from)));

        // Switch direction exchanges the two ends: Torget moves to "to" and Sykehuset to "from".
        shadowOf(main).clickMenuItem(R.id.menu_item_switch_direction);
        assertEquals("Sykehuset", text(main, R.id.text_routeplanner_from));
        assertEquals("Torget", text(main, R.id.text_routeplanner_to));
    }

    /** Lines chosen in the line search come back to the planner and limit the search. */
    @Test
    public void chosenLinesLimitTheSearch() {
        MainActivity main = openPlanner();
        chooseStop(main, R.id.text_routeplanner_from, "Sent", "Sentrum");
        chooseStop(main, R.id.text_routeplanner_to, "Syke", "Sykehuset");

        main.findViewById(R.id.routeplanner_lines).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        LineSearchActivity lines = start(LineSearchActivity.class, request.intent);
        AutoCompleteTextView search = lines.findViewById(R.id.line_search_view);
        // The adapter is set only once the lines are loaded, and typing before that would find
        // nothing to suggest.
        waitFor("the lines", () -> search.getAdapter() != null);
        search.setText("2");
        pick(search, "2");
        // The up button closes the line search, and only then does it carry RESULT_LINES_SELECTED
        // back with the picked lines.
        shadowOf(lines).clickMenuItem(android.R.id.home);
        assertEquals(LineSearchActivity.RESULT_LINES_SELECTED, shadowOf(lines).getResultCode());
        shadowOf(main).receiveResult(request.intent, shadowOf(lines).getResultCode(), shadowOf(lines).getResultIntent());
        // The lines field shows the chosen line in its content child, and every trip below must
        // use that line alone.
        assertEquals("2", ((TextView) main.findViewById(R.id.routeplanner_lines).findViewById(R.id.content)).getText().toString());

        TripSelectorActivity list = search(main);
        for (Trip trip : trips(list)) {
            assertEquals(List.of("2"), trip.getLines());
        }
        // texts() collects every TextView in the header's advanced options, so the line filter
        // must appear somewhere in that subtree.
        assertTrue(texts(list.findViewById(R.id.trip_header_advanced_options)).contains("Line: 2"));
    }

    /** A trip row opens the legs with their times, lines and notes; "last updated" refreshes them. */
    @Test
    public void tripDetailsShowTheLegsAndRefresh() throws Exception {
        // Plan for now, as a departure, and open the first trip in the list.
        TripActivity screen = openTrip(plan("Sentrum", "Flyplassen", null, true), 0);
        // The trip the screen shows comes in as the serializable "Trip" extra, which supplies the
        // expected leg times.
        Trip trip = (Trip) screen.getIntent().getSerializableExtra("Trip");
        LinearLayout legs = screen.findViewById(R.id.view_trip_points);
        assertEquals(2, legs.getChildCount());

        View bus = legs.getChildAt(0), express = legs.getChildAt(1);
        assertEquals("2 towards Fjellvegen", text(bus, R.id.trip_point_line_destination));
        assertEquals("Sentrum", text(bus, R.id.departure_station_name));
        assertEquals("Sykehuset", text(bus, R.id.arrival_station_name));
        assertEquals(time(trip.getTripPointList().get(0).getDepartureDate()), text(bus, R.id.planned_departure_time));
        assertTrue(text(bus, R.id.deviation_text).startsWith("Linje 2 kjører omkjøring forbi Fjellvegen."));
        assertEquals("7 towards Flyplassen", text(express, R.id.trip_point_line_destination));
        assertEquals("Heisen ved Sykehuset er ute av drift.", text(express, R.id.from_deviation_text));
        assertEquals("Påstigning kun foran.", text(express, R.id.to_note_text));

        TextView updated = screen.findViewById(R.id.departure_header_last_updated);
        // The label is cleared first, so the wait can pass only after the refresh writes "Last
        // updated" again.
        updated.setText("");
        screen.findViewById(R.id.view_last_updated).performClick();
        waitFor("the refreshed trip", () -> updated.getText().toString().startsWith("Last updated"));
        assertEquals(2, legs.getChildCount());
        screenshot(screen, "trip");
    }

    /** The ticket button of a trip more than a day ahead is refused, and no ticket app is asked. */
    @Test
    public void aTicketTooEarlyIsDenied() {
        // The day after tomorrow at 09:00 is at least 33 hours ahead at any time of day today, so
        // every listed trip is past the 24-hour ticket window.
        TripActivity screen = openTrip(plan("Sentrum", "Flyplassen", dayAt(2, 9, 0), true), 0);
        // Earlier starts are cleared so that the null check below sees only what the ticket click
        // started.
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.trip_ticket_link).performClick();
        assertEquals("Tickets can be bought at most 24 hours before departure.", dialogMessage());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The trip's "Prices" menu item shows the fare's categories and products and its note. */
    @Test
    public void priceInfoListsTheFare() {
        TripActivity screen = openTrip(plan("Sentrum", "Flyplassen", null, true), 0);
        // Calls menu(), which taps the "Prices" item through the toolbar's MenuBuilder, since the
        // overflow is not opened here.
        menu(screen, "Prices");
        PriceInfoActivity prices = next(screen, PriceInfoActivity.class);
        WebView page = prices.findViewById(R.id.price_info_view);
        assertEquals("file:///android_asset/price_info.html", shadowOf(page).getLastLoadedUrl());

        // Robolectric's WebView loads nothing, so the test calls onPageFinished itself; the client
        // then loads a javascript: URL that passes the fare JSON to loadTripFare, and that URL
        // becomes the last loaded one.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        String script = shadowOf(page).getLastLoadedUrl();
        // The script is the failure message, so a mismatch shows the whole JSON.
        assertTrue(script, script.startsWith("javascript:loadTripFare('{\"categories\":[{\"categoryName\":\"Enkeltbillett\""));
        assertTrue(script, script.contains("{\"productName\":\"Adult\",\"productFare\":\"72\""));
        assertTrue(script, script.contains("{\"productName\":\"Child\",\"productFare\":\"36\""));
        assertEquals("- Barn 6-17 år og honnør betaler halv pris.", text(prices, R.id.price_note_view).trim());
    }

    /** A flex trip is booked in the sheet: checked, seats, phone number, the SMS code, the booking id. */
    @Test
    public void aFlexTripIsBooked() {
        // A weekday at 09:00 from tomorrow on, planned as a departure; the first trip must be the
        // flex one.
        TripSelectorActivity list = plan("Fjellvegen", "Kyrkja", nextWeekdayAt(9, 0), true);
        Trip flex = trips(list).get(0);
        assertTrue(flex.isFlex());
        TripActivity screen = openTrip(list, 0);
        screen.findViewById(R.id.flex_book_button).performClick();
        FlexBottomSheet sheet = waitForFragment(screen, FlexBottomSheet.class);
        ViewPager2 pager = sheet.requireView().findViewById(R.id.flex_pager);

        // After the sheet checks the trip, the pager moves to page 1, the seats page.
        waitFor("the trip checked", () -> pager.getCurrentItem() == 1);
        // page() finds the sheet's child fragment by its simple class name and returns its view.
        View first = page(sheet, "FlexPageFirst");
        ((Spinner) first.findViewById(R.id.flex_first_seats_spinner)).setSelection(1);
        first.findViewById(R.id.flex_first_book_button).performClick();

        // Booking with the chosen seats moves the pager to page 2, the phone number page.
        waitFor("the phone page", () -> pager.getCurrentItem() == 2);
        View second = page(sheet, "FlexPageSecond");
        ((EditText) second.findViewById(R.id.flex_second_phone_input)).setText("41234567");
        second.findViewById(R.id.flex_second_send_button).performClick();

        // Sending the number moves to page 3, where the SMS code is typed.
        waitFor("the code page", () -> pager.getCurrentItem() == 3);
        View third = page(sheet, "FlexPageThird");
        ((EditText) third.findViewById(R.id.flex_third_otp_input)).setText(StandInServer.smsCode("41234567"));
        third.findViewById(R.id.flex_third_send_button).performClick();

        // A correct code moves to page 4, which shows the booking.
        waitFor("the booking", () -> pager.getCurrentItem() == 4);
        String references = text(page(sheet, "FlexPageFourth"), R.id.flex_fourth_booking_references);
        // The reference is "Booking reference: 7" and five more digits, for example "Booking
        // reference: 712345".
        assertTrue(references, references.matches("Booking reference: 7\\d{5}"));
    }

    /** A flex trip on a device whose language writes other digits: the trip's times still reach the check as the
     * booking service reads them. */
    @Test
    public void aFlexTripIsCheckedInALanguageWithOtherDigits() {
        // The trip is planned and opened under the normal locale; only the booking check runs
        // under the other one.
        TripActivity screen = openTrip(plan("Fjellvegen", "Kyrkja", nextWeekdayAt(9, 0), true), 0);
        Locale locale = Locale.getDefault();
        // Arabic is set as the default locale, so locale-aware number formatting uses digits other
        // than ASCII ones.
        Locale.setDefault(Locale.forLanguageTag("ar"));
        try {
            screen.findViewById(R.id.flex_book_button).performClick();
            FlexBottomSheet sheet = waitForFragment(screen, FlexBottomSheet.class);
            ViewPager2 pager = sheet.requireView().findViewById(R.id.flex_pager);
            // Reaching page 1 means the check accepted the trip's times; a failed check leaves the
            // pager on page 0 and the wait fails.
            waitFor("the trip checked", () -> pager.getCurrentItem() == 1);
        } finally {
            // The locale is restored even when the wait throws, so later tests keep their normal
            // default.
            Locale.setDefault(locale);
        }
    }

    /** A leg's booking row opens the booking sheet, whose call button dials the booking's number. */
    @Test
    public void bookingRequirementsOfALeg() {
        TripActivity screen = openTrip(plan("Fjellvegen", "Kyrkja", nextWeekdayAt(9, 0), true), 0);
        LinearLayout legs = screen.findViewById(R.id.view_trip_points);
        // The first leg of the flex trip carries the booking row.
        legs.getChildAt(0).findViewById(R.id.booking_row).performClick();
        BookingDetailsBottomSheet sheet = waitForFragment(screen, BookingDetailsBottomSheet.class);
        View view = sheet.requireView();
        assertEquals("Må bestilles minst 2 timer før avgang.", text(view, R.id.label));
        assertEquals(View.VISIBLE, view.findViewById(R.id.bookOnlineButton).getVisibility());

        view.findViewById(R.id.bookPhoneButton).performClick();
        // The phone button starts an ACTION_DIAL intent whose data is the booking's tel: number;
        // nothing is dialled without the user.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+4712345678", dial.getDataString());
    }

    /** A leg opens its journey: every stop with its time, the leg's stops in bold. */
    @Test
    public void routeDetailsOfALeg() {
        TripActivity screen = openTrip(plan("Sentrum", "Flyplassen", null, true), 0);
        ((LinearLayout) screen.findViewById(R.id.view_trip_points)).getChildAt(0).performClick();
        RouteDetailsActivity route = next(screen, RouteDetailsActivity.class);
        LinearLayout points = route.findViewById(R.id.view_route_detail_points);
        // The journey's stops are loaded after the screen opens, so the list may still be empty on
        // the first read.
        waitFor("the stops of the journey", () -> points.getChildCount() > 0);

        List<String> names = new ArrayList<>();
        List<String> bold = new ArrayList<>();
        for (int i = 0; i < points.getChildCount(); i++) {
            TextView name = points.getChildAt(i).findViewById(R.id.route_detail_point_name);
            names.add(name.getText().toString());
            // A null typeface counts as not bold.
            if (name.getTypeface() != null && name.getTypeface().isBold()) bold.add(name.getText().toString());
            // Each stop's time has the form HH:mm, such as 09:07.
            assertTrue(text(points.getChildAt(i), R.id.route_detail_point_time).matches("\\d\\d:\\d\\d"));
        }
        // The whole journey runs Torget to Fjellvegen, but the leg boards at Sentrum and alights
        // at Sykehuset, so only those two stops are bold.
        assertEquals(List.of("Torget", "Sentrum", "Sykehuset", "Fjellvegen"), names);
        assertEquals(List.of("Sentrum", "Sykehuset"), bold);
        assertTrue(text(route, R.id.route_details_route).startsWith("2 towards Fjellvegen"));
    }

    /** Another app's TRIP_SEARCH intent fills from and to and lists the trips. */
    @Test
    public void externalTripSearchListsTheTrips() {
        acceptPolicies();
        // The action is the package name followed by ".intent.TRIP_SEARCH", and the two ends are
        // given by name in extras.
        Intent intent = new Intent(context().getPackageName() + ".intent.TRIP_SEARCH")
                .putExtra("stopNameFrom", "Torget").putExtra("stopNameTo", "Sykehuset");
        // Resolving through the package manager checks that the manifest's intent filter routes
        // this action to RoutePlannerActivity.
        ResolveInfo target = context().getPackageManager().resolveActivity(intent, 0);
        assertEquals(RoutePlannerActivity.class.getName(), target.activityInfo.name);

        // The resolved class is set on the intent, so the planner starts with the same action and
        // extras another app would send.
        RoutePlannerActivity planner = start(RoutePlannerActivity.class, intent.setClassName(context(), target.activityInfo.name));
        assertEquals("Torget", text(planner, R.id.text_routeplanner_from));
        assertEquals("Sykehuset", text(planner, R.id.text_routeplanner_to));
        // The planner opens the trip list by itself from the intent's ends, with no tap on search.
        TripSelectorActivity list = next(planner, TripSelectorActivity.class);
        waitFor("the trips", () -> !trips(list).isEmpty());
        assertEquals("Torget", trips(list).get(0).getFromName());
    }

    /** The list header re-plans the same search; a trip's "new time" re-plans its from and to. */
    @Test
    public void replanFromTheListAndFromATrip() {
        MainActivity main = openPlanner();
        chooseStop(main, R.id.text_routeplanner_from, "Tor", "Torget");
        chooseStop(main, R.id.text_routeplanner_to, "Fjell", "Fjellvegen");
        // An arrival search for tomorrow at 14:30; the date field's text is kept to compare after
        // the replan.
        chooseTime(main, dayAt(1, 14, 30), false);
        String when = ((TextView) main.findViewById(R.id.routeplanner_date).findViewById(R.id.content)).getText().toString();
        TripSelectorActivity list = search(main);

        list.findViewById(R.id.route_replan_button).performClick();
        RoutePlannerActivity again = next(list, RoutePlannerActivity.class);
        assertEquals("Torget", text(again, R.id.text_routeplanner_from));
        assertEquals("Fjellvegen", text(again, R.id.text_routeplanner_to));
        assertEquals(when, ((TextView) again.findViewById(R.id.routeplanner_date).findViewById(R.id.content)).getText().toString());
        // The replanned screen keeps the search mode, so its date title reads "Arrival" rather
        // than "Departure".
        assertEquals("Arrival", ((TextView) again.findViewById(R.id.routeplanner_date).findViewById(R.id.title)).getText().toString());

        // The same list then opens its first trip, whose "new time" button must carry over the
        // same two ends.
        TripActivity trip = openTrip(list, 0);
        trip.findViewById(R.id.trip_button_new_time).performClick();
        RoutePlannerActivity fromTrip = next(trip, RoutePlannerActivity.class);
        assertEquals("Torget", text(fromTrip, R.id.text_routeplanner_from));
        assertEquals("Fjellvegen", text(fromTrip, R.id.text_routeplanner_to));
    }

    // ---- the planner's rules

    /** Searching needs both ends, and two different ones; each refusal says which. */
    @Test
    public void theSearchNeedsTwoDifferentStops() {
        MainActivity main = openPlanner();
        View search = main.findViewById(R.id.button_routeplanner_search);
        // With neither end chosen, the first refusal asks for "from".
        search.performClick();
        assertEquals("Choose where to travel from.", dialogMessage());

        chooseStop(main, R.id.text_routeplanner_from, "Tor", "Torget");
        search.performClick();
        assertEquals("Choose where to travel to.", dialogMessage());

        // Picking Torget as "to" as well makes both ends the same stop.
        chooseStop(main, R.id.text_routeplanner_to, "Tor", "Torget");
        // Cleared so that the null check below proves the same-stop search opened no list.
        shadowOf(main).clearNextStartedActivities();
        search.performClick();
        assertEquals("From and to are the same stop.", dialogMessage());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** An arrival search lists trips that arrive by the chosen time, the last close to it; more trips are later. */
    @Test
    public void anArrivalSearchEndsByTheChosenTime() {
        Calendar at = dayAt(1, 12, 0);
        TripSelectorActivity list = plan("Sentrum", "Flyplassen", at, false);
        List<Trip> trips = trips(list);
        for (Trip trip : trips) {
            // In an arrival search no trip may arrive after the chosen 12:00.
            assertFalse(trip.getArrivalDate().after(at.getTime()));
        }
        Trip last = trips.get(trips.size() - 1);
        // The last trip must arrive within 30 minutes of 12:00 (30 × 60000 = 1,800,000 ms), so the
        // list ends near the chosen time.
        assertTrue(at.getTimeInMillis() - last.getArrivalDate().getTime() < 30 * 60000);

        ListView rows = list.findViewById(android.R.id.list);
        rows.setSelection(rows.getCount() - 1);
        // trips is a copy taken earlier, so its size is the old count while trips(list) reads the
        // grown adapter.
        waitFor("later trips", () -> trips(list).size() > trips.size());
        // The sublist from the old size to the new size holds only the loaded trips, each leaving
        // after the old last one.
        for (Trip trip : trips(list).subList(trips.size(), trips(list).size())) {
            assertTrue(trip.getDepartureDate().after(last.getDepartureDate()));
        }
    }

    /** With only a transport type that doesn't serve the way, nothing is found: the list says so and closes. */
    @Test
    public void noTripsFoundClosesTheList() {
        MainActivity main = openPlanner();
        chooseStop(main, R.id.text_routeplanner_from, "Sent", "Sentrum");
        chooseStop(main, R.id.text_routeplanner_to, "Tor", "Torget");
        main.findViewById(R.id.routeplanner_transport_types).performClick();
        // Waits for the transport-type dialog, recognised as the latest AlertDialog that holds a
        // ListView.
        AlertDialog types = waitForDialog(d -> find(d.getWindow().getDecorView(), ListView.class) != null);
        ListView rows = find(types.getWindow().getDecorView(), ListView.class);
        // The Ekspressbuss row is found by its item text, which position() takes from
        // String.valueOf.
        int express = position(rows.getAdapter(), "Ekspressbuss");
        // A freshly built row view stands in for the tapped one; performItemClick runs the list's
        // click handling for that position.
        rows.performItemClick(rows.getAdapter().getView(express, null, rows), express, express);
        answer(types, DialogInterface.BUTTON_POSITIVE);
        // The field shows the chosen type under its display name, "Express bus".
        assertEquals("Express bus", ((TextView) main.findViewById(R.id.routeplanner_transport_types).findViewById(R.id.content)).getText().toString());

        main.findViewById(R.id.button_routeplanner_search).performClick();
        TripSelectorActivity list = next(main, TripSelectorActivity.class);
        // The list screen opens and then reports that no trip was found in a dialog, so the
        // message is polled.
        waitFor("the answer", () -> "No trips found".equals(dialogMessage()));
        answer((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Confirming the dialog finishes the list screen.
        assertTrue(list.isFinishing());
    }

    /** A trip the server sends without its duration still gets its row, and a leg without its arrival still shows. */
    @Test
    public void aTripWithoutDurationOrArrivalStillShows() {
        // The app theme is wrapped around the context so that the renderers' layouts resolve their
        // theme attributes.
        Context themed = new ContextThemeWrapper(context(), R.style.AppTheme);
        TripPoint leg = new TripPoint();
        // A start leg with a departure time and no arrival time.
        leg.setPointType(TMConstants.POINT_TYPE_START);
        leg.setTransportationType("Buss");
        leg.setLineNo("2");
        leg.setPointName("Sentrum");
        leg.setPointDestinationName("Flyplassen");
        leg.setDepartureDate(dayAt(1, 9, 0).getTime());
        // The trip has a departure and one leg but neither duration nor arrival.
        Trip trip = new Trip();
        trip.setDepartureDate(leg.getDepartureDate());
        trip.addTripPoint(leg);

        // A null convertView makes renderTrip build a new row.
        View row = new TripListRenderer(themed).renderTrip(null, trip, new ListView(themed), LayoutInflater.from(themed));
        // A missing duration gives an empty duration text instead of a failure.
        assertEquals("", text(row, R.id.trip_alt_travel_duration));
        View shown = LayoutInflater.from(themed).inflate(R.layout.view_stop_details_trip, null);
        new TripRenderer(themed).renderTripPoint(null, shown, leg, null);
        assertEquals(time(leg.getDepartureDate()), text(shown, R.id.planned_departure_time));
        // Without an arrival, the leg hides its travel time but still shows its departure.
        assertEquals(View.GONE, shown.findViewById(R.id.traveltime).getVisibility());
    }

    // ---- helpers: the user's steps

    /** The launcher opens the main screen and the user turns to the Route planner tab. */
    static MainActivity openPlanner() {
        acceptPolicies();
        // The intent a home screen would use to open the app.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        MainActivity main = start(MainActivity.class, launcher);
        // The planner's defaults come from DataManager and must be present before the tab is used.
        waitFor("default values", () -> DataManager.getInstance().getDefaultValues() != null);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tab text is a CharSequence, so contentEquals compares it to the string; the matching
            // tab is selected.
            if (main.getString(R.string.routeplanner).contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        // The search button exists only once the Route planner page is in the view tree.
        waitFor("the route planner", () -> main.findViewById(R.id.button_routeplanner_search) != null);
        return main;
    }

    /** Taps a from/to field, types in the stop selector and picks the named suggestion. */
    static void chooseStop(Activity host, int field, String typed, String name) {
        host.findViewById(field).performClick();
        // The tap records a start-for-result on the shadow; the selector is started here from that
        // recorded intent.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        StopSelectorActivity selector = start(StopSelectorActivity.class, request.intent);
        AutoCompleteTextView search = selector.findViewById(R.id.selector_textsearch);
        search.setText(typed);
        pick(search, name);
        // The selector finishes itself once a suggestion is picked; its result is then fed back to
        // the host.
        assertTrue(selector.isFinishing());
        shadowOf(host).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // The field must now show the picked stop's name.
        assertEquals(name, text(host, field));
    }

    /** Waits for the suggestion and taps it in the drop-down. */
    static void pick(AutoCompleteTextView field, String name) {
        // Suggestions are filtered from the typed text after typing, so the name is polled until
        // it has a row.
        waitFor("the suggestion " + name, () -> position(field.getAdapter(), name) >= 0);
        field.showDropDown();
        ListPopupWindow dropDown = dropDown(field);
        int position = position(field.getAdapter(), name);
        // The popup's list must have at least position + 1 child views; performItemClick needs the
        // row to exist.
        waitFor("the drop-down rows", () -> dropDown.getListView() != null && dropDown.getListView().getChildCount() > position);
        dropDown.performItemClick(position);
    }

    /** Opens the date field and sets day, time and departure or arrival in its dialog. */
    static void chooseTime(Activity host, Calendar at, boolean departure) {
        host.findViewById(R.id.routeplanner_date).performClick();
        // The date dialog is recognised by its date picker among the showing AlertDialogs.
        AlertDialog dialog = waitForDialog(d -> d.findViewById(R.id.datetime_date_picker) != null);
        ((DatePicker) dialog.findViewById(R.id.datetime_date_picker))
                .updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        TimePicker time = dialog.findViewById(R.id.datetime_time_picker);
        // HOUR_OF_DAY is the 24-hour value, such as 14 for 14:30, matching setHour.
        time.setHour(at.get(Calendar.HOUR_OF_DAY));
        time.setMinute(at.get(Calendar.MINUTE));
        ((RadioButton) dialog.findViewById(departure ? R.id.datetime_departure : R.id.datetime_arrival)).performClick();
        // Confirming stores the date, time and mode in the planner's date field.
        answer(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    static TripSelectorActivity search(Activity host) {
        host.findViewById(R.id.button_routeplanner_search).performClick();
        TripSelectorActivity list = next(host, TripSelectorActivity.class);
        // The list fills later; the method returns only once at least one real trip is listed.
        waitFor("the trips", () -> !trips(list).isEmpty());
        return list;
    }

    /** From the Route planner tab: from, to, a time (null: now), search. */
    static TripSelectorActivity plan(String from, String to, Calendar at, boolean departure) {
        MainActivity main = openPlanner();
        // The first three letters are typed, so "Sentrum" is typed as "Sen"; a name shorter than
        // three characters throws here.
        chooseStop(main, R.id.text_routeplanner_from, from.substring(0, 3), from);
        chooseStop(main, R.id.text_routeplanner_to, to.substring(0, 3), to);
        // With no time given the planner keeps its own default, and departure is ignored.
        if (at != null) chooseTime(main, at, departure);
        return search(main);
    }

    /** Taps the trip's row and waits for its legs. */
    static TripActivity openTrip(TripSelectorActivity list, int index) {
        ListView view = list.findViewById(android.R.id.list);
        // Separator rows share the adapter, so the index-th trip's row position is looked up
        // rather than assumed equal to index.
        int position = positionOf(view.getAdapter(), trips(list).get(index));
        // A fresh row view is passed, and the list handles the click as a tap on that row.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        TripActivity screen = next(list, TripActivity.class);
        // The legs are filled in after the trip screen opens.
        waitFor("the legs", () -> ((ViewGroup) screen.findViewById(R.id.view_trip_points)).getChildCount() > 0);
        return screen;
    }

    /** Taps the toolbar menu item with this title, as its overflow entry would. */
    static void menu(Activity activity, String title) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                ((MenuBuilder) menu).performItemAction(item, 0);
                return;
            }
        }
        // No item with this title means the screen offers no such action.
        throw new AssertionError("no menu item " + title);
    }

    /** The user stands here, with location allowed. */
    static void standAt(double lat, double lon) {
        // Location permission is granted to the app before the location is placed.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        // The provider is enabled before the fix is simulated, so that listeners on GPS receive
        // it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    // ---- helpers: what the user sees

    static List<Trip> trips(TripSelectorActivity list) {
        ListAdapter adapter = ((ListView) list.findViewById(android.R.id.list)).getAdapter();
        List<Trip> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // A row counts only if it is a Trip and neither a TripSeparator nor a NoTripFound.
            if (item instanceof Trip && !(item instanceof TripSeparator) && !(item instanceof NoTripFound)) out.add((Trip) item);
        }
        return out;
    }

    static View row(TripSelectorActivity list, Trip trip) {
        ListView view = list.findViewById(android.R.id.list);
        // The row is built anew from the adapter, not taken from the screen.
        return view.getAdapter().getView(positionOf(view.getAdapter(), trip), null, view);
    }

    static int positionOf(ListAdapter adapter, Object item) {
        // Items are compared by identity, so the Trip must be the very object the adapter holds,
        // as trips() returns it.
        for (int i = 0; i < adapter.getCount(); i++) if (adapter.getItem(i) == item) return i;
        throw new AssertionError("not listed: " + item);
    }

    /** The position of the row whose item reads as the text (a stop or line name), or -1. */
    static int position(ListAdapter adapter, String text) {
        // A missing adapter reads as not found, so callers can poll before the adapter is set.
        if (adapter == null) return -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Stops are matched by StationGroup name and anything else by String.valueOf; the
            // first matching row wins.
            String shown = item instanceof StationGroup ? ((StationGroup) item).getName() : String.valueOf(item);
            if (text.equals(shown)) return i;
        }
        return -1;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Walks the tree depth-first, a view's own text before its children's.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static AlertDialog waitForDialog(Predicate<AlertDialog> which) {
        // Only the latest dialog is considered, and it must be an AlertDialog, showing and
        // accepted by the predicate.
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && which.test((AlertDialog) ShadowDialog.getLatestDialog()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a dialog button; the dialog handles the press on the main looper. */
    static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the queued button handling, so the dialog's effects are done
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog showing last, or null. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        // A dialog without an android.R.id.message view, such as a picker dialog, also gives null.
        return message == null ? null : message.getText().toString();
    }

    static <T extends Fragment> T waitForFragment(FragmentActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        // found is filled only on the pass that ends the wait, since the condition returns true as
        // soon as it is non-empty.
        waitFor(type.getSimpleName(), () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose view exists counts, so callers can call requireView on the
                // result.
                if (type.isInstance(f) && f.getView() != null) found.add(type.cast(f));
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** The view of the flex sheet's page of this class. */
    static View page(FlexBottomSheet sheet, String name) {
        for (Fragment f : sheet.getChildFragmentManager().getFragments()) {
            // Pages are matched by simple class name; with none, an AssertionError is thrown.
            if (f.getClass().getSimpleName().equals(name)) return f.requireView();
        }
        throw new AssertionError("no page " + name);
    }

    static String time(java.util.Date date) {
        // HH:mm in the default locale, the form the screens' times are compared against.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }

    /** Days from today at the hour and minute. */
    static Calendar dayAt(int days, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        // Adding to DAY_OF_MONTH carries into the month and year, so 31 May plus 1 becomes 1 June.
        at.add(Calendar.DAY_OF_MONTH, days);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed, so dayAt(1, 9, 0) is exactly tomorrow at
        // 09:00:00.000 and compares cleanly with minute-precision times.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    /** The first weekday from tomorrow on (the flex line runs Monday to Friday). */
    static Calendar nextWeekdayAt(int hour, int minute) {
        // The loop ends within three steps: from a Friday, tomorrow is Saturday, and days 2 and 3
        // give Sunday and then Monday.
        for (int days = 1; ; days++) {
            Calendar at = dayAt(days, hour, minute);
            int day = at.get(Calendar.DAY_OF_WEEK);
            if (day != Calendar.SATURDAY && day != Calendar.SUNDAY) return at;
        }
    }
}
