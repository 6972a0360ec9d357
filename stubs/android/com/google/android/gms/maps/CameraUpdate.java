// Stand-in for Google Play services' map renderer (play-services-maps), so the project's code runs
// without the Play services app: a camera move, made by CameraUpdateFactory and applied by GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        /** The new camera, from the current one and the screen density (pixels per dp). */
        CameraPosition apply(CameraPosition camera, float density);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
