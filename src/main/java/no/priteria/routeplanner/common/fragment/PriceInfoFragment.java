/*
 * Shows the fare details of one Trip, read from the fragment arguments under the key Trip. The
 * fares are turned into a JSON string and a bundled HTML page is loaded into a WebView. When the
 * page has finished loading, its loadTripFare JavaScript function is called with that string. If
 * the trip has no fare categories or the JSON cannot be built, the WebView is hidden and a
 * no-price message is shown instead. Fare notes appear as HTML paragraphs below, and the map menu
 * item opens the trip on a map.
 */
package no.priteria.routeplanner.common.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.util.AnalyticsUtil;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.model.Trip;
import no.priteria.routeplanner.model.TripFareCategory;
import no.priteria.routeplanner.model.TripFareProduct;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Price details screen
 */
public class PriceInfoFragment extends Fragment implements TrackedFragment {

    private static final String TAG = "PriceInfoActivity";
    private Trip trip;

    public PriceInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The instance is kept across configuration changes, so the trip is read from the
        // arguments only once. The arguments must contain a Trip under this key, because every
        // other method reads this field.
        setRetainInstance(true);
        trip = (Trip) getArguments().getSerializable("Trip");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CommonInfo.getInstance().getApplicationFeatures().enableFirebaseAnalytics()) {
            if (getActivity() != null) {
                AnalyticsUtil.logScreen(getActivity(), this);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_price_info, container, false);

        final WebView priceInfoWebView = view.findViewById(R.id.price_info_view);

        WebSettings webSettings = priceInfoWebView.getSettings();
        // JavaScript has to be on for the page's loadTripFare function to run.
        webSettings.setJavaScriptEnabled(true);

        priceInfoWebView.setWebChromeClient(new WebChromeClient());
        priceInfoWebView.loadUrl("file:///android_asset/price_info.html");

        final String tripFareJsonString = getTripFareAsJsonString(trip);
        if (tripFareJsonString != null) {
            // The fare data is injected only after the page has finished loading, when its script
            // can be called.
            priceInfoWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Escape backslashes and single quotes so the JSON stays inside the JS string literal
                    priceInfoWebView.loadUrl("javascript:loadTripFare('" + tripFareJsonString.replace("&nbsp;", "").replace("\\", "\\\\").replace("'", "\\'") + "')");
                }
            });
        } else {
            // With no usable fare data, the WebView is hidden and the no-price text, which may
            // contain HTML, is shown.
            priceInfoWebView.setVisibility(View.GONE);

            TextView noPriceInfoView = view.findViewById(R.id.noprice_info_view);
            noPriceInfoView.setText(Html.fromHtml(getString(R.string.no_price_info)));
            noPriceInfoView.setVisibility(View.VISIBLE);
        }

        TextView priceNoteView = view.findViewById(R.id.price_note_view);
        priceNoteView.setText(Html.fromHtml(generateTravelNotesHtml()));
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_show_on_map) {
            Intent nextActivity = IntentUtil.getTripMapIntent(getActivity(), trip);
            startActivity(nextActivity);
            return true;
        }
        // Other items are reported as not handled here.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        PorterDuffColorFilter colorFilter
                = new PorterDuffColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorOnPrimary, null), PorterDuff.Mode.SRC_ATOP);
        inflater.inflate(R.menu.menu_item_map, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_show_on_map);
        menuItem.getIcon().setColorFilter(colorFilter);
    }

    /**
     * Builds
     * {"categories":[{"categoryName":…,"products":[{"productName","productFare","productDescription"}]}]}
     * from the trip fare. Returns null when there are no categories or a JSONException is thrown,
     * which makes the caller show the no-price text.
     */
    private String getTripFareAsJsonString(final Trip trip) {
        try {
            JSONObject categoryListObject = new JSONObject();
            JSONArray tripFareCategories = new JSONArray();

            if (trip.getTripFare().getTripFareCategories().size() == 0) {
                return null;
            }

            for (TripFareCategory tripFareCategory : trip.getTripFare().getTripFareCategories()) {
                JSONObject categoryObject = new JSONObject();
                categoryObject.put("categoryName", tripFareCategory.getCategory());

                JSONArray fareProducts = new JSONArray();
                for (TripFareProduct tripFareProduct : tripFareCategory.getProducts()) {
                    JSONObject prodObj = new JSONObject();
                    // Product names are localized before they reach the page.
                    prodObj.put("productName", getLocalizedProductName(tripFareProduct.getProductName()));
                    prodObj.put("productFare", tripFareProduct.getFare());
                    prodObj.put("productDescription", tripFareProduct.getDescription());
                    fareProducts.put(prodObj);
                }

                categoryObject.put("products", fareProducts);
                tripFareCategories.put(categoryObject);
            }
            categoryListObject.put("categories", tripFareCategories);

            return categoryListObject.toString();
        } catch (JSONException ex) {
            Log.e(TAG, "Error when creating JSON, " + ex);
        }

        return null;
    }

    private String getLocalizedProductName(String productName) {
        // Four fixed product codes map to the military, child, adult and senior strings; any other
        // name passes through unchanged.
        switch (productName) {
            case "VERNEPL.":
                return getString(R.string.price_category_military);
            case "BARN":
                return getString(R.string.price_category_child);
            case "VOKSEN":
                return getString(R.string.price_category_adult);
            case "HONNØR":
                return getString(R.string.price_category_senior);
        }
        return productName;
    }

    private String generateTravelNotesHtml() {
        // Each fare note becomes one paragraph prefixed by a dash: notes A and B give <p>-
        // A</p><p>- B</p>, and no notes give an empty string.
        StringBuilder stringBuilder = new StringBuilder("");

        for (String fareNote : trip.getTripFare().getFareNotes()) {
            stringBuilder.append("<p>- " + fareNote + "</p>");
        }
        return stringBuilder.toString();
    }

    @Override
    public String getScreenName() {
        return "Price details";
    }
}
