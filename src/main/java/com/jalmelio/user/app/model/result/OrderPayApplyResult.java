/*
 * Server reply to a pay application that bundles the int-array commands for the box with the data
 * for one payment channel. Setters store the given array, list and map references as they are,
 * without copying, so a caller that later changes one of them changes what this result holds.
 * WeChat data lives in thirdResult and Alipay data in orderInfo, which makes the pay type decide
 * which of the two a caller reads.
 */
package com.jalmelio.user.app.model.result;

import com.jalmelio.user.app.model.BaseToString;

import java.util.List;
import java.util.Map;

/**
 * 运单支付申请结果
 * The box commands to send before paying, plus the payment parameters: thirdResult holds the WeChat
 * keys (partnerid, prepayid, package, noncestr, timestamp, sign), orderInfo the Alipay order string.
 */
public class OrderPayApplyResult extends BaseToString {

    private int[] pointsCommand;
    /**
     * Each element is one batch held as its own int array. The list is null until setPoints is
     * called.
     */
    private List<int[]> points;//分批数据
    /**
     * A long count of milliseconds, 0 when setDelay is never called.
     */
    private long delay;//分批发送间隔(ms)
    private int[] orderIdCommand;
    private int[] expressNoCommand;
    private int[] synTimeCommand;
    private int[] showLedCommand;
    /**
     * Values are strings even for the timestamp key, so a caller passing them on needs no
     * conversion.
     */
    private Map<String, String> thirdResult;//微信支付参数
    private String orderInfo;//支付宝订单信息

    public int[] getPointsCommand() {
        return pointsCommand;
    }

    public void setPointsCommand(int[] pointsCommand) {
        this.pointsCommand = pointsCommand;
    }

    public List<int[]> getPoints() {
        return points;
    }

    public void setPoints(List<int[]> points) {
        this.points = points;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public int[] getOrderIdCommand() {
        return orderIdCommand;
    }

    public void setOrderIdCommand(int[] orderIdCommand) {
        this.orderIdCommand = orderIdCommand;
    }

    public int[] getExpressNoCommand() {
        return expressNoCommand;
    }

    public void setExpressNoCommand(int[] expressNoCommand) {
        this.expressNoCommand = expressNoCommand;
    }

    public int[] getSynTimeCommand() {
        return synTimeCommand;
    }

    public void setSynTimeCommand(int[] synTimeCommand) {
        this.synTimeCommand = synTimeCommand;
    }

    public int[] getShowLedCommand() {
        return showLedCommand;
    }

    public void setShowLedCommand(int[] showLedCommand) {
        this.showLedCommand = showLedCommand;
    }

    public Map<String, String> getThirdResult() {
        return thirdResult;
    }

    public void setThirdResult(Map<String, String> thirdResult) {
        this.thirdResult = thirdResult;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
