/*
 * Holds a coupon's content, stop time and state as three strings set together by the constructor.
 */
package enty;

public class Coupon {
	private String coupon_content;
	private String stop_time;//优惠券指定停止使用的时间
	private String coupon_state;
	/**
	 * Declaring this constructor removes Java's implicit no-argument one, so every instance needs
	 * all three values in this order.
	 */
	public Coupon(String coupon_content, String stop_time,String coupon_state) {
		super();
		this.coupon_content = coupon_content;
		this.stop_time = stop_time;
		this.coupon_state=coupon_state;
	}
	public String getCoupon_content() {
		return coupon_content;
	}
	public void setCoupon_content(String coupon_content) {
		this.coupon_content = coupon_content;
	}
	public String getStop_time() {
		return stop_time;
	}
	public void setStop_time(String stop_time) {
		this.stop_time = stop_time;
	}
	public String getCoupon_state() {
		return coupon_state;
	}
	public void setCoupon_state(String coupon_state) {
		this.coupon_state = coupon_state;
	}
	

   
	
}
