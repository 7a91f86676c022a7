/*
 * Holds one coupon record for a member: coupon and member ids, shop name and id, coupon name, end
 * time and a check flag. It is Serializable and has a no-argument constructor as well as one
 * taking the five id and name values.
 */
package enty;

import java.io.Serializable;

public class  Couponlist  implements Serializable{

	private  long couponid;

	private  long memberid ;
	private  String shopname;
	private long shopid;
	private String couponname;

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	private String endtime;

	public boolean ischeck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	/**
	 * The five-argument constructor does not set this, so it starts false, and endtime starts
	 * null, until their setters run.
	 */
	private boolean ischeck;
	public Couponlist(){
		super();
	}

	public Couponlist( long couponid, long memberid, String shopname, long shopid, String couponname) {
		this.couponid=couponid;
		this.memberid = memberid;
		this.shopname = shopname;
		this.shopid = shopid;
		this.couponname = couponname;
	}

	public  long getCouponid() {
		return couponid;
	}

	public void setCouponid( long couponid) {
		this.couponid = couponid;
	}

	public long getMemberid() {
		return memberid;
	}

	public void setMemberid(long memberid) {
		this.memberid = memberid;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public long getShopid() {
		return shopid;
	}

	public void setShopid(long shopid) {
		this.shopid = shopid;
	}

	public String getCouponname() {
		return couponname;
	}

	public void setCouponname(String couponname) {
		this.couponname = couponname;
	}
}
