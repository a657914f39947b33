/*
 * Connects each annotated view field of OrderCreateActivity to its view in the layout, and
 * detaches them again. The constructor looks up every id in a source view, checks the view's type
 * and assigns it to the matching public field. unbind sets the same fields back to null and may
 * run only once per binding.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.ui.custom.AmountView;

public class OrderCreateActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind knows which activity to clear; the first unbind sets it to null.
   */
  private OrderCreateActivity target;

  public OrderCreateActivity_ViewBinding(OrderCreateActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType fails when an id is absent from the source or its view has a different
   * type; the quoted field name appears in that error message.
   */
  public OrderCreateActivity_ViewBinding(OrderCreateActivity target, View source) {
    this.target = target;

    target.orderSendAddress = Utils.findRequiredViewAsType(source, R.id.order_send_address, "field 'orderSendAddress'", LinearLayout.class);
    target.sendName = Utils.findRequiredViewAsType(source, R.id.send_address_name, "field 'sendName'", TextView.class);
    target.sendMobile = Utils.findRequiredViewAsType(source, R.id.send_address_mobile, "field 'sendMobile'", TextView.class);
    target.sendDetail = Utils.findRequiredViewAsType(source, R.id.send_address_detail, "field 'sendDetail'", TextView.class);
    target.sendAddressManager = Utils.findRequiredViewAsType(source, R.id.send_address_manager, "field 'sendAddressManager'", TextView.class);
    target.orderReceiveAddress = Utils.findRequiredViewAsType(source, R.id.order_receive_address, "field 'orderReceiveAddress'", LinearLayout.class);
    target.receiveName = Utils.findRequiredViewAsType(source, R.id.receive_address_name, "field 'receiveName'", TextView.class);
    target.receiveMobile = Utils.findRequiredViewAsType(source, R.id.receive_address_mobile, "field 'receiveMobile'", TextView.class);
    target.receiveDetail = Utils.findRequiredViewAsType(source, R.id.receive_address_detail, "field 'receiveDetail'", TextView.class);
    target.receiveAddressManager = Utils.findRequiredViewAsType(source, R.id.receive_address_manager, "field 'receiveAddressManager'", TextView.class);
    target.goodsType = Utils.findRequiredViewAsType(source, R.id.order_goods_type, "field 'goodsType'", Spinner.class);
    target.goodsWeight = Utils.findRequiredViewAsType(source, R.id.order_goods_weight, "field 'goodsWeight'", AmountView.class);
    target.insuredContainer = Utils.findRequiredViewAsType(source, R.id.order_insured_container, "field 'insuredContainer'", RelativeLayout.class);
    target.orderInsured = Utils.findRequiredViewAsType(source, R.id.order_insured, "field 'orderInsured'", CheckBox.class);
    target.insuredAmount = Utils.findRequiredViewAsType(source, R.id.order_insured_amount, "field 'insuredAmount'", EditText.class);
    target.orderOnlyConsigneeOpen = Utils.findRequiredViewAsType(source, R.id.order_onlyConsigneeOpen, "field 'orderOnlyConsigneeOpen'", CheckBox.class);
    target.orderOpenA = Utils.findRequiredViewAsType(source, R.id.order_openA, "field 'orderOpenA'", CheckBox.class);
    target.orderOpenB = Utils.findRequiredViewAsType(source, R.id.order_openB, "field 'orderOpenB'", CheckBox.class);
    target.orderOpenC = Utils.findRequiredViewAsType(source, R.id.order_openC, "field 'orderOpenC'", CheckBox.class);
    target.orderAgreeProtocol = Utils.findRequiredViewAsType(source, R.id.order_agreeProtocol, "field 'orderAgreeProtocol'", CheckBox.class);
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'orderPrice'", TextView.class);
    target.orderSubmit = Utils.findRequiredViewAsType(source, R.id.order_submit, "field 'orderSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderCreateActivity target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the view tree; reading any of these
    // fields afterwards yields null.
    target.orderSendAddress = null;
    target.sendName = null;
    target.sendMobile = null;
    target.sendDetail = null;
    target.sendAddressManager = null;
    target.orderReceiveAddress = null;
    target.receiveName = null;
    target.receiveMobile = null;
    target.receiveDetail = null;
    target.receiveAddressManager = null;
    target.goodsType = null;
    target.goodsWeight = null;
    target.insuredContainer = null;
    target.orderInsured = null;
    target.insuredAmount = null;
    target.orderOnlyConsigneeOpen = null;
    target.orderOpenA = null;
    target.orderOpenB = null;
    target.orderOpenC = null;
    target.orderAgreeProtocol = null;
    target.orderPrice = null;
    target.orderSubmit = null;
  }
}
