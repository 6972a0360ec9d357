package no.priteria.routeplanner.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import no.priteria.routeplanner.common.service.PrivacyPolicyHelper;
import no.priteria.routeplanner.common.service.PrivacyPolicyType;
import no.priteria.routeplanner.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Base of the job tests: the stand-in backends run, the app starts as on a device (its Application first), and
 * the main looper is run while background work ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    /**
     * Runs once per test class, before any activity makes a request.
     */
    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** The user let the app read the device's location earlier (StartTest takes the first start). */
    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopKoin() {
        // Koin keeps one global context, and starting it twice fails, so it is stopped for the
        // next test's Application to start again.
        GlobalContext.INSTANCE.stopKoin();
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Up to 20 seconds of wall time. Each round runs 50 ms of looper time and sleeps 20 ms for
        // real, so background threads can finish.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The user has accepted the app's privacy policies earlier, so the start goes straight to the main screen. */
    public static void acceptPolicies() {
        PrivacyPolicyHelper helper = PrivacyPolicyHelper.Companion.getInstance();
        // Only the first policy is accepted; the notifications policy is only marked as shown.
        helper.setAccepted(PrivacyPolicyType.DATAGRAFIKK);
        helper.setShown(PrivacyPolicyType.NOTIFICATIONS);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup() runs create, start, post-create, resume and visible in turn.
        return controller.setup().get();
    }

    /** The activity the app started last, built and resumed as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // This takes the intent off the queue, so each started activity can be fetched only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        return start(type, intent);
    }

    /** Writes what the activity shows to target/screens/name.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The view must already be laid out; createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screens.dir system property overrides the folder.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A private field of the object or its superclasses: what the host keeps but does not show to the app. */
    static Object field(Object owner, String name) {
        // The first class up the hierarchy with that name wins, so a subclass field hides a field
        // of the same name above it.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** The drop-down list of a text field's suggestions. */
    public static android.widget.ListPopupWindow dropDown(android.widget.AutoCompleteTextView field) {
        // mPopup is the framework's private field that holds the drop-down.
        return (android.widget.ListPopupWindow) field(field, "mPopup");
    }

    public static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
