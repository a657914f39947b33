package com.jalmelio.user.app.model.request;

import java.util.List;

/**
 * Each array is positional, following the format comments. Nothing here checks lengths or slot
 * order, so senders must fill every slot exactly as described.
 */
public class ConfirmReceiveRequest extends UserRequest {
	
	private String orderId;
	private String authCode;

	// 格式：[[收货温度 ,x1, x2, x3, 0,], [单片机绑定时的初始温度 ,x1, x2, x3, 0,], [检测期间监测到的最大温度 ,x1, x2, x3, 0,],
	// [检测期间监测到的最小温度 ,x1, x2, x3, 0,]]
	private List<int[]> temperatureInfo;

	// 格式：[[入仓位置 ,x1, x2, x3, 0,], [收货位置 ,x1, x2, x3, 0,], [单片机绑定时的初始位置 ,x1, x2, x3, 0,]]
	private List<int[]> directionalInfo;

	// 格式：[[x最大值 ,x1, x2, x3, 0,], [y最大值 ,x1, x2, x3, 0,], [z最大值 ,x1, x2, x3, 0,]]
	private List<int[]> accelerationInfo;

	// 格式：[收货时未密码开箱闭锁标志 , 箱门关闭后未锁箱标志 ,input1, input2, input3, 0]
	private int[] abnormalOpenData;

	// 格式：[使用次数 ,密码错误次数 ,bat1电量信息 ,bat2电量信息 ,input5 ,input6]
	private int[] openBoxResult;

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * Getters return the stored list and arrays themselves, not copies. A caller's changes to them
     * show up in this request.
     */
    public List<int[]> getTemperatureInfo() {
        return this.temperatureInfo;
    }

    public void setTemperatureInfo(List<int[]> temperatureInfo) {
        this.temperatureInfo = temperatureInfo;
    }

    public List<int[]> getDirectionalInfo() {
        return this.directionalInfo;
    }

    public void setDirectionalInfo(List<int[]> directionalInfo) {
        this.directionalInfo = directionalInfo;
    }

    public List<int[]> getAccelerationInfo() {
        return this.accelerationInfo;
    }

    public void setAccelerationInfo(List<int[]> accelerationInfo) {
        this.accelerationInfo = accelerationInfo;
    }

    public int[] getAbnormalOpenData() {
        return this.abnormalOpenData;
    }

    public void setAbnormalOpenData(int[] abnormalOpenData) {
        this.abnormalOpenData = abnormalOpenData;
    }

    public int[] getOpenBoxResult() {
        return this.openBoxResult;
    }

    public void setOpenBoxResult(int[] openBoxResult) {
        this.openBoxResult = openBoxResult;
    }
}
