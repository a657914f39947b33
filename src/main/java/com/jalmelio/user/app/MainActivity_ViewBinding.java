/*
 * Finds the bottom navigation view in an activity's view tree and stores it in MainActivity's
 * field; unbind drops that field and the held activity.
 */
package com.jalmelio.user.app;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds MainActivity's bottom navigation, and unbind clears it again.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Searches from the window's decor view, so the activity's content must already be set.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Throws if main_bottom_navigation is missing or is not a BottomNavigationView; the quoted
    // text names the field in that error.
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.main_bottom_navigation, "field 'mNavigationView'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationView = null;
  }
}
