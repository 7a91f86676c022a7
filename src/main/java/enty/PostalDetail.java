package enty;

/**
 * Tracking lines of a shipment; data is null when there are none.
 */
public class PostalDetail {
    private boolean success;
    private String msg;
    private String[] data;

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

    public String[] getData() {
        return data;
    }

    public void setData(String[] data) {
        this.data = data;
    }
}
