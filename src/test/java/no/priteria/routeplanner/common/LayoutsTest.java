/*
 * Checks that every generated view-binding class can inflate its layout. It lists the class files
 * of the databinding package on the test classpath, calls each class's static
 * inflate(LayoutInflater, ViewGroup, boolean) by reflection with an inflater themed with AppTheme,
 * and records each failure instead of stopping at the first one. The test then fails with all the
 * failures listed, or when fewer than 89 bindings inflated, which also catches a scan that finds
 * too few classes.
 */
package no.priteria.routeplanner.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Every layout opens through its binding class: inflate, then bind, which throws on a missing view. */
public class LayoutsTest extends AppTest {
  @Test
  public void everyBindingInflatesItsLayout() throws Exception {
    String pkg = "no.priteria.routeplanner.common.databinding";
    URL dir = getClass().getClassLoader().getResource(pkg.replace('.', '/'));
    List<String> failures = new ArrayList<>();
    int count = 0;
    LayoutInflater inflater = LayoutInflater.from(
        new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    for (File file : new File(dir.toURI()).listFiles()) {
      String name = file.getName();
      // Only names ending in Binding.class are kept, which skips nested classes such as X$1.class.
      if (!name.endsWith("Binding.class")) continue;
      // Cutting the six characters of ".class" turns FooBinding.class into the class name
      // FooBinding.
      Class<?> type = Class.forName(pkg + "." + name.substring(0, name.length() - 6));
      Method inflate = type.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class, boolean.class);
      try {
        // The FrameLayout parent lets the root's layout parameters resolve, while false keeps the
        // root unattached.
        ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater,
            new FrameLayout(inflater.getContext()), false);
        assertNotNull(binding.getRoot());
        count++;
      } catch (Exception e) {
        // Method.invoke wraps an exception thrown inside inflate in an InvocationTargetException,
        // so the cause holds the actual error.
        Throwable cause = e.getCause() != null ? e.getCause() : e;
        failures.add(type.getSimpleName() + ": " + cause);
      }
    }
    assertTrue(String.join("\n", failures), failures.isEmpty());
    // count includes only the bindings that inflated, so failures also lower it.
    assertTrue("bindings found: " + count, count >= 89);
  }
}
