/*
 * Shows an info web page in a WebView that is the layout's root view, loading it only on the first
 * call to showInfoPage. Once a page has loaded, links followed inside the WebView are sent out as
 * ACTION_VIEW intents. The first load stays in the WebView. onCreateView must run before
 * showInfoPage, since it sets the webView field.
 */
package no.priteria.routeplanner.common.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.util.AnalyticsUtil;

public class InfoFragment extends Fragment implements TrackedFragment {


    private WebView webView;

    @Override
    public void onResume() {
        super.onResume();
        if (CommonInfo.getInstance().getApplicationFeatures().enableFirebaseAnalytics() && getActivity() != null) {
            AnalyticsUtil.logScreen(getActivity(), this);
        }
    }


    // The layout's root view is the info webView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_info, container, false);
        webView = (WebView) v;
        return webView;
    }

    public void showInfoPage() {

        // Webpage already loaded -> return
        if (webView.getOriginalUrl() != null) {
            return;
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        String url = getResources().getString(R.string.info_page_url);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Before any page has loaded, returning false lets the WebView handle the load
                // itself.
                if (view.getOriginalUrl() == null) return false;
                // Links followed from the loaded info page are opened in the external browser
                openInExternalBrowser(request.getUrl());
                return true;
            }

            @SuppressWarnings("deprecation") // Used on Android versions before API level 24
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same rule for the String-based callback.
                if (view.getOriginalUrl() == null) return false;
                openInExternalBrowser(Uri.parse(url));
                return true;
            }

            private void openInExternalBrowser(Uri uri) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Uses the fragment's startActivity, so the fragment must still be attached when a
                // link is followed.
                startActivity(intent);
            }
        });
    }

    @Override
    public String getScreenName() {
        // Name AnalyticsUtil logs for this screen in onResume.
        return "Info page";
    }
}
