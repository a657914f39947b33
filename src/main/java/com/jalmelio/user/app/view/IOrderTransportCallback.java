/*
 * Adds to IBaseCallback one method that receives an OrderTransportResult.
 */
package com.jalmelio.user.app.view;

import com.jalmelio.user.app.base.IBaseCallback;
import com.jalmelio.user.app.model.result.OrderTransportResult;

public interface IOrderTransportCallback extends IBaseCallback {

    void onOrderTransportLoad(OrderTransportResult result);

}
