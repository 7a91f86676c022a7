/*
 * Holds one entry of a seller's return history as eight values set together through the only
 * constructor; there is no no-argument alternative. Seven of the values are strings, among them
 * the time, id, amount, number, reasons and state. The eighth, seller_historical_return_im, is an
 * int. Each field has a getter and a setter that read or replace it with no checks, so the record
 * can be edited after it is built.
 */
package enty;

public class SellerHistoricalReturn {
    /**
     * The time is plain text; nothing here parses it or orders entries by it.
     */
    private String seller_historical_return_time;
    /**
     * The only numeric field; every other value is held as a string.
     */
    private int seller_historical_return_im;
    private String seller_historical_return_name;
    private String seller_historical_return_id;
    /**
     * Kept as a string, so "8.00" and "8" stay distinct texts even though they name the same
     * amount; comparisons must parse them first.
     */
    private String seller_historical_return_amount_of_money;
    private String seller_historical_return_number;
    /**
     * Held as one string, with no splitting or length limit applied here.
     */
    private String seller_historical_return_reasons;
    /**
     * The state is free text that this class never compares; any string, including null, is
     * accepted.
     */
    private String seller_historical_return_state;

    public String getSeller_historical_return_time() {
        return seller_historical_return_time;
    }

    public void setSeller_historical_return_time(String seller_historical_return_time) {
        this.seller_historical_return_time = seller_historical_return_time;
    }

    public int getSeller_historical_return_im() {
        return seller_historical_return_im;
    }

    public void setSeller_historical_return_im(int seller_historical_return_im) {
        this.seller_historical_return_im = seller_historical_return_im;
    }

    public String getSeller_historical_return_name() {
        return seller_historical_return_name;
    }

    public void setSeller_historical_return_name(String seller_historical_return_name) {
        this.seller_historical_return_name = seller_historical_return_name;
    }

    public String getSeller_historical_return_id() {
        return seller_historical_return_id;
    }

    public void setSeller_historical_return_id(String seller_historical_return_id) {
        this.seller_historical_return_id = seller_historical_return_id;
    }

    public String getSeller_historical_return_amount_of_money() {
        return seller_historical_return_amount_of_money;
    }

    public void setSeller_historical_return_amount_of_money(String seller_historical_return_amount_of_money) {
        this.seller_historical_return_amount_of_money = seller_historical_return_amount_of_money;
    }

    public String getSeller_historical_return_number() {
        return seller_historical_return_number;
    }

    public void setSeller_historical_return_number(String seller_historical_return_number) {
        this.seller_historical_return_number = seller_historical_return_number;
    }

    public String getSeller_historical_return_reasons() {
        return seller_historical_return_reasons;
    }

    public void setSeller_historical_return_reasons(String seller_historical_return_reasons) {
        this.seller_historical_return_reasons = seller_historical_return_reasons;
    }

    public String getSeller_historical_return_state() {
        return seller_historical_return_state;
    }

    public void setSeller_historical_return_state(String seller_historical_return_state) {
        this.seller_historical_return_state = seller_historical_return_state;
    }

    /**
     * Parameters follow the field declaration order. Swapping two adjacent string arguments still
     * compiles and stores the values in the wrong fields.
     */
    public SellerHistoricalReturn(String seller_historical_return_time, int seller_historical_return_im, String seller_historical_return_name, String seller_historical_return_id, String seller_historical_return_amount_of_money, String seller_historical_return_number, String seller_historical_return_reasons, String seller_historical_return_state) {
        this.seller_historical_return_time = seller_historical_return_time;
        this.seller_historical_return_im = seller_historical_return_im;
        this.seller_historical_return_name = seller_historical_return_name;
        this.seller_historical_return_id = seller_historical_return_id;
        this.seller_historical_return_amount_of_money = seller_historical_return_amount_of_money;
        this.seller_historical_return_number = seller_historical_return_number;
        this.seller_historical_return_reasons = seller_historical_return_reasons;
        this.seller_historical_return_state = seller_historical_return_state;
    }
}
