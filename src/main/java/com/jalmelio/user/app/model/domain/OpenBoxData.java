/*
 * Records one box opening for an order: the open time plus temperature, direction and acceleration
 * readings, all kept as strings. Equality and hashing depend only on orderId, so sets and maps
 * treat two records for the same order as one, whatever their readings.
 */
package com.jalmelio.user.app.model.domain;

import com.jalmelio.user.app.model.BaseToString;

public class OpenBoxData extends BaseToString {
    private String orderId;
    private String openTime;
    private String temperatureInfo;
    private String directionalInfo;
    private String accelerationInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTemperatureInfo() {
        return temperatureInfo;
    }

    public void setTemperatureInfo(String temperatureInfo) {
        this.temperatureInfo = temperatureInfo;
    }

    public String getDirectionalInfo() {
        return directionalInfo;
    }

    public void setDirectionalInfo(String directionalInfo) {
        this.directionalInfo = directionalInfo;
    }

    public String getAccelerationInfo() {
        return accelerationInfo;
    }

    public void setAccelerationInfo(String accelerationInfo) {
        this.accelerationInfo = accelerationInfo;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // instanceof also accepts subclasses, so a subclass instance with the same orderId
        // compares equal.
        if (obj instanceof OpenBoxData) {
            OpenBoxData openBoxData = (OpenBoxData) obj;
            // Time and sensor fields play no part here. Two records with the same orderId but
            // different open times are equal, so a HashSet given both keeps only the first.
            if (openBoxData.orderId.equals(this.orderId)) {
                return true;
            } else
                return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Follows equals: only orderId counts.
        return orderId == null ? 0 : orderId.hashCode();
    }

}
