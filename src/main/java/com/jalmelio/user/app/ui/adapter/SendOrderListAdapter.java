/*
 * Sets up the action buttons on each sent-order row: pay and close for payable orders, nothing
 * otherwise. Clicks go to the shared order click listener.
 */
package com.jalmelio.user.app.ui.adapter;

import android.view.View;

import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.enums.OrderState;

/**
 * Rows of the orders the user sent. Unpaid orders (APPLY, PAYING) offer go pay and close, finished
 * ones the transport record.
 */
public class SendOrderListAdapter extends OrderListAdapter {

    @Override
    protected void bindActions(InnerHolder holder, final Order order) {
        // Whether an order is payable is decided only by OrderState.payable() containing its state
        // code. Both pay and close follow that one flag.
        boolean payable = OrderState.payable().contains(order.getState());
        holder.goPay.setVisibility(payable ? View.VISIBLE : View.GONE);
        holder.closeOrder.setVisibility(payable ? View.VISIBLE : View.GONE);
        // The receive-side buttons are always hidden, since every bind sets all four.
        holder.authCode.setVisibility(View.GONE);
        holder.openBox.setVisibility(View.GONE);
        holder.goPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, and while none is set the click is ignored.
                if (mOrderClickListener != null) {
                    mOrderClickListener.onGoPayClick(order);
                }
            }
        });
        holder.closeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderClickListener != null) {
                    mOrderClickListener.onCloseOrderClick(order);
                }
            }
        });
    }
}
