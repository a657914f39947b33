/*
 * Gathers one default Address, a list of GoodsType entries and five BigDecimal prices into a
 * single result with plain accessors; its string form is inherited from BaseToString.
 */
package com.jalmelio.user.app.model.result;

import com.jalmelio.user.app.model.BaseToString;
import com.jalmelio.user.app.model.domain.Address;
import com.jalmelio.user.app.model.domain.GoodsType;

import java.math.BigDecimal;
import java.util.List;

public class OrderConfResult extends BaseToString{

	private Address defaultAddress;
	/**
	 * The setter keeps the given list itself, so a caller that later changes that list also
	 * changes what this result returns; the field stays null until set.
	 */
	private List<GoodsType> goodsTypes;
	/**
	 * All five prices are BigDecimal and null until set; compare them with compareTo, since equals
	 * also checks scale and treats 1.0 and 1.00 as different.
	 */
	private BigDecimal packagePrice;
	private BigDecimal openAPrice;
	private BigDecimal openBPrice;
	private BigDecimal openCPrice;
	private BigDecimal onlyConsigneeOpenPrice;

	public Address getDefaultAddress() {
		return defaultAddress;
	}

	public void setDefaultAddress(Address defaultAddress) {
		this.defaultAddress = defaultAddress;
	}

	public List<GoodsType> getGoodsTypes() {
		return goodsTypes;
	}

	public void setGoodsTypes(List<GoodsType> goodsTypes) {
		this.goodsTypes = goodsTypes;
	}

	public BigDecimal getPackagePrice() {
		return packagePrice;
	}

	public void setPackagePrice(BigDecimal packagePrice) {
		this.packagePrice = packagePrice;
	}

	public BigDecimal getOpenAPrice() {
		return openAPrice;
	}

	public void setOpenAPrice(BigDecimal openAPrice) {
		this.openAPrice = openAPrice;
	}

	public BigDecimal getOpenBPrice() {
		return openBPrice;
	}

	public void setOpenBPrice(BigDecimal openBPrice) {
		this.openBPrice = openBPrice;
	}

	public BigDecimal getOpenCPrice() {
		return openCPrice;
	}

	public void setOpenCPrice(BigDecimal openCPrice) {
		this.openCPrice = openCPrice;
	}

	public BigDecimal getOnlyConsigneeOpenPrice() {
		return onlyConsigneeOpenPrice;
	}

	public void setOnlyConsigneeOpenPrice(BigDecimal onlyConsigneeOpenPrice) {
		this.onlyConsigneeOpenPrice = onlyConsigneeOpenPrice;
	}
}
