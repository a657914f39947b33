/*
 * Connects OrderPagerFragment's four view fields to the views with matching ids and types in the
 * given root view, and clears them again. The constructor runs the base binding first and then
 * looks up each view. unbind nulls the fields before calling the base unbind, and a second unbind
 * call throws IllegalStateException.
 */
package com.jalmelio.user.app.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseFragment_ViewBinding;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class OrderPagerFragment_ViewBinding extends BaseFragment_ViewBinding {
  private OrderPagerFragment target;

  public OrderPagerFragment_ViewBinding(OrderPagerFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup requires a view with that id and class to exist, and the quoted field name
    // identifies which binding failed.
    target.orderPagerParent = Utils.findRequiredViewAsType(source, R.id.order_pager_parent, "field 'orderPagerParent'", LinearLayout.class);
    target.mContentList = Utils.findRequiredViewAsType(source, R.id.order_pager_content_list, "field 'mContentList'", RecyclerView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.order_pager_nested_scroller, "field 'mNestedScrollView'", NestedScrollView.class);
    target.twinklingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.order_pager_refresh, "field 'twinklingRefreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OrderPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as released, so any later unbind call fails the
    // null check above.
    this.target = null;

    target.orderPagerParent = null;
    target.mContentList = null;
    target.mNestedScrollView = null;
    target.twinklingRefreshLayout = null;

    super.unbind();
  }
}
