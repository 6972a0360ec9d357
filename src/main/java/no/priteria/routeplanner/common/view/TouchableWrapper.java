package no.priteria.routeplanner.common.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import no.priteria.routeplanner.common.fragment.MapFragment;

/**
 * Root view of MapFragment. When the user drags the map, the map stops following the device
 * location.
 */
public class TouchableWrapper extends FrameLayout {

    public TouchableWrapper(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only moves count, so a tap does not stop the map following the location. The view must
        // sit inside a MapFragment, or the lookup and cast fail.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            ((MapFragment) FragmentManager.findFragment(this)).setCustomMapLocation();
        }
        // The event is still passed on, so the map itself pans.
        return super.dispatchTouchEvent(event);
    }
}
