/*
 * Describes one shipment: box and courier, tracking number, state code with display label, sender
 * and consignee contacts and addresses, and box-opening flags. It also holds goods type and
 * weight, insurance, fees and total price, the sender's open count, and creation and payment
 * times. Plain getters and setters hold every value, with no checks and no derived fields.
 */
package com.jalmelio.user.app.model.domain;

import com.jalmelio.user.app.model.BaseToString;

import java.math.BigDecimal;

/**
 * 运单
 * state holds an OrderState code; showState is the label shown to users. Times are "yyyyMMddHHmmss".
 */
public class Order extends BaseToString {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private String boxId;
    private String providerId;
    private String providerName;
    private String expressNo;
    /**
     * Branch on this code, not on showState, which is only display text.
     */
    private String state;
    private String showState;
    private String senderName;
    private String senderMobile;
    /**
     * Unlike Address, there is no joined form here; to show one, join province, city, district and
     * detail in that order.
     */
    private String senderProvince;
    private String senderCity;
    private String senderDistrict;
    private String senderDetailAddress;
    private String consigneeName;
    private String consigneeMobile;
    private String consigneeProvince;
    private String consigneeCity;
    private String consigneeDistrict;
    private String consigneeDetailAddress;
    /**
     * False by default, like the other boolean fields.
     */
    private boolean onlyConsigneeOpen;//仅收件人可开箱
    /**
     * openA, openB and openC are separate flags that are set independently; each defaults to
     * false.
     */
    private boolean openA;
    private boolean openB;
    private boolean openC;
    private String goodsType;
    /**
     * Boxed, so null means no weight was given.
     */
    private Integer goodsWeight;
    private boolean insured;//是否保价
    /**
     * Whole amount in an int, while the fee and price fields are BigDecimal; it stays 0 even when
     * insured is true if it is never set.
     */
    private int insuredAmount;//保价金额
    /**
     * BigDecimal fields are null when absent; compare them with compareTo, since equals also
     * checks scale and treats 1.0 and 1.00 as different.
     */
    private BigDecimal insuredFee;//保价费用
    private BigDecimal providerFee;//快递费用
    /**
     * Not computed from providerFee and insuredFee here; it holds whatever value was set.
     */
    private BigDecimal price;//订单总价
    /**
     * Defaults to 0.
     */
    private int senderOpenTimes;//寄件人已开箱次数
    /**
     * Every part of the time pattern has a fixed width, so string order matches time order.
     */
    private String createTime;
    /**
     * Null when absent.
     */
    private String payTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getShowState() {
        return showState;
    }

    public void setShowState(String showState) {
        this.showState = showState;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public String getSenderProvince() {
        return senderProvince;
    }

    public void setSenderProvince(String senderProvince) {
        this.senderProvince = senderProvince;
    }

    public String getSenderCity() {
        return senderCity;
    }

    public void setSenderCity(String senderCity) {
        this.senderCity = senderCity;
    }

    public String getSenderDistrict() {
        return senderDistrict;
    }

    public void setSenderDistrict(String senderDistrict) {
        this.senderDistrict = senderDistrict;
    }

    public String getSenderDetailAddress() {
        return senderDetailAddress;
    }

    public void setSenderDetailAddress(String senderDetailAddress) {
        this.senderDetailAddress = senderDetailAddress;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getConsigneeMobile() {
        return consigneeMobile;
    }

    public void setConsigneeMobile(String consigneeMobile) {
        this.consigneeMobile = consigneeMobile;
    }

    public String getConsigneeProvince() {
        return consigneeProvince;
    }

    public void setConsigneeProvince(String consigneeProvince) {
        this.consigneeProvince = consigneeProvince;
    }

    public String getConsigneeCity() {
        return consigneeCity;
    }

    public void setConsigneeCity(String consigneeCity) {
        this.consigneeCity = consigneeCity;
    }

    public String getConsigneeDistrict() {
        return consigneeDistrict;
    }

    public void setConsigneeDistrict(String consigneeDistrict) {
        this.consigneeDistrict = consigneeDistrict;
    }

    public String getConsigneeDetailAddress() {
        return consigneeDetailAddress;
    }

    public void setConsigneeDetailAddress(String consigneeDetailAddress) {
        this.consigneeDetailAddress = consigneeDetailAddress;
    }

    public boolean isOnlyConsigneeOpen() {
        return onlyConsigneeOpen;
    }

    public void setOnlyConsigneeOpen(boolean onlyConsigneeOpen) {
        this.onlyConsigneeOpen = onlyConsigneeOpen;
    }

    public boolean isOpenA() {
        return openA;
    }

    public void setOpenA(boolean openA) {
        this.openA = openA;
    }

    public boolean isOpenB() {
        return openB;
    }

    public void setOpenB(boolean openB) {
        this.openB = openB;
    }

    public boolean isOpenC() {
        return openC;
    }

    public void setOpenC(boolean openC) {
        this.openC = openC;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * May return null, so a caller assigning it to an int must check first, or unboxing throws.
     */
    public Integer getGoodsWeight() {
        return goodsWeight;
    }

    /**
     * Accepts null to clear the weight.
     */
    public void setGoodsWeight(Integer goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public boolean isInsured() {
        return insured;
    }

    public void setInsured(boolean insured) {
        this.insured = insured;
    }

    public int getInsuredAmount() {
        return insuredAmount;
    }

    public void setInsuredAmount(int insuredAmount) {
        this.insuredAmount = insuredAmount;
    }

    /**
     * Null when absent, so arithmetic on it needs a null check.
     */
    public BigDecimal getInsuredFee() {
        return insuredFee;
    }

    public void setInsuredFee(BigDecimal insuredFee) {
        this.insuredFee = insuredFee;
    }

    public BigDecimal getProviderFee() {
        return providerFee;
    }

    public void setProviderFee(BigDecimal providerFee) {
        this.providerFee = providerFee;
    }

    /**
     * Null when absent.
     */
    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getSenderOpenTimes() {
        return senderOpenTimes;
    }

    public void setSenderOpenTimes(int senderOpenTimes) {
        this.senderOpenTimes = senderOpenTimes;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}
