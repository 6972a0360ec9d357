package no.priteria.routeplanner.common;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import no.priteria.routeplanner.common.util.AnalyticsUtil;

/**
 * Base of the app's screens: the toolbar each layout holds as the action bar, its up button, and the
 * screen name logged when the screen is shown.
 */
public abstract class AbstractCompatActivity extends AppCompatActivity {

    public String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.logScreen(this);
    }

    /** The toolbar's up button closes the screen. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}
