/*
 * Links one picture to a shop through a long shopid, an int silderid and a silderpic string. All
 * three fields are private and change only through the setters. The ids start at 0 and the picture
 * at null.
 */
package enty.seller;

public class SilderModel {
    private long shopid;
    private int silderid;
    private String silderpic;

    public int getSilderid() {
        return silderid;
    }

    public void setSilderid(int silderid) {
        this.silderid = silderid;
    }

    public String getSilderpic() {
        return silderpic;
    }

    public void setSilderpic(String silderpic) {
        this.silderpic = silderpic;
    }

    public long getShopid() {
        return shopid;
    }

    public void setShopid(long shopid) {
        this.shopid = shopid;
    }
}
