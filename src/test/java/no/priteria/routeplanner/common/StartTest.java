/*
 * Checks a cold start from the launcher intent with location denied. After the activity comes up,
 * it asserts that the application object, the Koin location service and the loaded default values
 * are in place. It then checks the tab bar, the pager, the action bar and the first permission
 * request, and takes a screenshot.
 */
package no.priteria.routeplanner.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.service.LocationService;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.annotation.GraphicsMode;

/** The launcher intent starts the Application, then the main screen with its toolbar, tabs and pager. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void launcherOpensTheMainScreenWithTheAppWired() throws Exception {
        acceptPolicies();
        // Both location permissions are denied before launch, so the started activity has to
        // request location, which the last assertion checks.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The intent the home screen would send, so the test follows the same entry path as a user
        // tap.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        MainActivity main = start(MainActivity.class, launcher);

        assertTrue(CommonInfo.getInstance().getApplicationFeatures() instanceof RoutePlannerApplication);
        assertNotNull(KoinJavaComponent.<LocationService>get(LocationService.class));
        // Default values load in the background, so the test polls with waitFor instead of
        // asserting right after the start.
        waitFor("default values", () -> DataManager.getInstance().getDefaultValues() != null);

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.pager);
        // The tab bar and the pager adapter must both count 5, so a tab added to one but not the
        // other fails here.
        assertEquals(5, tabs.getTabCount());
        assertEquals(main.getString(R.string.departure_times), tabs.getTabAt(0).getText().toString());
        assertEquals(5, pager.getAdapter().getCount());
        assertNotNull(main.getSupportActionBar());
        // the nearby stops need the device's location: the first start asks for it
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION,
                org.robolectric.Shadows.shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        screenshot(main, "start");
    }
}
