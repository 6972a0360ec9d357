package no.priteria.routeplanner.common.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Date;

import no.priteria.routeplanner.common.databinding.ActivityDeparturesBinding;
import no.priteria.routeplanner.common.renderer.DepartureRenderer;
import no.priteria.routeplanner.common.task.FetchingMoreDeparturesTask;
import no.priteria.routeplanner.common.task.TaskCallback;
import no.priteria.routeplanner.model.DepartureResult;

/**
 * All departures of a stop or stop group; the list view asks for more when scrolled to the bottom.
 */
public class DeparturesActivity extends AbstractDeparturesActivity {

    private ActivityDeparturesBinding binding;
    private FetchingMoreDeparturesTask moreTask;
    private TaskCallback moreCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeparturesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        readStop(getIntent());
        setupToolbar(getStopName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupSwipeLayout();
        fetchDepartures();
    }

    public DepartureResult getDepartures() {
        return departureResult;
    }

    /**
     * A null date means nothing is listed to go on from, so there is nothing more to load.
     */
    public void fetchMoreDepartures(Date fromDate, TaskCallback callback) {
        if (fromDate == null) {
            callback.onTaskFinished(false);
            return;
        }
        moreCallback = callback;
        moreTask = new FetchingMoreDeparturesTask(this, getDeparturesToDisplayCount(), fromDate, callback, this);
        moreTask.execute(null, getStopId(), getSelectedLines());
    }

    @Override
    public void departureFetchStarted() {
        super.departureFetchStarted();
        if (moreTask != null) {
            moreTask.cancel(true);
        }
        binding.departuresScrollView.pause();
    }

    @Override
    public void showDepartures(DepartureResult result, int departuresToDisplayCount) {
        super.showDepartures(result, departuresToDisplayCount);
        // After a failed fetch the list stays paused until the next refresh; an empty first page
        // cannot be scrolled, so it says at once that there is nothing more.
        if (result != null) {
            binding.departuresScrollView.init();
            if (result.getDepartures().isEmpty()) {
                binding.departuresScrollView.onTaskFinished(false);
            }
        }
    }

    /**
     * Appends the next page; the list stops asking once a page comes back empty or fails.
     */
    @Override
    public void showMoreDepartures(DepartureResult result, int departuresToDisplayCount, int day) {
        boolean canLoadMore = result != null && !result.getDepartures().isEmpty();
        if (canLoadMore) {
            departureResult.addDepartures(result.getDepartures());
            departureResult.addStops(result.getStops());
            renderDepartures(new DepartureRenderer(this, departureResult.getLastUpdated()), result.getDepartures(), day);
        }
        moreCallback.onTaskFinished(canLoadMore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (moreTask != null) {
            moreTask.cancel(true);
        }
    }

    @Override
    protected LinearLayout getDeparturesLayout() {
        return binding.viewNextDeparture;
    }

    @Override
    protected SwipeRefreshLayout getSwipeLayout() {
        return binding.departuresSwipe;
    }

    @Override
    protected int getDeparturesToDisplayCount() {
        return Integer.MAX_VALUE;
    }
}
