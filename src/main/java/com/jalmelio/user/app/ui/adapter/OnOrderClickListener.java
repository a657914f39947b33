package com.jalmelio.user.app.ui.adapter;

import com.jalmelio.user.app.model.domain.Order;

/**
 * Clicks on an order row and on its action views.
 */
public interface OnOrderClickListener {

    void onOrderClick(Order order);

    void onGoPayClick(Order order);

    void onTransferInfoClick(Order order);

    void onGetAuthCodeClick(Order order);

    void onOpenBoxClick(Order order);

    void onCloseOrderClick(Order order);
}
