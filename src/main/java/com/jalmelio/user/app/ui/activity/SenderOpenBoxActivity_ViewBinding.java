/*
 * Connects SenderOpenBoxActivity's @BindView fields to the views of its layout and releases them
 * again. The one-argument constructor searches the activity's window decor view. Each field is
 * filled with a required, typed lookup by its id, so a layout missing an id or holding a view of
 * the wrong type fails at bind time. unbind clears the same fields, after which code such as
 * handleConnectResult sees null views.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

public class SenderOpenBoxActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Null afterwards marks the binding as spent.
   */
  private SenderOpenBoxActivity target;

  public SenderOpenBoxActivity_ViewBinding(SenderOpenBoxActivity target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public SenderOpenBoxActivity_ViewBinding(SenderOpenBoxActivity target, View source) {
    this.target = target;

    // The description string only appears in the error raised when a lookup fails.
    target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
    target.expressNo = Utils.findRequiredViewAsType(source, R.id.express_no, "field 'expressNo'", TextView.class);
    target.boxId = Utils.findRequiredViewAsType(source, R.id.box_id, "field 'boxId'", TextView.class);
    target.senderNameMobile = Utils.findRequiredViewAsType(source, R.id.sender_name_mobile, "field 'senderNameMobile'", TextView.class);
    target.senderAddress = Utils.findRequiredViewAsType(source, R.id.sender_address, "field 'senderAddress'", TextView.class);
    target.receiverNameMobile = Utils.findRequiredViewAsType(source, R.id.receiver_name_mobile, "field 'receiverNameMobile'", TextView.class);
    target.receiverAddress = Utils.findRequiredViewAsType(source, R.id.receiver_address, "field 'receiverAddress'", TextView.class);
    target.goodsType = Utils.findRequiredViewAsType(source, R.id.goods_type, "field 'goodsType'", TextView.class);
    target.goodsWeight = Utils.findRequiredViewAsType(source, R.id.goods_weight, "field 'goodsWeight'", TextView.class);
    target.onlyReceiverOpen = Utils.findRequiredViewAsType(source, R.id.only_receiver_open, "field 'onlyReceiverOpen'", CheckBox.class);
    target.openA = Utils.findRequiredViewAsType(source, R.id.open_a, "field 'openA'", CheckBox.class);
    target.openB = Utils.findRequiredViewAsType(source, R.id.open_b, "field 'openB'", CheckBox.class);
    target.openC = Utils.findRequiredViewAsType(source, R.id.open_c, "field 'openC'", CheckBox.class);
    target.senderOpenLimited = Utils.findRequiredViewAsType(source, R.id.sender_open_limited, "field 'senderOpenLimited'", TextView.class);
    target.senderOpenBox = Utils.findRequiredViewAsType(source, R.id.sender_open_box, "field 'senderOpenBox'", TextView.class);
    target.senderLockBox = Utils.findRequiredViewAsType(source, R.id.sender_lock_box, "field 'senderLockBox'", TextView.class);
  }

  @Override
  public void unbind() {
    SenderOpenBoxActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled, so the activity no longer holds these views.
    target.orderId = null;
    target.expressNo = null;
    target.boxId = null;
    target.senderNameMobile = null;
    target.senderAddress = null;
    target.receiverNameMobile = null;
    target.receiverAddress = null;
    target.goodsType = null;
    target.goodsWeight = null;
    target.onlyReceiverOpen = null;
    target.openA = null;
    target.openB = null;
    target.openC = null;
    target.senderOpenLimited = null;
    target.senderOpenBox = null;
    target.senderLockBox = null;
  }
}
