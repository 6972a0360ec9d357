package no.priteria.routeplanner.common.activity;

import android.os.Bundle;

import no.priteria.routeplanner.common.AbstractCompatActivity;
import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.databinding.ActivityAnalyticsInfoBinding;

/**
 * Tells whether usage statistics are logged. That is the app's enableFirebaseAnalytics feature,
 * which nothing can change at run time, so the switch only shows it.
 */
public class AnalyticsInfoActivity extends AbstractCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAnalyticsInfoBinding binding = ActivityAnalyticsInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.switch1.setChecked(CommonInfo.getInstance().getApplicationFeatures().enableFirebaseAnalytics());
        binding.switch1.setEnabled(false);
    }
}
