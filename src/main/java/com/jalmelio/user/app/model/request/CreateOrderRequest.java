/*
 * Order-creation payload: sender and consignee addresses, insurance, goods details, box-opening
 * flags, the chosen provider and the client-side total, on top of the session fields from
 * UserRequest. The class only holds these values and runs no checks on them.
 */
package com.jalmelio.user.app.model.request;

import com.jalmelio.user.app.model.domain.Address;

import java.math.BigDecimal;

/**
 * Primitive fields default to false or 0, so an omitted agreeProtocol reads as not agreed and an
 * omitted insuredAmount reads as 0.
 */
public class CreateOrderRequest extends UserRequest {
	
	/**
	 * Sender and consignee are separate Address objects and stay null until set.
	 */
	private Address sender;
	
	private Address consignee;

	//是否同意用户协议
	private boolean agreeProtocol;

	//是否保险
	private boolean insured;
	//保险金额(元)
	private int insuredAmount;

	/**
	 * The goods type is a free-form string, and the weight is a plain int with no unit or range
	 * check.
	 */
	private String goodsType;
	private int goodsWeight;

    /**
     * Three independent opening flags, each false unless set; nothing in this class ties them to
     * each other or to onlyConsigneeOpen.
     */
    private boolean openA;
    private boolean openB;
    private boolean openC;

    /**
     * 服务商ID
     */
	private String providerId;

	/**
	 * 订单总金额：运费-优惠券+保价费用
	 */
	private BigDecimal totalPrice;

	/**
	 * 是否只有收件人可以开箱
	 */
	private boolean onlyConsigneeOpen;

    public Address getSender() {
        return this.sender;
    }

    public void setSender(Address sender) {
        this.sender = sender;
    }

    public Address getConsignee() {
        return this.consignee;
    }

    public void setConsignee(Address consignee) {
        this.consignee = consignee;
    }

    public boolean isAgreeProtocol() {
        return this.agreeProtocol;
    }

    public void setAgreeProtocol(boolean agreeProtocol) {
        this.agreeProtocol = agreeProtocol;
    }

    public boolean isInsured() {
        return this.insured;
    }

    public void setInsured(boolean insured) {
        this.insured = insured;
    }

    public int getInsuredAmount() {
        return this.insuredAmount;
    }

    public void setInsuredAmount(int insuredAmount) {
        this.insuredAmount = insuredAmount;
    }

    public String getGoodsType() {
        return this.goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public int getGoodsWeight() {
        return this.goodsWeight;
    }

    public void setGoodsWeight(int goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public boolean isOpenA() {
        return this.openA;
    }

    public void setOpenA(boolean openA) {
        this.openA = openA;
    }

    public boolean isOpenB() {
        return this.openB;
    }

    public void setOpenB(boolean openB) {
        this.openB = openB;
    }

    public boolean isOpenC() {
        return this.openC;
    }

    public void setOpenC(boolean openC) {
        this.openC = openC;
    }

    /**
     * totalPrice is a BigDecimal, so it stays null when not sent, unlike the primitive fields.
     */
    public BigDecimal getTotalPrice() {
        return this.totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getProviderId() {
        return this.providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    /**
     * Reads false when the field was never set.
     */
    public boolean isOnlyConsigneeOpen() {
        return this.onlyConsigneeOpen;
    }

    public void setOnlyConsigneeOpen(boolean onlyConsigneeOpen) {
        this.onlyConsigneeOpen = onlyConsigneeOpen;
    }
}
