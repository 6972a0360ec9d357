/*
 * Scroll container that, when scrolled to the bottom of its content, asks the hosting departures
 * activity for more departures starting just after the last one shown. The activity reports back
 * through onTaskFinished. Two flags gate each request: loading blocks a new one while a fetch is
 * running or while the view is paused, and canLoadMore stops requests once a fetch reports nothing
 * further.
 */
package no.priteria.routeplanner.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.activity.DeparturesActivity;
import no.priteria.routeplanner.common.task.TaskCallback;
import no.priteria.routeplanner.model.Departure;

/**
 * Renders the departure-list and implements functionality for scrolling down to
 * load more departures.
 *
 */
public class DepartureListScrollView extends ScrollView implements TaskCallback {

    /**
     * True while a fetch is outstanding or the view is paused. It is set before the fetch starts
     * so that further scroll events do not send duplicate requests.
     */
    private boolean loading = false;
    /**
     * Cleared when a fetch reports no more results; only init sets it back to true.
     */
    private boolean canLoadMore = true;

    public DepartureListScrollView(Context context) {
        super(context);
    }

    public DepartureListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DepartureListScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Re-enables loading after an earlier fetch reported the end of the list.
     */
    public void init() {
        loading = false;
        canLoadMore = true;
    }

    public void pause() {
        loading = true;
    }

    public void resume() {
        loading = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        View view = getChildAt(getChildCount() - 1);
        // Distance from the visible bottom edge to the bottom of the last child. With a child
        // bottom of 2000, a height of 800 and scrollY 1200 it is 0, which counts as reaching the
        // end.
        int bottomDetector = view.getBottom() - (getHeight() + getScrollY());

        if (canLoadMore && !loading && bottomDetector <= 0) {
            loading = true;
            // The view's context must be a DeparturesActivity, or the cast fails.
            DeparturesActivity activity = (DeparturesActivity) getContext();
            Date fromDate = null;
            List<Departure> departures = activity.getDepartures().getDepartures();

            // The next page starts one minute after the last listed departure, so 14:05 gives
            // 14:06. With a null or empty list, fromDate stays null.
            if (departures != null && departures.size() != 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(departures.get(departures.size() - 1).getDepartureDate());
                calendar.add(Calendar.MINUTE, 1);
                fromDate = calendar.getTime();
            }

            activity.fetchMoreDepartures(fromDate, this);
        }
    }

    @Override
    public void onTaskFinished(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;

        if (!canLoadMore) {
            TextView textView = (TextView) findViewById(R.id.load_more_departures_text);
            textView.setText(getResources().getString(R.string.no_more_departures));
            findViewById(R.id.load_more_departures_spinner).setVisibility(View.GONE);
        }

        requestLayout();
        invalidate();
        loading = false;
    }
}
