package enty;

/**
 * Stock of the chosen product attrs; data is the message shown when it is used up.
 */
public class Stock {
    private int stock;
    private String data;

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
