/*
 * Binds ReceiveFragment's search field, tab strip and order pager to their layout ids, after the
 * base binding has done its part. unbind clears them in the reverse order.
 */
package com.jalmelio.user.app.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseFragment_ViewBinding;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the ReceiveFragment view fields to their layout ids.
 */
public class ReceiveFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ReceiveFragment target;

  public ReceiveFragment_ViewBinding(ReceiveFragment target, View source) {
    // The base fields are bound first, so the subclass lookups run on an already bound fragment.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type.
    target.mSearchKeywordEt = Utils.findRequiredViewAsType(source, R.id.head_search_keyword_et, "field 'mSearchKeywordEt'", EditText.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.receive_order_indicator, "field 'mTabLayout'", TabLayout.class);
    target.receiveOrderPager = Utils.findRequiredViewAsType(source, R.id.receive_order_pager, "field 'receiveOrderPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ReceiveFragment target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchKeywordEt = null;
    target.mTabLayout = null;
    target.receiveOrderPager = null;

    // The base unbind runs last, mirroring the constructor.
    super.unbind();
  }
}
