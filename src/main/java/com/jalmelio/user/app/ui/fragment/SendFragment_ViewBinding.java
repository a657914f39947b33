/*
 * Binds SendFragment's search field, tab strip and order pager to their layout ids, after the base
 * binding has run. unbind nulls them and then lets the base unbind.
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
 * Binds the SendFragment view fields to their layout ids.
 */
public class SendFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SendFragment target;

  public SendFragment_ViewBinding(SendFragment target, View source) {
    // Base fields are bound before these.
    super(target, source);

    this.target = target;

    // Missing ids or wrong view types throw here, when the binding is created.
    target.mSearchKeywordEt = Utils.findRequiredViewAsType(source, R.id.head_search_keyword_et, "field 'mSearchKeywordEt'", EditText.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.send_order_indicator, "field 'mTabLayout'", TabLayout.class);
    target.sendOrderPager = Utils.findRequiredViewAsType(source, R.id.send_order_pager, "field 'sendOrderPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SendFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchKeywordEt = null;
    target.mTabLayout = null;
    target.sendOrderPager = null;

    // The base unbind is called after this class's fields are cleared.
    super.unbind();
  }
}
