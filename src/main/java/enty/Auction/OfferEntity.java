/*
 * One bid record for a lot: record id, amount, bid time, bidder name and avatar, exposed as public
 * fields with plain accessors.
 */
package enty.Auction;

public class OfferEntity {
    /**
     * 记录id
     */
    public int RecordId;
    /**
     * 价格
     */
    public String Money;
    /**
     * 出价时间
     */
    public String OfferTime;
    /**
     * 用户名
     */
    public String Uname;
    /**
     * 用户头像
     */
    public String Ulogo;

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    /**
     * The amount is text, not a number, so sorting or summing bids needs parsing first; compared
     * as strings, "9" sorts after "10".
     */
    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getOfferTime() {
        return OfferTime;
    }

    public void setOfferTime(String offerTime) {
        OfferTime = offerTime;
    }

    public String getUname() {
        return Uname;
    }

    public void setUname(String uname) {
        Uname = uname;
    }

    public String getUlogo() {
        return Ulogo;
    }

    public void setUlogo(String ulogo) {
        Ulogo = ulogo;
    }
}
