/*
 * Binds each annotated view field of OrderDetailActivity to its layout view by ID, and clears
 * those fields again on unbind. The constructor looks up every view under a root view and fails if
 * any one is missing or has the wrong type. unbind nulls the same fields and is allowed only once
 * per binding.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {

    /**
     * Held until unbind; its null state marks the binding as already cleared.
     */
    private OrderDetailActivity target;

    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        // Uses the window's decor view as the root, so the lookups search the activity's whole
        // view tree.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Any root view can be passed here, as long as it contains every ID listed below.
     */
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is absent or the view is not of the given class;
        // the quoted field name is used in that error message.
        target.orderState = Utils.findRequiredViewAsType(source, R.id.order_state, "field 'orderState'", TextView.class);
        target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
        target.expressNo = Utils.findRequiredViewAsType(source, R.id.express_no, "field 'expressNo'", TextView.class);
        target.senderNameMobile = Utils.findRequiredViewAsType(source, R.id.sender_name_mobile, "field 'senderNameMobile'", TextView.class);
        target.senderAddress = Utils.findRequiredViewAsType(source, R.id.sender_address, "field 'senderAddress'", TextView.class);
        target.receiverNameMobile = Utils.findRequiredViewAsType(source, R.id.receiver_name_mobile, "field 'receiverNameMobile'", TextView.class);
        target.receiverAddress = Utils.findRequiredViewAsType(source, R.id.receiver_address, "field 'receiverAddress'", TextView.class);
        target.onlyReceiverOpen = Utils.findRequiredViewAsType(source, R.id.only_receiver_open, "field 'onlyReceiverOpen'", CheckBox.class);
        target.openA = Utils.findRequiredViewAsType(source, R.id.open_a, "field 'openA'", CheckBox.class);
        target.openB = Utils.findRequiredViewAsType(source, R.id.open_b, "field 'openB'", CheckBox.class);
        target.openC = Utils.findRequiredViewAsType(source, R.id.open_c, "field 'openC'", CheckBox.class);
        target.pageBottom = Utils.findRequiredViewAsType(source, R.id.page_bottom, "field 'pageBottom'", RelativeLayout.class);
        target.goOpenBox = Utils.findRequiredViewAsType(source, R.id.go_open_box, "field 'goOpenBox'", TextView.class);
        target.orderTransferInfo = Utils.findRequiredViewAsType(source, R.id.order_transfer_info, "field 'orderTransferInfo'", TextView.class);
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.order_detail, "field 'mLinearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        OrderDetailActivity target = this.target;
        // A second unbind call throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding holds no
        // reference to the activity afterwards.
        this.target = null;

        // Nulling each field releases the views, and any later use of them in the activity would
        // find null.
        target.orderState = null;
        target.orderId = null;
        target.expressNo = null;
        target.senderNameMobile = null;
        target.senderAddress = null;
        target.receiverNameMobile = null;
        target.receiverAddress = null;
        target.onlyReceiverOpen = null;
        target.openA = null;
        target.openB = null;
        target.openC = null;
        target.pageBottom = null;
        target.goOpenBox = null;
        target.orderTransferInfo = null;
        target.mLinearLayout = null;
    }
}
