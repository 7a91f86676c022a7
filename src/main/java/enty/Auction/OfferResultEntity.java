package enty.Auction;

import java.util.List;

/**
 * Answer of a bid: code is the auction's status afterwards (3 = ended) and record the bids so
 * far.
 */
public class OfferResultEntity {
    private boolean success;
    private String msg;
    private int code;
    private List<OfferEntity> record;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<OfferEntity> getRecord() {
        return record;
    }

    public void setRecord(List<OfferEntity> record) {
        this.record = record;
    }
}
