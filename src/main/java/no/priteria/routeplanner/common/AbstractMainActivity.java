package no.priteria.routeplanner.common;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.common.activity.NearbyNavigation;
import no.priteria.routeplanner.common.activity.PrivacyPolicyActivity;
import no.priteria.routeplanner.common.adapter.PagerAdapter;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.databinding.ActivitySherlockmainBinding;
import no.priteria.routeplanner.common.fragment.FavouritesFragment;
import no.priteria.routeplanner.common.fragment.InfoFragment;
import no.priteria.routeplanner.common.fragment.MapFragment;
import no.priteria.routeplanner.common.fragment.NearbyFragment;
import no.priteria.routeplanner.common.fragment.RouteplannerFragment;
import no.priteria.routeplanner.common.listener.DGOnBackPressedListener;
import no.priteria.routeplanner.common.outphasing.PhasingOutKt;
import no.priteria.routeplanner.common.pilot.DeepLinkHandler;
import no.priteria.routeplanner.common.pilot.presentation.NotificationsPrivacyPolicyActivity;
import no.priteria.routeplanner.common.pilot.presentation.notification.NotificationActivity;
import no.priteria.routeplanner.common.service.LocationService;
import no.priteria.routeplanner.common.service.PrivacyPolicyHelper;
import no.priteria.routeplanner.common.service.PrivacyPolicyType;
import no.priteria.routeplanner.common.util.GlobalMessageUtil;

import org.koin.java.KoinJavaComponent;

/**
 * The main screen: a toolbar over tabs for nearby stops (list or map), favourites, messages, info and
 * the route planner.
 */
public abstract class AbstractMainActivity extends AbstractCompatActivity implements NearbyNavigation {
    public static final String BUNDLE_USER_IS_USING_THE_ROUTEPLANNER = "userIsUsingTheRouteplanner";
    public static final String BUNDLE_ROUTEPLANNER_STOP_TYPE = "routeplannerStopType";

    private ActivitySherlockmainBinding binding;
    private PagerAdapter pagerAdapter;
    private Fragment searchOrigin;

    public static Class getMainClass() {
        return CommonInfo.getInstance().getApplicationFeatures().getMainActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySherlockmainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(getString(R.string.app_name));

        List<Integer> titleIds = new ArrayList<>();
        titleIds.add(R.string.departure_times);
        titleIds.add(R.string.favourites);
        if (CommonInfo.getInstance().getApplicationFeatures().enablePilot()) {
            titleIds.add(R.string.notifications);
        }
        titleIds.add(R.string.info);
        titleIds.add(R.string.routeplanner);
        List<String> titles = new ArrayList<>();
        for (int id : titleIds) {
            titles.add(getString(id));
        }
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), titles, titleIds);
        binding.pager.setAdapter(pagerAdapter);
        binding.pager.setOffscreenPageLimit(titleIds.size());
        binding.tabLayout.setupWithViewPager(binding.pager);
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment fragment = pagerAdapter.getFragment(tab.getPosition());
                if (fragment instanceof InfoFragment) {
                    ((InfoFragment) fragment).showInfoPage();
                } else if (fragment instanceof FavouritesFragment) {
                    ((FavouritesFragment) fragment).showFavourites();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        PhasingOutKt.observePhasingOutEvent(this);
        if (savedInstanceState == null) {
            showPrivacyPolicies();
            askForLocationPermission();
        }
        handleIntent(getIntent());
    }

    private void showPrivacyPolicies() {
        PrivacyPolicyHelper privacyPolicyHelper = PrivacyPolicyHelper.Companion.getInstance();
        if (privacyPolicyHelper.shouldShow(PrivacyPolicyType.DATAGRAFIKK)) {
            startActivity(PrivacyPolicyActivity.getIntent(this));
        } else if (privacyPolicyHelper.shouldShow(PrivacyPolicyType.NOTIFICATIONS)) {
            privacyPolicyHelper.setShown(PrivacyPolicyType.NOTIFICATIONS);
            startActivity(NotificationsPrivacyPolicyActivity.Companion.getIntent(this));
        }
    }

    /**
     * The nearby stops and the map follow the device's location; once it may be read, the screen
     * starts again with it.
     */
    private void askForLocationPermission() {
        if (!KoinJavaComponent.<LocationService>get(LocationService.class).isLocationPermissionGranted()) {
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), granted -> {
                if (granted.containsValue(true)) {
                    recreate();
                }
            }).launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        }
    }

    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Opens a tapped notification, subscribes to a linked topic, and hands search results to the
     * page that started the search and to the route planner.
     */
    private void handleIntent(Intent intent) {
        String notification = intent.getStringExtra(NotificationActivity.NOTIFICATION_KEY);
        if (notification != null) {
            intent.removeExtra(NotificationActivity.NOTIFICATION_KEY);
            startActivity(NotificationActivity.Companion.getIntent(this, notification, false));
        }
        String topic = DeepLinkHandler.INSTANCE.readTopicName(intent, true);
        if (topic != null) {
            DeepLinkHandler.INSTANCE.handleDeepLinkTopic(this, topic);
        }
        if (searchOrigin instanceof NearbyFragment) {
            ((NearbyFragment) searchOrigin).onNewIntent(intent);
        } else if (searchOrigin instanceof MapFragment) {
            ((MapFragment) searchOrigin).onNewIntent(intent);
        }
        RouteplannerFragment routeplannerFragment = pagerAdapter.getRouteplannerFragment();
        if (routeplannerFragment != null && routeplannerFragment.isAdded()) {
            routeplannerFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onSearchRequested() {
        RouteplannerFragment routeplannerFragment = pagerAdapter.getRouteplannerFragment();
        if (routeplannerFragment != null
                && binding.pager.getCurrentItem() == pagerAdapter.getItemPositionByTitleRes(R.string.routeplanner)) {
            return routeplannerFragment.onSearchRequested();
        }
        return super.onSearchRequested();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        GlobalMessageUtil.createGlobalMessageButton(DataManager.getInstance(), menu, getMenuInflater(), this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        Fragment current = pagerAdapter.getFragment(binding.pager.getCurrentItem());
        if (current instanceof DGOnBackPressedListener && ((DGOnBackPressedListener) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public void setSearchOrigin(Fragment fragment) {
        searchOrigin = fragment;
    }

    public void setSwipeEnabled(boolean enabled) {
        binding.pager.setSwipeEnabled(enabled);
    }

    public void setPageTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void showMap() {
        switchFirstTab(true);
    }

    @Override
    public void showNearby() {
        switchFirstTab(false);
    }

    private void switchFirstTab(boolean showMap) {
        pagerAdapter.changeFirstTab(showMap);
        pagerAdapter.notifyDataSetChanged();
    }
}
