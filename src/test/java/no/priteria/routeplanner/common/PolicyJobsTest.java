/*
 * Robolectric tests for the toolbar's service-messages screen, the app's privacy-policy prompt
 * across repeated starts, the analytics info switch and the info tab's web page. They start
 * MainActivity through MessagesJobsTest.launcher and open tabs with MessagesJobsTest.openTab. The
 * checks read icons, list rows, WebView URLs and the accepted policy version stored in shared
 * preferences.
 */
package no.priteria.routeplanner.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import no.priteria.routeplanner.common.activity.AnalyticsInfoActivity;
import no.priteria.routeplanner.common.activity.GlobalMessageActivity;
import no.priteria.routeplanner.common.activity.PrivacyPolicyActivity;
import no.priteria.routeplanner.common.pilot.presentation.NotificationsPrivacyPolicyActivity;
import no.priteria.routeplanner.common.service.PrivacyPolicyHelper;
import no.priteria.routeplanner.common.service.PrivacyPolicyType;
import no.priteria.routeplanner.common.util.IntentUtil;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 21, 28, 29 and 31: global service messages, the app's privacy policy, analytics info and the info tab. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PolicyJobsTest extends AppTest {

    /** The toolbar's service-messages icon, a warning since one note is a situation, lists the server's
     * notes with the warning icon on the situation. */
    @Test
    public void toolbarIconOpensTheServerNotesWithTheirWarning() {
        acceptPolicies();
        MainActivity main = start(MainActivity.class, MessagesJobsTest.launcher());
        // The menu item's view exists only after the toolbar menu is built, so the test waits for
        // it before reading the icon.
        waitFor("the service-messages icon", () -> main.findViewById(R.id.menu_global_messages) != null);
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_global_messages);
        // The icon is compared through the resource it was created from, which here is the warning
        // drawable.
        assertEquals(R.drawable.ic_global_warning, shadowOf(item.getIcon()).getCreatedFromResId());
        main.findViewById(R.id.menu_global_messages).performClick();

        GlobalMessageActivity messages = next(main, GlobalMessageActivity.class);
        ListView list = messages.findViewById(R.id.global_notifications_list);
        // The notes load asynchronously; two child views means both notes are shown, in the
        // server's order.
        waitFor("the notes", () -> list.getChildCount() == 2);
        View note = list.getChildAt(0);
        View situation = list.getChildAt(1);
        assertEquals("Reduced service on 17 May.", ((TextView) note.findViewById(R.id.global_notifications_text)).getText().toString());
        assertEquals(View.VISIBLE, note.findViewById(R.id.image_note).getVisibility());
        assertEquals("Sentrum stop B moves 50 m from 1 June.", ((TextView) situation.findViewById(R.id.global_notifications_text)).getText().toString());
        assertEquals(View.VISIBLE, situation.findViewById(R.id.image_warning).getVisibility());
        // On the situation row the warning icon replaces the note icon rather than being shown
        // next to it.
        assertEquals(View.GONE, situation.findViewById(R.id.image_note).getVisibility());
    }

    /** The first run shows the policy page; later asks again on the next start, accept is remembered, and
     * a newer policy version than the one accepted asks again. */
    @Test
    public void privacyPolicyIsAskedUntilItsVersionIsAccepted() {
        // No policies are accepted here, so the first start opens the app's own privacy policy.
        MainActivity main = start(MainActivity.class, MessagesJobsTest.launcher());
        PrivacyPolicyActivity policy = next(main, PrivacyPolicyActivity.class);
        WebView page = policy.findViewById(R.id.privacy_policy_webview);
        assertEquals(policy.getString(R.string.notifications_privacy_policy_datagrafikk_policy_link), shadowOf(page).getLastLoadedUrl());
        // Choosing later closes the policy screen without accepting it.
        policy.findViewById(R.id.later_button).performClick();
        assertTrue(policy.isFinishing());

        PrivacyPolicyActivity again = next(start(MainActivity.class, MessagesJobsTest.launcher()), PrivacyPolicyActivity.class);
        again.findViewById(R.id.accept_button).performClick();
        assertTrue(PrivacyPolicyHelper.Companion.getInstance().isAccepted(PrivacyPolicyType.DATAGRAFIKK));
        next(start(MainActivity.class, MessagesJobsTest.launcher()), NotificationsPrivacyPolicyActivity.class);
        // On a fourth start no activity is started at all.
        assertNull(shadowOf(start(MainActivity.class, MessagesJobsTest.launcher())).getNextStartedActivity());

        // The key is made of "ACCEPTED_PRIVACY_POLICY_VERSION_KEY" followed by the policy type;
        // storing "0" there records an older accepted version, so the next start asks again.
        context().getSharedPreferences("reiseplanleggar_settings", Context.MODE_PRIVATE).edit()
                .putString("ACCEPTED_PRIVACY_POLICY_VERSION_KEY" + PrivacyPolicyType.DATAGRAFIKK, "0").apply();
        next(start(MainActivity.class, MessagesJobsTest.launcher()), PrivacyPolicyActivity.class);
    }

    /** The analytics info screen shows its switch, on since the app logs usage, and not changeable. */
    @Test
    public void analyticsInfoShowsItsSwitch() {
        AnalyticsInfoActivity info = start(AnalyticsInfoActivity.class, IntentUtil.getAnalyticsInfoIntent(context()));
        SwitchCompat logging = info.findViewById(R.id.switch1);
        assertTrue(logging.isChecked());
        // The switch is checked and disabled, so it shows a state that the user cannot change.
        assertFalse(logging.isEnabled());
        assertEquals(info.getString(R.string.layout_analytics_switch), logging.getText().toString());
    }

    /** The info tab loads the configured info page. */
    @Test
    public void infoTabLoadsTheInfoPage() {
        acceptPolicies();
        MainActivity main = start(MainActivity.class, MessagesJobsTest.launcher());
        // openTab returns the tab's fragment, whose root view is the WebView.
        WebView page = (WebView) MessagesJobsTest.openTab(main, R.string.info).requireView();
        assertEquals(main.getString(R.string.info_page_url), shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }
}
