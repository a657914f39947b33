/*
 * Bundles what a Bluetooth box session needs: the device mac, box and order identifiers, courier
 * fields, a batch delay and an auto-connect flag. getBoxOrder turns these loose fields into an
 * Order on demand and caches it. Set the order fields before its first call.
 */
package com.jalmelio.user.app.model.domain;

import com.jalmelio.user.app.model.BaseToString;
import com.jalmelio.user.app.utils.StringUtils;

public class BleContent extends BaseToString {
    private String mac;
    private String boxId;
    private String orderId;
    private String expressNo;
    private String providerId;
    private long batchDelay;
    /**
     * True unless set, so connecting automatically is the default.
     */
    private boolean autoConnect = true;
    private Order boxOrder;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public long getBatchDelay() {
        return batchDelay;
    }

    public void setBatchDelay(long batchDelay) {
        this.batchDelay = batchDelay;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public Order getBoxOrder() {
        // An order given through setBoxOrder, or one built by an earlier call, is returned as is.
        // Later changes to boxId, orderId, providerId or expressNo do not reach it.
        if (boxOrder != null) {
            return boxOrder;
        }
        if (StringUtils.isNotEmpty(orderId)) {
            boxOrder = new Order();
            boxOrder.setBoxId(boxId);
            boxOrder.setOrderId(orderId);
            boxOrder.setProviderId(providerId);
            boxOrder.setExpressNo(expressNo);
            return boxOrder;
        }
        // When orderId is empty nothing is cached, so a call made after setOrderId can still build
        // the order.
        return null;
    }

    public void setBoxOrder(Order boxOrder) {
        this.boxOrder = boxOrder;
    }
}
