/*
 * Drives the route planner screen: one RoutePlannerInfo per fragment holds the chosen stops, date
 * and search options, and the screen shows it in the from/to fields and the advanced rows. That
 * object is filled from saved state, arguments or launch intents, then changed by picker results
 * in onActivityResult, system search suggestions in onNewIntent and background task callbacks
 * (setStations, stationsFound, clearFetchClosestStopTask). Stop names on screen are set through
 * setDepartureSelection and setArrivalSelection, which write both the model and the matching
 * EditText, so those views must exist first. The search button, or an automatic trip-search
 * intent, hands the model to the trip selector.
 */
package no.priteria.routeplanner.common.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import no.priteria.routeplanner.common.AbstractMainActivity;
import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.activity.LineSearchActivity;
import no.priteria.routeplanner.common.activity.StopSelectorActivity;
import no.priteria.routeplanner.common.activity.StopSelectorActivity.StopType;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.service.LocationService;
import no.priteria.routeplanner.common.service.LocationServiceKt;
import no.priteria.routeplanner.common.task.FetchCallback;
import no.priteria.routeplanner.common.task.FetchStationsByIdTask;
import no.priteria.routeplanner.common.task.FetchingClosestStop;
import no.priteria.routeplanner.common.task.FetchingDefaultValuesTask;
import no.priteria.routeplanner.common.task.VerifyLocationNameTask;
import no.priteria.routeplanner.common.util.AnalyticsUtil;
import no.priteria.routeplanner.common.util.ImageLoader;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.common.util.kotlin.ExtensionsKt;
import no.priteria.routeplanner.model.DefaultValues;
import no.priteria.routeplanner.model.RoutePlannerInfo;
import no.priteria.routeplanner.model.SearchOptions;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.TrafficType;
import no.priteria.routeplanner.model.Trip;

import org.koin.java.KoinJavaComponent;

/**
 * The {@link RouteplannerFragment} shows the route planner user screen, and offers actions.
 */
public class RouteplannerFragment extends Fragment implements FetchCallback, TrackedFragment, VerifyLocationNameTask.VerifyLocationIdCallback {

    /**
     * Request code used when launching the stop selector.
     */
    public static final int ROUTEPLANNER_REQUEST_CODE = 1;

    /**
     * Action suffix for opening the route planner.
     */
    public static final String INTENT_ACTION_ROUTEPLANNER = ".intent.ROUTEPLANNER";

    /**
     * Action suffix for opening the route planner and starting a trip search.
     */
    public static final String INTENT_ACTION_SEARCH_TRIP = ".intent.TRIP_SEARCH";

    /**
     * Action for updating the route planner.
     */
    public static final String INTENT_ACTION_ROUTEPLANNER_UPDATE = "no.priteria.routeplanner.intent.action.ROUTEPLANNER_UPDATE";

    /**
     * Action for updating the route planner with a {@link Trip}.
     */
    public static final String INTENT_ACTION_TRIP_UPDATE = "no.priteria.routeplanner.intent.action.TRIP_UPDATE";

    /**
     * Action for passing a selected busstop to the route planner.
     */
    public static final String INTENT_ACTION_BUSSTOP_SELECTED = "no.priteria.routeplanner.intent.action.BUSSTOP_SELECTED";

    /**
     * The default tag.
     */
    private static final String TAG = "RouteplannerFragment";


    /**
     * The package name.
     */
    private static final String PACKAGE_NAME = RouteplannerFragment.class.getPackage().getName();

    /**
     * Extra key for the departure stop id.
     */
    public static final String BUNDLE_DEPATURE_STOP_ID = PACKAGE_NAME + ".departure_stop_id";

    /**
     * See {@link #BUNDLE_DEPATURE_STOP_ID}, except for the name.
     */
    public static final String BUNDLE_DEPARTURE_STOP_NAME = PACKAGE_NAME + ".departure_stop_name";

    /**
     * See {@link #BUNDLE_DEPATURE_STOP_ID}, except for direction.
     */
    public static final String BUNDLE_DEPARTURE_SINGLE_DIRECTION = PACKAGE_NAME + ".single_direction";

    /**
     * See {@link #BUNDLE_DEPATURE_STOP_ID}, except for arrival.
     */
    public static final String BUNDLE_ARRIVAL_STOP_ID = PACKAGE_NAME + ".arrival_stop_id";

    /**
     * See {@link #BUNDLE_DEPATURE_STOP_ID}, except for arrival.
     */
    public static final String BUNDLE_ARRIVAL_STOP_NAME = PACKAGE_NAME + ".arrival_stop_name";

    /**
     * See {@link #BUNDLE_DEPATURE_STOP_ID}, except for the via stop.
     */
    public static final String BUNDLE_VIA_STOP_ID = PACKAGE_NAME + ".via_stop_id";

    /**
     * See {@link #BUNDLE_DEPATURE_STOP_ID}, except for the via stop name.
     */
    public static final String BUNDLE_VIA_STOP_NAME = PACKAGE_NAME + ".via_stop_name";

    /**
     * Stores the {@link Trip} object.
     */
    public static final String BUNDLE_TRIP_OBJECT = PACKAGE_NAME + ".trip_object";

