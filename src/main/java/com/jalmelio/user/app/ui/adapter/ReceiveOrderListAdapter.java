/*
 * Sets up the action buttons on each received-order row and hands their clicks to the click
 * listener shared through OrderListAdapter. Only the open-box pair can appear here.
 */
package com.jalmelio.user.app.ui.adapter;

import android.view.View;

import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.enums.OrderState;
import com.jalmelio.user.app.utils.StringUtils;

/**
 * Rows of the orders sent to the user. Orders on their way (LOCKED, TRANSIT) offer the open-box
 * auth code and open box, finished ones the transport record.
 */
public class ReceiveOrderListAdapter extends OrderListAdapter {

    @Override
    protected void bindActions(InnerHolder holder, final Order order) {
        // The state is a code string compared with the two enum codes, so an order with any other
        // code, or none, gets no actions.
        boolean canOpen = StringUtils.equals(order.getState(), OrderState.LOCKED.getCode())
                || StringUtils.equals(order.getState(), OrderState.TRANSIT.getCode());
        holder.authCode.setVisibility(canOpen ? View.VISIBLE : View.GONE);
        holder.openBox.setVisibility(canOpen ? View.VISIBLE : View.GONE);
        // Each bind sets all four action buttons, so what a row shows depends only on the order
        // bound to it now.
        holder.goPay.setVisibility(View.GONE);
        holder.closeOrder.setVisibility(View.GONE);
        // The clicked order is the one captured when the row was bound.
        holder.authCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after binding still gets
                // it; while none is set, the click does nothing.
                if (mOrderClickListener != null) {
                    mOrderClickListener.onGetAuthCodeClick(order);
                }
            }
        });
        holder.openBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderClickListener != null) {
                    mOrderClickListener.onOpenBoxClick(order);
                }
            }
        });
    }
}
