/*
 * Holds a delivery address: its id, the recipient's name, the telephone as a string so leading
 * zeros survive, and the full address as one string.
 */
package enty;

/**
 * A delivery address (收货地址) as carried by an order.
 */
public class Ship {
    private long shipid;
    // 收货人
    private String name;
    /**
     * The phone number is kept as text; no format is checked.
     */
    private String telephone;
    private String address;

    public long getShipid() {
        return shipid;
    }

    public void setShipid(long shipid) {
        this.shipid = shipid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
