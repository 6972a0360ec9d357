/*
 * Wraps one inflated activity_sherlockmain layout, whose root is a CoordinatorLayout, and exposes
 * its app bar, tabs, toolbar and CustomViewPager as typed final fields. Callers either inflate the
 * layout through one of the two inflate overloads, which both end in bind, or pass an already
 * inflated root straight to bind. bind resolves every child once, so after construction all fields
 * are non-null and stay fixed to that one view tree.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.view.CustomViewPager;

public final class ActivitySherlockmainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView: the root itself carries this ID, so bind casts the root instead of
   * searching for it, since ViewBindings.findChildViewById looks only below the view it is given.
   */
  @NonNull
  public final CoordinatorLayout activitySherlockMain;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CustomViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySherlockmainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activitySherlockMain, @NonNull AppBarLayout appBarLayout,
      @NonNull CustomViewPager pager, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activitySherlockMain = activitySherlockMain;
    this.appBarLayout = appBarLayout;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySherlockmainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySherlockmainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false, so parent only supplies layout parameters
    // and attaching is done separately below; when attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_sherlockmain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySherlockmainBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      CoordinatorLayout activitySherlockMain = (CoordinatorLayout) rootView;

      // Assigning id before each lookup keeps it holding the ID of the view that was not found,
      // which the code after the block turns into a resource name.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.pager;
      CustomViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivitySherlockmainBinding((CoordinatorLayout) rootView, activitySherlockMain,
          appBarLayout, pager, tabLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
