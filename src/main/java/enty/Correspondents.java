/*
 * Holds one customer's member id, nickname, logo, user name, purchase count and amount, plus a
 * CustomerDetailModel reference, as public fields with plain accessors.
 */
package enty;

import enty.seller.CustomerDetailModel;

import java.io.Serializable;

/**
 * Java serialization writes detail along with the other fields, so a non-null detail must itself
 * be serializable or writing fails.
 */
public class Correspondents implements Serializable{

	public int memberid;
	public String nickname;
	public String memberlogo;
	public String username;

	public int buycount;
	/**
	 * A double beside an int count; no average or total is computed from the two here.
	 */
	public double buyamount;
	public CustomerDetailModel detail;

	public int getMemberid() {
		return memberid;
	}

	public void setMemberid(int memberid) {
		this.memberid = memberid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMemberlogo() {
		return memberlogo;
	}

	public void setMemberlogo(String memberlogo) {
		this.memberlogo = memberlogo;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getBuycount() {
		return buycount;
	}

	public void setBuycount(int buycount) {
		this.buycount = buycount;
	}

	public double getBuyamount() {
		return buyamount;
	}

	public void setBuyamount(double buyamount) {
		this.buyamount = buyamount;
	}

	public CustomerDetailModel getDetail() {
		return detail;
	}

	public void setDetail(CustomerDetailModel detail) {
		this.detail = detail;
	}
	
	
}
