package enty;

import java.util.List;

/**
 * A page of a buyer's orders; data stays null when the answer has none.
 */
public class Order {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }
}
