/*
 * Hosts a TripFragment under a toolbar that shows the Up arrow.
 */
package no.priteria.routeplanner.common.activity;

import android.os.Bundle;

import no.priteria.routeplanner.common.AbstractCompatActivity;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.databinding.ActivityTripBinding;
import no.priteria.routeplanner.common.fragment.TripFragment;

/**
 * Shows one trip; the fragment gets the "Trip" extra as its argument and handles the Up button.
 */
public class TripActivity extends AbstractCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTripBinding binding = ActivityTripBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(getString(R.string.trip_details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the fragment manager restores the existing fragment, so adding a new one
        // here would stack a second copy.
        if (savedInstanceState == null) {
            TripFragment fragment = new TripFragment();
            // The whole extras bundle is passed on as the fragment's arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_trip, fragment).commit();
        }
    }
}
