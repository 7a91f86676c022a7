/*
 * Holds one record's id, member id, balance and freezeamount as private fields behind plain
 * accessors, with no arithmetic between balance and freezeamount.
 */
package enty;

public class Capitalmodel {
	private int id;
	private long memberid;
	/**
	 * Longs, so values are whole units only.
	 */
	private long balance;
	private long freezeamount;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getMemberid() {
		return memberid;
	}
	public void setMemberid(long memberid) {
		this.memberid = memberid;
	}
	public long getBalance() {
		return balance;
	}
	public void setBalance(long balance) {
		this.balance = balance;
	}
	public long getFreezeamount() {
		return freezeamount;
	}
	public void setFreezeamount(long freezeamount) {
		this.freezeamount = freezeamount;
	}

	
}
