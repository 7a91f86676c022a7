/*
 * Extends AuctionModel with BitCount, Visit, OnSetPrice and IsAdvert, each a private field behind
 * a plain getter and setter.
 */
package enty;

import enty.User.AuctionModel;

public class HomeAuctionEntity extends AuctionModel{

	private int BitCount;
	
	private int Visit;

	public int getBitCount() {
		return BitCount;
	}

	public void setBitCount(int bitCount) {
		BitCount = bitCount;
	}

	public int getVisit() {
		return Visit;
	}

	public void setVisit(int visit) {
		Visit = visit;
	}
	/**
	 * A double, so decimal prices are held as binary approximations.
	 */
	private double OnSetPrice;


	public double getOnSetPrice() {
		return OnSetPrice;
	}

	public void setOnSetPrice(double onSetPrice) {
		OnSetPrice = onSetPrice;
	}

	private int IsAdvert;

	public void setIsAdvert(int isAdvert) {
		IsAdvert = isAdvert;
	}

	public int getIsAdvert() {
		return IsAdvert;
	}
}
