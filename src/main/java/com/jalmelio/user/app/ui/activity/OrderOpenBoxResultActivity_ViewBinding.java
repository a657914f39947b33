/*
 * Binds the three navigation TextViews of OrderOpenBoxResultActivity by id and nulls them again on
 * unbind. Lookups run under the given root, or under the window's decor view for the one-argument
 * constructor. Each lookup fails with the field description if a view is missing or of another
 * type. unbind clears the stored target first, so a second call throws.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

public class OrderOpenBoxResultActivity_ViewBinding implements Unbinder {
  private OrderOpenBoxResultActivity target;

  public OrderOpenBoxResultActivity_ViewBinding(OrderOpenBoxResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderOpenBoxResultActivity_ViewBinding(OrderOpenBoxResultActivity target, View source) {
    this.target = target;

    target.goOrderTransport = Utils.findRequiredViewAsType(source, R.id.go_order_transport, "field 'goOrderTransport'", TextView.class);
    target.goOpenBox = Utils.findRequiredViewAsType(source, R.id.go_open_box, "field 'goOpenBox'", TextView.class);
    target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'backHome'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderOpenBoxResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before the fields is what makes the null check above catch a repeated
    // unbind.
    this.target = null;

    target.goOrderTransport = null;
    target.goOpenBox = null;
    target.backHome = null;
  }
}
