/*
 * Plain serializable record of one balance movement: a numeric type code with its name as text,
 * the amount as a double, and the date kept as an unparsed string.
 */
package enty.Balance;

import java.io.Serializable;

/**
 * One line of the balance history.
 */
public class CapitalsEntity implements Serializable {
    /**
     * Numeric type code; typename holds its name as text.
     */
    private int type;
    private String typename;
    private double amount;
    private String date;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
