/*
 * Tests the ticket button on the trip screen and its hand-off to the ticket app. Trips come from
 * RoutePlanningJobsTest's plan and openTrip, or from DataManager through servedTrip and showTrip.
 * installTicketApp registers an activity that answers the BUY action, so the button has a target
 * to start. The tests then read the started intent's action and int extras, or the message of the
 * latest dialog.
 */
package no.priteria.routeplanner.common;

import static no.priteria.routeplanner.common.RoutePlanningJobsTest.dialogMessage;
import static no.priteria.routeplanner.common.RoutePlanningJobsTest.openTrip;
import static no.priteria.routeplanner.common.RoutePlanningJobsTest.plan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import java.util.Date;

import no.priteria.routeplanner.common.activity.TripActivity;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.model.Trip;
import no.priteria.routeplanner.model.TripPoint;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The ticket button's time window and the hand-off to the ticket app. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketTest extends AppTest {

    /**
     * Every extra key is this prefix plus a name such as FROM_ID.
     */
    private static final String EXTRA = "no.priteria.ticket.extra.";

    /** In the window the trip goes to the ticket app, with its stops, zones and product group; without one, a notice. */
    @Test
    public void inTheWindowTheTicketAppGetsTheTrip() throws Exception {
        TripActivity screen = openTrip(plan("Sentrum", "Flyplassen", null, true), 0);
        View ticket = screen.findViewById(R.id.trip_ticket_link);
        // Earlier starts are cleared so the null check below concerns only this click.
        shadowOf(screen).clearNextStartedActivities();
        ticket.performClick();
        // With no activity answering the action, the click shows a notice and starts nothing.
        assertEquals("The ticket app is not installed.", dialogMessage());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The same button clicked again now finds a target and starts the intent.
        installTicketApp();
        ticket.performClick();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals("no.priteria.ticket.BUY", sent.getAction());
        // Stop ids, fare zones and product group of this trip, each read with 0 as the absent
        // default.
        assertEquals(1000, sent.getIntExtra(EXTRA + "FROM_ID", 0));
        assertEquals(5000, sent.getIntExtra(EXTRA + "TO_ID", 0));
        assertEquals(1, sent.getIntExtra(EXTRA + "FROM_ZONE", 0));
        assertEquals(3, sent.getIntExtra(EXTRA + "TO_ZONE", 0));
        assertEquals(1, sent.getIntExtra(EXTRA + "PRODUCT_GROUP", 0));
    }

    /** A trip that left more than 10 minutes ago, or a cancelled one, warns first; yes buys, no doesn't. */
    @Test
    public void aDepartedOrCancelledTripWarns() throws Exception {
        installTicketApp();
        Trip departed = servedTrip();
        TripPoint first = departed.getTripPointList().get(0);
        // Thirty minutes ago, past the 10-minute allowance, so the departed warning shows.
        first.setDepartureDate(new Date(System.currentTimeMillis() - 30 * 60000));
        TripActivity screen = showTrip(departed);
        screen.findViewById(R.id.trip_ticket_link).performClick();
        assertEquals("This trip has already left. Buy a ticket anyway?", dialogMessage());
        // Yes goes on to the same BUY intent as an unwarned purchase.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("no.priteria.ticket.BUY", shadowOf(screen).getNextStartedActivity().getAction());

        Trip cancelled = servedTrip();
        // Cancelling the first trip point is enough to bring up the cancelled warning.
        cancelled.getTripPointList().get(0).setCanceled(true);
        screen = showTrip(cancelled);
        screen.findViewById(R.id.trip_ticket_link).performClick();
        assertEquals("This trip is cancelled. Buy a ticket anyway?", dialogMessage());
        // No dismisses the dialog without starting anything.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** A trip from the stand-in with its realtime ids dropped, so the screen's refresh keeps the times set here. */
    private static Trip servedTrip() throws Exception {
        Trip trip = DataManager.getInstance().getTrips("Sentrum", "Flyplassen", true, null, null, "", true).get(0);
        for (TripPoint point : trip.getTripPointList()) {
            // Without realtime data the screen's refresh leaves the departure times set by the
            // tests unchanged.
            point.setRealtimeId(null);
            point.setRealtimeDepartureDate(null);
        }
        return trip;
    }

    private static TripActivity showTrip(Trip trip) {
        // The trip travels to the screen in the intent that IntentUtil builds.
        TripActivity screen = start(TripActivity.class, IntentUtil.getTripIntent(context(), trip));
        // Waits until the trip points are laid out, so the ticket button is in place.
        waitFor("the legs", () -> ((ViewGroup) screen.findViewById(R.id.view_trip_points)).getChildCount() > 0);
        return screen;
    }

    private static void answer(int button) {
        RoutePlanningJobsTest.answer((AlertDialog) ShadowDialog.getLatestDialog(), button);
    }

    /** A ticket app on the device answers the ticket action. */
    private static void installTicketApp() throws Exception {
        ComponentName app = new ComponentName("no.priteria.ticket", "no.priteria.ticket.BuyActivity");
        IntentFilter filter = new IntentFilter("no.priteria.ticket.BUY");
        // An implicit intent started as an activity resolves only through filters that include the
        // DEFAULT category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity must exist in the package manager before a filter can be added for it.
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(app, filter);
    }
}
