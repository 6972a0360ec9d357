/*
 * Shows the details of one Trip taken from the arguments. These are its travel notes, a ticket
 * button, a "new time" button and flex booking, plus an options menu for the map, favourites and
 * price info. The fragment is retained across configuration changes. Each resume wires
 * swipe-to-refresh and calls refresh, which starts an UpdateTripTask on the trip, and stopRefresh
 * clears the spinner. A ticket purchase can first pass checkBuyTicket, which checks cancellations
 * and a time window around the first departure before buyTicket opens the ticket app.
 */
package no.priteria.routeplanner.common.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Date;

import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.activity.PriceInfoActivity;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.flex.FlexBottomSheet;
import no.priteria.routeplanner.common.task.UpdateTripTask;
import no.priteria.routeplanner.common.util.AnalyticsUtil;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.model.Trip;

public class TripFragment extends Fragment implements TrackedFragment {

    public final static String TAG = TripFragment.class.getName();

    private Trip trip;

    private SwipeRefreshLayout swipeContainer;
    private UpdateTripTask task;
    private MenuItem favouritesButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setRetainInstance(true);
        // The arguments must carry the trip under the "Trip" key.
        trip = (Trip) this.getArguments().getSerializable("Trip");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip, container, false);

        // Show travel notes
        if (!"".equals(trip.getTravelNotes())) {
            TextView travelNotesHtml = view.findViewById(R.id.trip_note_view);
            travelNotesHtml.setText(Html.fromHtml(generateTravelNotesHtml()));
            travelNotesHtml.setVisibility(View.VISIBLE);
        }

        // Show ticket button
        if (showTicketButton()) {
            Button ticketButton = view.findViewById(R.id.trip_ticket_link);
            ticketButton.setVisibility(View.VISIBLE);

            ticketButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A feature flag decides whether the cancellation and time-window
                            // checks run before the purchase.
                            if (CommonInfo.getInstance().getApplicationFeatures().checkValidTicketPurchase()) {
                                // Check if ticket purchase valid.
                                checkBuyTicket();
                            } else {
                                // Buy ticket without checking conditions
                                buyTicket();
                            }
                        }
                    }
            );

        }

        // "New time" goes back to the planner with this trip's from and to.
        View newTimeButton = view.findViewById(R.id.trip_button_new_time);
        newTimeButton.setVisibility(View.VISIBLE);
        newTimeButton.setOnClickListener(v -> startActivity(IntentUtil.getRoutePlannerIntent(getActivity(), trip)));

        // Tapping the last-updated row starts the same refresh as a swipe.
        view.findViewById(R.id.view_last_updated).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refresh();
                    }
                }
        );

        // Flex booking button
        if (trip.isFlex()) {
            // Flex trips swap the section separator for the booking button, which opens a bottom
            // sheet for this trip.
            View separator = view.findViewById(R.id.section_separator);
            separator.setVisibility(View.GONE);

            View buttonContainer = view.findViewById(R.id.flex_container);
            buttonContainer.setVisibility(View.VISIBLE);

            View bookingButton = buttonContainer.findViewById(R.id.flex_book_button);
            bookingButton.setOnClickListener(clickedBookingButton -> {
                FlexBottomSheet bookingSheet = FlexBottomSheet.Companion.getInstance(trip);
                bookingSheet.show(requireActivity().getSupportFragmentManager(), "BookingDetailsBottomSheet");
                }
            );
        }

        return view;
    }

    /**
     * The button needs the feature flag, fare information and at least one fare category.
     */
    private boolean showTicketButton() {
        return CommonInfo.getInstance().getApplicationFeatures().showTicketLink() && trip.hasFareInformation()
                && !trip.getTripFare().getTripFareCategories().isEmpty();
    }


    /**
     * Allows a purchase from earliestTicketTimeHours before the first departure until
     * latestTicketTimeMinutes after it. For example, with 2 hours and 30 minutes, a departure in 3
     * hours gives -180 < -120 and the purchase is refused, while a departure 45 minutes ago gives
     * 45 > 30 and the user is warned but may buy anyway.
     */
    private void checkBuyTicket() {
        int minBeforeTrip = getResources().getInteger(R.integer.earliestTicketTimeHours) * 60;
        int maxAfterTrip = getResources().getInteger(R.integer.latestTicketTimeMinutes);

        // Cancellation is checked first and takes precedence over the timing checks.
        if (trip.hasCancellations()) {
            ticketWarningDialog(getString(R.string.buy_ticket_trip_cancelled)).show();
            return;
        }

        Date tripDate = trip.getFirstTransportDepartureDate();
        Date now = new Date();
        // Minutes since the first departure, negative before it; integer division drops part
        // minutes, so 59 seconds counts as 0.
        long timeplusminus = (now.getTime() - tripDate.getTime()) / 1000 / 60;

        if (timeplusminus > maxAfterTrip) {
            ticketWarningDialog(getString(R.string.buy_ticket_trip_passed)).show();
        } else if (timeplusminus < -minBeforeTrip) {
            ticketDenyDialog(getString(R.string.buy_ticket_too_early, getResources().getInteger(R.integer.earliestTicketTimeHours))).show();

        } else {
            buyTicket();
        }
    }

    private void buyTicket() {
        Intent intentApp = IntentUtil.getTicketAppIntent(getActivity(), trip);
        // Starts the ticket intent only if some installed activity can handle it.
        if (intentApp.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intentApp);
        } else {
            // No app available. Show warning with OK button only
            ticketDenyDialog(getString(R.string.ticket_app_not_installed)).show();
        }
    }

    /**
     * Informational dialog with a single OK button that only closes it.
     */
    public AlertDialog.Builder ticketDenyDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        builder.setMessage(message);
        builder.setNeutralButton(R.string.ok, new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder;
    }

    /**
     * Yes goes straight to buyTicket without re-running any checks; No only closes the dialog.
     */
    public AlertDialog.Builder ticketWarningDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.no, new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.yes, new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                buyTicket();
            }
        });

        return builder;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            swipeContainer = getView().findViewById(R.id.trip_swipe);
            swipeContainer.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            refresh();
                        }
                    }
            );
            swipeContainer.setColorSchemeResources(
                    R.color.refresh_blue,
                    R.color.refresh_green,
                    R.color.refresh_orange,
                    R.color.refresh_red
            );

            // Refreshes the trip on every resume, so the details are updated when the user returns
            // to this screen.
            refresh();
        }
        if (CommonInfo.getInstance().getApplicationFeatures().enableFirebaseAnalytics() && getActivity() != null) {
            AnalyticsUtil.logScreen(getActivity(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the update that is still running when the fragment leaves the foreground.
        task.cancel(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Tints the map icon with the on-primary color so it shows against the toolbar.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(ResourcesCompat.getColor(getResources(),
                R.color.colorOnPrimary, null), PorterDuff.Mode.SRC_ATOP);

        inflater.inflate(R.menu.menu_item_map, menu);
        inflater.inflate(R.menu.menu_favourite, menu);

        favouritesButton = menu.findItem(R.id.menu_favourite);

        menu.findItem(R.id.menu_show_on_map).getIcon().setColorFilter(filter);

        // The item's intent opens the fare details, as the item is not handled below.
        if (trip.hasFareInformation()) {
            menu.add(R.string.price_info).setIntent(new Intent(getActivity(), PriceInfoActivity.class).putExtra("Trip", trip));
        }

        setFavouriteState();
    }

    /**
     * Sets the star to match whether the trip is stored as a favourite; it runs when the menu is
     * created and after each toggle, then re-applies the tint because setIcon replaces the
     * drawable.
     */
    private void setFavouriteState() {
        if (favouritesButton != null) {
            if (DataManager.getInstance().isFavourite(getContext(), trip)) {
                favouritesButton.setIcon(R.drawable.favorite_star);
            } else {
                favouritesButton.setIcon(R.drawable.favorite_star_inverse);
            }
        }
        PorterDuffColorFilter filter = new PorterDuffColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorOnPrimary, null), PorterDuff.Mode.SRC_ATOP);
        favouritesButton.getIcon().setColorFilter(filter);

    }

    /**
     * Adds or removes the trip from favourites depending on its current state, logs an analytics
     * event and shows a short toast, then refreshes the star.
     */
    private void toggleFavourite() {

        if (DataManager.getInstance().isFavourite(getContext(), trip)) {
            AnalyticsUtil.logEvent(AnalyticsUtil.EventCategory.favourites, AnalyticsUtil.EventAction.remove_favourite, AnalyticsUtil.EventLabel.add_favourite);
            DataManager.getInstance().removeFavourite(getContext(), trip);
            Toast.makeText(getContext(), getContext().getString(R.string.removed_from_favs), Toast.LENGTH_SHORT).show();
        } else {
            AnalyticsUtil.logEvent(AnalyticsUtil.EventCategory.favourites, AnalyticsUtil.EventAction.add_favourite, AnalyticsUtil.EventLabel.add_favourite);
            DataManager.getInstance().addFavourite(getContext(), trip);
            Toast.makeText(getContext(), getContext().getString(R.string.added_to_favs), Toast.LENGTH_SHORT).show();
        }
        setFavouriteState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int menuId = item.getItemId();

        if (menuId == R.id.menu_show_on_map) {
            startActivity(IntentUtil.getTripMapIntent(getActivity(), trip));
            return true;
        }

        if (menuId == R.id.menu_favourite) {
            toggleFavourite();
            return true;
        }

        // Home acts as back; the method still returns false here.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return false;
    }

    /**
     * Shows the spinner if the swipe container has been found, then starts a new update task and
     * keeps it in task so onPause can cancel it.
     */
    public void refresh() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(true);
        }
        task = new UpdateTripTask(this);
        task.execute(trip);
    }

    /**
     * Does nothing before onResume has found the swipe container.
     */
    public void stopRefresh() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }

    /**
     * Splits the notes on '|' into one HTML paragraph each, e.g. "A|B" becomes "<p>- A</p><p>-
     * B</p>".
     */
    private String generateTravelNotesHtml() {
        StringBuilder travelNotesBuilder = new StringBuilder("");
        String[] splitNotes = trip.getTravelNotes().split("\\|");
        for (String s : splitNotes) {
            travelNotesBuilder.append("<p>- ").append(s).append("</p>");
        }
        return travelNotesBuilder.toString();
    }

    @Override
    public String getScreenName() {
        return "Trip details";
    }
}
