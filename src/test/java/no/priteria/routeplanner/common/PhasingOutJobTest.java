package no.priteria.routeplanner.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;

import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.outphasing.PhasingOutActivity;
import no.priteria.routeplanner.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/** When the server's default values close the old API, the app is phased out. */
public class PhasingOutJobTest extends AppTest {

    /** The server closes the API before the app starts; the default values the earlier tests' process fetched are
     * dropped, so this start fetches them, as a new process would. */
    @BeforeClass
    public static void closeApi() throws Exception {
        // Closed before any test starts the app.
        StandInServer.setCanAccessV1Api(false);
        // Dropping the cached values makes the next start fetch them again, from the closed API.
        forgetDataManager();
    }

    @AfterClass
    public static void openApi() throws Exception {
        StandInServer.setCanAccessV1Api(true);
        // Dropped again so later test classes fetch from the open API instead of keeping the
        // closed result.
        forgetDataManager();
    }

    /** The main screen gives way to the phasing-out page without the later button; back ends the app. */
    @Test
    public void closedApiReplacesTheMainScreenWithThePhasingOutPage() {
        acceptPolicies();
        MainActivity main = start(MainActivity.class, MessagesJobsTest.launcher());
        // The main screen finishes itself once the closed API is seen.
        waitFor("the main screen closed", main::isFinishing);

        PhasingOutActivity out = next(main, PhasingOutActivity.class);
        // No later button, so the phasing out cannot be postponed.
        assertEquals(View.GONE, out.findViewById(R.id.buttonLater).getVisibility());
        WebView page = out.findViewById(R.id.webView);
        assertEquals(out.getString(R.string.phasing_out_info_url), shadowOf(page).getLastLoadedUrl());
        out.getOnBackPressedDispatcher().onBackPressed();
        // Back ends the process itself, not just the screen.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static void forgetDataManager() throws Exception {
        Field instance = DataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
