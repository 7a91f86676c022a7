package enty;

/**
 * The points a buyer can use on an order.
 */
public class Integralmodel {
    private int integral;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
