/*
 * Robolectric tests that drive the app through notification consent, the notification settings,
 * the messages tab and its details, incoming pushes and topic links. They check what appears on
 * screen, which topics PushManager reports as subscribed, and which topic operations FCM has
 * queued in its shared preferences. Each test sets up its preconditions first, either with
 * acceptPolicies or by accepting notifications through the UI, and then starts MainActivity.
 * Before each test, freshProcess clears process-wide singletons by reflection, so every test
 * begins as if in a new process. The helpers at the end find list rows by the text of their title
 * views.
 */
package no.priteria.routeplanner.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.common.adapter.PagerAdapter;
import no.priteria.routeplanner.common.pilot.FirebasePushService;
import no.priteria.routeplanner.common.pilot.PushManager;
import no.priteria.routeplanner.common.pilot.model.PushChannel;
import no.priteria.routeplanner.common.pilot.presentation.NotificationsPrivacyPolicyActivity;
import no.priteria.routeplanner.common.pilot.presentation.notification.NotificationActivity;
import no.priteria.routeplanner.common.pilot.presentation.settings.NotificationsSettingsActivity;
import no.priteria.routeplanner.common.service.PrivacyPolicyHelper;
import no.priteria.routeplanner.common.service.PrivacyPolicyType;
import no.priteria.routeplanner.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 22-27: notification consent and settings, the messages tab and its details, pushes and the topic link. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesJobsTest extends AppTest {

    /**
     * A device starts its process once; here the tests share one JVM, so what earlier tests' apps left in the
     * pilot's and FCM's process-wide singletons is dropped, and the earlier Firebase app is let go (the app's
     * start deletes it, since nothing was accepted yet).
     */
    @Before
    public void freshProcess() throws Exception {
        // Nulling the static field makes PushManager.Companion.getInstance look unset again, so
        // the pushManager helper does not see the topics a previous test subscribed.
        setStatic(PushManager.class, "instance");
        // Clears the cached shared factory, which otherwise would outlive the previous test's
        // application.
        setStatic(ViewModelProvider.AndroidViewModelFactory.class, "_instance");
        // The class is found by its name through Class.forName and then cleared the same way as
        // the fields above, so FCM's topic store is not reused from an earlier test.
        setStatic(Class.forName("com.google.firebase.messaging.TopicsStore"), "topicsStoreWeakReference");
        // Deleting a Firebase app finishes only after some delay, so this polls until no app is
        // left; the later checks for one app or none then describe only this test.
        waitFor("the earlier Firebase app deleted", () -> FirebaseApp.getApps(context()).isEmpty());
    }

    /** On the first run the notifications policy opens; accept connects Firebase and subscribes the topics
     * at FCM, disconnect (from the settings) unsubscribes them there and deletes the Firebase app. */
    @Test
    public void acceptConnectsFirebaseAndSyncsTopicsAndDisconnectUndoesIt() {
        MainActivity main = startAndAcceptNotifications();
        // Exactly one app shows that the accept just connected Firebase; before the accept there
        // was none.
        assertEquals(1, FirebaseApp.getApps(context()).size());
        // fcmQueue returns one string, so each contains checks for a single pending operation;
        // "S!" entries are subscriptions, and both followed topics must be queued.
        waitFor("topics subscribed at FCM", () -> fcmQueue().contains("S!t-bybuss") && fcmQueue().contains("S!t-flybuss"));

        NotificationsSettingsActivity settings = openSettings(main);
        // The privacy policy is one row in the settings list, found by its title text.
        click(settings, R.id.notifications_settings_recycler, main.getString(R.string.privacy_policy));
        NotificationsPrivacyPolicyActivity policy = next(settings, NotificationsPrivacyPolicyActivity.class);
        // The accept button is disabled because the notifications policy was already accepted.
        assertFalse(policy.findViewById(R.id.messages_privacy_policy_accept_button).isEnabled());
        policy.findViewById(R.id.messager_privacy_policy_disconnect_button).performClick();

        // Disconnecting adds "U!" unsubscribe operations for both topics to the same queue.
        waitFor("topics unsubscribed at FCM", () -> fcmQueue().contains("U!t-bybuss") && fcmQueue().contains("U!t-flybuss"));
        waitFor("Firebase app deleted and consent withdrawn", () -> FirebaseApp.getApps(context()).isEmpty()
                && !PrivacyPolicyHelper.Companion.getInstance().isAccepted(PrivacyPolicyType.NOTIFICATIONS));
        // Disconnecting leaves both topics in PushManager's local list; only FCM and the consent
        // change.
        assertEquals(2, pushManager().getSubscribedTopics().size());
    }

    /** A first start while the push server cannot be reached follows no topic yet; the next start does. */
    @Test
    public void theTopicsAreFollowedOnTheStartAfterAFirstStartWithoutTheServer() {
        acceptPolicies();
        // Marks StandInServer's push API as down for the first start; the finally block restores
        // it even if the wait fails, so later tests still find the API up.
        StandInServer.setPushApiUp(false);
        try {
            MainActivity main = start(MainActivity.class, launcher());
            View tab = openMessagesTab(main);
            // The empty view's "subscribe some topics first" text shows that no topic was followed
            // during the run without the server.
            waitFor("the first sync", () -> text(tab, R.id.no_messages_view).equals(
                    main.getString(R.string.notifications_no_new_notifications_subrcribe_some_topics_first)));
        } finally {
            StandInServer.setPushApiUp(true);
        }
        // A second start with the server reachable follows the topics; the three rows are their
        // messages.
        View again = openMessagesTab(start(MainActivity.class, launcher()));
        waitFor("the topics' messages", () -> rowTitles(again, R.id.messages_recycler).size() == 3);
    }

    /** The messages menu opens the settings; a topic switch unsubscribes it, the channel row opens the
     * system's notification settings for the app. */
    @Test
    public void settingsSwitchUnsubscribesATopicAndOpenChannelSettings() {
        MainActivity main = startAndAcceptNotifications();
        NotificationsSettingsActivity settings = openSettings(main);
        // The rows load asynchronously, so the test waits for the Flybuss row before it reads the
        // switch.
        waitFor("topic rows", () -> rowTitles(settings, R.id.notifications_settings_recycler).contains("Flybuss"));
        View flybuss = row(settings, R.id.notifications_settings_recycler, "Flybuss");
        assertTrue(((CompoundButton) flybuss.findViewById(R.id.notifications_item_subscriptions_switch)).isChecked());
        // The click goes to the whole row, not to the switch, and it turns the subscription off.
        flybuss.performClick();

        // The unsubscribe is only complete when it is dropped locally and queued as "U!t-flybuss"
        // for FCM.
        waitFor("Flybuss unsubscribed", () -> !pushManager().isTopicSubscribed("t-flybuss") && fcmQueue().contains("U!t-flybuss"));
        // Only the tapped topic changes; Bybuss stays subscribed.
        assertTrue(pushManager().isTopicSubscribed("t-bybuss"));

        click(settings, R.id.notifications_settings_recycler, main.getString(R.string.notifications_settings_channels_item_title));
        // Robolectric records the started activity instead of running it, so the test checks the
        // intent's action and package extra.
        Intent channels = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, channels.getAction());
        assertEquals(context().getPackageName(), channels.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /** The messages tab lists the subscribed topics' messages, newest first; without consent it shows the
     * privacy banner, whose accept leads to the settings; with notifications off the push banner. */
    @Test
    public void messagesTabListsTheTopicsMessagesWithItsBanners() {
        // Only acceptPolicies runs here, so notification consent is not given and the privacy
        // banner is expected.
        acceptPolicies();
        MainActivity main = start(MainActivity.class, launcher());
        View tab = openMessagesTab(main);
        waitFor("messages", () -> rowTitles(tab, R.id.messages_recycler).size() == 3);
        // Row titles start with the message's emoji; the first row is the newest message.
        assertEquals("🚧 Omkjøring linje 2", rowTitles(tab, R.id.messages_recycler).get(0));
        assertEquals("Påstigning kun foran", rowTitles(tab, R.id.messages_recycler).get(1));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.messages_dismissable_container).getVisibility());
        assertEquals(main.getString(R.string.notifications_dismissable_accept_privacy_policy_text),
                text(tab, R.id.messages_dismissable_text));

        // Turning notifications off in the shadow NotificationManager takes effect on the next
        // start, which shows the push banner.
        shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        View again = openMessagesTab(start(MainActivity.class, launcher()));
        waitFor("push banner", () -> text(again, R.id.messages_dismissable_text).equals(
                main.getString(R.string.notifications_dismissable_enable_push, main.getString(R.string.app_name))));

        // This clicks the banner on the first screen's tab, which is still the privacy banner, and
        // that opens the consent screen for a result.
        tab.findViewById(R.id.messages_dismissable_action_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The requested activity does not run by itself under Robolectric, so the test starts it
        // from the recorded intent.
        NotificationsPrivacyPolicyActivity consent = start(NotificationsPrivacyPolicyActivity.class, request.intent);
        consent.findViewById(R.id.messages_privacy_policy_accept_button).performClick();
        // Passes the consent screen's result code and intent back to main, which reacts by opening
        // the notification settings.
        shadowOf(main).receiveResult(request.intent, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
        next(main, NotificationsSettingsActivity.class);
    }

    /** A tapped message opens its details: header, affected trips, lines and stops. */
    @Test
    public void tappedMessageShowsItsDetails() {
        acceptPolicies();
        MainActivity main = start(MainActivity.class, launcher());
        View tab = openMessagesTab(main);
        waitFor("messages", () -> rowTitles(tab, R.id.messages_recycler).size() == 3);
        // The row titled with the emoji and title opens the details of that message.
        row(tab, R.id.messages_recycler, "🚧 Omkjøring linje 2").performClick();

        NotificationActivity details = next(main, NotificationActivity.class);
        waitFor("details", () -> rowTitles(details, R.id.notification_recycler).contains("Stops"));
        List<String> rows = rowTitles(details, R.id.notification_recycler);
        assertEquals("🚧 Omkjøring linje 2", rows.get(0));
        // text reads the first subtitle view in the list, which belongs to the header row.
        assertTrue(text(details.findViewById(R.id.notification_recycler), R.id.notifications_item_subtitle).startsWith("Deviations • Buss 2"));
        assertTrue(rows.toString(), rows.contains("Lines") && rows.contains("Buss 2 Fjellvegen") && rows.contains("Fjellvegen"));
        // The Trips section depends on the message JSON passed to the details screen: it appears
        // only when that JSON contains originAimedDepartureTime. Comparing the two booleans passes
        // in either case.
        boolean tripsToday = details.getIntent().getStringExtra(NotificationActivity.NOTIFICATION_KEY).contains("originAimedDepartureTime");
        assertEquals(rows.toString(), tripsToday, rows.contains("Trips"));
    }

    /** A push is shown as an OS notification whose tap opens the details; a delete push removes it. */
    @Test
    public void pushShowsANotificationThatOpensItsDetailsAndADeletePushRemovesIt() {
        startAndAcceptNotifications();
        // Builds the service with Robolectric so that onMessageReceived can be called directly,
        // without FCM.
        FirebasePushService service = Robolectric.setupService(FirebasePushService.class);
        // The "deleted" value "false" makes this a new message, which is posted as a notification.
        service.onMessageReceived(push("t-bybuss", PushChannel.Companion.getDEVIATION().getId(), "false"));

        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("🚧 Omkjøring linje 2", shown.extras.getString(Notification.EXTRA_TITLE));
        // The text is built from the affect entries and the body: transportName "Buss" plus
        // lineName "2" gives "Buss 2", then the stop "Fjellvegen", then the body, all joined by "
        // • ".
        assertEquals("Buss 2 • Fjellvegen • Linje 2 kjører omkjøring forbi Fjellvegen.", shown.extras.getString(Notification.EXTRA_TEXT));

        // The notification's PendingIntent is not fired under Robolectric, so its saved intent is
        // used to start MainActivity by hand.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        MainActivity opened = start(MainActivity.class, tap);
        NotificationActivity details = next(opened, NotificationActivity.class);
        waitFor("details", () -> rowTitles(details, R.id.notification_recycler).contains("Stops"));

        // The same push with "deleted" set to "true" refers to message m-1001 again and removes
        // its notification.
        service.onMessageReceived(push("t-bybuss", PushChannel.Companion.getDEVIATION().getId(), "true"));
        assertEquals(0, shadowOf(manager).size());
    }

    /** The rules a push rests on: without consent it is dropped; for a topic the app does not follow it is dropped
     * and the topic unsubscribed at FCM; on a channel id written in capitals its channel exists. */
    @Test
    public void pushRules() {
        acceptPolicies();
        MainActivity main = start(MainActivity.class, launcher());
        FirebasePushService service = Robolectric.setupService(FirebasePushService.class);
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The topics are followed but notification consent is missing, so the push below must
        // still be dropped.
        waitFor("topics followed", () -> pushManager().getSubscribedTopics().size() == 2);
        service.onMessageReceived(push("t-bybuss", PushChannel.Companion.getDEVIATION().getId(), "false"));
        assertEquals(0, shadowOf(manager).size());

        View tab = openMessagesTab(main);
        // The privacy banner's action opens the notifications policy, and accepting it gives
        // consent.
        tab.findViewById(R.id.messages_dismissable_action_button).performClick();
        next(main, NotificationsPrivacyPolicyActivity.class).findViewById(R.id.messages_privacy_policy_accept_button).performClick();
        // With consent given, a push for t-ferje, a topic the app does not follow, is still
        // dropped.
        service.onMessageReceived(push("t-ferje", PushChannel.Companion.getDEVIATION().getId(), "false"));
        assertEquals(0, shadowOf(manager).size());
        // Besides being dropped, the push for the unfollowed topic queues an unsubscribe for it at
        // FCM.
        waitFor("unfollowed topic unsubscribed at FCM", () -> fcmQueue().contains("U!t-ferje"));

        // The same channel id in upper case still yields a notification whose channel exists in
        // the NotificationManager.
        service.onMessageReceived(push("t-bybuss", PushChannel.Companion.getDEVIATION().getId().toUpperCase(), "false"));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
    }

    /** A link ending in /abonner/<topic> subscribes the topic and says so in a dialog. */
    @Test
    public void topicLinkSubscribesTheTopicWithItsDialog() {
        acceptPolicies();
        // Set before the start so that this start is not the pilot's first run; the link is then
        // handled on its own.
        context().getSharedPreferences("PushManager", Context.MODE_PRIVATE).edit().putBoolean("PILOT_FIRST_RUN", false).apply();
        // The last path segment, "Flybuss", is the topic's name; the checks below show it maps to
        // topic id t-flybuss.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/varsler/abonner/Flybuss"));
        MainActivity main = start(MainActivity.class, link);

        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.notifications_deep_link_subscribed_to_messages_template, "Flybuss"),
                text(dialog.getWindow().getDecorView(), android.R.id.message));
        assertTrue(pushManager().isTopicSubscribed("t-flybuss"));
        // The link subscribes only the linked topic, not the other topic that a first run would
        // follow.
        assertFalse(pushManager().isTopicSubscribed("t-bybuss"));
    }

    /** A user who leaves the screen before the linked topic is subscribed still gets the topic, and the
     * closed screen shows no dialog. */
    @Test
    public void topicLinkLeftAtOnceSubscribesTheTopicWithoutADialog() {
        acceptPolicies();
        context().getSharedPreferences("PushManager", Context.MODE_PRIVATE).edit().putBoolean("PILOT_FIRST_RUN", false).apply();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/varsler/abonner/Flybuss"));
        // The activity is only created, then finished and destroyed at once, before the
        // subscription from the link can complete.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).create();
        controller.get().finish();
        controller.destroy();

        waitFor("Flybuss subscribed", () -> pushManager().isTopicSubscribed("t-flybuss"));
        // waitFor is used as a pause of one second, giving any pending work time to post a dialog
        // before the test checks that none appeared.
        long end = System.currentTimeMillis() + 1000;
        waitFor("the link's work ended", () -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---- helpers

    /** First run with the app's policy accepted earlier: the notifications policy opens, and the user accepts. */
    private static MainActivity startAndAcceptNotifications() {
        // With the app's own policy already accepted, the first start opens the notifications
        // policy instead of the app's policy.
        PrivacyPolicyHelper.Companion.getInstance().setAccepted(PrivacyPolicyType.DATAGRAFIKK);
        MainActivity main = start(MainActivity.class, launcher());
        next(main, NotificationsPrivacyPolicyActivity.class).findViewById(R.id.messages_privacy_policy_accept_button).performClick();
        // Returns only after both topics are followed, so callers can rely on a finished
        // subscription.
        waitFor("topics followed", () -> pushManager().getSubscribedTopics().size() == 2);
        return main;
    }

    /** The push the host's FCM delivers for message m-1001. */
    private static RemoteMessage push(String topic, String channelId, String deleted) {
        // These keys form the data payload of the push; the constructor below wraps the bundle
        // into a RemoteMessage.
        Bundle data = new Bundle();
        data.putString("topic", topic);
        data.putString("title", "Omkjøring linje 2");
        data.putString("body", "Linje 2 kjører omkjøring forbi Fjellvegen.");
        data.putString("channelId", channelId);
        data.putString("channelName", "Avvik");
        data.putString("messageId", "m-1001");
        data.putString("creationTime", "2026-05-10T08:00:00Z");
        // Passed as a string: "true" marks the push as the deletion of message m-1001.
        data.putString("deleted", deleted);
        data.putString("emoji", "🚧");
        // Two affect entries, one for a line and one for a stop, which feed the notification text
        // and the Lines and Stops sections in the details.
        data.putString("affect", "[{\"lineRef\":\"L2\",\"lineName\":\"2\",\"transportName\":\"Buss\"},"
                + "{\"stopPointRef\":\"4001\",\"stopName\":\"Fjellvegen\"}]");
        return new RemoteMessage(data);
    }

    private static View openMessagesTab(MainActivity main) {
        // requireView throws if the page fragment has no view yet.
        return openTab(main, R.string.notifications).requireView();
    }

    /** Taps the main screen's tab with this title and gives its page. */
    static Fragment openTab(MainActivity main, int title) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs are matched by their visible text against the resolved string, not by position.
            if (tabs.getTabAt(i).getText().toString().equals(main.getString(title))) {
                tabs.getTabAt(i).view.performClick();
                // The index of the matched tab is also the index of its page in the PagerAdapter.
                return ((PagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter()).getFragment(i);
            }
        }
        // Reached only if no tab has this title.
        throw new AssertionError("no tab " + main.getString(title));
    }

    private static NotificationsSettingsActivity openSettings(MainActivity main) {
        openMessagesTab(main);
        // The settings button appears only after the messages tab is shown, so the test waits for
        // it before clicking.
        waitFor("the settings button", () -> main.findViewById(R.id.settings) != null);
        main.findViewById(R.id.settings).performClick();
        return next(main, NotificationsSettingsActivity.class);
    }

    private static PushManager pushManager() {
        // Looked up on every call, because freshProcess replaces the singleton before each test.
        return PushManager.Companion.getInstance(context());
    }

    /** What FCM still has to send to its server: "S!topic" and "U!topic" operations. */
    private static String fcmQueue() {
        // The empty-string default for a missing queue makes contains checks return false instead
        // of failing.
        return context().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "");
    }

    static Intent launcher() {
        // The launcher intent starts MainActivity as a tap on the app icon would.
        return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    }

    private static List<String> rowTitles(Object parent, int listId) {
        List<String> titles = new ArrayList<>();
        ViewGroup list = find(parent, listId);
        // Goes through the list's current child views only; children without a
        // notifications_item_title view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.notifications_item_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    private static View row(Object parent, int listId, String title) {
        ViewGroup list = find(parent, listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.notifications_item_title);
            // Returns the first child whose title matches exactly; the error below lists all
            // titles to help find the failure.
            if (text != null && text.getText().toString().equals(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title + " in " + rowTitles(parent, listId));
    }

    private static void click(Object parent, int listId, String title) {
        row(parent, listId, title).performClick();
    }

    /**
     * The generic return type makes the cast unchecked; the caller's target type decides what T
     * is.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(Object parent, int id) {
        // parent must be an Activity or a View; any other type fails the cast to View.
        return parent instanceof android.app.Activity ? ((android.app.Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
    }

    private static String text(View parent, int id) {
        // Fails with a ClassCastException if the view is not a TextView, and with a
        // NullPointerException if no view has this id.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void setStatic(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on this exact class, and the null receiver
        // in set works only for static fields.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
