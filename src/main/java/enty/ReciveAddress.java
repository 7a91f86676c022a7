/*
 * Stores one delivery address record and implements java.io.Serializable; its long, String and
 * boolean fields are all serializable types. It can be built empty and filled through setters, or
 * filled at once through the seven-argument constructor, whose parameters follow the field order.
 */
package enty;

import java.io.Serializable;

public class ReciveAddress implements Serializable {

    private long shipid;
    private String name;
    private String address;
    private String telephone;
    private boolean isdefault;
    private long regionid;
    private String fullname;

    @Override
    public String toString() {
        // Prints address first and then the rest in field order. Strings appear in single quotes
        // and a null string prints as 'null', for example ReciveAddress{address='X', shipid=3,
        // ...}.
        return "ReciveAddress{" +
                "address='" + address + '\'' +
                ", shipid=" + shipid +
                ", name='" + name + '\'' +
                ", telephone='" + telephone + '\'' +
                ", isdefault=" + isdefault +
                ", regionid=" + regionid +
                ", fullname='" + fullname + '\'' +
                '}';
    }

    /**
     * Leaves every field at its default: 0 for the ids, null for the strings and false for
     * isdefault.
     */
    public ReciveAddress() {


    }

    public ReciveAddress(long shipid, String name, String address, String telephone, boolean isdefault, long regionid, String fullname) {
        this.shipid = shipid;
        this.name = name;
        this.address = address;
        this.telephone = telephone;
        this.isdefault = isdefault;
        this.regionid = regionid;
        this.fullname = fullname;
    }

    public long getRegionid() {
        return regionid;
    }

    public void setRegionid(long regionid) {
        this.regionid = regionid;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Named like the field, with no extra is prefix; returns false unless setIsdefault(true) or
     * the constructor set it to true.
     */
    public boolean isdefault() {
        return isdefault;
    }

    public void setIsdefault(boolean isdefault) {
        this.isdefault = isdefault;
    }
}
