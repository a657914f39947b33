/*
 * Binds the two views of AddressActivity's layout to its fields and releases them again. The
 * one-argument constructor searches the window's decor view, and unbind nulls the fields once,
 * throwing if it is called a second time.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

public class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  public AddressActivity_ViewBinding(AddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddressActivity_ViewBinding(AddressActivity target, View source) {
    this.target = target;

    target.mRecordContainer = Utils.findRequiredViewAsType(source, R.id.address_container, "field 'mRecordContainer'", FrameLayout.class);
    target.mAddAddressTv = Utils.findRequiredViewAsType(source, R.id.address_add, "field 'mAddAddressTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressActivity target = this.target;
    // A second unbind reaches this check with target already null and fails here rather than
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecordContainer = null;
    target.mAddAddressTv = null;
  }
}
