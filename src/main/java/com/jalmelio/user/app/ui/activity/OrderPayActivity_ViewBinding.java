/*
 * Looks up seventeen views of OrderPayActivity's layout by R.id, assigns them to the activity's
 * fields, and nulls the same fields on unbind. The one-argument constructor roots the search at
 * the window's decor view, so it must run after the content view is set. Each lookup fails at
 * once, naming the field, if a view is missing or has another class. unbind clears the stored
 * target before the fields, which makes any second call throw.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

public class OrderPayActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private OrderPayActivity target;

  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // Uses the whole window as the search root, so a view with the same id elsewhere in the window
    // could be found first.
    this(target, target.getWindow().getDecorView());
  }

  public OrderPayActivity_ViewBinding(OrderPayActivity target, View source) {
    this.target = target;

    // Text fields are requested as TextView, so a view of any TextView subclass with the same id
    // also passes the type check.
    target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
    target.expressNo = Utils.findRequiredViewAsType(source, R.id.express_no, "field 'expressNo'", TextView.class);
    target.providerName = Utils.findRequiredViewAsType(source, R.id.provider_name, "field 'providerName'", TextView.class);
    target.senderNameMobile = Utils.findRequiredViewAsType(source, R.id.sender_name_mobile, "field 'senderNameMobile'", TextView.class);
    target.senderAddress = Utils.findRequiredViewAsType(source, R.id.sender_address, "field 'senderAddress'", TextView.class);
    target.receiverNameMobile = Utils.findRequiredViewAsType(source, R.id.receiver_name_mobile, "field 'receiverNameMobile'", TextView.class);
    target.receiverAddress = Utils.findRequiredViewAsType(source, R.id.receiver_address, "field 'receiverAddress'", TextView.class);
    target.goodsType = Utils.findRequiredViewAsType(source, R.id.goods_type, "field 'goodsType'", TextView.class);
    target.goodsWeight = Utils.findRequiredViewAsType(source, R.id.goods_weight, "field 'goodsWeight'", TextView.class);
    target.insuredInfo = Utils.findRequiredViewAsType(source, R.id.insured_info, "field 'insuredInfo'", TextView.class);
    target.expressFee = Utils.findRequiredViewAsType(source, R.id.express_fee, "field 'expressFee'", TextView.class);
    // These check box ids match the ones in the open-box screen's binding, but each binding
    // searches only its own activity's views.
    target.onlyReceiverOpen = Utils.findRequiredViewAsType(source, R.id.only_receiver_open, "field 'onlyReceiverOpen'", CheckBox.class);
    target.openA = Utils.findRequiredViewAsType(source, R.id.open_a, "field 'openA'", CheckBox.class);
    target.openB = Utils.findRequiredViewAsType(source, R.id.open_b, "field 'openB'", CheckBox.class);
    target.openC = Utils.findRequiredViewAsType(source, R.id.open_c, "field 'openC'", CheckBox.class);
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'orderPrice'", TextView.class);
    // The pay button is looked up last, like the other fields, and the order of lookups has no
    // effect on the result.
    target.orderPayBtn = Utils.findRequiredViewAsType(source, R.id.order_pay_btn, "field 'orderPayBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderPayActivity target = this.target;
    // A second unbind, or one after the target was cleared, fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor field for field; adding a bound view means adding its null
    // assignment here too.
    target.orderId = null;
    target.expressNo = null;
    target.providerName = null;
    target.senderNameMobile = null;
    target.senderAddress = null;
    target.receiverNameMobile = null;
    target.receiverAddress = null;
    target.goodsType = null;
    target.goodsWeight = null;
    target.insuredInfo = null;
    target.expressFee = null;
    target.onlyReceiverOpen = null;
    target.openA = null;
    target.openB = null;
    target.openC = null;
    target.orderPrice = null;
    target.orderPayBtn = null;
  }
}