    /**
     * Stores the {@link no.priteria.routeplanner.model.RoutePlannerInfo} object for information about the current search.
     */
    public static final String BUNDLE_ROUTEPLANNER_INFO = PACKAGE_NAME + ".routeplannerInfo";

    /**
     * Stores the serialized search date.
     */
    public static final String BUNDLE_SEARCH_DATE_SERIALIZABLE = PACKAGE_NAME + ".search_date_serializable";

    /**
     * The TextView displaying the departure name.
     */
    private EditText departureTextView;

    /**
     * The TextView displaying the arrival name.
     */
    private EditText arrivalTextView;

    /**
     * An instance of the {@link FetchingClosestStop} task.
     * The status must be checked before it is executed.
     */
    private FetchingClosestStop fetchingClosestStop;

    /**
     * LocationService is resolved through Koin when the fragment object is constructed, so
     * getClosestStop can use it before any view exists.
     */
    private final no.priteria.routeplanner.common.service.LocationService locationService = KoinJavaComponent.<no.priteria.routeplanner.common.service.LocationService>inject(no.priteria.routeplanner.common.service.LocationService.class).getValue();
    /**
     * Registered as a field initializer because the AndroidX result API requires registration
     * before the fragment is created. The callback ignores the granted/denied map and always
     * continues with findPositionAndClosestStop.
     */
    private final ActivityResultLauncher<String[]> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissions -> findPositionAndClosestStop());

    /**
     * The {@link no.priteria.routeplanner.model.RoutePlannerInfo} instance for caching information about the last search.
     */
    private RoutePlannerInfo routePlannerInfo;

    /**
     * Whether the departure stop is the one being picked.
     */
    private boolean isPickingDeparture = true;

    /**
     * Checks whether or not we have launched a search from the route planner.
     */
    private boolean routeplannerSearch;

    /**
     * Enables the options menu so onCreateOptionsMenu adds the switch-direction item, does not
     * retain the instance across configuration changes (state survives through onSaveInstanceState
     * instead), and starts preloading traffic type icons before any view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        setRetainInstance(false);

        ensureTrafficTypesIconsAreCached();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: routePlannerInfo must be set and both EditTexts found before the
        // intent is handled, because the selection setters write to both. The final
        // bindRouteplannerInfoToView re-applies the names from the model, which by then already
        // include any stops the intent supplied.
        View view = inflater.inflate(R.layout.fragment_routeplanner, container, false);

        this.routePlannerInfo = getRoutePlannerInfo(savedInstanceState);

        departureTextView = (EditText) view.findViewById(R.id.text_routeplanner_from);
        departureTextView.setOnClickListener(createFromListener());
        // Not focusable, so a tap runs the click listener that opens the stop selector instead of
        // showing the keyboard for typing.
        departureTextView.setFocusable(false);

        arrivalTextView = (EditText) view.findViewById(R.id.text_routeplanner_to);
        arrivalTextView.setOnClickListener(createToListener());
        arrivalTextView.setFocusable(false);

        Intent intent = getActivity().getIntent();
        // Two of the actions are suffixes completed with the app's package name; with package a.b,
        // a trip-search intent must carry the action a.b.intent.TRIP_SEARCH.
        String packageName = getContext().getPackageName();

        if (intent != null) {
            if (INTENT_ACTION_BUSSTOP_SELECTED.equals(intent.getAction())) {
                // A stop is applied only when an id and a name extra exist for the same end; the
                // stop type extra then decides which name extra is read and which field receives
                // it.
                if ((intent.hasExtra(BUNDLE_DEPATURE_STOP_ID) && intent.hasExtra(BUNDLE_DEPARTURE_STOP_NAME)) || (intent.hasExtra(BUNDLE_ARRIVAL_STOP_ID) && intent.hasExtra(BUNDLE_ARRIVAL_STOP_NAME))) {
                    StopType stopType = (StopType) intent.getSerializableExtra(AbstractMainActivity.BUNDLE_ROUTEPLANNER_STOP_TYPE);

                    if (stopType.equals(StopType.DEPARTURE)) {
                        setDepartureSelection(intent.getStringExtra(BUNDLE_DEPARTURE_STOP_NAME));
                    } else if (stopType.equals(StopType.ARRIVAL)) {
                        setArrivalSelection(intent.getStringExtra(BUNDLE_ARRIVAL_STOP_NAME));
                    }
                }
            } else if ((packageName + INTENT_ACTION_SEARCH_TRIP).equals(intent.getAction()) ||
                        (packageName + INTENT_ACTION_ROUTEPLANNER).equals(intent.getAction())) {

                // Start automatic search
                startAutomaticSearch(intent, view);
            }
        }

        View buttonSearchTrips = view.findViewById(R.id.button_routeplanner_search);
        buttonSearchTrips.setOnClickListener(createRoutePlannerSearchOnClickListener());

        bindRouteplannerInfoToView(routePlannerInfo, view);

        return view;
    }

    /**
     * Get the RoutePlannerInfo serialized object.
     * @param savedInstanceState the bundle
     * @return the {@link RoutePlannerInfo}
     */
    private RoutePlannerInfo getRoutePlannerInfo(final Bundle savedInstanceState) {
        // Lookup order: the instance this fragment already holds (so a view rebuilt on the same
        // object keeps its edits), then saved instance state, then the arguments, and finally a
        // new instance. Arguments are used only when they carry a RoutePlannerInfo and no Trip;
        // with a Trip present the new instance is seeded from the trip instead.
        RoutePlannerInfo routePlannerInfo = this.routePlannerInfo;

        if (routePlannerInfo != null) {
            return routePlannerInfo;
        }

        if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_ROUTEPLANNER_INFO)) {
                routePlannerInfo = (RoutePlannerInfo) savedInstanceState.get(BUNDLE_ROUTEPLANNER_INFO);

        } else if (getArguments() != null && getArguments().get(BUNDLE_TRIP_OBJECT) == null && getArguments().get(BUNDLE_ROUTEPLANNER_INFO) != null) {
            routePlannerInfo = (RoutePlannerInfo) getArguments().get(BUNDLE_ROUTEPLANNER_INFO);
        }

        return (routePlannerInfo != null ? routePlannerInfo : createNewRoutePlannerInfo());
    }

    private RoutePlannerInfo createNewRoutePlannerInfo() {
        final RoutePlannerInfo result = new RoutePlannerInfo();
        // A Trip argument supplies only the two stop names; the date and search options stay as a
        // new RoutePlannerInfo has them.
        if (getArguments() != null && getArguments().get(BUNDLE_TRIP_OBJECT) != null) {
            final Trip trip = (Trip)getArguments().get(BUNDLE_TRIP_OBJECT);
            if (trip != null) {
                result.setSearchDepartureStopName(trip.getDepartureStopName());
                result.setSearchArrivalStopName(trip.getArrivalStopName());
            }
        }
        // The default values arrive asynchronously, so the returned object is filled in later; the
        // transport types can change after this method has returned and after the view was bound,
        // so the summary is shown again.
        DataManager.getInstance().fetchDefaultValues(new FetchingDefaultValuesTask.FetchingDefaultValuesCallback() {
            @Override
            public void fetchedDefaultValues(DefaultValues defaultValues) {
                // Returns early when the fragment is detached or nothing was fetched, so a late or
                // empty answer neither touches a detached fragment nor clears the list.
                if (getContext() == null || defaultValues == null) {
                    return;
                }
                // The list is changed in place, so the returned RoutePlannerInfo sees the new
                // types without a setter. Example: with bus selected by default and train not, and
                // not all types default, the list becomes [bus].
                List<String> transportTypes = result.getSearchOptions().getTransportTypes();
                transportTypes.clear();
                if (!defaultValues.areAllTrafficsTypesDefault()) {
                    for (String name : defaultValues.getTrafficTypeNames()) {
                        TrafficType type = defaultValues.getTrafficType(name);
                        if (type.isSelectedByDefault()) {
                            transportTypes.add(name);
                        }
                    }
                }
                // else everything is used (therefore empty list).
                if (getView() != null) {
                    // If the view does not exist yet, as when the answer arrives before
                    // onCreateView returns, bindRouteplannerInfoToView later reads the list
                    // already updated here.
                    setSelectedTransportTypesSummary(transportTypes, getView().findViewById(R.id.routeplanner_transport_types));
                }
            }
        });
        return result;
    }

    /**
     * Pushes every part of the given RoutePlannerInfo into the view and wires the row click
     * listeners; departureTextView and arrivalTextView must already be set.
     */
    private void bindRouteplannerInfoToView(final RoutePlannerInfo routePlannerInfoToUse, final View view) {
        final SearchOptions searchOptions = routePlannerInfoToUse.getSearchOptions();

        // Get departure name
        setDepartureSelection(routePlannerInfoToUse.getSearchDepartureStopName());
        // Get Arrival name
        setArrivalSelection(routePlannerInfoToUse.getSearchArrivalStopName());

        // Date
        final View dateField = view.findViewById(R.id.routeplanner_date);
        // A "now" search shows the localized now label unhighlighted; otherwise the stored
        // calendar is formatted and highlighted. In both cases the row title says departure or
        // arrival.
        if (searchOptions.isSearchNow()) {
            setDateNow(dateField, routePlannerInfoToUse.isSearchForDeparture());
        } else {
            setDate(dateField, routePlannerInfoToUse.getCalendar(), routePlannerInfoToUse.isSearchForDeparture());
        }
        dateField.setOnClickListener(createDateSelectorClickListener());

        // Advanced settings
        final View transportTypesField = view.findViewById(R.id.routeplanner_transport_types);
        final View viaField = view.findViewById(R.id.routeplanner_via);
        final View viaTimeField = view.findViewById(R.id.routeplanner_via_delay);
        final View transferTimeField = view.findViewById(R.id.routeplanner_transfer_time);

        final View linesField = view.findViewById(R.id.routeplanner_lines);

        // The advanced rows are filled and made clickable only when the feature flag is on;
        // otherwise all five rows are hidden.
        if (CommonInfo.getInstance().getApplicationFeatures().enableAdvancedSearch()) {
            setAdvancedSearchTitle(transportTypesField, getString(R.string.transport_types));
            setSelectedTransportTypesSummary(searchOptions.getTransportTypes(), transportTypesField);
            transportTypesField.setOnClickListener(createTransportTypeSelectorClickListener());

            setAdvancedSearchTitle(transferTimeField, getString(R.string.transfer_time));
            // Any positive transfer time is shown as the over-10-minutes choice and zero or less
            // as normal, matching the two options offered by createTransferTimeClickListener.
            if (searchOptions.getTransferTime() > 0) {
                setAdvancedSearchContent(transferTimeField, getString(R.string.over10mins), true);
            } else {
                setAdvancedSearchContent(transferTimeField, getString(R.string.normal), false);
            }
            transferTimeField.setOnClickListener(createTransferTimeClickListener());

            setAdvancedSearchTitle(linesField, getString(R.string.lines));
            setSelectedLines(searchOptions.getLines(), linesField);
            linesField.setOnClickListener(createLinesClickListener());
        } else {
            transportTypesField.setVisibility(View.GONE);
            viaField.setVisibility(View.GONE);
            viaTimeField.setVisibility(View.GONE);
            transferTimeField.setVisibility(View.GONE);
            linesField.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Screen logging happens only with analytics enabled and while an activity is attached,
        // because logScreen is given that activity.
        if (CommonInfo.getInstance().getApplicationFeatures().enableFirebaseAnalytics()
                && getActivity() != null) {

            AnalyticsUtil.logScreen(getActivity(), this);
        }
    }

    /**
     * Warms the ImageLoader with one icon per traffic type so later screens need not wait for
     * them; the callback returns early if the fragment has been detached or no values came back.
     */
    private void ensureTrafficTypesIconsAreCached() {
        DataManager.getInstance().fetchDefaultValues(new FetchingDefaultValuesTask.FetchingDefaultValuesCallback() {
            @Override
            public void fetchedDefaultValues(DefaultValues defaultValues) {
                if (getContext() == null || defaultValues == null) {
                    return;
                }
                ImageLoader loader = ImageLoader.getInstance(getContext());
                for (TrafficType type : defaultValues.getTrafficTypes().values()) {
                    loader.preloadImage(getContext(), type.getIconName());
                }
            }
        });
    }

    /**
     * Shared by every advanced row (date, transport types, transfer time, lines) despite the
     * parameter name: it sets the row's content text and colors it with the selected color when
     * highlighted, the default color otherwise.
     */
    private void setAdvancedSearchContent(final View transportTypesField, final String text, final boolean highlighted) {
        TextView contentTextView = (TextView) transportTypesField.findViewById(R.id.content);
        contentTextView.setText(text);
        int color = ResourcesCompat.getColor(getResources(), highlighted ? R.color.routeplanner_text_selected : R.color.routeplanner_text_default, null);
        contentTextView.setTextColor(color);
    }

    private void setAdvancedSearchTitle(final View transportTypesField, final String text) {
        TextView titleTextView = (TextView) transportTypesField.findViewById(R.id.title);
        titleTextView.setText(text);
    }

    /**
     * A non-empty list shows the translated names joined and highlighted, e.g. [bus, train]
     * becomes the two names from getTransportationType separated by ", "; an empty list means no
     * filter and shows the all label unhighlighted.
     */
    private void setSelectedTransportTypesSummary(final List<String> selectedTransportTypes, final View transportTypesField) {
        if (!selectedTransportTypes.isEmpty()) {
            List<String> selectedTransportTypesTranslated = new ArrayList<>();
            for (String transportType : selectedTransportTypes) {
                selectedTransportTypesTranslated.add(DataManager.getInstance().getTransportationType(getContext(), transportType));
            }
            setAdvancedSearchContent(transportTypesField, TextUtils.join(", ", selectedTransportTypesTranslated), true);
        } else {
            setAdvancedSearchContent(transportTypesField, getString(R.string.all), false);
        }
    }

    /**
     * Same rule as the transport summary, but line names are shown as stored, without translation.
     */
    private void setSelectedLines(final List<String> lines, final View linesField) {
        if (!lines.isEmpty()) {
            setAdvancedSearchContent(linesField, TextUtils.join(", ", lines), true);
        } else {
            setAdvancedSearchContent(linesField, getString(R.string.all), false);
        }
    }

    private void setDateNow(final View dateField, final boolean isDeparture) {
        setDateString(dateField, getString(R.string.now), isDeparture, false);
    }

    private void setDate(final View dateField, final Calendar calendar, final boolean isDeparture) {
        Date date = calendar.getTime();
        // The pattern comes from the datetime_format string resource and the default locale, so
        // the shown text follows the device's language settings.
        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.datetime_format), Locale.getDefault());
        setDateString(dateField, dateFormat.format(date), isDeparture, true);
    }

    private void setDateString(final View dateField, final String date, boolean isDeparture, boolean highlighted) {
        setAdvancedSearchTitle(dateField, getString(isDeparture ? R.string.departure : R.string.arrival));
        setAdvancedSearchContent(dateField, date, highlighted);
    }

    /**
     * Starts an automatic search, from bundle
     * parameter if specified.
     */
    private void startAutomaticSearch(Intent intent, View view) {
        // Names from the extras go through the setters, so routePlannerInfo already holds them
        // when the check below runs.
        if (intent.hasExtra("stopNameFrom")) {
            setDepartureSelection(intent.getStringExtra("stopNameFrom"));
        }

        if (intent.hasExtra("stopNameTo")) {
            setArrivalSelection(intent.getStringExtra("stopNameTo"));
        }

        String fromId = intent.getStringExtra("stopIdFrom");
        String toId = intent.getStringExtra("stopIdTo");

        // With both names known and a trip-search action, the trip selector opens at once.
        // Otherwise, if at least one stop id was given, the stations are fetched by id and
        // setStations continues from there, possibly launching the search then.
        if (routePlannerInfo.getSearchArrivalStopName() != null && routePlannerInfo.getSearchDepartureStopName() != null
                && intent.getAction().endsWith(INTENT_ACTION_SEARCH_TRIP)) {

            startActivity(IntentUtil.getTripSelectorIntent(getActivity(), routePlannerInfo));

        } else if (fromId != null || toId != null) {
            new FetchStationsByIdTask(this).execute(fromId, toId);
        }
    }


    public void getClosestStop(StopSelectorActivity.StopType stopType) {
        // A new task is created on every request, in PENDING state, so findPositionAndClosestStop
        // can run it once a location arrives; the stop type and routePlannerInfo are handed to it.
        fetchingClosestStop = new FetchingClosestStop(this, stopType, routePlannerInfo);
        if (!locationService.shouldAskForPermission()) {
            requestPermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        } else {
            findPositionAndClosestStop();
        }
    }

    private void findPositionAndClosestStop() {
        // Asks for one location fix. The task runs only if it still exists and is PENDING, because
        // an AsyncTask can execute only once and clearFetchClosestStopTask may have dropped it.
        // The lambda returns Unit.INSTANCE to satisfy the Kotlin function type.
        LocationServiceKt.getLocationOnce(this,
                (location) -> {
                    if (this.fetchingClosestStop != null && fetchingClosestStop.getStatus() == AsyncTask.Status.PENDING) {
                        this.fetchingClosestStop.execute(location);
                    }
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Keeps model and field in step; the name is stored as given, including null or an empty
     * string. The view must exist, since departureTextView is only set in onCreateView.
     */
    public void setDepartureSelection(final String departureName) {
        routePlannerInfo.setSearchDepartureStopName(departureName);
        departureTextView.setText(departureName);
    }

    public void setArrivalSelection(final String arrivalName) {
        routePlannerInfo.setSearchArrivalStopName(arrivalName);
        arrivalTextView.setText(arrivalName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart by result code, not request code: RESULT_OK carries a stop
        // choice, 1 (ROUTEPLANNER_REQUEST_CODE) new transport types, RESULT_LINES_SELECTED the
        // chosen lines and RETURN_DATE_SELECTED a date.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            Log.w(TAG, "Action = " + data.getAction());
            // Only stop results flagged as coming from the route planner are applied; choosing the
            // current location hands over to getClosestStop instead of setting a name directly.
            if (extras != null && extras.getBoolean(AbstractMainActivity.BUNDLE_USER_IS_USING_THE_ROUTEPLANNER)) {
                StopSelectorActivity.StopType stopType = (StopType) extras.get(AbstractMainActivity.BUNDLE_ROUTEPLANNER_STOP_TYPE);
                if (stopType != null) {
                    if (extras.getBoolean(StopSelectorActivity.BUNDLE_CHOOSE_CURRENT_LOCATION)) {
                        getClosestStop(stopType);
                    } else if (stopType.equals(StopType.DEPARTURE)) {
                        setDepartureSelection((String) extras.get(BUNDLE_DEPARTURE_STOP_NAME));
                    } else if (stopType.equals(StopType.ARRIVAL)) {
                        setArrivalSelection((String) extras.get(BUNDLE_ARRIVAL_STOP_NAME));
                    }
                }
            }
        } else if (resultCode == RouteplannerFragment.ROUTEPLANNER_REQUEST_CODE && data != null) {
            // possibly new transportation types were returned
            SearchOptions options = (SearchOptions) data.getSerializableExtra("SearchOptions");
            // Only the transport types are copied from the returned SearchOptions; the other
            // options in routePlannerInfo are kept.
            routePlannerInfo.getSearchOptions().setTransportTypes(options.getTransportTypes());
            View v = getView().findViewById(R.id.routeplanner_transport_types);
            setSelectedTransportTypesSummary(routePlannerInfo.getSearchOptions().getTransportTypes(), v);
        } else if (resultCode == LineSearchActivity.RESULT_LINES_SELECTED && data != null) {
            // lines have been selected
            ArrayList<String> lines = data.getStringArrayListExtra("SelectedLines");
            // The new lines replace the old ones in the model, and the row summary is redrawn from
            // the same list.
            routePlannerInfo.getSearchOptions().setLines(lines);
            View v = getView().findViewById(R.id.routeplanner_lines);
            setSelectedLines(lines, v);
        } else if (resultCode == DateSelectorDialogFragment.RETURN_DATE_SELECTED && data != null) {
            // A date / time have been set
            final View dateField = getView().findViewById(R.id.routeplanner_date);
            // The direction defaults to departure when the extra is missing. A "now" result turns
            // now on; an explicit date sets the calendar and turns now off; with neither extra
            // only the direction is stored and the date row is left as it was.
            boolean isDeparture = data.getBooleanExtra(DateSelectorDialogFragment.BUNDLE_DATE_IS_DEPARTURE, true);
            routePlannerInfo.getSearchOptions().setSearchForDeparture(isDeparture);
            if (data.getBooleanExtra(DateSelectorDialogFragment.BUNDLE_DATE_IS_NOW, false)) {
                routePlannerInfo.getSearchOptions().setSearchNow(true);
                setDateNow(dateField, isDeparture);
            } else if (data.hasExtra(DateSelectorDialogFragment.BUNDLE_DATE)) {
                // a search date is specified
                Calendar calendar = (Calendar) data.getSerializableExtra(DateSelectorDialogFragment.BUNDLE_DATE);
                routePlannerInfo.getSearchOptions().setCalendar(calendar);
                routePlannerInfo.getSearchOptions().setSearchNow(false);

                setDate(dateField, calendar, isDeparture);
            }
        }
    }

    public boolean onSearchRequested() {
        // Takes over the search key only while routeplannerSearch is set, and clears it first so
        // the next request gets default handling. The app data marks the search as a departure
        // pick, which onNewIntent reads back.
        if (routeplannerSearch) {
            routeplannerSearch = false;

            Bundle extraData = new Bundle();
            extraData.putBoolean(AbstractMainActivity.BUNDLE_USER_IS_USING_THE_ROUTEPLANNER, true);
            extraData.putSerializable(AbstractMainActivity.BUNDLE_ROUTEPLANNER_STOP_TYPE, StopType.DEPARTURE);
            getActivity().startSearch(null, false, extraData, false);

            return true;
        }

        return false;
    }

    public void onNewIntent(Intent intent) {
        // Handles three kinds of new intent in sequence: a search result carrying route planner
        // app data, a selected search suggestion, and a trip update; the date row is then
        // refreshed.
        Bundle extraData = intent.getBundleExtra(SearchManager.APP_DATA);
        String query = intent.getStringExtra(SearchManager.QUERY);
        Log.w(TAG, "Action = " + intent.getAction());
        if (extraData != null && extraData.getBoolean(AbstractMainActivity.BUNDLE_USER_IS_USING_THE_ROUTEPLANNER)) {
            // The stop type comes from the search app data, while the stop name itself is read
            // from EXTRA_DATA_KEY of the intent.
            StopType stopType = (StopType) extraData.getSerializable(AbstractMainActivity.BUNDLE_ROUTEPLANNER_STOP_TYPE);

            if (stopType.equals(StopType.DEPARTURE)) {
                setDepartureSelection(intent.getStringExtra(SearchManager.EXTRA_DATA_KEY));
            } else if (stopType.equals(StopType.ARRIVAL)) {
                setArrivalSelection(intent.getStringExtra(SearchManager.EXTRA_DATA_KEY));
            }
        }
        if ("no.priteria.routeplanner.intent.action.SEARCH_SUGGESTION_SELECTED".equals(intent.getAction())) {
            // A missing query, or the literal text "null", means the stop is taken from the last
            // path segment of the data URI instead.
            if (query == null || "null".equals(query)) {
                final Uri intentData = intent.getData();
                Log.w(TAG, "Query was null, data was " + intentData + " lastPartSegment was " + getLastPathSegment(intentData));
                // Without a query, take the stop from the data URI and mark it for the stop currently being picked
                if (intentData != null) {
                     intent.putExtra(SearchManager.EXTRA_DATA_KEY, intentData.getLastPathSegment());
                     intent.putExtra(AbstractMainActivity.BUNDLE_USER_IS_USING_THE_ROUTEPLANNER, true);
                     // The target end follows isPickingDeparture, which the from/to click
                     // listeners set before opening the selector.
                     intent.putExtra(AbstractMainActivity.BUNDLE_ROUTEPLANNER_STOP_TYPE, (this.isPickingDeparture ? StopType.DEPARTURE : StopType.ARRIVAL));
                     // Re-reading the extras lets the block below see the values just put in, so
                     // it applies the stop name taken from the URI.
                     extraData = intent.getExtras();
                }
                query = null;
            }

            if (extraData != null) {
                if (extraData.getBoolean(AbstractMainActivity.BUNDLE_USER_IS_USING_THE_ROUTEPLANNER)) {
                    StopType stopType = (StopType) extraData.get(AbstractMainActivity.BUNDLE_ROUTEPLANNER_STOP_TYPE);
                    if (stopType.equals(StopType.DEPARTURE)) {
                        setDepartureSelection(intent.getStringExtra(SearchManager.EXTRA_DATA_KEY));
                    } else if (stopType.equals(StopType.ARRIVAL)) {
                        setArrivalSelection(intent.getStringExtra(SearchManager.EXTRA_DATA_KEY));
                    }
                } else {
                    Log.w(TAG, "BUNDLE_USER_IS_USING_THE_ROUTEPLANNER not set");
                }
            } else {
                Log.w(TAG, "Extra bundle was null, data:" + intent.getData() + " , query: " + query);
            }
        }

        if (INTENT_ACTION_TRIP_UPDATE.equals(intent.getAction())) {
            Serializable obj = intent.getSerializableExtra(BUNDLE_TRIP_OBJECT);
            // Type-checked because the extra may hold any Serializable; a Trip replaces both stop
            // names, anything else is only logged.
            if (obj != null && obj instanceof Trip) {
                Trip trip = (Trip)obj;
                Log.w(TAG, obj + " is a Trip");
                setDepartureSelection(trip.getDepartureStopName());
                setArrivalSelection(trip.getArrivalStopName());
            } else {
                Log.w(TAG, obj + " is null or not a Trip");
            }
        }

        try {
            // Called with false, so the date row is left unchanged; a NullPointerException thrown
            // here is logged rather than passed on.
            updateRoutePlanner(false);
        } catch (NullPointerException e) {
            Log.w(getClass().getName(),"Got KNEH-type exception", e);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The menu is inflated before the item is looked up; the icon is then tinted with
        // colorOnPrimary using SRC_ATOP, which keeps its shape and replaces its colors.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorOnPrimary, null), PorterDuff.Mode.SRC_ATOP);
        inflater.inflate(R.menu.routeplanner, menu);
        menu.findItem(R.id.menu_item_switch_direction).getIcon().setColorFilter(filter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.menu_item_switch_direction) {
            // The old departure is saved first because setDepartureSelection overwrites it; e.g. A
            // to B becomes B to A, and null names swap like any other.
            final String oldDeparture = routePlannerInfo.getSearchDepartureStopName();
            this.setDepartureSelection(routePlannerInfo.getSearchArrivalStopName());
            this.setArrivalSelection(oldDeparture);
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // This is the copy getRoutePlannerInfo reads back after recreation, so all search options
        // survive along with the stop names.
        outState.putSerializable(BUNDLE_ROUTEPLANNER_INFO, routePlannerInfo);
        super.onSaveInstanceState(outState);
    }

    private String getLastPathSegment(Uri uri) {
        return uri != null ? uri.getLastPathSegment() : null;
    }

    /**
     * Updates the view displaying the date and time.
     */
    private void updateRoutePlanner(boolean updateDate) {
        // Does nothing without a view or when updateDate is false; otherwise it redraws the date
        // row the same way bindRouteplannerInfoToView does.
        if (getView() != null) {
            View dateView = getView().findViewById(R.id.routeplanner_date);

            if (updateDate) {
                if (routePlannerInfo.getSearchOptions().isSearchNow()) {
                    setDateNow(dateView, routePlannerInfo.isSearchForDeparture());
                } else {
                    setDate(dateView, routePlannerInfo.getCalendar(), routePlannerInfo.isSearchForDeparture());
                }
            }
        }
    }

    private OnClickListener createTransportTypeSelectorClickListener() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selector opens only after fetchDefaultValues reports back; the delivered
                // values are not read here, and a null result still opens it.
                DataManager.getInstance().fetchDefaultValues(new FetchingDefaultValuesTask.FetchingDefaultValuesCallback() {
                    @Override
                    public void fetchedDefaultValues(DefaultValues defaultValues) {
                        showTransportTypeSelector();
                    }
                });
            }
        };
    }

    /**
     * Shows a transport type selector.
     */
    private void showTransportTypeSelector() {
        // Returns if the view is gone, since the fetch callback may arrive after the view was
        // destroyed.
        if (getView() == null) {
            return;
        }
        Bundle argument = new Bundle();
        // The dialog gets the current SearchOptions and this fragment as target with code 1; its
        // answer comes back through onActivityResult.
        argument.putSerializable("SearchOptions", routePlannerInfo.getSearchOptions());
        TransportSelectorFragment dialog = new TransportSelectorFragment();

        dialog.setArguments(argument);

        dialog.setTargetFragment(RouteplannerFragment.this, 1);
        dialog.show(getFragmentManager(), "Transport types selector");
    }

    private OnClickListener createDateSelectorClickListener() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                DataManager.getInstance().fetchDefaultValues(new FetchingDefaultValuesTask.FetchingDefaultValuesCallback() {
                    @Override
                    public void fetchedDefaultValues(DefaultValues defaultValues) {
                        showDateSelector();
                    }
                });
            }
        };
    }

    /**
     * Shows a date selector.
     */
    private void showDateSelector() {
        if (getView() == null) {
            return;
        }
        DateSelectorDialogFragment dialog = new DateSelectorDialogFragment();
        Bundle dialogArguments = new Bundle();

        // The dialog is seeded with the current now flag, calendar and direction, so reopening it
        // shows the last choice.
        dialogArguments.putBoolean(DateSelectorDialogFragment.BUNDLE_DATE_IS_NOW, routePlannerInfo.getSearchOptions().isSearchNow());
        dialogArguments.putSerializable(DateSelectorDialogFragment.BUNDLE_DATE, routePlannerInfo.getSearchOptions().getCalendar());
        dialogArguments.putBoolean(DateSelectorDialogFragment.BUNDLE_DATE_IS_DEPARTURE, routePlannerInfo.getSearchOptions().isSearchForDeparture());

        dialog.setArguments(dialogArguments);
        dialog.setTargetFragment(RouteplannerFragment.this, 1);

        ExtensionsKt.showSafe(dialog, getFragmentManager());
    }


    private OnClickListener createTransferTimeClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item order defines the mapping: index 0 is normal and index 1 the longer
                // transfer time, which the switch below relies on.
                final String[] items = new String[]{getString(R.string.normal), getString(R.string.over10mins)};
                new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                        .setTitle(getString(R.string.transfer_time))
                        .setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                // The row is looked up again at click time, and nothing changes if
                                // the view is gone.
                                if (getView() != null) {
                                    View transferTimeField = getView().findViewById(R.id.routeplanner_transfer_time);
                                    switch (item) {
                                        case 0:
                                            setAdvancedSearchContent(transferTimeField, getString(R.string.normal), false);
                                            routePlannerInfo.getSearchOptions().setNormalTransferTime();
                                            break;
                                        case 1:
                                            setAdvancedSearchContent(transferTimeField, getString(R.string.over10mins), true);
                                            routePlannerInfo.getSearchOptions().setExtraTransferTime();
                                            break;
                                    }
                                }
                            }
                        }).create().show();
            }
        };
    }


    private OnClickListener createLinesClickListener() {
        // Passes the lines selected so far so the line search starts from them; the new choice
        // comes back through onActivityResult with RESULT_LINES_SELECTED.
        return view -> startActivityForResult(IntentUtil.getLineSearchIntent(getContext(), routePlannerInfo.getSearchOptions().getLines()), 1);
    }


    private OnClickListener createToListener() {
        return view -> {
            // Recorded before launching because the stop may come back through onNewIntent as a
            // search suggestion, which uses this flag to pick the field.
            isPickingDeparture = false;

            startActivityForResult(IntentUtil.getSelectorIntent(getActivity(), StopType.ARRIVAL), ROUTEPLANNER_REQUEST_CODE);
        };
    }


    private OnClickListener createFromListener() {
        return view -> {
            isPickingDeparture = true;

            startActivityForResult(IntentUtil.getSelectorIntent(getActivity(), StopType.DEPARTURE), ROUTEPLANNER_REQUEST_CODE);
        };
    }

    private OnClickListener createRoutePlannerSearchOnClickListener() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The trip selector opens only when validation passes; otherwise
                // checkValidRoutePlannerInfo has already shown an error dialog.
                if (checkValidRoutePlannerInfo()) {
                    Intent intent = IntentUtil.getTripSelectorIntent(getActivity(), routePlannerInfo);
                    startActivity(intent);
                }
            }
        };
    }

    private boolean checkValidRoutePlannerInfo() {
        // Example: departure X with no arrival gives routeplanner_missing_to; no departure gives
        // routeplanner_missing_from whatever the arrival is; X to X gives
        // routeplanner_same_from_to.
        String error = null;
        if (!routePlannerInfo.hasDepartureArrivalData()) {
            if (routePlannerInfo.hasDepartureData()) {
                error = getString(R.string.routeplanner_missing_to);
            } else {
                error = getString(R.string.routeplanner_missing_from);
            }
        } else {
            if (routePlannerInfo.sameDepartureArrival()) {
                error = getString(R.string.routeplanner_same_from_to);
            }
        }

        if (error != null) {
            showSearchErrorMessage(error);
            return false;
        }
        return true;
    }

    private void showSearchErrorMessage(final String message) {
        // A plain message dialog whose OK button only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.create().show();
    }

    // Callback from FetchStationsByIdTask.
    @Override
    public void setStations(List<Station> stations) {
        // Index 0 is the departure and index 1 the arrival; with fewer than two stations or no
        // view the fields are left alone, yet launchTripSearch is still tried with whatever names
        // are already set.
        if (getView() != null && stations.size() >= 2) {
            setDepartureSelection(stations.get(0).getName());
            setArrivalSelection(stations.get(1).getName());
        }

        launchTripSearch();
    }

    private void launchTripSearch() {
        // Launches only with names on both ends, an attached activity and an activity intent whose
        // action ends with the trip-search suffix, so a plain route planner intent only fills the
        // fields.
        if (routePlannerInfo.getSearchArrivalStopName() != null
                && routePlannerInfo.getSearchDepartureStopName() != null && getActivity() != null
                && getActivity().getIntent().getAction().endsWith(INTENT_ACTION_SEARCH_TRIP)) {

            startActivity(IntentUtil.getTripSelectorIntent(getActivity(), routePlannerInfo));
        }
    }

    // Callback from FetchingClosestStop.
    public void clearFetchClosestStopTask() {
        // Dropping the reference makes findPositionAndClosestStop skip execution until
        // getClosestStop creates a new task.
        fetchingClosestStop = null;
    }

    @Override
    public void stationsFound(List<String> stations) {
        // Each name that is set but absent from the verified list is cleared to an empty string;
        // e.g. departure X with stations [Y, Z] empties the from field, while a null name is left
        // alone.
        if (routePlannerInfo.getSearchDepartureStopName() != null && !stations.contains(routePlannerInfo.getSearchDepartureStopName())) {
            // The stop is not verified to be correct. Clear from field.
            setDepartureSelection("");
        }

        if (routePlannerInfo.getSearchArrivalStopName() != null && !stations.contains(routePlannerInfo.getSearchArrivalStopName())) {
            // The stop is not verified to be correct. Clear to field.
            setArrivalSelection("");
        }
    }

    @Override
    public String getScreenName() {
        // Fixed name reported for this screen through TrackedFragment.
        return "Trip planner";
    }
}
