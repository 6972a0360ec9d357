package no.priteria.routeplanner.common.activity;

import android.os.Bundle;

import no.priteria.routeplanner.common.AbstractCompatActivity;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.databinding.ActivityListSelectorBinding;
import no.priteria.routeplanner.common.fragment.LineSelectorFragment;

/**
 * Hosts the line selector for the "Station" extra; the fragment sets the result and finishes.
 */
public class ListSelectorActivity extends AbstractCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityListSelectorBinding binding = ActivityListSelectorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(getString(R.string.lines));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_line_selector, new LineSelectorFragment()).commit();
        }
    }
}
