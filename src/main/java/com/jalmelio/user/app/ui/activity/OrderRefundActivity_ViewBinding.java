/*
 * Connects OrderRefundActivity's public view fields to the views of its layout, in the ButterKnife
 * binding style. The constructor looks up each field's view by id inside a source view and casts
 * it to the field's type. unbind clears the same fields again, and it can be called only once per
 * binding.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

public class OrderRefundActivity_ViewBinding implements Unbinder {
  private OrderRefundActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public OrderRefundActivity_ViewBinding(OrderRefundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception naming the field if the id is missing from the layout or
   * its view is not of the requested class, so layout and field types must stay in step.
   */
  public OrderRefundActivity_ViewBinding(OrderRefundActivity target, View source) {
    this.target = target;

    target.orderState = Utils.findRequiredViewAsType(source, R.id.order_state, "field 'orderState'", TextView.class);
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
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'orderPrice'", TextView.class);
    target.pageBottom = Utils.findRequiredViewAsType(source, R.id.page_bottom, "field 'pageBottom'", RelativeLayout.class);
    // The refund button is looked up by the order_refund id and bound as a TextView, not as a
    // Button.
    target.refundBtn = Utils.findRequiredViewAsType(source, R.id.order_refund, "field 'refundBtn'", TextView.class);
  }

  /**
   * Nulls every bound field so the activity no longer holds its views. Clearing target first makes
   * a second call fail with IllegalStateException instead of silently repeating.
   */
  @Override
  public void unbind() {
    OrderRefundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderState = null;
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
    target.orderPrice = null;
    target.pageBottom = null;
    target.refundBtn = null;
  }
}
