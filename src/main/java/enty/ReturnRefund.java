/*
 * Holds one return-and-refund row as seven values passed all at once to its only constructor.
 * There is no no-argument constructor, so every instance is created with all seven values, which
 * the setters can later replace. Every value except the int return_refund_im is a string,
 * including the amount and the number. They are kept as text and never parsed or summed here.
 */
package enty;

public class ReturnRefund {
    private String return_refund_time;
    private int return_refund_im;
    private String return_refund_name;
    private String return_refund_id;
    /**
     * Stored as text, so an amount such as "12.50" keeps its exact characters and must be parsed
     * by the caller before any arithmetic.
     */
    private String return_refund_amount_of_money;
    private String return_refund_number;
    /**
     * The state is a free string, and no set of allowed values is enforced.
     */
    private String return_refund_state;

    public String getReturn_refund_time() {
        return return_refund_time;
    }

    public void setReturn_refund_time(String return_refund_time) {
        this.return_refund_time = return_refund_time;
    }

    public int getReturn_refund_im() {
        return return_refund_im;
    }

    public void setReturn_refund_im(int return_refund_im) {
        this.return_refund_im = return_refund_im;
    }

    public String getReturn_refund_name() {
        return return_refund_name;
    }

    public void setReturn_refund_name(String return_refund_name) {
        this.return_refund_name = return_refund_name;
    }

    public String getReturn_refund_id() {
        return return_refund_id;
    }

    public void setReturn_refund_id(String return_refund_id) {
        this.return_refund_id = return_refund_id;
    }

    public String getReturn_refund_amount_of_money() {
        return return_refund_amount_of_money;
    }

    public void setReturn_refund_amount_of_money(String return_refund_amount_of_money) {
        this.return_refund_amount_of_money = return_refund_amount_of_money;
    }

    public String getReturn_refund_number() {
        return return_refund_number;
    }

    public void setReturn_refund_number(String return_refund_number) {
        this.return_refund_number = return_refund_number;
    }

    public String getReturn_refund_state() {
        return return_refund_state;
    }

    public void setReturn_refund_state(String return_refund_state) {
        this.return_refund_state = return_refund_state;
    }

    /**
     * Assigns each parameter to the field of the same name, in declaration order; null strings are
     * stored as given.
     */
    public ReturnRefund(String return_refund_time, int return_refund_im, String return_refund_name, String return_refund_id, String return_refund_amount_of_money, String return_refund_number, String return_refund_state) {
        this.return_refund_time = return_refund_time;
        this.return_refund_im = return_refund_im;
        this.return_refund_name = return_refund_name;
        this.return_refund_id = return_refund_id;
        this.return_refund_amount_of_money = return_refund_amount_of_money;
        this.return_refund_number = return_refund_number;
        this.return_refund_state = return_refund_state;
    }
}
