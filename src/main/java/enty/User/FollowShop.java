/*
 * Holds one favourite shop. Its fields are public, so they can be reached directly as well as
 * through the getters and setters.
 */
package enty.User;

/**
 * A shop the user keeps as favourite.
 */
public class FollowShop {
    /**
     * A long, and 0 when unset.
     */
    public long ShopId;
    public String ShopName;
    public String Logo;

    public long getShopId() {
        return ShopId;
    }

    public void setShopId(long shopId) {
        ShopId = shopId;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }
}
