package no.priteria.routeplanner.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import no.priteria.routeplanner.common.AbstractCompatActivity;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.databinding.ActivityPrivacyPolicyBinding;
import no.priteria.routeplanner.common.service.PrivacyPolicyHelper;
import no.priteria.routeplanner.common.service.PrivacyPolicyType;

/**
 * The app's (DATAGRAFIKK) privacy policy page. Accept stores the current policy version, so the
 * policy is asked for again only when the version changes; later leaves it unaccepted.
 */
public class PrivacyPolicyActivity extends AbstractCompatActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, PrivacyPolicyActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPrivacyPolicyBinding binding = ActivityPrivacyPolicyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(getString(R.string.privacy_policy));

        binding.privacyPolicyWebview.loadUrl(getString(R.string.notifications_privacy_policy_datagrafikk_policy_link));
        binding.acceptButton.setOnClickListener(v -> {
            PrivacyPolicyHelper.Companion.getInstance().setAccepted(PrivacyPolicyType.DATAGRAFIKK);
            finish();
        });
        binding.laterButton.setOnClickListener(v -> finish());
    }
}
