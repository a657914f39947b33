/*
 * Binds the views of OrderOpenBoxActivity's layout to that activity's fields and clears them again
 * on unbind. Each constructor looks up every view by its R.id under a root view and stores it in
 * the matching field on the target. That means the activity's content view must already be set
 * when the binding is built. unbind first drops the stored target and then nulls every field it
 * set, so the binding can be cleared only once.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

public class OrderOpenBoxActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; a null value marks the bindings as already cleared.
   */
  private OrderOpenBoxActivity target;

  /**
   * Roots the lookups at the window's decor view, so the search covers the whole activity window
   * and only works after the layout has been inflated into it.
   */
  public OrderOpenBoxActivity_ViewBinding(OrderOpenBoxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderOpenBoxActivity_ViewBinding(OrderOpenBoxActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field from the description string, if the id is missing from
    // the layout or the view is not of the given class. A layout edit that removes or retypes a
    // view therefore fails here at bind time rather than later.
    target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
    target.expressNo = Utils.findRequiredViewAsType(source, R.id.express_no, "field 'expressNo'", TextView.class);
    target.boxId = Utils.findRequiredViewAsType(source, R.id.box_id, "field 'boxId'", TextView.class);
    target.senderNameMobile = Utils.findRequiredViewAsType(source, R.id.sender_name_mobile, "field 'senderNameMobile'", TextView.class);
    target.senderAddress = Utils.findRequiredViewAsType(source, R.id.sender_address, "field 'senderAddress'", TextView.class);
    target.receiverNameMobile = Utils.findRequiredViewAsType(source, R.id.receiver_name_mobile, "field 'receiverNameMobile'", TextView.class);
    target.receiverAddress = Utils.findRequiredViewAsType(source, R.id.receiver_address, "field 'receiverAddress'", TextView.class);
    // onlyReceiverOpen and openA to openC must be CheckBox views, and authCodeEt below must be an
    // EditText, or binding fails.
    target.onlyReceiverOpen = Utils.findRequiredViewAsType(source, R.id.only_receiver_open, "field 'onlyReceiverOpen'", CheckBox.class);
    target.openA = Utils.findRequiredViewAsType(source, R.id.open_a, "field 'openA'", CheckBox.class);
    target.openB = Utils.findRequiredViewAsType(source, R.id.open_b, "field 'openB'", CheckBox.class);
    target.openC = Utils.findRequiredViewAsType(source, R.id.open_c, "field 'openC'", CheckBox.class);
    target.authCodeContainer = Utils.findRequiredViewAsType(source, R.id.auth_code_container, "field 'authCodeContainer'", RelativeLayout.class);
    target.authCodeEt = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'authCodeEt'", EditText.class);
    target.openBoxBtn = Utils.findRequiredViewAsType(source, R.id.order_open_box, "field 'openBoxBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderOpenBoxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind hit the guard above instead of
    // running again.
    this.target = null;

    // Nulls exactly the fields bound in the constructor so the activity stops holding its views; a
    // field added there needs a matching line here.
    target.orderId = null;
    target.expressNo = null;
    target.boxId = null;
    target.senderNameMobile = null;
    target.senderAddress = null;
    target.receiverNameMobile = null;
    target.receiverAddress = null;
    target.onlyReceiverOpen = null;
    target.openA = null;
    target.openB = null;
    target.openC = null;
    target.authCodeContainer = null;
    target.authCodeEt = null;
    target.openBoxBtn = null;
  }
}
