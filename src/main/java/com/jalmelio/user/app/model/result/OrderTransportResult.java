/*
 * Transport record returned for one order: its id, start and end times as strings, a fast-open
 * flag and two series of readings. OrderTransportActivity plots each series by list index, so the
 * order of a list is the order in which its points appear on the chart.
 */
package com.jalmelio.user.app.model.result;

import com.jalmelio.user.app.model.BaseToString;

import java.util.List;

/**
 * 运单运输记录
 * Times are "yyyyMMddHHmmss"; the two series are the temperature (°C) and acceleration readings.
 */
public class OrderTransportResult extends BaseToString {

    private String orderId;
    private String orderStartTime;
    private String orderEndTime;
    private boolean fastOpen;//是否快速开箱
    /**
     * Elements must be non-null, because the activity unboxes each one into a chart entry. The
     * list itself is null until setTemperatures is called.
     */
    private List<Float> temperatures;
    /**
     * Drawn as a bar chart with one bar per reading, indexed from 0.
     */
    private List<Float> accelerations;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStartTime() {
        return orderStartTime;
    }

    public void setOrderStartTime(String orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    public String getOrderEndTime() {
        return orderEndTime;
    }

    public void setOrderEndTime(String orderEndTime) {
        this.orderEndTime = orderEndTime;
    }

    public boolean isFastOpen() {
        return fastOpen;
    }

    public void setFastOpen(boolean fastOpen) {
        this.fastOpen = fastOpen;
    }

    public List<Float> getTemperatures() {
        return temperatures;
    }

    public void setTemperatures(List<Float> temperatures) {
        this.temperatures = temperatures;
    }

    public List<Float> getAccelerations() {
        return accelerations;
    }

    public void setAccelerations(List<Float> accelerations) {
        this.accelerations = accelerations;
    }
}
