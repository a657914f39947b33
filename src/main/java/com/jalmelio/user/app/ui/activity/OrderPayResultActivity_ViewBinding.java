/*
 * Binds the five TextViews of OrderPayResultActivity, which show the payment result and lock tips
 * and act as its buttons, to the activity's fields. unbind nulls those fields again. Lookups
 * search the given root, or the window's decor view for the one-argument constructor, and throw
 * with the field description if a view is missing or has another type. The stored target is
 * cleared before the fields, so unbind works only once.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

public class OrderPayResultActivity_ViewBinding implements Unbinder {
  private OrderPayResultActivity target;

  public OrderPayResultActivity_ViewBinding(OrderPayResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderPayResultActivity_ViewBinding(OrderPayResultActivity target, View source) {
    this.target = target;

    target.payResult = Utils.findRequiredViewAsType(source, R.id.pay_result, "field 'payResult'", TextView.class);
    target.lockTips = Utils.findRequiredViewAsType(source, R.id.lock_tips, "field 'lockTips'", TextView.class);
    // The activity attaches a click listener to confirmLock and toggles its visibility, so this id
    // must exist in the layout.
    target.confirmLock = Utils.findRequiredViewAsType(source, R.id.confirm_lock, "field 'confirmLock'", TextView.class);
    target.goCreateOrder = Utils.findRequiredViewAsType(source, R.id.go_create_order, "field 'goCreateOrder'", TextView.class);
    target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'backHome'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderPayResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, the guard above rejects any further unbind call.
    this.target = null;

    target.payResult = null;
    target.lockTips = null;
    target.confirmLock = null;
    target.goCreateOrder = null;
    target.backHome = null;
  }
}
