package no.priteria.routeplanner.common;

/**
 * The launcher screen.
 */
public class MainActivity extends AbstractMainActivity {
}
