package no.priteria.routeplanner.common.activity;

import android.os.Bundle;

import no.priteria.routeplanner.common.AbstractCompatActivity;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.databinding.ActivityTripBinding;
import no.priteria.routeplanner.common.fragment.PriceInfoFragment;

/**
 * Shows the fare of a trip ("Trip" extra). It has no layout of its own and uses the trip screen's
 * toolbar and fragment container.
 */
public class PriceInfoActivity extends AbstractCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTripBinding binding = ActivityTripBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(getString(R.string.price_info));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            PriceInfoFragment fragment = new PriceInfoFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_trip, fragment).commit();
        }
    }
}
