/*
 * Supplies the main tab pages, choosing each page's fragment type from the string resource id of
 * its title. Created fragments are kept in a map keyed by position. The map is filled both when a
 * page is built and when the pager hands back a restored one, and entries are removed as pages are
 * destroyed, so getFragment and getFirstFragment return only pages that are currently alive. The
 * departure-times tab can swap between a nearby list and a map: changeFirstTab flips a flag, and
 * getItemPosition then reports the wrong-type fragment as gone so that the next
 * notifyDataSetChanged rebuilds it.
 */
package no.priteria.routeplanner.common.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.fragment.FavouritesFragment;
import no.priteria.routeplanner.common.fragment.InfoFragment;
import no.priteria.routeplanner.common.fragment.MapFragment;
import no.priteria.routeplanner.common.fragment.NearbyFragment;
import no.priteria.routeplanner.common.fragment.RouteplannerFragment;
import no.priteria.routeplanner.common.pilot.presentation.notifications.NotificationsFragment;

/**
 * Class to pageadapter fragment
 *
 */

public class PagerAdapter extends FragmentStatePagerAdapter {
    FragmentManager fragmentManager;
    List<String> fragmentTitles;
    List<Integer> titlesIds;
    boolean showMap;
    boolean showInfoTab;
    /**
     * Maps a position to its live fragment and has no entry for pages that are not instantiated.
     */
    Map<Integer, Fragment> fragments;

    /**
     * Page position of the route planner tab.
     */
    int routeplannerPosition;

    /**
     * Constructor for PagerAdapter
     *
     * @param fm               fragmentmanager
     * @param fragmentNames    page titles
     * @param fragmentStrings  string resource ids of the page titles
     */
    public PagerAdapter(FragmentManager fm, List<String> fragmentNames, List<Integer> fragmentStrings) {
        super(fm);
        this.fragmentManager = fm;
        this.titlesIds = fragmentStrings;
        this.fragmentTitles = fragmentNames;
        this.showMap = false;
        fragments = new HashMap<>();
        // indexOf gives -1 when the titles lack the route planner. The position is computed once,
        // so it relies on the title id list staying the same afterwards.
        routeplannerPosition = getItemPositionByTitleRes(R.string.routeplanner);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        // The position maps to a title id. An id matching none of the branches leaves the fragment
        // null, and nothing is stored for it.
        int stringId = titlesIds.get(position);

        if (stringId == R.string.departure_times) {
            if (showMap) {
                fragment = new MapFragment();
            } else {
                fragment = new NearbyFragment();
            }
        } else if (stringId == R.string.notifications) {
            fragment = new NotificationsFragment();
        } else if (stringId == R.string.favourites) {
            fragment = new FavouritesFragment();
        } else if (stringId == R.string.info) {
            fragment = new InfoFragment();
        } else if (stringId == R.string.routeplanner) {
            fragment = new RouteplannerFragment();
        }

        if (fragment != null) {
            fragments.put(position, fragment);
        }

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // After a state restore, the base class can return a saved fragment without calling
        // getItem, so that fragment is recorded here too.
        if (!fragments.containsKey(position)) {
            fragments.put(position, fragment);
        }
        return fragment;
    }

    /**
     * Changes the map fragment to be either a nearby list fragment or a fullscreen map fragment
     * based on the 'showMap' value.
     *
     * @param showMap If true, display fullscreen map. Otherwise, display nearby list.
     */
    public void changeFirstTab(boolean showMap) {
        // Takes effect only once notifyDataSetChanged makes the pager call getItemPosition.
        this.showMap = showMap;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy this page and call getItem again, which then
        // builds the other type. For example, with showMap true, a NearbyFragment is replaced by a
        // MapFragment.
        if ((((object instanceof NearbyFragment) && showMap)) ||
                ((object instanceof MapFragment) && !showMap)) {
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }

    @Override
    public int getCount() {
        return fragmentTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTitles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Keeps the map limited to live pages, so a destroyed position returns null until it is
        // built again.
        fragments.remove(position);
    }

    public RouteplannerFragment getRouteplannerFragment() {
        // When the map has no entry, for example after a restore, the method scans the fragment
        // manager and caches the first match it finds.
        if (fragments.containsKey(routeplannerPosition)) {
            return (RouteplannerFragment) fragments.get(routeplannerPosition);
        }

        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof RouteplannerFragment) {
                fragments.put(routeplannerPosition, fragment);
                return (RouteplannerFragment) fragment;
            }
        }

        // Returns null when no route planner fragment exists yet.
        return null;
    }

    public Fragment getFirstFragment() {
        return fragments.get(0);
    }

    public int getItemPositionByTitleRes(int titleRes) {
        return titlesIds.indexOf(titleRes);
    }
}
