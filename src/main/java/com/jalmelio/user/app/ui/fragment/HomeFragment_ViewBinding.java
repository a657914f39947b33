/*
 * Binds HomeFragment's four view fields to views found by id in the inflated layout, after the
 * base binding has run, and clears them again on unbind. Each lookup is required, so a missing id
 * or a view of the wrong type fails at bind time.
 */
package com.jalmelio.user.app.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseFragment_ViewBinding;
import com.jalmelio.user.app.ui.custom.AutoLoopViewPager;

public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.looperPager = Utils.findRequiredViewAsType(source, R.id.looper_pager, "field 'looperPager'", AutoLoopViewPager.class);
    target.looperPointContainer = Utils.findRequiredViewAsType(source, R.id.looper_point_container, "field 'looperPointContainer'", LinearLayout.class);
    target.homeHeaderContainer = Utils.findRequiredViewAsType(source, R.id.home_pager_header_container, "field 'homeHeaderContainer'", LinearLayout.class);
    target.mActionList = Utils.findRequiredViewAsType(source, R.id.home_pager_action_list, "field 'mActionList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields before the base class unbinds its own.
    target.looperPager = null;
    target.looperPointContainer = null;
    target.homeHeaderContainer = null;
    target.mActionList = null;

    super.unbind();
  }
}
