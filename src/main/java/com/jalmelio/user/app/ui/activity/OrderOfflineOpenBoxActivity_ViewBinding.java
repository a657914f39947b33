/*
 * Binds each annotated view field of OrderOfflineOpenBoxActivity to its layout view by ID, and
 * clears those fields again on unbind. The constructor looks up every view under a root view and
 * fails if any one is missing or has the wrong type. unbind nulls the same fields and can run once
 * per binding.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

public class OrderOfflineOpenBoxActivity_ViewBinding implements Unbinder {

    /**
     * Kept until unbind; null afterwards marks the binding as cleared.
     */
    private OrderOfflineOpenBoxActivity target;

    public OrderOfflineOpenBoxActivity_ViewBinding(OrderOfflineOpenBoxActivity target) {
        // The decor view is the root, so the lookups cover the activity's whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    public OrderOfflineOpenBoxActivity_ViewBinding(OrderOfflineOpenBoxActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is absent or the view is not of the requested
        // class; the quoted field name appears in that error message.
        target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
        target.expressNo = Utils.findRequiredViewAsType(source, R.id.express_no, "field 'expressNo'", TextView.class);
        target.boxId = Utils.findRequiredViewAsType(source, R.id.box_id, "field 'boxId'", TextView.class);
        target.senderNameMobile = Utils.findRequiredViewAsType(source, R.id.sender_name_mobile, "field 'senderNameMobile'", TextView.class);
        target.senderAddress = Utils.findRequiredViewAsType(source, R.id.sender_address, "field 'senderAddress'", TextView.class);
        target.receiverNameMobile = Utils.findRequiredViewAsType(source, R.id.receiver_name_mobile, "field 'receiverNameMobile'", TextView.class);
        target.receiverAddress = Utils.findRequiredViewAsType(source, R.id.receiver_address, "field 'receiverAddress'", TextView.class);
        target.goodsType = Utils.findRequiredViewAsType(source, R.id.goods_type, "field 'goodsType'", TextView.class);
        target.goodsWeight = Utils.findRequiredViewAsType(source, R.id.goods_weight, "field 'goodsWeight'", TextView.class);
        // The requested type is RadioButton, so a layout that uses a different widget class for
        // this ID fails here.
        target.onlyReceiverOpen = Utils.findRequiredViewAsType(source, R.id.only_receiver_open, "field 'onlyReceiverOpen'", RadioButton.class);
        target.openA = Utils.findRequiredViewAsType(source, R.id.open_a, "field 'openA'", CheckBox.class);
        target.openB = Utils.findRequiredViewAsType(source, R.id.open_b, "field 'openB'", CheckBox.class);
        target.openC = Utils.findRequiredViewAsType(source, R.id.open_c, "field 'openC'", CheckBox.class);
        target.openBoxBtn = Utils.findRequiredViewAsType(source, R.id.order_open_box, "field 'openBoxBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderOfflineOpenBoxActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The activity reference is dropped first, so the binding no longer holds the activity.
        this.target = null;

        // Every bound field is nulled, releasing its view.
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
        target.openBoxBtn = null;
    }
}
